/*
 * Tests the home screen and its menu. The title, the slider and one title-and-list pair per top
 * category are checked. So are the slider timer after returning from a category, the About and
 * Contact dialogs and their link icons, and sharing the installed APK, including when the copy
 * fails. Dialogs and popups are reached through Robolectric's ShadowDialog and the application's
 * latest popup window. Started intents are read with shadowOf(main). Slider timers are counted as
 * live threads named the way java.util.Timer names its own threads.
 */
package melsatix.honammahart.ir.melsatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTitleAdvancingSliderAndOneRowPerTopCategory() {
        MainActivity main = startApp();
        HomeFragment home = (HomeFragment) shown(main);
        View view = home.getView();
        assertEquals("\u0633\u0628\u0640\u0640\u0640\u062f \u0622\u0628\u0640\u0640\u0640\u06cc",
                ((TextView) view.findViewById(R.id.lbl_title)).getText().toString());
        LinearLayout rows = view.findViewById(R.id.ll_dynamic);
        // Each top category adds two children, a title TextView followed by a RecyclerView of its
        // sub-categories, so two categories give 4.
        assertEquals(4, rows.getChildCount());
        assertEquals("پوشاک", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("مردانه", "زنانه"), names((RecyclerView) rows.getChildAt(1)));
        assertEquals("کالای دیجیتال", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList("موبایل", "لپ تاپ"), names((RecyclerView) rows.getChildAt(3)));
        ViewPager slider = view.findViewById(R.id.slid_viewpager);
        assertEquals(3, slider.getAdapter().getCount());
        // The slider's timer must advance HomeFragment.currentPage on its own; the wait ends when
        // it reaches 1.
        waitFor(() -> home.currentPage == 1);
    }

    @Test
    public void returningFromACategoryLeavesOneSliderTimerRunning() {
        MainActivity main = startApp();
        // The thread count is recorded before navigating, as a baseline.
        long timers = timers();

        openCategory(main);
        main.onBackPressed();
        settle();

        assertTrue(shown(main) instanceof HomeFragment);
        // After going back, the count of Timer threads must return to the baseline, so each visit
        // to the home screen leaves just one timer. waitFor gives a stopped timer's thread time to
        // end.
        waitFor(() -> timers() == timers);
    }

    @Test
    public void menuOpensAboutAndContactWhoseIconsOpenTheirLinks() {
        MainActivity main = startApp();
        Dialog about = menu(main, R.string.action_about);
        // The About dialog has no instagram icon; the link icons belong to the Contact dialog.
        assertNull(about.findViewById(R.id.instagram));
        click(about.findViewById(R.id.dismiss));
        assertFalse(about.isShowing());
        int[] icons = {R.id.instagram, R.id.telegram};
        String[] links = {"https://www.instagram.com/example_shop/", "https://t.me/joinchat/EXAMPLE_INVITE_ID"};
        // Contact is reopened on each pass because tapping an icon closes the dialog; the i-th
        // icon must start a VIEW intent for the i-th link.
        for (int i = 0; i < icons.length; i++) {
            Dialog contact = menu(main, R.string.action_contact);
            click(contact.findViewById(icons[i]));
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
            assertFalse(contact.isShowing());
        }
        Dialog contact = menu(main, R.string.action_contact);
        click(contact.findViewById(R.id.dismiss));
        assertFalse(contact.isShowing());
    }

    @Test
    public void shareCopiesTheInstalledPackageAndOpensAChooser() throws Exception {
        MainActivity main = startApp();
        // sourceDir is the path of the installed APK, and the shared file must match it byte for
        // byte.
        File apk = new File(main.getApplicationInfo().sourceDir);
        click(shown(main).getView().findViewById(R.id.hideImage));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(stream.getPath()).toPath()));
    }

    @Test
    public void shareShowsAToastAndSharesNothingWhenTheCopyFails() {
        MainActivity main = startApp();
        // A directory created under the name the copy writes to makes writing the APK there fail.
        // The app must then show a toast and start nothing.
        assertTrue(new File(main.getExternalFilesDir("out"), "sabasabi.apk").mkdir());
        click(shown(main).getView().findViewById(R.id.hideImage));
        assertEquals("نمی تواند فایل نصب را ایجاد کند.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static List<String> names(RecyclerView row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition must return a holder for every item, so all items
            // of the row are assumed to be laid out.
            View item = row.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) item.findViewById(R.id.title_product)).getText().toString());
        }
        return names;
    }

    /** Taps the menu icon, then the popup's item with this title; returns the dialog it opens. */
    private static Dialog menu(MainActivity main, int title) {
        // The ic_one icon opens a popup menu, which is found through the application's latest
        // popup window.
        click(shown(main).getView().findViewById(R.id.ic_one));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = views(popup.getContentView(), ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            for (TextView text : views(item, TextView.class)) {
                // An item is matched by comparing each of its TextViews with the string resource,
                // and performItemClick then runs the popup's item listener as a tap would.
                if (text.getText().toString().equals(context().getString(title))) {
                    list.performItemClick(item, list.getPositionForView(item), list.getAdapter().getItemId(i));
                }
            }
        }
        // settle() lets the dialog opened by the click appear before it is read.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static long timers() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts the live
        // timer threads of the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
