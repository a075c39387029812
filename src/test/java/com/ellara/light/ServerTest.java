package com.ellara.light;

import org.junit.After;
import org.junit.BeforeClass;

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

    @After
    public void endServerCalls() throws Exception {
        TestServer.settle();
    }
}
