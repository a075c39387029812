package com.ellara.light;

import org.junit.After;

/**
 * What the tests that talk to the local server share at their end: the server calls they started end and their
 * answers land while the test's app still runs, not in the next test's start, where Robolectric has no app yet.
 */
public abstract class ServerTest {

    @After
    public void endServerCalls() throws Exception {
        TestServer.settle();
    }
}
