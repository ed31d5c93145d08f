/*
 * Tests ordering products into the cart and editing them there. The product dialog's quantity
 * buttons and order and cancel buttons are covered, along with out-of-stock refusal, the cart
 * tab's prices and total, and row removal and clearing. Each step is checked in up to three
 * places: the dialog or cart views, the badge, and the rows stored through DatabaseHelper. Column
 * index 4 of getProduct is compared with quantities. products() and open() reach a category's
 * product list and open a product's dialog by title. cartTab() and row() reach the cart fragment
 * and one bound row. rows() and cartTab() are package-visible and reused by CheckoutTest.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.adapter.MyPagerAdapter;
import melsatix.honammahart.ir.melsatix.fragment.CartFragment;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;

public class CartTest extends AppTest {

    @Test
    public void theProductDialogOrdersIntoOneRowPerProduct() {
        RecyclerView list = products(startApp());

        Dialog dialog = open(list, "Blue Cotton Shirt", false);
        assertTrue(text(dialog, R.id.name_product).contains("Blue Cotton Shirt"));
        assertEquals("پیراهن نخی آستین بلند", text(dialog, R.id.description_product));
        assertTrue(text(dialog, R.id.price).contains("250000"));
        assertTrue(text(dialog, R.id.priceOff).contains("225000"));
        // Decreasing at 1 leaves the quantity at 1, so 1 is the floor.
        click(dialog.findViewById(R.id.decrease));
        assertEquals(1, quantity(dialog));
        // Starting from 1, the steps +1, +1, -1 end at 2.
        click(dialog.findViewById(R.id.plus));
        click(dialog.findViewById(R.id.plus));
        click(dialog.findViewById(R.id.decrease));
        assertEquals(2, quantity(dialog));
        click(dialog.findViewById(R.id.btn_popup_order));
        assertFalse(dialog.isShowing());
        // The badge counts stored rows, so one product ordered gives 1.
        assertEquals(1, badge());

        // Ordering the same product again, this time through the row's cart icon, must update its
        // existing row. Its stored count goes from 2 to 4, and the badge stays at 1.
        dialog = open(list, "Blue Cotton Shirt", true);
        click(dialog.findViewById(R.id.plus));
        click(dialog.findViewById(R.id.btn_popup_order));
        Cursor row = new DatabaseHelper(context()).getProduct(1);
        assertTrue(row.moveToFirst());
        assertEquals(4, row.getInt(4));
        assertEquals(1, badge());

        // A second product adds a second row, so the badge and the stored rows both become 2.
        click(open(list, "White Cotton Shirt", false).findViewById(R.id.btn_popup_order));
        assertEquals(2, badge());
        assertEquals(2, rows());
    }

    @Test
    public void anOutOfStockProductIsRefusedAndCancelCloses() {
        Dialog dialog = open(products(startApp()), "Black Cotton Shirt", false);
        // When a product is out of stock, ordering only shows a toast; no row is stored and the
        // dialog stays open until cancel is clicked.
        click(dialog.findViewById(R.id.btn_popup_order));
        assertEquals("محصول موجود نیست", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        assertEquals(0, badge());
        click(dialog.findViewById(R.id.btn_popup_cancle));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCartShowsDiscountedRowsAndTotalAndPlusMinusChangeThem() {
        // The cart is filled before the app starts, so the cart tab loads these rows on its first
        // display.
        fillCart();
        View cart = cartTab(startApp());
        View first = row(cart, 0);
        assertTrue(text(first, R.id.title_product).contains("Blue Cotton Shirt"));
        assertTrue(text(first, R.id.price_product).contains("۲۲۵۰۰۰"));
        assertTrue(text(row(cart, 1), R.id.price_product).contains("۴۰۸۰۰۰"));
        assertEquals(2, Integer.parseInt(text(first, R.id.quantity)));
        // The total uses the discounted price 225000 seen in the product dialog: 2 × 225000 +
        // 408000 = 858000. The row prices are shown in Persian digits, while the total is in Latin
        // digits.
        assertEquals("858000", text(cart, R.id.priceOfAll));

        click(first.findViewById(R.id.plus));
        assertEquals("3", text(first, R.id.quantity));
        // One plus gives 3 × 225000 + 408000 = 1083000.
        assertEquals("1083000", text(cart, R.id.priceOfAll));
        click(first.findViewById(R.id.min));
        click(first.findViewById(R.id.min));
        assertEquals("1", text(first, R.id.quantity));
        // Two minuses give 1 × 225000 + 408000 = 633000.
        assertEquals("633000", text(cart, R.id.priceOfAll));
        Cursor stored = new DatabaseHelper(context()).getProduct(1);
        assertTrue(stored.moveToFirst());
        // Plus and minus also write the new count to the stored row, not only to the screen.
        assertEquals(1, stored.getInt(4));
    }

    @Test
    public void aCartTallerThanTheScreenKeepsItsTotalAndStoredCountsThroughScrolling() {
        DatabaseHelper db = new DatabaseHelper(context());
        for (int i = 1; i <= 12; i++) {
            // Twelve products priced 10000 × i are inserted straight into the database, enough to
            // overflow the screen.
            db.insertToDatabase(i, "Product " + i, 10000 * i, 1, "/images/p1.png", 10);
        }
        View cart = cartTab(startApp());
        RecyclerView list = cart.findViewById(R.id.recycle_view);
        // Fewer child views than products shows that the list is taller than the screen, so
        // scrolling recycles and rebinds rows.
        assertTrue(list.getChildCount() < 12);
        // The total covers all 12 rows, including those off screen, and rebinding rows during the
        // scroll must not add them again.
        assertEquals("702000", text(cart, R.id.priceOfAll));
        scrollDownAndBack(list);
        assertEquals("702000", text(cart, R.id.priceOfAll));

        click(row(cart, 0).findViewById(R.id.plus));
        scrollDownAndBack(list);
        // The quantity raised before scrolling must still show after the row is rebound.
        assertEquals(2, Integer.parseInt(text(row(cart, 0), R.id.quantity)));
        click(row(cart, 0).findViewById(R.id.plus));
        Cursor stored = db.getProduct(1);
        assertTrue(stored.moveToFirst());
        assertEquals(3, stored.getInt(4));
        // Each plus on the first row adds 9000 to the total, so two of them take it from 702000 to
        // 720000.
        assertEquals("720000", text(cart, R.id.priceOfAll));
    }

    @Test
    public void minusAtOneRemovesTheRowOnceConfirmedAndClearEmptiesTheCart() {
        fillCart();
        MainActivity main = startApp();
        // Pressing minus at quantity 1 asks for confirmation first; the row stays stored until the
        // positive button, button1, is clicked.
        click(row(cartTab(main), 1).findViewById(R.id.min));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(2, rows());
        click(ask.findViewById(android.R.id.button1));
        assertEquals(1, rows());
        assertEquals(1, badge());
        // The cart view is fetched again after the deletion so the checks read the current
        // fragment.
        View cart = shown(main).getView();
        assertEquals(1, views(cart, RecyclerView.class).get(0).getAdapter().getItemCount());
        // Only the first row remains, so the total is 2 × 225000 = 450000.
        assertEquals("450000", text(cart, R.id.priceOfAll));

        // The cart's ic_one icon clears every stored row, the badge, the list and the total.
        click(cart.findViewById(R.id.ic_one));
        assertEquals(0, rows());
        assertEquals(0, badge());
        assertEquals(0, views(cart, RecyclerView.class).get(0).getAdapter().getItemCount());
        assertEquals("0", text(cart, R.id.priceOfAll));
    }

    static int rows() {
        return new DatabaseHelper(context()).getAllCard().getCount();
    }

    static View cartTab(MainActivity main) {
        // The tab is clicked through MainActivity's static bottomBar.
        click(MainActivity.bottomBar.getTabWithId(R.id.tab_shopping));
        assertTrue(shown(main) instanceof CartFragment);
        return shown(main).getView();
    }

    /** Scrolls the list to its end and back to its top, as a finger does, so rows are drawn again. */
    private static void scrollDownAndBack(RecyclerView list) {
        // 100000 pixels exceeds any list height here, so scrollBy stops at the end, and the
        // reverse call stops at the top. settle() after each step lets the rows rebind.
        list.scrollBy(0, 100000);
        settle();
        list.scrollBy(0, -100000);
        settle();
    }

    private static View row(View cart, int position) {
        RecyclerView list = cart.findViewById(R.id.recycle_view);
        // findViewHolderForAdapterPosition returns null until that position is laid out, so the
        // helper waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first child of the first home row, then the first tab: the products of category 111. */
    private static RecyclerView products(MainActivity main) {
        View page = openCategory(main);
        TabLayout tabs = views(page, TabLayout.class).get(0);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        ViewPager pager = views(page, ViewPager.class).get(0);
        assertEquals(0, pager.getCurrentItem());
        // The product list is looked up inside the registered fragment for page 0, the tab that
        // was just clicked.
        return views(((MyPagerAdapter) pager.getAdapter()).getRegisteredFragment(0).getView(), RecyclerView.class).get(0);
    }

    private static Dialog open(RecyclerView list, String title, boolean cartIcon) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            // Positions off screen have no view holder, so each position is scrolled into view and
            // waited for before its title is read.
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (((TextView) row.findViewById(R.id.productName)).getText().toString().contains(title)) {
                // Both the row itself and its cart icon are expected to open the product dialog;
                // cartIcon chooses which one is tapped.
                click(cartIcon ? row.findViewById(R.id.img_add_to_cart) : row);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                return dialog;
            }
        }
        // Fails the test when no row title contains the given text.
        throw new AssertionError("no row " + title);
    }

    private static int quantity(Dialog dialog) {
        return Integer.parseInt(text(dialog, R.id.order_number));
    }
}
