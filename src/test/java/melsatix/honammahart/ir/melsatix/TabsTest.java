/*
 * Tests for MainActivity's bottom bar, driven through the static MainActivity.bottomBar and
 * cartTab. They check that each tab opens its fragment and that tapping the same tab again swaps
 * in a new instance. They also check that back goes to home and then leaves, and that the cart
 * badge follows the count set on the tab.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.fragment.CartFragment;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;
import melsatix.honammahart.ir.melsatix.fragment.ProfileFragment;
import melsatix.honammahart.ir.melsatix.fragment.SearchFragment;

public class TabsTest extends AppTest {

    @Test
    public void eachTabShowsItsFragmentAndReselectingReloadsIt() {
        MainActivity main = startApp();
        // The two arrays are paired by index; for example, i = 1 taps tab_shopping and expects
        // CartFragment.
        int[] tabs = {R.id.tab_search, R.id.tab_shopping, R.id.tab_profile, R.id.tab_home};
        Class<?>[] fragments = {SearchFragment.class, CartFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(MainActivity.bottomBar.getTabWithId(tabs[i]));
            Fragment first = shown(main);
            assertEquals(fragments[i], first.getClass());
            // A second tap on the same tab must show a different object of the same class, which
            // proves the fragment is replaced and not kept.
            click(MainActivity.bottomBar.getTabWithId(tabs[i]));
            assertNotSame(first, shown(main));
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    @Test
    public void backReturnsHomeAndLeavesFromHome() {
        MainActivity main = startApp();
        click(MainActivity.bottomBar.getTabWithId(R.id.tab_search));
        // From search, the first back shows home without finishing; settle() is called before the
        // fragment is read, as in the other tests after a change.
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        // On home, a second back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartBadgeShowsItsCountNoneAtZeroAndTheTabStillWorks() {
        MainActivity main = startApp();
        // The count is set directly on the tab, not through a cart; the tab tap in between shows
        // that a badge does not block opening CartFragment, and 0 must leave no count.
        MainActivity.cartTab.setBadgeCount(4);
        settle();
        assertEquals(4, badge());
        click(MainActivity.bottomBar.getTabWithId(R.id.tab_shopping));
        assertTrue(shown(main) instanceof CartFragment);
        MainActivity.cartTab.setBadgeCount(0);
        settle();
        assertEquals(0, badge());
    }
}
