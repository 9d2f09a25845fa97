/*
 * Sets up the launcher as a pager with a tab strip. The adapter gets the generator page at index 0
 * and the history page at index 1, and the tabs are then bound to the pager so each tab takes its
 * title from the adapter.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.Fragments.GenerateFragment;
import com.sollafen.qrcode.barcode.scanner.generator.Fragments.HistoryFragment;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.ViewPagerAdapter;

/**
 * Launcher: the generator and the history as two pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.main_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Both pages are added before the adapter is handed to the pager, so the pager sees the
        // full count of two from the start.
        adapter.addFragment(new GenerateFragment(), "Generate");
        adapter.addFragment(new HistoryFragment(), "History");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(viewPager);
    }
}
