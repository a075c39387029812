package com.ellara.light;

import android.os.Looper;
import android.widget.EditText;

import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publichttp.OkhttpHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import dao.UserDao;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local server (stubs/server) for tests. app.config.AppConfig reads the server's address once, so a test
 * class that starts screens calls start() from its @BeforeClass.
 */
public class TestServer {
    private static String url;

    /**
     * Starts the server once, on a free port that light.server then names; if AppConfig was already loaded, on
     * the port it read. Answers the server's address.
     */
    public static synchronized String start() throws IOException {
        if (url == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("light.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
            url = AppConfig.getBaseUrl();
            LocalServer.start(URI.create(url).getPort());
        }
        return url;
    }

    /**
     * Lets the app run (the main looper and its clock, while OkHttp and the app's threads talk to the server)
     * until done holds; false when it still does not after 10 seconds.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Signs in through the app's own phone sign-in: LoginActivity asks for the SMS code, types the one the server
     * printed and signs in. The screens the sign-in then starts (the new-user reward) are dropped unstarted.
     * Answers the signed-in user as the app keeps it.
     */
    public static LoginUserBean signIn(final String phone) throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_tel)).setText(phone);
        final String before = LocalServer.captcha(phone);
        login.findViewById(R.id.edit_get_verification_code).performClick();
        waitFor(() -> !Objects.equals(before, LocalServer.captcha(phone)));
        ((EditText) login.findViewById(R.id.edit_set_verification_code)).setText(LocalServer.captcha(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return UserDao.queryUserOne();
    }

    /**
     * A new EventBus for the test that begins; call it from @Before. The app's bus is a static that outlives each
     * test's Application, and Robolectric empties the main looper between tests: a main-thread delivery then
     * waiting is lost, and the old bus would deliver nothing more that the app's threads post.
     */
    public static void newEventBus() throws ReflectiveOperationException, InterruptedException {
        forgetEarlierTests();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Lets the server calls that the test before left running end (their answers land in this test's database),
     * then drops the user they saved: each test begins signed out, as a new install does.
     */
    static void forgetEarlierTests() throws ReflectiveOperationException, InterruptedException {
        Dispatcher calls = calls();
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        UserDao.deleteAll();
    }

    /** Lets the server calls the app has made end and their answers show (false after 10 seconds). */
    public static boolean settle() throws ReflectiveOperationException, InterruptedException {
        Dispatcher calls = calls();
        return waitFor(() -> calls.runningCallsCount() == 0) && waitFor(() -> true);
    }

    private static Dispatcher calls() throws ReflectiveOperationException {
        Field client = OkhttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(OkhttpHelper.getInstance())).dispatcher();
    }
}
