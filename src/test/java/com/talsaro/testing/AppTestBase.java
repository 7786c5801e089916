/*
 * Gives every test class one shared local app server and gives each test a live main service that
 * answers binds. startServer runs once per class, before any test. It starts the server on a free
 * port and publishes the address it returns as the rejoice.server system property, which the app
 * and ProfileSteps.post read. Before each test the main service is created and registered as the
 * answer to binds for its component, and it is destroyed after the test. waitUntil polls a
 * condition while pumping the main looper.
 */
package com.talsaro.testing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.talsaro.sport.service.RejoiceService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.AppServer;

/**
 * Runs each test class against its own app-server stand-in on a free loopback port; the app is
 * joined to it through the rejoice.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so every test in a class shares one server, and anything it has recorded carries
     * over between those tests.
     */
    protected static AppServer server;
    /** The main service, created as on a phone before the screens bind it. */
    protected ServiceController<RejoiceService> mainService;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // Port 0 lets the server pick a free port; the returned string is used as the URL prefix
        // that request paths are appended to.
        System.setProperty("rejoice.server", server.start(0));
    }

    /**
     * The main screen's monitor and the sport screens bind the main service; as on a phone, the
     * bind answers with that service's own binder (Robolectric's default answer is a null binder).
     */
    @Before
    public void mainServiceAnswersBinds() {
        Application app = RuntimeEnvironment.getApplication();
        // Created fresh for each test, so service state never outlives one test.
        mainService = Robolectric.buildService(RejoiceService.class).create();
        // Registers the service's own onBind result as the binder that any bindService to this
        // component receives.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RejoiceService.class),
                mainService.get().onBind(new Intent(app, RejoiceService.class)));
    }

    @After
    public void mainServiceStops() {
        // Tests that destroy and re-create the service reassign mainService, so this always
        // destroys the latest instance.
        mainService.destroy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps the next class from reaching a server that has already
        // stopped.
        System.clearProperty("rejoice.server");
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 10-second budget; ProfileSteps.until allows 15.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep lets reply threads make progress, then idling runs whatever they
            // posted to the main looper, before the condition is checked again.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
