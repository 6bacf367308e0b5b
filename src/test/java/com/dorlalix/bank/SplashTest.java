/*
 * Tests the splash screen end to end. AppStart.splash waits for the splash thread, after which the
 * splash must have asked for Ma_Ac and be finishing.
 */
package com.dorlalix.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** J1: after its sleep the splash opens Ma_Ac and finishes. */
    @Test
    public void splashOpensMainScreenAndFinishes() throws Exception {
        Sp_Sc splash = AppStart.splash();
        // This is the intent recorded by the splash thread's start call, read after that thread
        // has ended.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Ma_Ac.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
