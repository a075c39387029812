package com.ellara.light.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import w.SettingKeys;
import x.SaveSettingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's launcher starts and, its splash time over, hands over to MainActivity, which opens
 * from that intent; reopened from the background the splash only shows itself and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpActivityActivityTest {

    @Test
    public void launcherHandsOverToMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SpActivityActivity.class.getName(), launch.getComponent().getClassName());

        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, launch).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(SaveSettingStore.queryReadHistoryOneBean(SettingKeys.SETTING_MAIN_AD));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(MainActivity.TO_PAGE, -1));
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void reopenedFromBackgroundOnlyCloses() {
        Intent resume = new Intent(RuntimeEnvironment.getApplication(), SpActivityActivity.class)
                .putExtra(SpActivityActivity.RESUME, true);
        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, resume).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
