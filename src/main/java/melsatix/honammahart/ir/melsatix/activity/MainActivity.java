/*
 * Hosts the app's four bottom-bar pages (home, search, cart, profile) and keeps which one is
 * showing in static fields that other classes also read and write. A tab select or reselect
 * records the page index and fragment tag, then loadHomeFragmentTab posts a fragment swap into the
 * container. The posted runnable builds the fragment for the index and then sets the index to -1,
 * which marks that load as done. onCreate wires the bar, loads the home page on a fresh start, and
 * sets the cart tab's badge from the stored item count.
 */
package melsatix.honammahart.ir.melsatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.com.roughike.bottombar.BottomBar;
import melsatix.honammahart.ir.melsatix.com.roughike.bottombar.BottomBarTab;
import melsatix.honammahart.ir.melsatix.com.roughike.bottombar.OnTabReselectListener;
import melsatix.honammahart.ir.melsatix.com.roughike.bottombar.OnTabSelectListener;
import melsatix.honammahart.ir.melsatix.fragment.CartFragment;
import melsatix.honammahart.ir.melsatix.fragment.HomeFragment;
import melsatix.honammahart.ir.melsatix.fragment.ProfileFragment;
import melsatix.honammahart.ir.melsatix.fragment.SearchFragment;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Tags given to the fragment placed in R.id.container; CURRENT_TAG holds the one used by the
     * next swap.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_CART = "cart";
    private static final String TAG_PROFILE = "profile";
    public static String CURRENT_TAG = TAG_HOME;
    /**
     * When true, back closes the activity directly instead of returning to the first tab.
     */
    public static boolean homePage = false;
    /**
     * Index of the page to load (0 home, 1 search, 2 cart, 3 profile), or -1 once the posted load
     * has run.
     */
    private static int navItemIndex = 0;
    /**
     * Public and static so CartAdapter can switch tabs on this activity's bar.
     */
    public static BottomBar bottomBar;
    private String[] activityTitles;
    /**
     * The cart tab, kept static so CartAdapter can refresh its badge after a delete.
     */
    public static BottomBarTab cartTab;
    /**
     * Created in onCreate before setup_bottombar and the first load, because loadHomeFragmentTab
     * posts to it.
     */
    private Handler mHandler;

    private void dialogAbout() {

        final Dialog dialog = new Dialog(MainActivity.this);

        dialog.setContentView(R.layout.custom_layout_about_us);

        dialog.show();

        ImageView dismiss = dialog.findViewById(R.id.dismiss);

        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void dialogContact() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_layout_contact);
        dialog.show();

        ImageView dismiss = dialog.findViewById(R.id.dismiss);
        ImageView instagram = dialog.findViewById(R.id.instagram);
        ImageView telegram = dialog.findViewById(R.id.telegram);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setData(Uri.parse("https://www.instagram.com/example_store/"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/joinchat/INVITE_CODE"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new fragment on every call. Any index outside 0 to 3, including -1, falls to the
     * default and yields the home page.
     */
    private Fragment getHomeFragmentTab() {
        switch (navItemIndex) {
            case 0:
                return new HomeFragment();
            case 1:
                return new SearchFragment();
            case 2:
                return new CartFragment();
            case 3:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }


    /**
     * The swap is posted rather than run inline, so it happens after the current tab callback
     * returns. The check on navItemIndex lets only the first run after an index is set do any
     * work. The fragment is built before the index is reset, because getHomeFragmentTab reads it.
     */
    private void loadHomeFragmentTab() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (navItemIndex >= 0) {
                    Fragment fragment = getHomeFragmentTab();
                    navItemIndex = -1;
                    android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    // replace removes whatever fragment is in the container, so only one page is
                    // attached at a time.
                    fragmentTransaction.replace(R.id.container, fragment, CURRENT_TAG);
                    // Allows the commit even if the activity state has already been saved, at the
                    // cost of that state not holding this change.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        };

        mHandler.post(mPendingRunnable);

        invalidateOptionsMenu();
    }

    /**
     * Both listeners use the same tab-to-page mapping. Reselecting a tab therefore loads a new
     * fragment for the page already shown.
     */
    private void setup_bottombar() {
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.tab_search:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_SEARCH;
                        break;
                    case R.id.tab_shopping:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_CART;
                        break;
                    case R.id.tab_profile:
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_PROFILE;
                        break;
                    // An unknown tab id loads the home page but leaves CURRENT_TAG at its previous
                    // value.
                    default:
                        navItemIndex = 0;
                }

                loadHomeFragmentTab();
            }
        });
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.tab_search:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_SEARCH;
                        break;
                    case R.id.tab_shopping:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_CART;
                        break;
                    case R.id.tab_profile:
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_PROFILE;
                        break;
                    default:
                        navItemIndex = 0;
                }

                loadHomeFragmentTab();
            }
        });
    }


    private void shareApplication() {
        ApplicationInfo app = getApplicationContext().getApplicationInfo();
        String filePath = app.sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // MIME Type
        intent.setType("*/*");
        // Extra
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        startActivity(Intent.createChooser(intent,"Share app via"));
    }

    /**
     * After any tab's load has run, navItemIndex is -1, which is not 0. In that state back selects
     * the first tab rather than leaving; it leaves only when the index is still 0 or homePage is
     * true.
     */
    @Override
    public void onBackPressed() {

        if (homePage) {
            finish();
        } else {
            if (navItemIndex != 0) {
                bottomBar.selectTabAtPosition(0);
            } else
                super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mHandler = new Handler();

        setup_bottombar();

        // When the activity is recreated with saved state, no load is posted here, so the restored
        // fragment is kept.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            loadHomeFragmentTab();
        }

        // The count query's first column is the number of cart rows; an empty cursor leaves the
        // badge at 0.
        DatabaseHelper db = new DatabaseHelper(this);
        Cursor c = db.getCount();
        int item_count = 0;
        if (c.moveToFirst()) {
            item_count = c.getInt(0);
        }
        c.close();
        db.close();

        cartTab = bottomBar.getTabWithId(R.id.tab_shopping);
        cartTab.setBadgeCount(item_count);
    }

}
