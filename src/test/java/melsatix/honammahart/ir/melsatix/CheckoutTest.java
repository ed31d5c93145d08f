/*
 * Tests paying for the cart by cash or credit, without a login, offline, and with an empty cart.
 * The login and cart contents are set up before startApp. pay() then opens the cart tab, clicks
 * the payment button and clicks the chosen method. Cash orders are checked on the test server
 * through the order/list and order/detail calls, using the token stored in the user's preferences.
 * Credit payment is checked through the intents it starts. The cart itself is read back through
 * CartTest's helpers.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;
import melsatix.honammahart.ir.melsatix.fragment.ProfileFragment;

public class CheckoutTest extends AppTest {

    @Test
    public void cashSendsTheCartAsAnOrderAndEmptiesIt() throws Exception {
        loggedIn("09120000002", "secret2");
        fillCart();
        MainActivity main = startApp();
        View cart = CartTest.cartTab(main);
        click(cart.findViewById(R.id.payment));
        // The payment button expands the bottom sheet that holds the payment methods. This test
        // clicks the steps of pay() by hand so it can check that state.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(cart.findViewById(R.id.bottomSheetLayout)).getState());
        click(cart.findViewById(R.id.cash));
        // A successful cash order returns the app to the home fragment.
        waitFor(() -> shown(main) instanceof HomeFragment);

        assertEquals(0, CartTest.rows());
        assertEquals(0, badge());
        // The confirmation is looked for among all shown dialogs, because other dialogs may have
        // appeared first.
        Dialog message = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
        assertTrue(message.isShowing());
        assertEquals("سفارش شما با شماره 1 ثبت شد", text(message, android.R.id.message));
        String token = user().getString("token", "");
        JsonArray orders = api("order/list", "token", token).getAsJsonArray("orders");
        assertEquals(1, orders.size());
        // The order's lines are fetched by the cartid taken from the order list.
        JsonArray lines = api("order/detail", "token", token,
                "cart_id", orders.get(0).getAsJsonObject().get("cartid").getAsString()).getAsJsonArray("orders");
        assertEquals(2, lines.size());
        JsonObject first = lines.get(0).getAsJsonObject(), second = lines.get(1).getAsJsonObject();
        assertTrue(first.get("product_title").getAsString().contains("Blue Cotton Shirt"));
        assertEquals("2", first.get("product_count").getAsString());
        assertTrue(second.get("product_title").getAsString().contains("Red Silk Shirt"));
        assertEquals("1", second.get("product_count").getAsString());
        // cart_cost matches the cart total computed in CartTest, 2 × 225000 + 408000 = 858000.
        assertEquals("858000", first.get("cart_cost").getAsString());
    }

    @Test
    public void creditOpensThePaymentPageAndFinishes() throws Exception {
        loggedIn("09120000003", "secret3");
        fillCart();
        MainActivity main = startApp();
        pay(main, R.id.credit);
        // Paying by credit finishes the activity once the payment page has been launched.
        waitFor(main::isFinishing);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The chooser wraps a VIEW intent for the server's payment page of order 1, and the cart
        // is already emptied at that point.
        assertEquals(server.url() + "/pay/1", view.getDataString());
        assertEquals(0, CartTest.rows());
    }

    @Test
    public void withoutALoginCashOpensTheProfileAndSendsNothing() throws Exception {
        fillCart();
        MainActivity main = startApp();
        pay(main, R.id.cash);

        // Without a stored login, cash switches to the profile tab and leaves the cart and badge
        // untouched.
        assertTrue(shown(main) instanceof ProfileFragment);
        assertEquals(2, CartTest.rows());
        assertEquals(2, badge());
        // A 404 for /pay/1 is taken as the sign that no order reached the server.
        assertEquals(404, ((HttpURLConnection) new URL(server.url() + "/pay/1").openConnection()).getResponseCode());
    }

    @Test
    public void offlineCashKeepsTheCartAndClosesTheLoadingDialog() throws Exception {
        loggedIn("09120000005", "secret5");
        fillCart();
        MainActivity main = startApp();
        // The app goes offline only after it has started, so the cart loads but the order request
        // fails.
        online(false);
        pay(main, R.id.cash);

        assertFalse(loading());
        assertTrue(ShadowToast.showedToast("خرید انجام نشد دوباره امتحان کنید"));
        assertEquals(2, CartTest.rows());
    }

    @Test
    public void anEmptyCartIsNotSent() throws Exception {
        loggedIn("09120000004", "secret4");
        pay(startApp(), R.id.cash);
        assertEquals("سبد خالی است.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the cart tab, expands the payment sheet and clicks the method with the given view id.
     */
    private static void pay(MainActivity main, int method) {
        View cart = CartTest.cartTab(main);
        click(cart.findViewById(R.id.payment));
        click(cart.findViewById(method));
    }
}
