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

/**
 * History screen with Scanned and Generated tabs, plus a popup menu that clears either history.
 */
public class HistoryFragment extends Fragment {
    private TextView textView;
    public ViewPager mViewPager;
    private ViewPagerAdapter adapter;
    private TabLayout historyTabLayout;
    View rootView;
    View view1;
    View view2;
    private TextView clearHistory;
    @Nullable
    private FragmentActivity activity;
    public ArrayList<String> mFragmentItems = new ArrayList<>();
    private Application mActivity;
    private Context mContext;
    ScanHistoryFragment fragment1;
    GenerateHistoryFragment fragment2;
    private HistoryManager scan;
    private HistoryManager generate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, which holds once the fragment is attached.
        mActivity = getActivity().getApplication();
        mContext = mActivity.getApplicationContext();
        Log.e("HistoryFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        view1 = inflater.inflate(R.layout.custom_tab_layout_barcode_selected, null);
        view2 = inflater.inflate(R.layout.custom_tab_layout_barcode_unselected, null);
        historyTabLayout = rootView.findViewById(R.id.historytabs);
        mViewPager = rootView.findViewById(R.id.history_viewpager);
        Log.e("HistoryFragment", "onCreateView");
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Page order matters: 0 is Scan and 1 is Generate. The tab titles and the clear-menu casts
        // rely on it.
        adapter.addFragment(new ScanHistoryFragment(), "Scan");
        adapter.addFragment(new GenerateHistoryFragment(), "Generate");
        mViewPager.setAdapter(adapter);
        historyTabLayout.addTab(historyTabLayout.newTab().setCustomView(view1));
        // view1 shows Scanned in the selected style on tab 0. view2 shows Generated in the
        // unselected style on tab 1.
        getViewText("Scanned");
        historyTabLayout.addTab(historyTabLayout.newTab().setCustomView(view2));
        getViewText2("Generated");
        historyTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(historyTabLayout));
        historyTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Position 0 is the Scan page and any other position is Generate, matching the
                // adapter order.
                if (tab.getPosition() == 0) {
                    //Scan
                    tab.setCustomView(getViewText("Scanned"));
                } else {
                    //Generate
                    tab.setCustomView(getViewText("Generated"));
                }
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tab.setCustomView(getViewText2("Scanned"));
                } else {
                    tab.setCustomView(getViewText2("Generated"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Variable names pair false with scan history and true with generated history. That
        // matches the true passed for generated history in GenerateHistoryFragment.
        scan = new HistoryManager(mActivity, mContext, false);
        generate = new HistoryManager(mActivity, mContext, true);
        // initView must run before initListener, which uses clearHistory.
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
        // activity stays null when the host is not a FragmentActivity.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    public void initListener() {
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The popup is anchored to the clear-history view.
                PopupMenu popupMenu = new PopupMenu(mContext, clearHistory);
                popupMenu.inflate(R.menu.clear_history_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.clear_scan_history:
                                // Stored history is deleted first, then the visible list is
                                // cleared. The cast assumes the child manager lists the scan page
                                // first. ViewPager's default offscreen limit of one keeps both
                                // pages created.
                                scan.deleteHistory();
                                ((ScanHistoryFragment) getChildFragmentManager().getFragments().get(0)).deleteHistory();
                                break;

                            case R.id.clear_generate_history:
                                // Same pattern for generated history. index 1 assumes the generate
                                // page was added second.
                                generate.deleteHistory();
                                ((GenerateHistoryFragment) getChildFragmentManager().getFragments().get(1)).deleteHistory();
                                break;
                        }
                        // Returning false leaves the click reported as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Writes the title into the shared selected-style view and returns it. textView is overwritten
     * on every call.
     */
    private View getViewText(String s) {
        textView = view1.findViewById(R.id.tabText);
        textView.setText(s);
        return view1;

    }

    private View getViewText2(String s) {
        textView = view2.findViewById(R.id.tabText);
        textView.setText(s);
        return view2;
    }
}
