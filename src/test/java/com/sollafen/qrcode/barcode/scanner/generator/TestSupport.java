/*
 * Helpers that launch activities in Robolectric, run the main looper and poll a condition while
 * background tasks finish. start() clears FileProvider's cached roots before each launch, and
 * follow() checks that an intent targets the expected activity before launching it. Other helpers
 * fill and read TextInputLayout fields, click Generate and return the intent it started, walk
 * nested fragment managers by index and decode a shown bitmap with ZXing.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as a user would and waits for its background work.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // Clearing the cache first makes FileProvider resolve this test's storage folders again.
        forgetFileProviderRoots();
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window so views get measured and can be clicked.
        T started = Robolectric.buildActivity(activity, intent).setup().visible().get();
        idle();
        return started;
    }

    /**
     * FileProvider keeps the roots it resolved in a static map, which outlives the test that
     * filled it while each test gets new storage folders.
     */
    private static void forgetFileProviderRoots() {
        try {
            // Reads a private static field by name; if the field is missing or cannot be accessed,
            // the AssertionError fails the test right away.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the app asked to start last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        // A null intent, or one aimed at another activity, fails with the intent in the message;
        // otherwise the same intent, with its extras, starts the expected activity.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    public static Intent nextStarted() {
        // Robolectric returns and removes the oldest recorded start, so each call consumes one
        // intent and gives null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets AsyncTasks finish until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The 20-second deadline uses real time. Each pass advances the looper clock by 50 ms and
        // sleeps 20 ms so that background threads can finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    public static String field(Activity activity, int id) {
        // Reads the text of the EditText inside the TextInputLayout with the given id.
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    /** Clicks Generate and returns the intent it started, or null. */
    public static Intent generate(Activity activity) {
        activity.findViewById(R.id.generate).performClick();
        idle();
        // Null when the click started no activity.
        return nextStarted();
    }

    public static String payload(Activity activity) {
        Intent intent = generate(activity);
        // The generated content travels in the "final String" extra; null when nothing was
        // started.
        return intent == null ? null : intent.getStringExtra("final String");
    }

    public static Fragment child(FragmentActivity activity, int... path) {
        // path[0] indexes the activity's own fragments and each later index the previous
        // fragment's children, so (main, 1, 0) gives the first child of the second top-level
        // fragment.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(path[0]);
        for (int i = 1; i < path.length; i++) {
            fragment = fragment.getChildFragmentManager().getFragments().get(path[i]);
        }
        return fragment;
    }

    public static Bitmap shown(ImageView view) {
        // Null when the image holds no drawable or a non-bitmap one, such as a vector icon.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Waits for GeneratorResult's generator and returns the code it shows (null for none). */
    public static Bitmap rendered(Activity result) {
        TextView contents = result.findViewById(R.id.contents_text_view);
        // Text appearing in the contents view is taken as the sign that the generator has
        // finished.
        waitFor(() -> contents.getText().length() > 0);
        return shown(result.findViewById(R.id.outputBitmap));
    }

    /** Reads the code in the bitmap back with ZXing. */
    public static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels for RGBLuminanceSource. TRY_HARDER and UTF-8 help it read the
        // rendered code, and MultiFormatReader throws NotFoundException when no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints).getText();
    }
}
