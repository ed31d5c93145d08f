/*
 * Robolectric tests for browsing: from a home category into its tabbed sub-category pages, through
 * paged product lists, and into the filter bottom sheet, online and offline. Each test starts the
 * app and opens a category page. It then drives the page by clicks and reads back tab titles, the
 * pager's current page, the header and product names. tab() clicks a tab's own view, and page()
 * fetches the RecyclerView of the pager's current fragment. rows() and names() force a fixed-size
 * layout so a list has child views to read; SearchTest reuses both.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.adapter.MyPagerAdapter;
import melsatix.honammahart.ir.melsatix.utility.CustomBottomSheetDialogFragment;

public class BrowseTest extends AppTest {

    @Test
    public void tappingAHomeItemOpensItsSubCategoriesAndPagesTheirProducts() {
        MainActivity main = startApp();
        View root = openCategory(main);
        TabLayout tabs = root.findViewById(R.id.tabs);
        ViewPager pager = root.findViewById(R.id.viewpager);
        TextView header = root.findViewById(R.id.lbl_title);
        assertEquals(3, tabs.getTabCount());
        assertEquals("پیراهن", tabs.getTabAt(0).getText().toString());
        assertEquals("کفش", tabs.getTabAt(2).getText().toString());
        // The category opens on the last of its three tabs, and the header repeats that tab's
        // title.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("کفش", header.getText().toString());
        assertEquals(Arrays.asList("Leather Shoes", "Running Shoes"), names(page(pager)));

        tab(root, 0);
        assertEquals("پیراهن", header.getText().toString());
        RecyclerView list = page(pager);
        // The first load of this page holds 5 products.
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling to position 4, the last loaded row, should make the list fetch the next page;
        // the wait ends when 4 more arrive, 5 + 4 = 9.
        list.scrollToPosition(4);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        List<String> names = names(list);
        assertEquals(9, names.size());
        assertEquals("Red Silk Shirt", names.get(5));
        assertEquals("Linen Shirt", names.get(8));
    }

    @Test
    public void theFilterReloadsThePageWithAChildsProductsOrSaysThereIsNone() {
        MainActivity main = startApp();
        View root = openCategory(main);
        ViewPager pager = root.findViewById(R.id.viewpager);
        RecyclerView filters = firstPageFilters(main, root);
        List<String> children = new ArrayList<>();
        for (View row : rows(filters)) {
            children.add(((TextView) row).getText().toString());
        }
        assertEquals(Arrays.asList("نخی", "ابریشمی"), children);
        // The second child is picked. The sheet must close, so nothing is found under the "Dialog"
        // tag, and page 0 reloads with only that child's products.
        click(rows(filters).get(1));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Dialog"));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("Red Silk Shirt", "Cream Silk Shirt", "Blue Silk Shirt"), names(page(pager)));

        // The third tab has no children, so the filter icon shows a toast instead of a sheet.
        tab(root, 2);
        click(root.findViewById(R.id.ic_one));
        assertEquals("فیلتر ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheCategoryClosesItsLoadingDialogAndTheFilterSaysThereIsNone() {
        MainActivity main = startApp();
        // Connectivity is cut before the category opens, so its first load fails; the loading
        // dialog must still be closed afterwards.
        online(false);
        View root = openCategory(main);

        assertFalse(loading());
        click(root.findViewById(R.id.ic_one));
        assertEquals("فیلتر ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineAFilteredPageClosesItsLoadingDialog() {
        MainActivity main = startApp();
        View root = openCategory(main);
        ViewPager pager = root.findViewById(R.id.viewpager);
        RecyclerView filters = firstPageFilters(main, root);
        // Going offline only after the sheet is open lets the category load normally, so only the
        // filtered reload fails and leaves the page empty.
        online(false);
        click(rows(filters).get(1));

        assertFalse(loading());
        assertEquals(0, page(pager).getAdapter().getItemCount());
    }

    /** Opens the filter sheet of the first page and returns its list of children. */
    private static RecyclerView firstPageFilters(MainActivity main, View root) {
        // Tab 0 is selected first because the filter icon works on the page that is currently
        // shown.
        tab(root, 0);
        click(root.findViewById(R.id.ic_one));
        // The sheet is found by the "Dialog" tag, and its root view is taken to be the
        // RecyclerView of children.
        return (RecyclerView) ((CustomBottomSheetDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
    }

    private static void tab(View root, int index) {
        // The TabLayout's first child is the strip holding one view per tab; clicking the view at
        // index selects that tab as a tap would.
        click(((ViewGroup) ((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index));
    }

    private static RecyclerView page(ViewPager pager) {
        // The cast assumes the registered fragment for the current page has a RecyclerView as its
        // root view.
        return (RecyclerView) ((MyPagerAdapter) pager.getAdapter()).getRegisteredFragment(pager.getCurrentItem()).getView();
    }

    static List<View> rows(RecyclerView list) {
        // settle() runs first so pending adapter changes are applied before layout.
        settle();
        // Robolectric does not lay views out on its own. An exact 480 by 2000 measure and layout
        // makes the RecyclerView create child views, but only for the rows that fit that height,
        // not for every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The English words of each row's product title. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // The regex drops every character outside printable ASCII (space to tilde), and trim
            // removes the leftover spaces. For example, "پیراهن ابریشمی آبی Blue Silk Shirt"
            // becomes "Blue Silk Shirt".
            names.add(((TextView) row.findViewById(R.id.productName)).getText().toString().replaceAll("[^ -~]", "").trim());
        }
        return names;
    }
}
