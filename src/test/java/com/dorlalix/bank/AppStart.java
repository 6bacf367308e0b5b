/*
 * Starts the app inside Robolectric for the other tests. splash builds Sp_Sc and waits for the
 * threads its start left running, so the launch those threads record is in place. main takes that
 * recorded intent and builds Ma_Ac from it. error reads the title of the error dialog that the
 * last action showed.
 */
package com.dorlalix.bank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Starts the app as the launcher does: Sp_Sc, its splash thread, then the activity it asks for. */
public final class AppStart {
    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private AppStart() {
    }

    /** Creates Sp_Sc and waits for every thread that its start left running. */
    public static Sp_Sc splash() throws InterruptedException {
        // The snapshot is taken before setup so that only threads started during setup are joined
        // below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Sp_Sc splash = Robolectric.buildActivity(Sp_Sc.class).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each thread gets at most 10 seconds; a thread still running after that is left,
                // and the splash is returned anyway.
                thread.join(10000);
            }
        }
        return splash;
    }

    /** Starts the app and returns the activity that the splash opened. */
    public static Ma_Ac main() throws InterruptedException {
        Intent next = shadowOf(splash()).getNextStartedActivity();
        return Robolectric.buildActivity(Ma_Ac.class, next).setup().get();
    }

    /** Title of the error dialog on top, which must be showing. */
    public static String error() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof SweetAlertDialog) || !dialog.isShowing()) {
            throw new AssertionError("no error dialog showing");
        }
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }
}
