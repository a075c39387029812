package com.ellara.light.mainpage.down;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellara.light.TestServer;
import com.ellara.light.loginpage.manager.LoginPageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import dao.UserDao;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around downloads in tests: a network (wifi unless set), the storage permission
 * granted, each intent the app starts for CartoonDownLoadService handed to one running service, and the
 * screens the app starts opened in turn.
 */
public class DownloadHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CartoonDownLoadService> service;
    private int startId;

    public DownloadHost() throws Exception {
        TestServer.newEventBus();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(ConnectivityManager.TYPE_WIFI);
    }

    public void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the app and the download service run until done holds; false after 10 seconds. */
    public boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return TestServer.waitFor(() -> {
            serve();
            return done.getAsBoolean();
        });
    }

    public void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Hands the service the intents the app started for it. */
    public void serve() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(CartoonDownLoadService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(CartoonDownLoadService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /** Opens the screen of this class that the app started last, once the service has had its intents. */
    public <T extends Activity> T open(Class<T> screen) {
        serve();
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(screen, found).setup().get();
    }

    /** Signs in through the app's phone sign-in with the code the server sent; answers a screen to start others from. */
    public Activity signIn(String phone) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPageManager.getInstance().doCaptcha(from, phone, 1);
        waitFor(() -> LocalServer.captcha(phone) != null);
        LoginPageManager.getInstance().doLoginPost(from, phone, LocalServer.captcha(phone));
        waitFor(() -> UserDao.queryUserOne() != null);
        return from;
    }
}
