/*
 * Hosts the history screen: a two-page ViewPager with ScanHistoryFragment and
 * GenerateHistoryFragment, and tabs built from two reused custom views labelled Scanned and
 * Generated. An options text view opens a popup menu to clear one of the two histories. Clearing
 * happens in two steps: a HistoryManager (false for scan, true for generate) deletes the stored
 * entries, and then the matching child fragment empties its shown list. That child is fetched by
 * index from the child fragment manager, so the code expects the scan page at index 0 and the
 * generate page at index 1.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.HistoryManager;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.ViewPagerAdapter;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    private TextView textView;
    public ViewPager mViewPager;
    /**
     * Built in onCreateView with the child fragment manager. The popup menu reads that same
     * manager to reach the pages.
     */
    private ViewPagerAdapter adapter;
    private TabLayout historyTabLayout;
    View rootView;
    View selectedTabView;
    View unselectedTabView;
    private TextView clearHistory;
    @Nullable
    private FragmentActivity activity;
    public ArrayList<String> mFragmentItems = new ArrayList<>();
    private Application mApplication;
    private Context mContext;
    ScanHistoryFragment fragment1;
    GenerateHistoryFragment fragment2;
    /**
     * Created with false and used by the Clear scan menu item.
     */
    private HistoryManager scan;
    /**
     * Created with true and used by the Clear generate menu item.
     */
    private HistoryManager generate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs while attached, so getActivity supplies the Application used by both
        // HistoryManagers.
        mApplication = getActivity().getApplication();
        mContext = mApplication.getApplicationContext();
        Log.e("HistoryFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        selectedTabView = inflater.inflate(R.layout.custom_tab_layout_barcode_selected, null);
        unselectedTabView = inflater.inflate(R.layout.custom_tab_layout_barcode_unselected, null);
        historyTabLayout = rootView.findViewById(R.id.historytabs);
        mViewPager = rootView.findViewById(R.id.history_viewpager);
        Log.e("HistoryFragment", "onCreateView");
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Adding scan first and generate second sets the indexes 0 and 1 that the clear-history
        // menu relies on.
        adapter.addFragment(new ScanHistoryFragment(), "Scan");
        adapter.addFragment(new GenerateHistoryFragment(), "Generate");
        mViewPager.setAdapter(adapter);
        historyTabLayout.addTab(historyTabLayout.newTab().setCustomView(selectedTabView));
        // selectedTabView shows Scanned in the selected style on tab 0. unselectedTabView shows
        // Generated in the unselected style on tab 1.
        getSelectedTabView("Scanned");
        historyTabLayout.addTab(historyTabLayout.newTab().setCustomView(unselectedTabView));
        getUnselectedTabView("Generated");
        // GRAVITY_FILL spreads the two tabs across the full width.
        historyTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Swipes select the matching tab, and onTabSelected then moves the pager to the page
        // already shown.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(historyTabLayout));
        historyTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    //Scan
                    tab.setCustomView(getSelectedTabView("Scanned"));
                } else {
                    //Generate
                    tab.setCustomView(getSelectedTabView("Generated"));
                }
                // Tapping a tab moves the pager to that page.
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Position 0 is always Scanned and any other position is Generated.
                if (tab.getPosition() == 0) {
                    tab.setCustomView(getUnselectedTabView("Scanned"));
                } else {
                    tab.setCustomView(getUnselectedTabView("Generated"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The false and true flags pick scan and generate history, matching the flags the two
        // child pages use.
        scan = new HistoryManager(mApplication, mContext, false);
        generate = new HistoryManager(mApplication, mContext, true);
        // Must run before initListener, because initListener attaches to the clearHistory view
        // found here.
        initView(rootView);
        initListener();

        return rootView;
    }

    private void initView(View view) {
        clearHistory = view.findViewById(R.id.textViewOptionsHistory);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    public void initListener() {
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The menu is anchored to the options text and built with the application context.
                PopupMenu popupMenu = new PopupMenu(mContext, clearHistory);
                popupMenu.inflate(R.menu.clear_history_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.clear_scan_history:
                                scan.deleteHistory();
                                ((ScanHistoryFragment) getChildFragmentManager().getFragments().get(0)).deleteHistory();
                                break;

                            case R.id.clear_generate_history:
                                // Same as the scan case, but using the generate HistoryManager and
                                // child fragment 1.
                                generate.deleteHistory();
                                ((GenerateHistoryFragment) getChildFragmentManager().getFragments().get(1)).deleteHistory();
                                break;
                        }
                        // Returns false for every item, whether or not it matched a case.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Relabels and returns the one shared selected-style view.
     */
    private View getSelectedTabView(String s) {
        textView = selectedTabView.findViewById(R.id.tabText);
        textView.setText(s);
        return selectedTabView;

    }

    /**
     * Relabels and returns the one shared unselected-style view.
     */
    private View getUnselectedTabView(String s) {
        textView = unselectedTabView.findViewById(R.id.tabText);
        textView.setText(s);
        return unselectedTabView;
    }
}
