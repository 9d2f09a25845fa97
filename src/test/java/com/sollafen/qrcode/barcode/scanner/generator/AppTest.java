/*
 * Robolectric tests that start the launcher and inspect its nested fragments. They cover the
 * generator page's tab strip and QR grid and the history page's tabs and empty state. They also
 * check that after the activity is recreated a barcode grid entry still launches its input screen
 * with the right extras.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.child;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.idle;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.nextStarted;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.start;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.MainActivity;
import com.sollafen.qrcode.barcode.scanner.generator.Fragments.GenerateFragment;
import com.sollafen.qrcode.barcode.scanner.generator.Fragments.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Reads a tab's title from the tabText view inside its custom view, so every tab checked here
     * must have a custom view.
     */
    private static String tabText(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tabText)).getText().toString();
    }

    @Test
    public void launcherShowsGeneratorAndHistory() {
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));

        GenerateFragment generate = (GenerateFragment) child(activity, 0);
        TabLayout generateTabs = generate.getView().findViewById(R.id.tabs);
        assertEquals("QR Code", tabText(generateTabs, 0));
        assertEquals("Bar Code", tabText(generateTabs, 1));
        // Path 0, 0, 0 reaches the first page of the QR generator's grid, which should list six
        // entries.
        RecyclerView grid = child(activity, 0, 0, 0).getView().findViewById(R.id.generate_recycler_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());

        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        // The history page is selected before its fragment at index 1 is read.
        HistoryFragment history = (HistoryFragment) child(activity, 1);
        TabLayout historyTabs = history.getView().findViewById(R.id.historytabs);
        assertEquals("Scanned", tabText(historyTabs, 0));
        assertEquals("Generated", tabText(historyTabs, 1));
        // With no rows stored, the Scanned list's empty-result view should come up; waitFor is
        // used because it is not expected at once.
        View noResult = child(activity, 1, 0).getView().findViewById(R.id.noResultView);
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recreatedLauncherKeepsItsGrids() {
        // setup drives the activity to resumed, and recreate rebuilds it as a configuration change
        // would, so the grids below come from restored fragments.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.recreate().get();
        idle();
        RecyclerView qrGrid = child(activity, 0, 0, 0).getView().findViewById(R.id.generate_recycler_view);
        assertEquals(6, qrGrid.getAdapter().getItemCount());
        RecyclerView barcodeGrid = child(activity, 0, 1, 0).getView().findViewById(R.id.generate_recycler_view);
        // Position 1 on the first page of the barcode grid should open the EAN_13 screen with
        // single-line input and its digit helper text.
        barcodeGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.griditem).performClick();
        Intent intent = nextStarted();
        assertEquals("EAN_13", intent.getStringExtra("type"));
        assertEquals("singleLine", intent.getStringExtra("textType"));
        assertEquals("12 digits + 1 checksum digit", intent.getStringExtra("helperText"));
    }
}
