/*
 * Robolectric tests that drive each input screen directly, without the launcher. Each test opens a
 * screen with a type extra, types into its fields and compares payload with the exact string the
 * screen should build. Through refused, a test instead checks that nothing is built and that the
 * last toast is the screen's message. The last two tests start GeneratorResult on its own and
 * check the stored history row and the rendered bitmap.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import static com.sollafen.qrcode.barcode.scanner.generator.GenerateTest.pick;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.app;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.decode;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.field;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.payload;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.rendered;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.start;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.type;
import static com.sollafen.qrcode.barcode.scanner.generator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeCalender;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeContact;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeEmail;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeGeo;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodePhone;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeSms;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeText;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.EncodeWifi;
import com.sollafen.qrcode.barcode.scanner.generator.Activities.GeneratorResult;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rules the input screens and the result screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GenerateRulesTest {

    /**
     * The screen's simple class name serves as the type extra, so no grid tap is needed.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return start(screen, new Intent(app(), screen).putExtra("type", screen.getSimpleName()));
    }

    /** Generate starts nothing and shows the message. */
    private static void refused(Activity screen, String message) {
        assertNull(payload(screen));
        // Only the latest toast is compared, so the message must come from this attempt.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsShowTheirScreensMessage() {
        // Each screen refuses its empty fields; SMS and contact get one field filled to show a
        // single field is not enough.
        refused(open(EncodeText.class), "Enter Text To Continue");
        refused(open(EncodePhone.class), "Field phone cannot be empty");
        refused(open(EncodeEmail.class), "Enter Email, Body and Subject to Continue");
        EncodeSms sms = open(EncodeSms.class);
        type(sms, R.id.enterPhone, "5550100");
        refused(sms, "Please Enter Phone and Sms to Continue");
        EncodeContact contact = open(EncodeContact.class);
        type(contact, R.id.fullName, "Ann");
        refused(contact, "Enter Name and Phone To Continue");
    }

    @Test
    public void wifiEscapesQuotesHexAndRefusesNewlines() {
        EncodeWifi wifi = open(EncodeWifi.class);
        type(wifi, R.id.enterSSID, "Cafe;1");
        type(wifi, R.id.enterPassword, "a:b\\c");
        // Semicolon, colon and backslash in SSID and password each gain a backslash, and the
        // default security yields T:WPA.
        assertEquals("WIFI:S:Cafe\\;1;T:WPA;P:a\\:b\\\\c;;", payload(wifi));

        type(wifi, R.id.enterSSID, "CAFE01");
        type(wifi, R.id.enterPassword, "");
        ((Spinner) wifi.findViewById(R.id.wifiOptions)).setSelection(2);
        // An SSID made only of hex digits is wrapped in quotes so a reader takes it as text, and
        // spinner option 2 with no password drops the T and P fields.
        assertEquals("WIFI:S:\"CAFE01\";;", payload(wifi));

        type(wifi, R.id.enterPassword, "one\ntwo");
        // A newline in the password stops generation outright instead of being escaped.
        refused(wifi, "Password field must not contain \\n characters.");
    }

    @Test
    public void contactChoosesVCardOrMeCardAndEscapesEach() {
        EncodeContact contact = open(EncodeContact.class);
        type(contact, R.id.fullName, "Lee, Ann");
        type(contact, R.id.phone, "+1 555-010");
        type(contact, R.id.organisation, "A;B");
        type(contact, R.id.title, "Boss");
        type(contact, R.id.enterNotes, "x\ny");
        // vCard form escapes the comma in the name, the semicolon in the organisation and the
        // newline in the notes, each with a backslash, in the order N, ORG, TITLE, TEL, NOTE.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Lee\\, Ann\nORG:A\\;B\nTITLE:Boss\nTEL:+1 555-010\nNOTE:x\\ny\nEND:VCARD",
                payload(contact));
        ((Spinner) contact.findViewById(R.id.planets_spinner)).setSelection(1);
        // Option 1 switches to MeCard, where the name's comma and the notes' newline are dropped,
        // the phone keeps only + and digits, and the title is appended to NOTE.
        assertEquals("MECARD:N:Lee Ann;ORG:A\\;B;TEL:+1555010;NOTE:xyBoss;;", payload(contact));
    }

    @Test
    public void geoChecksFormatAndRange() {
        EncodeGeo geo = open(EncodeGeo.class);
        type(geo, R.id.enterLatitude, "-90");
        // Latitude alone is refused; both fields are needed.
        refused(geo, "Please Enter Latitude and Longitude to continue");
        type(geo, R.id.enterLongitude, "180");
        // The bounds -90 and 180 themselves are accepted.
        assertEquals("geo:-90,180", payload(geo));
        type(geo, R.id.enterLongitude, "180.5");
        refused(geo, "Longitude must be in [-180:180]");
        type(geo, R.id.enterLongitude, "1e2");
        // 1e2 would be 100, inside the range, yet it gets the format message rather than the range
        // one.
        refused(geo, "Longitude is not a correct value.");
        type(geo, R.id.enterLongitude, "10");
        type(geo, R.id.enterLatitude, "90.1");
        refused(geo, "Latitude must be in [-90:90]");
        type(geo, R.id.enterLatitude, ".5");
        // .5 is refused as malformed, so a digit is needed before the point.
        refused(geo, "Latitude is not a correct value.");
    }

    @Test
    public void allDayEventTakesDatesAndEndsTheDayAfter() {
        EncodeCalender event = open(EncodeCalender.class);
        type(event, R.id.eventname, "Trip");
        ((CheckBox) event.findViewById(R.id.allDayEvent)).setChecked(true);
        ((TextInputLayout) event.findViewById(R.id.startdate)).getEditText().performClick();
        // Date picker months count from 0, so month 5 is June, as the 2027-06-12 field below
        // shows.
        pick(2027, 5, 10);
        ((TextInputLayout) event.findViewById(R.id.enddate)).getEditText().performClick();
        pick(2027, 5, 12);
        assertEquals("2027-06-12", field(event, R.id.enddate));
        // An all-day end of June 12 is written as DTEND 20270613, the day after the last day.
        assertEquals("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nDTSTART;VALUE=DATE:20270610\r\nDTEND;VALUE=DATE:20270613\r\nEND:VEVENT\r\n",
                payload(event));

        // An end before the start moves the start to it.
        ((TextInputLayout) event.findViewById(R.id.enddate)).getEditText().performClick();
        pick(2027, 5, 1);
        // An end of June 1, before the June 10 start, pulls the start to June 1, and DTEND again
        // becomes the next day.
        assertEquals("2027-06-01", field(event, R.id.startdate));
        assertEquals("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nDTSTART;VALUE=DATE:20270601\r\nDTEND;VALUE=DATE:20270602\r\nEND:VEVENT\r\n",
                payload(event));

        // A name with a newline and an empty name are each refused with their own message.
        type(event, R.id.eventname, "Trip\nout");
        refused(event, "Event name should not contain \\n characters.");
        type(event, R.id.eventname, "");
        refused(event, "Event name must be at least 1 character.");
    }

    @Test
    public void eventKeepsAPickedStartAcrossModesUntilReset() {
        EncodeCalender event = open(EncodeCalender.class);
        type(event, R.id.eventname, "Trip");
        ((TextInputLayout) event.findViewById(R.id.startdate)).getEditText().performClick();
        pick(2027, 5, 10);
        // In timed mode a time dialog follows the date pick, so this second pick sets 9:00 on the
        // start.
        pick(9, 0);
        // With no end picked, DTEND is one day after the start at the same time; the seconds are
        // not fixed, so any two digits match.
        assertTrue(payload(event).matches("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nDTSTART:20270610T0900\\d\\d\r\n"
                + "DTEND:20270611T0900\\d\\d\r\nEND:VEVENT\r\n"));

        ((CheckBox) event.findViewById(R.id.allDayEvent)).setChecked(true);
        // Turning on all-day keeps the picked start date and still ends one day later.
        assertEquals("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nDTSTART;VALUE=DATE:20270610\r\nDTEND;VALUE=DATE:20270611\r\nEND:VEVENT\r\n",
                payload(event));

        // Reset clears the picked start and the all-day mode, so after the name is retyped the
        // start is today with a time.
        event.findViewById(R.id.reset).performClick();
        type(event, R.id.eventname, "Trip");
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertTrue(payload(event).startsWith("BEGIN:VEVENT\r\nSUMMARY:Trip\r\nDTSTART:" + today + "T"));
    }

    @Test
    public void codeWhoseFileCannotBeMadeIsRecordedWithTheFallbackPath() throws Exception {
        // A plain file placed where the app's Pictures folder belongs keeps any image file from
        // being created there.
        File folder = new File(app().getExternalFilesDir(null), Environment.DIRECTORY_PICTURES);
        folder.delete();
        assertTrue(folder.createNewFile());
        Intent intent = new Intent(app(), GeneratorResult.class).putExtra("final String", "Hi")
                .putExtra("type", "Text").putExtra("barcode", false);
        // The code still renders and decodes back to the input.
        assertEquals("Hi", decode(rendered(start(GeneratorResult.class, intent))));
        BarCodeScannerHistoryViewModel history = new BarCodeScannerHistoryViewModel(app());
        waitFor(() -> history.getAllHistory(true).size() == 1);
        // The row is still recorded, with the image path holding just the DIRECTORY_PICTURES name.
        assertEquals(Environment.DIRECTORY_PICTURES, history.getAllHistory(true).get(0).getImageFilePath());
    }

    @Test
    public void barcodeThatItsFormatRefusesShowsNoCode() {
        Intent intent = new Intent(app(), GeneratorResult.class).putExtra("final String", "ABCDEFG")
                .putExtra("type", "EAN_8").putExtra("barcode", true);
        GeneratorResult result = start(GeneratorResult.class, intent);
        // EAN_8 takes digits only, so letters leave the result screen without a bitmap.
        assertNull(rendered(result));
    }
}
