package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renrovex.falcihane.screens.ConsentScreen;
import com.renrovex.falcihane.screens.WelcomeScreen;

import falserver.FalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        FalServer.start();
    }

    @AfterClass
    public static void stop() {
        FalServer.stop();
    }

    @Test
    public void launchWithNoStoredUserAsksForConsent() {
        Robolectric.buildActivity(WelcomeScreen.class).setup();
        Activity next = Flow.next();
        assertEquals(ConsentScreen.class, next.getClass());
    }
}
