/*
 * Robolectric tests of start-up, where SplashActivity talks to the server and then opens
 * MainActivity. They cover three cases: a saved user with a filled cart, a saved token the server
 * rejects, and a server that cannot be reached until the user taps retry. The server, the
 * saved-user preferences from user() and the helpers all come from AppTest. The static
 * SplashActivity.slider carries the splash's result into the assertions made after MainActivity is
 * up.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.activity.SplashActivity;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;

public class StartTest extends AppTest {

    @Test
    public void splashChecksTheTokenLoadsTheSliderAndOpensHomeWithTheCartBadge() throws Exception {
        // Both run before startApp, so the splash finds a saved token and the badge check below
        // expects 2 from this cart.
        loggedIn("09120000001", "secret1");
        fillCart();

        MainActivity main = startApp();

        assertTrue(shown(main) instanceof HomeFragment);
        // The slider is a static field on SplashActivity, so it can still be read after the splash
        // has handed over to MainActivity.
        assertEquals(3, SplashActivity.slider.getSlider().size());
        assertEquals("/images/s1.png", SplashActivity.slider.getSlider().get(0).getImage());
        assertEquals(2, badge());
        // The token still being saved shows the check accepted it rather than clearing the user.
        assertTrue(user().contains("token"));
    }

    @Test
    public void aRejectedTokenClearsTheSavedUserAndStillOpensHome() {
        // commit() writes at once, so both keys are saved before the splash reads them; the token
        // "stale" was never issued by the server.
        user().edit().putString("token", "stale").putString("name", "Old").commit();

        MainActivity main = startApp();

        // Both keys are gone, so the rejection clears the whole saved user rather than just the
        // token.
        assertFalse(user().contains("token"));
        assertFalse(user().contains("name"));
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(0, badge());
    }

    @Test
    public void anUnreachableServerKeepsTheSplashAndOffersARetryThatOpensHome() {
        // Stopping the server first makes the splash's first request fail.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears only after the failed request comes back, so the test waits for it
        // instead of checking straight after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.server_error), text(failed, android.R.id.message));
        assertEquals("اتصال به اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());
        // No started activity means the splash stayed put rather than going on to MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The server must be back before retry, or the new splash would fail again.
        startServer();
        click(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(splash.isFinishing());
        // Retry finishes this splash and starts a fresh one, so the intent it sent is used to
        // build the next instance.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The one-slot array lets the lambda store the intent, because a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
