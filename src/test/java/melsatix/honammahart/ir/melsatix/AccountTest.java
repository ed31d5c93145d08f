/*
 * Drives the account screens end to end: login, registration with its code check, password reset,
 * logout and the profile's order list. Each test starts from the server set up by AppTest, often
 * seeds an account through the API, launches the app, and moves through screens with submit, which
 * fills fields and presses a button. Assertions read the shown fragment, the latest toast, the
 * saved user preferences, and the server's API to confirm what was stored.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.fragment.CartCatFragment;
import melsatix.honammahart.ir.melsatix.fragment.ForgetPasswordFragment;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;
import melsatix.honammahart.ir.melsatix.fragment.ProfileFragment;
import melsatix.honammahart.ir.melsatix.fragment.RegisterFragment;
import melsatix.honammahart.ir.melsatix.fragment.ValidatePasswordFragment;
import melsatix.honammahart.ir.melsatix.fragment.VerificationForgetFragment;
import melsatix.honammahart.ir.melsatix.fragment.VerificationFragment;

public class AccountTest extends AppTest {
    /**
     * Eleven digits; the ten-digit variant used below is refused as an invalid phone.
     */
    private static final String PHONE = "09120000001";

    /**
     * A correct login saves name, address, phone and token, and the server's check endpoint
     * accepts the saved token.
     */
    @Test
    public void loginSavesTheUserAndGoesHome() throws Exception {
        account(PHONE, "secret1");
        MainActivity main = startApp();
        profile(main);

        login(main, PHONE, "secret1");

        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Sara", user().getString("name", null));
        assertEquals("Arak", user().getString("address", null));
        assertEquals(PHONE, user().getString("phone", null));
        assertTrue(api("check", "token", user().getString("token", "")).get("status").getAsBoolean());
    }

    @Test
    public void loginRefusesAWrongPasswordAShortPhoneAndNoPassword() throws Exception {
        account(PHONE, "secret1");
        // The ten-digit phone is a real account with the right password, so its refusal rests on
        // the phone's length.
        account("0912000000", "secret1");
        MainActivity main = startApp();
        profile(main);

        login(main, PHONE, "secret2");
        assertEquals("نام کاربری و پسورد اشتباه است", toast());
        login(main, "0912000000", "secret1");
        assertEquals("شماره تلفن معتبر نیست", toast());
        // A password of one space counts as empty.
        login(main, PHONE, " ");
        assertEquals("پسورد را وارد کنید", toast());

        assertTrue(shown(main) instanceof ProfileFragment);
        // None of the three failed attempts saved a token.
        assertFalse(user().contains("token"));
    }

    /**
     * An empty code and a wrong one each keep the verification screen up; the code the server sent
     * leads back to the profile.
     */
    @Test
    public void registerThenTheSentCodeVerifiesTheAccount() throws Exception {
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_enter));
        assertTrue(shown(main) instanceof RegisterFragment);

        fillRegister(main, "Reza", "Tehran", PHONE, "secret1", "secret1");
        assertTrue(shown(main) instanceof VerificationFragment);
        verify(main, "");
        assertEquals("لطفا کد را وارد کنید", toast());
        verify(main, "1");
        assertEquals("خطا در ثبت اطلاعات.", toast());
        assertTrue(shown(main) instanceof VerificationFragment);
        verify(main, server.sentCode(PHONE));

        assertTrue(shown(main) instanceof ProfileFragment);
        // The server's login confirms the account exists with the password and name entered on
        // screen.
        JsonObject login = api("login", "phone_number", PHONE, "password", "secret1");
        assertTrue(login.get("status").getAsBoolean());
        assertEquals("Reza", login.getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Each call breaks exactly one field, so each toast belongs to one check; the last call is
     * valid on screen and is refused because the phone is taken.
     */
    @Test
    public void registerChecksEachFieldAndRefusesATakenPhone() throws Exception {
        account(PHONE, "secret1");
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_enter));

        fillRegister(main, " ", "Tehran", PHONE, "secret2", "secret2");
        assertEquals("لطفا نام کاربری را وارد کنید", toast());
        fillRegister(main, "Reza", " ", PHONE, "secret2", "secret2");
        assertEquals("لطفا آدرس را وارد کنید", toast());
        fillRegister(main, "Reza", "Tehran", "0912000000", "secret2", "secret2");
        assertEquals("شماره تلفن معتبر نیست.", toast());
        // Five characters are refused; six, as in secret2, pass.
        fillRegister(main, "Reza", "Tehran", PHONE, "12345", "12345");
        assertEquals("لطفا پسورد را بیشتر از 5 کاراکتر وارد کنید", toast());
        fillRegister(main, "Reza", "Tehran", PHONE, "secret2", "secret3");
        assertEquals("پسورد مشابه نمی باشد", toast());
        fillRegister(main, "Reza", "Tehran", PHONE, "secret2", "secret2");
        assertEquals("شماره تلفن قبلا ثبت شده است.", toast());

        assertTrue(shown(main) instanceof RegisterFragment);
        // The refused registration left the existing account's password unchanged.
        assertFalse(api("login", "phone_number", PHONE, "password", "secret2").get("status").getAsBoolean());
    }

    /**
     * Reset flow: phone, then the code the server sent, then the new password twice; the profile
     * screen returns and the new password logs in.
     */
    @Test
    public void aForgottenPasswordIsResetWithTheSentCodeAndThenLogsIn() throws Exception {
        account(PHONE, "secret1");
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_forget));

        submit(main, R.id.phone_number, PHONE, R.id.btn_confirm);
        assertTrue(shown(main) instanceof VerificationForgetFragment);
        submit(main, R.id.password_sign, server.sentCode(PHONE), R.id.btn_sign);
        assertTrue(shown(main) instanceof ValidatePasswordFragment);
        newPassword(main, "newpass1", "newpass1");

        assertTrue(shown(main) instanceof ProfileFragment);
        login(main, PHONE, "newpass1");
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(user().contains("token"));
    }

    /**
     * Each refusal along the reset flow keeps its own screen up.
     */
    @Test
    public void forgetRefusesAnUnknownPhoneAWrongCodeAndBadNewPasswords() throws Exception {
        account(PHONE, "secret1");
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_forget));

        submit(main, R.id.phone_number, "09129999999", R.id.btn_confirm);
        assertEquals("شماره تلفن معتبر نیست.", toast());
        assertTrue(shown(main) instanceof ForgetPasswordFragment);
        submit(main, R.id.phone_number, PHONE, R.id.btn_confirm);
        submit(main, R.id.password_sign, "1", R.id.btn_sign);
        assertEquals("کد معتبر نیست.", toast());
        assertTrue(shown(main) instanceof VerificationForgetFragment);
        // The server refuses a direct password update while only a wrong code has been given.
        assertFalse(api("forget/update", "phone_number", PHONE, "password", "newpass1").get("status").getAsBoolean());

        submit(main, R.id.password_sign, server.sentCode(PHONE), R.id.btn_sign);
        newPassword(main, "12345", "12345");
        assertEquals("لطفا پسورد را بیشتر از 5 کاراکتر وارد کنید", toast());
        newPassword(main, "newpass1", "newpass2");
        assertEquals("پسورد یکسان نمی باشد.", toast());
        assertTrue(shown(main) instanceof ValidatePasswordFragment);
        // The old password still logs in, so none of the refused attempts changed it.
        assertTrue(api("login", "phone_number", PHONE, "password", "secret1").get("status").getAsBoolean());
    }

    /**
     * The network is removed only after startup, so the login request is what meets it; no loading
     * dialog may remain.
     */
    @Test
    public void offlineLoginClosesItsLoadingDialogAndSaysSo() {
        MainActivity main = startApp();
        profile(main);
        online(false);

        login(main, PHONE, "secret1");

        assertFalse(loading());
        assertEquals("اتصال به اینترنت برقرار نیست", toast());
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    /**
     * Eleven digits exceed int's largest value, 2147483647, so the code cannot be read as an int;
     * both code screens must answer with a toast and stay up.
     */
    @Test
    public void aCodeTooLongForANumberIsRefusedOnBothCodeScreens() {
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_enter));
        fillRegister(main, "Reza", "Tehran", PHONE, "secret1", "secret1");
        verify(main, "12345678901");
        assertEquals("کد معتبر نیست.", toast());
        assertTrue(shown(main) instanceof VerificationFragment);

        // The profile tab leads back to the login screen, from which the reset flow reaches its
        // code screen.
        click(profile(main).findViewById(R.id.lbl_forget));
        submit(main, R.id.phone_number, PHONE, R.id.btn_confirm);
        // verify works here because both code screens use the same field and button ids.
        verify(main, "12345678901");
        assertEquals("کد معتبر نیست.", toast());
        assertTrue(shown(main) instanceof VerificationForgetFragment);
    }

    /**
     * The forget screen is popped right after the phone is sent; when the answer arrives later,
     * the app must keep running on the profile screen.
     */
    @Test
    public void leavingTheForgetScreenBeforeItsAnswerKeepsTheAppRunning() throws Exception {
        account(PHONE, "secret1");
        MainActivity main = startApp();
        click(profile(main).findViewById(R.id.lbl_forget));
        View forget = shown(main).getView();
        ((EditText) forget.findViewById(R.id.phone_number)).setText(PHONE);

        assertTrue(forget.findViewById(R.id.btn_confirm).performClick());
        // popBackStackImmediate removes the screen at once, before settle lets the request's
        // callback run.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();

        assertTrue(shown(main) instanceof ProfileFragment);
    }

    /**
     * Seeds two orders over the API, checks the profile's order list against the server's
     * order/list, then opens the first order.
     */
    @Test
    public void theProfileListsTheOrdersAndOneOpensWithItsLinesCostAndStatus() throws Exception {
        loggedIn(PHONE, "secret1");
        String token = user().getString("token", "");
        order(token, "{id: 1, count: 2, title: 'a'}, {id: 6, count: 1, title: 'b'}");
        order(token, "{id: 2, count: 1, title: 'c'}");
        JsonObject placed = api("order/list", "token", token);
        MainActivity main = startApp();

        View profile = profile(main);
        assertEquals("Sara", text(profile, R.id.username));
        ListView orders = views(profile, ListView.class).get(0);
        // The list is filled by a request, so its adapter exists only after the answer arrives.
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            JsonObject expected = placed.getAsJsonArray("orders").get(i).getAsJsonObject();
            // Order numbers are shown by position, counting from 1.
            assertEquals("" + (i + 1), text(row, R.id.orderNumber));
            assertEquals(expected.get("date_create").getAsString(), text(row, R.id.dateTime));
        }

        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        settle();
        assertTrue(shown(main) instanceof CartCatFragment);
        View detail = shown(main).getView();
        assertEquals("1", text(detail, R.id.cartId));
        // 2 x 225000 plus 1 x 408000 gives 858000.
        assertEquals("" + (225000 * 2 + 408000), text(detail, R.id.price));
        assertEquals("در حال آماده سازی سفارش.", text(detail, R.id.status));
        ListView lines = views(detail, ListView.class).get(0);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        // Titles come from the server's catalog, not from the 'a' and 'b' sent in the order; price
        // is per unit.
        assertEquals("پیراهن نخی آبی Blue Cotton Shirt", text(line, R.id.title_product));
        assertEquals("225000", text(line, R.id.price_product));
        assertEquals("2", text(line, R.id.price_count));
        line = lines.getAdapter().getView(1, null, lines);
        assertEquals("پیراهن ابریشمی قرمز Red Silk Shirt", text(line, R.id.title_product));
        assertEquals("408000", text(line, R.id.price_product));
        assertEquals("1", text(line, R.id.price_count));
    }

    /**
     * Logout must remove every saved key, not only the token.
     */
    @Test
    public void logoutClearsTheSavedUserAndGoesHome() throws Exception {
        loggedIn(PHONE, "secret1");
        MainActivity main = startApp();

        click(profile(main).findViewById(R.id.logout));

        assertTrue(user().getAll().isEmpty());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /**
     * Goes through the bottom bar's profile tab, as a user would, and returns the profile's view.
     */
    private static View profile(MainActivity main) {
        click(MainActivity.bottomBar.getTabWithId(R.id.tab_profile));
        assertTrue(shown(main) instanceof ProfileFragment);
        return shown(main).getView();
    }

    private static void login(MainActivity main, String phone, String password) {
        submit(main, R.id.phone_sign, phone, R.id.password_sign, password, R.id.btn_sign);
    }

    private static void fillRegister(MainActivity main, String name, String address, String phone, String pw, String again) {
        submit(main, R.id.username_log, name, R.id.addres, address, R.id.phone_number_log, phone,
                R.id.password_log, pw, R.id.password_confirmation, again, R.id.btn_send);
    }

    private static void verify(MainActivity main, String code) {
        submit(main, R.id.password_sign, code, R.id.btn_sign);
    }

    private static void newPassword(MainActivity main, String pw, String again) {
        submit(main, R.id.password_confirm, pw, R.id.re_enter_password_confirm, again, R.id.btn_validate);
    }

    /** Types each (field id, text) pair into the shown screen, then taps the button id that comes last. */
    private static void submit(MainActivity main, Object... fieldsThenButton) {
        View root = shown(main).getView();
        // Stops before the last element: for login's five values, i takes 0 and 2, and index 4 is
        // the button.
        for (int i = 0; i + 1 < fieldsThenButton.length; i += 2) {
            ((EditText) root.findViewById((Integer) fieldsThenButton[i])).setText((String) fieldsThenButton[i + 1]);
        }
        click(root.findViewById((Integer) fieldsThenButton[fieldsThenButton.length - 1]));
    }

    private void order(String token, String products) throws Exception {
        // Builds the cart JSON by hand with single-quoted strings, putting in the product entries
        // exactly as the caller wrote them.
        String cart = "{token: '" + token + "', payment_method: 1, address: 'Arak', products: [" + products + "]}";
        // The order counts as placed only if the payment endpoint answers with status true.
        assertTrue(api("shop/v1/payment", "shoppingcart", cart).get("status").getAsBoolean());
    }

    /**
     * The text of the most recent toast, so each check reads the message raised by the step just
     * before it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
