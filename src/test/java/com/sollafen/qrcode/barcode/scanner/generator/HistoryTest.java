/*
 * Robolectric tests of the history screen. Each test stores rows through HistoryManager and waits
 * until the database shows them. It then opens MainActivity on view pager page 1 and reads the
 * scanned list (child fragment 0) or the generated list (child fragment 1). The helpers scroll
 * rows into view, collect their texts and pick popup menu items by calling the shadow popup's
 * listener. The assertions check the database, the adapter counts and the intents the app starts.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.app;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.child;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.decode;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.follow;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.idle;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.nextStarted;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.rendered;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.shown;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.start;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollafen.qrcode.barcode.scanner.generator.Activities.GeneratorResult;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.MainActivity;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.ScanResult;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Both values are child fragment indexes under pager page 1, and list() also uses them to pick
     * the recycler id; store() takes a boolean instead, where true means generated.
     */
    private static final int SCANNED = 0, GENERATED = 1;

    /**
     * A new view model on each call; tests poll getAllHistory(true) for generated rows and
     * getAllHistory(false) for scanned ones.
     */
    private static BarCodeScannerHistoryViewModel database() {
        return new BarCodeScannerHistoryViewModel(app());
    }

    /** Stores a row as the app does, through HistoryManager. */
    private static void store(boolean generated, String text, String format, String path) {
        // The count is taken first because the insert finishes in the background, so completion
        // can only be seen as the size growing by exactly one.
        int before = database().getAllHistory(generated).size();
        new HistoryManager(app(), app(), generated).insertDataInDB(text, format, System.currentTimeMillis(), path);
        waitFor(() -> database().getAllHistory(generated).size() == before + 1);
    }

    private static String png(String name) throws IOException {
        // Writes a blank 8x8 PNG into the app's external Pictures folder and returns its path for
        // use as a row's image; the share test expects this folder to appear in a content Uri as
        // "/generated/<name>".
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static MainActivity openHistory() {
        // The launcher intent opens the app normally, and page 1 of the pager holds the history
        // tabs; idling lets that page's fragments attach before any lookup.
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        idle();
        return main;
    }

    private static RecyclerView list(MainActivity main, int page, int rows) {
        // Looks up the recycler under child fragment 1 of the activity, then child `page`. It
        // waits until the adapter holds exactly `rows` items and then runs the looper for 200 ms
        // so those rows get laid out.
        RecyclerView list = child(main, 1, page).getView().findViewById(page == SCANNED ? R.id.scan_recycler_view : R.id.generate_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Scrolls to the row first, because findViewHolderForAdapterPosition gives null for
        // positions that have not been laid out.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads every row in adapter order, scrolling to each one, so the list shows the display
        // order, not the database order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i, R.id.contents_text_view)).getText().toString());
        }
        return texts;
    }

    private static void menu(View anchor, int item) {
        // The click opens the row or toolbar popup, and the item is chosen by calling its listener
        // directly, since the shadow popup is never shown as a window.
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void tabsListTheirOwnRowsNewestFirst() {
        // Two rows stored at once, before either task has finished.
        HistoryManager scans = new HistoryManager(app(), app(), false);
        // Two inserts are started back to back on one manager; the wait below passes only if both
        // rows land.
        scans.insertDataInDB("first scan", "QR_CODE", System.currentTimeMillis(), null);
        scans.insertDataInDB("second scan", "EAN_13", System.currentTimeMillis(), null);
        waitFor(() -> database().getAllHistory(false).size() == 2);
        store(true, "made", "Text", null);
        MainActivity main = openHistory();

        RecyclerView scanned = list(main, SCANNED, 2);
        // The later insert comes first, so rows are listed newest first.
        assertEquals(List.of("second scan", "first scan"), texts(scanned));
        assertEquals("EAN_13", ((TextView) row(scanned, 0, R.id.format_text_view)).getText().toString());
        // The empty-state view stays hidden while the tab has rows.
        assertEquals(View.GONE, child(main, 1, SCANNED).getView().findViewById(R.id.noResultView).getVisibility());
        assertEquals(List.of("made"), texts(list(main, GENERATED, 1)));

        // The page's view made again, as when it is detached and attached, lists the rows again.
        Fragment page = child(main, 1, SCANNED);
        // Detaching and attaching rebuilds the fragment's view; the fresh recycler must be filled
        // again from the database.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView again = page.getView().findViewById(R.id.scan_recycler_view);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void clearMenuClearsOneKindOnly() {
        store(false, "scan", "QR_CODE", null);
        store(true, "made", "Text", null);
        MainActivity main = openHistory();
        RecyclerView scanned = list(main, SCANNED, 1);
        list(main, GENERATED, 1);

        // Clears only scanned history; the checks below confirm that the generated row and its
        // list are untouched.
        menu(main.findViewById(R.id.textViewOptionsHistory), R.id.clear_scan_history);
        waitFor(() -> database().getAllHistory(false).isEmpty());
        // The open list drops to zero and shows the empty view without the screen being reopened.
        assertEquals(0, scanned.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, child(main, 1, SCANNED).getView().findViewById(R.id.noResultView).getVisibility());
        assertEquals(1, database().getAllHistory(true).size());
        assertEquals(1, list(main, GENERATED, 1).getAdapter().getItemCount());

        menu(main.findViewById(R.id.textViewOptionsHistory), R.id.clear_generate_history);
        waitFor(() -> database().getAllHistory(true).isEmpty());
        assertEquals(0, list(main, GENERATED, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, child(main, 1, GENERATED).getView().findViewById(R.id.noResultView).getVisibility());
    }

    @Test
    public void rowMenuSharesAndDeletes() throws IOException {
        store(false, "keep", "QR_CODE", png("keep.png"));
        // Stored last, so "hello" is row 0, and both the share and the delete below act on it.
        store(false, "hello", "QR_CODE", png("hello.png"));
        MainActivity main = openHistory();
        RecyclerView scanned = list(main, SCANNED, 2);

        // menu1 shares: the send intent carries the row text plus its image as a content Uri from
        // the app's FileProvider authority.
        menu(row(scanned, 0, R.id.textViewOptions), R.id.menu1);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sollafen.qrcode.barcode.scanner.generator.provider", stream.getAuthority());
        assertEquals("/generated/hello.png", stream.getPath());

        // menu2 deletes row 0, so only "keep" is left in both the list and the database.
        menu(row(scanned, 0, R.id.textViewOptions), R.id.menu2);
        assertEquals(List.of("keep"), texts(list(main, SCANNED, 1)));
        assertEquals("keep", database().getAllHistory(false).get(0).getText());
        assertEquals(1, database().getAllHistory(false).size());
    }

    @Test
    public void generatedRowReopensItsCodeWithoutANewRow() throws Exception {
        store(true, "1234567", "EAN_8", null);
        // Stored last, so the event is row 0 and the EAN_8 row is row 1.
        store(true, "BEGIN:VEVENT\r\nSUMMARY:Trip\r\nEND:VEVENT\r\n", "Event", null);
        MainActivity main = openHistory();
        RecyclerView generated = list(main, GENERATED, 2);

        row(generated, 0, R.id.card_view_container).performClick();
        Intent event = nextStarted();
        // The event reopens with "barcode" false and renders as a QR code whose decoded text must
        // match the stored text byte for byte, CRLFs included.
        assertFalse(event.getBooleanExtra("barcode", true));
        GeneratorResult result = follow(event, GeneratorResult.class);
        assertEquals("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nEND:VEVENT\r\n", decode(rendered(result)));

        row(generated, 1, R.id.card_view_container).performClick();
        Intent barcode = nextStarted();
        assertTrue(barcode.getBooleanExtra("barcode", false));
        // Seven digits come back as eight: the check digit is 1*3+2+3*3+4+5*3+6+7*3 = 60, and 60
        // is already a multiple of 10, so 0 is appended.
        assertEquals("12345670", decode(rendered(follow(barcode, GeneratorResult.class))));

        // One simulated second gives any late insert time to land; the count stays at 2, so
        // reopening a code stores no new row.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, database().getAllHistory(true).size());
    }

    @Test
    public void scannedRowOpensScanResult() throws IOException {
        store(false, "hello", "QR_CODE", png("scan.png"));
        RecyclerView scanned = list(openHistory(), SCANNED, 1);

        row(scanned, 0, R.id.card_view_container).performClick();
        ScanResult result = follow(nextStarted(), ScanResult.class);
        // The scan result screen is filled from the stored row: its format, its text, a non-empty
        // time and a bitmap image.
        assertEquals("QR_CODE", ((TextView) result.findViewById(R.id.format_text_view)).getText().toString());
        assertEquals("hello", ((TextView) result.findViewById(R.id.contents_text_view)).getText().toString());
        assertFalse(((TextView) result.findViewById(R.id.time_text_view)).getText().toString().isEmpty());
        assertNotNull(shown(result.findViewById(R.id.qr_code_image)));
    }

    @Test
    public void contentKindsShowTheirIconAndReopenAsQrCodes() {
        // formats and icons pair by index, and only the last entry, CODE_128, is a barcode kind.
        String[] formats = {"Text", "Url", "Contact", "Email", "Sms", "Tel", "Geo", "Event", "Wifi", "CODE_128"};
        int[] icons = {R.drawable.text, R.drawable.website, R.drawable.gnt_contact, R.drawable.email, R.drawable.sms,
                R.drawable.phone, R.drawable.geo, R.drawable.event, R.drawable.wifi, R.drawable.barcode};
        // Stored in reverse so that, newest first, formats[i] ends up at row i.
        for (int i = formats.length - 1; i >= 0; i--) {
            store(true, "X" + i, formats[i], null);
        }
        RecyclerView generated = list(openHistory(), GENERATED, formats.length);
        for (int i = 0; i < formats.length; i++) {
            ImageView icon = (ImageView) row(generated, i, R.id.qr_code_image);
            // Compares the resource the drawable was inflated from; the format is passed as the
            // assertion message.
            assertEquals(formats[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            row(generated, i, R.id.card_view_container).performClick();
            // Only the last entry is expected to reopen with "barcode" true; every other kind
            // reopens as a QR code.
            assertEquals(formats[i], i == formats.length - 1, nextStarted().getBooleanExtra("barcode", false));
        }
    }
}
