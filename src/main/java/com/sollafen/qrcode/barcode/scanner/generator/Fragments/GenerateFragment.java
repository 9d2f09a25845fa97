/*
 * Hosts the top-level generator screen: a two-page ViewPager with QRGeneratorFragment and
 * BarCodeGeneratorFragment, plus a TabLayout with two tabs styled by pre-inflated custom views.
 * Pager swipes reach the tabs through TabLayoutOnPageChangeListener. Selecting a tab moves the
 * pager and swaps views, so the selected tab gets selectedTabView and the other gets
 * unselectedTabView, each relabelled. Only one instance of each view exists, so its text is
 * whatever the last getSelectedTabView or getUnselectedTabView call set.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.ViewPagerAdapter;

public class GenerateFragment extends Fragment {

    /**
     * Points to the label inside whichever tab view was looked up last.
     */
    private TextView textView;
    public ViewPager mViewPager;
    private TabLayout tabLayout;
    View rootView;
    View selectedTabView;
    View unselectedTabView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("GenerateFragment" , "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("GenerateFragment" , "onCreateView Called");
        rootView = inflater.inflate(R.layout.fragment_generate, container, false);
        // selectedTabView carries the selected tab style and unselectedTabView the unselected
        // one. Both are inflated without a parent so a tab can adopt them.
        selectedTabView = inflater.inflate(R.layout.custom_tab_layout_barcode_selected, null);
        unselectedTabView = inflater.inflate(R.layout.custom_tab_layout_barcode_unselected, null);
        mViewPager = rootView.findViewById(R.id.generator_viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        // Tab 0 starts with the selected style to match the pager's first page. Until a selection
        // change rewrites them, both labels show the text from their layouts.
        tabLayout.addTab(tabLayout.newTab().setCustomView(selectedTabView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(unselectedTabView));
        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The child fragment manager makes both generator pages belong to this fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(new QRGeneratorFragment(), "QRCode");
        viewPagerAdapter.addFragment(new BarCodeGeneratorFragment(), "BarCode");
        mViewPager.setAdapter(viewPagerAdapter);
        // A swipe selects the matching tab, which runs onTabSelected. Its setCurrentItem then asks
        // for the page already shown.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // Only two tabs exist, so selectedTabView always ends up on the selected tab
                    // and unselectedTabView on the other one.
                    tab.setCustomView(getSelectedTabView("QR Code"));
                } else {
                    tab.setCustomView(getSelectedTabView("Bar Code"));
                }
                // A tab tap moves the pager, keeping the page in step with the tab.
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Position 0 is the QR page and any other position is the barcode page, so the
                // label depends only on the position.
                if (tab.getPosition() == 0) {
                    tab.setCustomView(getUnselectedTabView("QR Code"));
                } else {
                    tab.setCustomView(getUnselectedTabView("Bar Code"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return rootView;
    }

    /**
     * Relabels and returns the one shared selected-style view, so calls never create a new view.
     */
    private View getSelectedTabView(String s) {
        textView = selectedTabView.findViewById(R.id.tabText);
        textView.setText(s);
        return selectedTabView;

    }

    /**
     * Same as getSelectedTabView, but for the shared unselected-style view.
     */
    private View getUnselectedTabView(String s) {
        textView = unselectedTabView.findViewById(R.id.tabText);
        textView.setText(s);
        return unselectedTabView;
    }
}
