/*
 * Tests the main screen's drawer. Each test starts the app afresh, chooses drawer items through
 * the menu, and inspects the intent each item started, or the error dialog shown when there is no
 * network. The back test drives the drawer's closing slide by hand, then checks that a second back
 * press ends the screen.
 */
package com.dorlalix.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job J8: the drawer of Ma_Ac. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Ma_Ac main;

    @Before
    public void start() throws Exception {
        main = AppStart.main();
    }

    /** Chooses a drawer item as a tap on it does, and returns what it opened. */
    private Intent choose(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // This runs the item's selection listener, and idling the main looper runs anything the
        // listener posted. The result is null when the item started nothing.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerSharesSendsFeedbackAndOpensAbout() {
        Intent share = choose(R.id.nav_Share);
        assertEquals("Share via", share.getStringExtra(Intent.EXTRA_TITLE));
        // Share opens a chooser; the link to send is the text extra of the wrapped intent.
        Intent link = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.dorlalix.bank",
                link.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = choose(R.id.nav_Feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        Intent about = choose(R.id.nav_ab);
        Ab ab = Robolectric.buildActivity(Ab.class, about).setup().get();
        // Ab's content view holds a TextView as its first child, and the test reads the text from
        // it.
        TextView text = (TextView) ((ViewGroup) ab.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("account number"));
    }

    @Test
    public void offlineShareAndFeedbackShowNoNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, as the connectivity check sees it, stands for being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.nav_Share, R.id.nav_Feedback}) {
            // While offline, each item starts nothing and shows the no_network error instead.
            assertNull(choose(item));
            assertEquals(main.getString(R.string.no_network), AppStart.error());
        }
    }

    @Test
    public void backClosesOpenDrawerBeforeScreen() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The host draws no frames here: run the drawer's slide frame by frame, as drawing does.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // The loop runs at most 100 steps of 16 ms, about 1.6 seconds of slide. Each
            // computeScroll advances the settling drawer one step, and the loop stops as soon as
            // the drawer reports closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer, so the activity keeps running.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // With the drawer closed, back now finishes the activity.
        assertTrue(main.isFinishing());
    }
}
