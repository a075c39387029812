package com.ellara.light.mainpage.fragment.benefits;

import com.ellara.light.ServerTest;
import androidx.fragment.app.FragmentActivity;

import com.ellara.light.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;

/**
 * The benefits tab's task list. No screen of the app hosts this fragment, so it is shown in a plain
 * activity, made visible as the pager it was written for would.
 */
@RunWith(RobolectricTestRunner.class)
public class BenefitsFragmentTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void dayTasksComeFromTheServer() throws Exception {
        signIn("13900001761");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BenefitsFragment benefits = new BenefitsFragment();
        benefits.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, benefits).commitNow();
        waitForText(host, "每日签到|金币+10 经验+5|完成一次签到|0/1|阅读漫画|金币+20 经验+10|每阅读10分钟算一次|0/6|");
    }
}
