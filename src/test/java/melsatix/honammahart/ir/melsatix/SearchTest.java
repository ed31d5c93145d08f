/*
 * Tests the search tab. A query must list the matching products, and tapping a result must open
 * that product's dialog. A query with no matches must leave the list empty. search() types the
 * words, taps the search icon and returns the results list; BrowseTest.names then reduces each
 * row's title to its Latin words.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.fragment.SearchFragment;

public class SearchTest extends AppTest {

    @Test
    public void theSearchTabListsTheMatchingProductsAndOpensTheProductDialog() {
        MainActivity main = startApp();
        // The bottom-bar tab is clicked directly, and settle() then lets the search fragment be
        // shown.
        MainActivity.bottomBar.getTabWithId(R.id.tab_search).performClick();
        settle();
        assertTrue(shown(main) instanceof SearchFragment);
        RecyclerView results = search(main, "blue shirt");
        assertEquals(Arrays.asList("Blue Cotton Shirt", "Blue Silk Shirt"), BrowseTest.names(results));

        click(BrowseTest.rows(results).get(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title holds the full text, Persian words included, while names() keeps only
        // the Latin part.
        assertEquals("پیراهن ابریشمی آبی Blue Silk Shirt",
                ((TextView) dialog.findViewById(R.id.name_product)).getText().toString());
        // The dialog is dismissed so the next search runs with no dialog over the screen.
        dialog.dismiss();

        // A query matching no product must empty the list rather than keep the earlier results.
        assertEquals(Collections.emptyList(), BrowseTest.names(search(main, "zzz")));
    }

    private static RecyclerView search(MainActivity main, String words) {
        ((EditText) main.findViewById(R.id.edt_search)).setText(words);
        click(main.findViewById(R.id.ico_search));
        return main.findViewById(R.id.recycle);
    }
}
