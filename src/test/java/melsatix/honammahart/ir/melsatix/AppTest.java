package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.activity.SplashActivity;
import melsatix.honammahart.ir.melsatix.com.roughike.bottombar.BadgeContainer;
import melsatix.honammahart.ir.melsatix.fragment.ProductFragment;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;
import shopstub.ShopServer;

/**
 * Starts the shop stand-in for each test, points the app at it, and starts the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("shop.domain", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, and the clock by 100 ms, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and their callbacks run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
        }
    }

    /** Launches SplashActivity and follows it to MainActivity. */
    protected MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        settle();
        return main;
    }

    /** Taps the first item (category 11) of the first home row as a finger does; returns ProductFragment's view. */
    protected static View openCategory(MainActivity main) {
        RecyclerView row = views(shown(main).getView(), RecyclerView.class).get(0);
        View item = row.getLayoutManager().findViewByPosition(0);
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertTrue(shown(main) instanceof ProductFragment);
        return shown(main).getView();
    }

    /** Puts two rows in the local cart: 2 x product 1 (225000 after off) and 1 x product 6 (408000). */
    protected static void fillCart() {
        DatabaseHelper cart = new DatabaseHelper(context());
        cart.insertToDatabase(1, "Blue Cotton Shirt", 250000, 2, "/images/p1.png", 10);
        cart.insertToDatabase(6, "Red Silk Shirt", 480000, 1, "/images/p6.png", 15);
    }

    /** Takes the device's network away (false) or gives it a connected one (true). */
    protected static void online(boolean on) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? network : null);
    }

    /** Whether a loading dialog is still on screen. */
    protected static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        settle();
    }

    /** Every view of the tree below root that is of the given type, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The count that the cart tab's badge shows; 0 when it has none or it is hidden. */
    protected static int badge() {
        if (!(MainActivity.cartTab.getParent() instanceof BadgeContainer)) {
            return 0;
        }
        TextView badge = (TextView) ((ViewGroup) MainActivity.cartTab.getParent()).getChildAt(1);
        return badge.getAlpha() > 0 ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    /** POSTs to the stand-in's API, as the app does, and returns the JSON answer. */
    protected JsonObject api(String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/" + path + query).openConnection();
        connection.setRequestMethod("POST");
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Registers and verifies an account on the stand-in; returns its token. */
    protected String account(String phone, String password) throws Exception {
        String token = api("register", "name", "Sara", "address", "Arak", "phone_number", phone, "password", password)
                .getAsJsonArray("result").get(0).getAsJsonObject().get("token").getAsString();
        String code = server.sentCode(phone);
        assertNotNull(code);
        assertTrue(api("verifyaccount", "code", code, "token", token).get("status").getAsBoolean());
        return token;
    }

    /** The saved user, as the login screen writes it. */
    protected static SharedPreferences user() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Saves a user as the login screen does, so the app starts logged in. */
    protected void loggedIn(String phone, String password) throws Exception {
        String token = account(phone, password);
        user().edit()
                .putString("name", "Sara").putString("address", "Arak")
                .putString("token", token).putString("phone", phone).commit();
    }
}
