/*
 * Runs the app headlessly under Robolectric so its first screen can be inspected by hand. It
 * follows the launcher intent, and every intent the app starts, for 80 rounds, then collects the
 * windows of unfinished screens and the dialogs shown over them in start order. It prints each
 * window's visible texts, sizes each window as the window manager would through spec, and draws
 * them all onto one bitmap sized from the first window. Each later window is drawn over a
 * half-transparent black wash.
 */
package com.ellara.light;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Starts the local server, launches the app from its launcher as
 * Android would (opening each screen the app starts), lets it run 8 seconds, prints the texts of the screen
 * shown (the main window and the windows over it) and saves that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        // start() also fixes the address AppConfig reads, so it has to run before the app creates
        // any screen.
        System.out.println("Local server: " + TestServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers null when the package declares no launcher entry; then
        // nothing starts, windows stays empty and iterator().next() below throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();
        // Each of the 80 rounds advances the main looper's clock by 100 ms, which is where the 8
        // seconds come from. The real sleep gives OkHttp and the app's own threads wall time,
        // since idling moves only the main looper.
        for (int tick = 0; tick < 80; tick++) {
            while (intent != null) {
                // Only explicit intents for this app's own screens are built; implicit intents and
                // other packages' screens are skipped but still taken off the queue.
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // setup runs create, start and resume and makes the window visible, so each
                    // screen lays out as on a device. The list keeps start order, which later
                    // decides drawing order.
                    started.add(Robolectric.buildActivity(screen, intent).setup().get());
                }
                // This drains everything queued so far, including screens that the one just built
                // started from its own lifecycle.
                intent = shadowOf(app).getNextStartedActivity();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Picks up screens started while the looper and the threads ran during this round.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Insertion order is kept, so the first key is the earliest unfinished screen and later
        // windows are drawn over it. A window put twice keeps its first position.
        Map<Window, String> windows = new LinkedHashMap<>();
        for (Activity activity : started) {
            if (!activity.isFinishing()) {
                windows.put(activity.getWindow(), activity.getClass().getSimpleName());
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // A dialog is matched to its screen by unwrapping its context one level, so
                    // only dialogs whose context directly wraps that activity are drawn.
                    if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                        windows.put(dialog.getWindow(), dialog.getClass().getSimpleName());
                    }
                }
            }
        }
        // The first window's decor size fixes the picture. A full-screen window in the qualifiers'
        // 360x640 dp at xhdpi gives 720x1280 px.
        View main = windows.keySet().iterator().next().getDecorView();
        Bitmap png = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        for (Window window : windows.keySet()) {
            View decor = window.getDecorView();
            System.out.println("[" + windows.get(window) + "]");
            printTexts(decor);
            WindowManager.LayoutParams size = window.getAttributes();
            // Every window is measured and laid out again against the picture size, so a dialog
            // gets the size its layout params ask for rather than whatever size it already had.
            decor.measure(spec(size.width, png.getWidth()), spec(size.height, png.getHeight()));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            int gravity = size.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Only vertical gravity is honoured: TOP puts the window at 0, BOTTOM at the remaining
            // height, and anything else centres it. For example, a 400 px dialog on 1280 px starts
            // at 440. Horizontally every window is centred.
            int top = gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? png.getHeight() - decor.getHeight() : (png.getHeight() - decor.getHeight()) / 2;
            if (decor != main) {
                // Dims everything drawn so far with black at alpha 0x80, about 50%, as a scrim
                // behind each window after the main one.
                canvas.drawARGB(0x80, 0, 0, 0);
            }
            canvas.save();
            canvas.translate((png.getWidth() - decor.getWidth()) / 2f, top);
            decor.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }

    /** As the window manager sizes a window: its own size, the screen's, or at most the screen's (wrap). */
    private static int spec(int size, int screen) {
        // A non-negative size is exact pixels. MATCH_PARENT (-1) takes exactly the screen, and any
        // other negative value, such as WRAP_CONTENT (-2), may use at most the screen.
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(screen, size == WindowManager.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private static void printTexts(View view) {
        // Skips views that are hidden themselves or through an ancestor, and views clipped
        // entirely out of view; empty texts are not printed either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
