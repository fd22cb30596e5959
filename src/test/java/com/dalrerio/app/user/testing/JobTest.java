package com.dalrerio.app.user.testing;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What every job test shares: the backend stand-in, started for the test class in its own JVM, a
 * host for each test, and the activities a test left open closed after it (one still registered on
 * EventBus would take the next test's events).
 */
public abstract class JobTest {

    private static StandInProcess standIn;

    protected final AppHost host = new AppHost();

    @BeforeClass
    public static void startBackend() throws Exception {
        standIn = StandInProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        standIn.close();
    }

    @After
    public void closeTheApp() {
        host.closeAll();
    }
}
