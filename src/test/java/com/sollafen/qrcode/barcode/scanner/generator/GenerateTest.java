/*
 * Robolectric tests that go through the launcher as a user would. launch opens MainActivity before
 * each test, tap presses a grid entry and returns the intent it started, and the started screen is
 * then followed, filled and generated. The tests check the screen and type behind each grid entry,
 * the exact payload every QR screen builds, and the barcode screen's hint, helper text and input
 * type. They also check what GeneratorResult shows, stores, saves and shares. Both pick helpers
 * are shared with the rules tests and act on whichever picker dialog opened last.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.app;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.child;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.decode;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.field;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.follow;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.generate;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.idle;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.nextStarted;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.payload;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.rendered;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.start;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.type;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeBarcode;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeCalender;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeContact;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeEmail;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeGeo;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodePhone;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeSms;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeText;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeUrl;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeWifi;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.GeneratorResult;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.MainActivity;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    /**
     * A fresh launcher for each test; tap and open read their grids from it.
     */
    private MainActivity main;

    @Before
    public void launch() {
        main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Taps an entry of the QR grid (generator 0) or the barcode grid (generator 1). */
    private Intent tap(int generator, int page, int position) {
        // The last index picks the grid page, and position counts within that page, so the second
        // page starts again at 0.
        RecyclerView grid = child(main, 0, generator, page).getView().findViewById(R.id.generate_recycler_view);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.griditem).performClick();
        // Work queued by the click runs before the started intent is read.
        idle();
        return nextStarted();
    }

    private <T extends Activity> T open(int page, int position, Class<T> screen) {
        // Only the QR generator is reached this way; barcode entries use tap and follow directly.
        return follow(tap(0, page, position), screen);
    }

    static void pick(int year, int month, int day) {
        // Acts on the dialog that opened last, so calls must follow the order in which the screen
        // opens its pickers; month is 0-based as in DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Pressing OK runs the screen's date callback, which in timed mode opens the time dialog
        // the next pick acts on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pick(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void qrGridOpensEachScreen() {
        // Six QR types on the first grid page and three on the second, in grid order; the type
        // extra is a display name such as Tel or Event, not the class name.
        Class<?>[][] screens = {{EncodeText.class, EncodeUrl.class, EncodeContact.class, EncodeWifi.class, EncodePhone.class, EncodeSms.class},
                {EncodeEmail.class, EncodeCalender.class, EncodeGeo.class}};
        String[][] types = {{"Text", "Url", "Contact", "Wifi", "Tel", "Sms"}, {"Email", "Event", "Geo"}};
        for (int page = 0; page < 2; page++) {
            for (int position = 0; position < screens[page].length; position++) {
                // Target class and type extra are both read from the intent the press started.
                Intent intent = tap(0, page, position);
                assertEquals(screens[page][position].getName(), intent.getComponent().getClassName());
                assertEquals(types[page][position], intent.getStringExtra("type"));
            }
        }
    }

    @Test
    public void eachScreenBuildsItsPayload() {
        EncodeText text = open(0, 0, EncodeText.class);
        type(text, R.id.enterText, "Hello QR");
        Intent result = generate(text);
        assertEquals(GeneratorResult.class.getName(), result.getComponent().getClassName());
        // The text screen passes its input unchanged to GeneratorResult in the final String extra,
        // with barcode false.
        assertEquals("Hello QR", result.getStringExtra("final String"));
        assertEquals("Text", result.getStringExtra("type"));
        assertFalse(result.getBooleanExtra("barcode", true));

        EncodeUrl url = open(0, 1, EncodeUrl.class);
        assertEquals("http://", field(url, R.id.UrlTextField));
        type(url, R.id.UrlTextField, "http://example.com/a");
        assertEquals("http://example.com/a", payload(url));
        url.findViewById(R.id.reset).performClick();
        assertEquals("http://", field(url, R.id.UrlTextField));

        EncodeContact contact = open(0, 2, EncodeContact.class);
        type(contact, R.id.fullName, "Ann Lee");
        type(contact, R.id.phone, "+1 (555) 010");
        type(contact, R.id.email, "ann@example.com");
        // Plain values need no escaping, and fields left empty, such as ORG, are left out of the
        // vCard.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann Lee\nTEL:+1 (555) 010\nEMAIL:ann@example.com\nEND:VCARD", payload(contact));

        EncodeWifi wifi = open(0, 3, EncodeWifi.class);
        type(wifi, R.id.enterSSID, "Home");
        type(wifi, R.id.enterPassword, "secret");
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", payload(wifi));

        EncodePhone phone = open(0, 4, EncodePhone.class);
        type(phone, R.id.enterPhoneDetails, "5550100");
        assertEquals("tel:5550100", payload(phone));

        EncodeSms sms = open(0, 5, EncodeSms.class);
        type(sms, R.id.enterPhone, "5550100");
        type(sms, R.id.enterMessage, "On my way");
        // The SMS body is appended as typed, spaces included.
        assertEquals("sms:5550100?body=On my way", payload(sms));

        EncodeEmail email = open(1, 0, EncodeEmail.class);
        type(email, R.id.enterEmail, "a@example.com");
        type(email, R.id.enterSubject, "Hi & bye?");
        type(email, R.id.enterBody, "50% off\nnow");
        // Subject and body are percent-encoded, space as %20 and newline as %0A, while the address
        // is left as typed.
        assertEquals("mailto:a@example.com?subject=Hi%20%26%20bye%3F&body=50%25%20off%0Anow", payload(email));

        EncodeCalender event = open(1, 1, EncodeCalender.class);
        type(event, R.id.eventname, "Meeting");
        type(event, R.id.location, "Room 1");
        ((TextInputLayout) event.findViewById(R.id.startdate)).getEditText().performClick();
        // January 5 (month 0) at 10:30, then an end on the same day at 12:00.
        pick(2027, 0, 5);
        pick(10, 30);
        ((TextInputLayout) event.findViewById(R.id.enddate)).getEditText().performClick();
        pick(2027, 0, 5);
        pick(12, 0);
        // The start field shows date and time as yyyy-MM-dd HH:mm.
        assertEquals("2027-01-05 10:30", field(event, R.id.startdate));
        // The pickers set hours and minutes; the seconds are those of the moment the screen opened.
        assertTrue(payload(event).matches("BEGIN:VEVENT\r\nSUMMARY:Meeting\r\nDTSTART:20270105T1030\\d\\d\r\n"
                + "DTEND:20270105T1200\\d\\d\r\nLOCATION:Room 1\r\nEND:VEVENT\r\n"));

        EncodeGeo geo = open(1, 2, EncodeGeo.class);
        type(geo, R.id.enterLatitude, "48.85");
        type(geo, R.id.enterLongitude, "2.35");
        type(geo, R.id.enterQuery, "fish & chips");
        // In the geo query only the ampersand is encoded; the spaces stay as they are.
        assertEquals("geo:48.85,2.35?q=fish %26 chips", payload(geo));
    }

    @Test
    public void barcodeGridOpensEncodeBarcodeAndGeneratesThatFormat() throws Exception {
        Intent intent = tap(1, 1, 1);
        // The second entry on the second page of the barcode grid is CODE_128.
        assertEquals("CODE_128", intent.getStringExtra("type"));
        EncodeBarcode barcode = follow(intent, EncodeBarcode.class);
        TextInputLayout input = barcode.findViewById(R.id.UrlTextField);
        assertEquals("CODE_128", input.getHint().toString());
        assertEquals("Text Without Special Characters", input.getHelperText().toString());
        // CODE_128 takes free text, so its field is multi-line, while the EAN_8 field below is
        // not.
        assertTrue((input.getEditText().getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);

        // Empty input is refused, and the helper text doubles as the toast message.
        assertNull(generate(barcode));
        assertEquals("Text Without Special Characters", ShadowToast.getTextOfLatestToast());

        type(barcode, R.id.UrlTextField, "ABC-123");
        Intent result = generate(barcode);
        assertTrue(result.getBooleanExtra("barcode", false));
        GeneratorResult generated = follow(result, GeneratorResult.class);
        // The barcode result decodes back to the typed text.
        assertEquals("ABC-123", decode(rendered(generated)));

        EncodeBarcode ean = follow(tap(1, 0, 0), EncodeBarcode.class);
        assertEquals("EAN_8", ((TextInputLayout) ean.findViewById(R.id.UrlTextField)).getHint().toString());
        assertEquals(0, ((TextInputLayout) ean.findViewById(R.id.UrlTextField)).getEditText().getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Test
    public void generatorResultShowsRendersWritesAndRecords() throws Exception {
        EncodeGeo geo = open(1, 2, EncodeGeo.class);
        type(geo, R.id.enterLatitude, "48.85");
        type(geo, R.id.enterLongitude, "2.35");
        GeneratorResult result = follow(generate(geo), GeneratorResult.class);
        Bitmap code = rendered(result);

        assertEquals("Geo", ((TextView) result.findViewById(R.id.result_input_type_text)).getText().toString());
        // The type label and icon follow the Geo type.
        assertEquals(R.drawable.geo_round, shadowOf(((ImageView) result.findViewById(R.id.result_generator_type)).getDrawable()).getCreatedFromResId());
        assertEquals("geo:48.85,2.35", ((TextView) result.findViewById(R.id.contents_text_view)).getText().toString());
        assertEquals("geo:48.85,2.35", decode(code));

        BarCodeScannerHistoryViewModel history = new BarCodeScannerHistoryViewModel(app());
        // Among generated rows, the one row should hold the payload, the type name as format, and
        // a PNG named IMG_QR_Code_ that decodes to the same payload.
        waitFor(() -> history.getAllHistory(true).size() == 1);
        BarCodeScannerHistory row = history.getAllHistory(true).get(0);
        assertEquals("geo:48.85,2.35", row.getText());
        assertEquals("Geo", row.getFormat());
        File png = new File(row.getImageFilePath());
        assertTrue(png.getName().startsWith("IMG_QR_Code_") && png.getName().endsWith(".png"));
        assertEquals("geo:48.85,2.35", decode(BitmapFactory.decodeFile(png.getPath())));
    }

    @Test
    public void saveWritesToTheFolderAndShareSendsTheFile() {
        EncodeText text = open(0, 0, EncodeText.class);
        type(text, R.id.enterText, "Share me");
        GeneratorResult result = follow(generate(text), GeneratorResult.class);
        rendered(result);

        // The folder SaveImage writes to: Pictures plus Constants.SAVE_TO under shared external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/QR Generator");
        result.findViewById(R.id.save).performClick();
        waitFor(() -> "Saved to 'QR Generator' folder in Pictures".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = folder.listFiles();
        // One save leaves exactly one non-empty file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        result.findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is waited for because it is not expected to start during the click itself.
        waitFor(() -> (chooser[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The streamed file is a content URI of the app's FileProvider whose path begins with the
        // saved root and the QR Generator folder.
        assertEquals("com.sollafen.qrcode.barcode.scanner.generator.provider", stream.getAuthority());
        assertTrue(stream.getPath().startsWith("/saved/QR Generator/"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
        List<File> both = List.of(folder.listFiles());
        // Sharing writes a file of its own, so the folder now holds two.
        assertEquals(2, both.size());
    }
}
