package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.activity.SplashActivity;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;

public class StartTest extends AppTest {

    @Test
    public void splashChecksTheTokenLoadsTheSliderAndOpensHomeWithTheCartBadge() throws Exception {
        loggedIn("09120000001", "secret1");
        fillCart();

        MainActivity main = startApp();

        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(3, SplashActivity.slider.getSlider().size());
        assertEquals("/images/s1.png", SplashActivity.slider.getSlider().get(0).getImage());
        assertEquals(2, badge());
        assertTrue(user().contains("token"));
    }

    @Test
    public void aRejectedTokenClearsTheSavedUserAndStillOpensHome() {
        user().edit().putString("token", "stale").putString("name", "Old").commit();

        MainActivity main = startApp();

        assertFalse(user().contains("token"));
        assertFalse(user().contains("name"));
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(0, badge());
    }

    @Test
    public void anUnreachableServerKeepsTheSplashAndSaysSo() {
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("اتصال به اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
