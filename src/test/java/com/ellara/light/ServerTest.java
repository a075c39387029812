package com.ellara.light;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What the tests that talk to the local server share: the server, started before the class, and at each test's end
 * the server calls it started end and their answers land while the test's app still runs, not in the next test's
 * start, where Robolectric has no app yet.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** FileProvider keeps the storage roots of the first test's app; each test's app has its own, as a new process does. */
    @Before
    public void newFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void endServerCalls() throws Exception {
        TestServer.settle();
    }
}
