package com.ellara.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.mainpage.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: waiting for the local server's answers, signing in, the
 * screens the app starts and the texts a screen shows.
 */
public class Screens {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(TestServer.waitFor(done));
    }

    /** Waits until the screen shows this text. */
    public static void waitForText(Activity screen, String text) throws InterruptedException {
        TestServer.waitFor(() -> texts(screen).contains(text));
        assertTrue(text + " not in " + texts(screen), texts(screen).contains(text));
    }

    /** Signs in through the app's phone sign-in; answers a screen to start others from. */
    public static Activity signIn(String phone) throws InterruptedException {
        assertNotNull(TestServer.signIn(phone));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The launcher's main screen on its "mine" tab, as the tab bar opens it. */
    public static MainActivity mineTab(Activity host) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(host, MainActivity.class).putExtra(MainActivity.TO_PAGE, 4)).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_mine_wallet) != null);
        return main;
    }

    /** The next screen the app started of this class (others started before it are passed over). */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Opens the next screen the app started of this class, as Android would. */
    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Whether the view shows a picture of about this colour in its middle (needs native graphics). */
    public static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    /** The texts of the shown views, joined by '|'. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
