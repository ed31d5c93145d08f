/*
 * Builds the home screen: an image slider that advances itself, fed from SplashActivity.slider; a
 * menu button that opens the about and contact dialogs; a share button that copies the installed
 * package and offers it through a chooser; and a vertical stack of category rows. onCreateView
 * sets up the header, then calls slideShow and loadCategories. The category request's success
 * callback stores the list in res and calls onLoadData, which adds a title and a horizontal
 * RecyclerView to dynamicLayout for each category. Tapping an item in a row replaces the container
 * with a ProductFragment keyed by that child's id. onResume and onPause keep MainActivity.homePage
 * true only while this fragment is resumed.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.activity.SplashActivity;
import melsatix.honammahart.ir.melsatix.adapter.CategoryAdapter;
import melsatix.honammahart.ir.melsatix.adapter.SliderAdapter;
import melsatix.honammahart.ir.melsatix.model.Category;
import melsatix.honammahart.ir.melsatix.utility.ClickListener;
import melsatix.honammahart.ir.melsatix.utility.RecyclerTouchListener;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionGetCategories;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class HomeFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Index of the next slider page to show. It persists between timer ticks and wraps to 0 once
     * it equals the adapter count.
     */
    public int currentPage;
    /**
     * Advances the slider of the current view; cancelled when that view is destroyed.
     */
    private Timer swipeTimer;
    LinearLayout dynamicLayout, containerLayout;
    /**
     * Set in onAttach only when the context is an Activity, and cleared in onDetach.
     */
    FragmentActivity activity;
    /**
     * Captured in onAttach and never cleared. Every dialog, dynamically built view and toast here
     * uses it.
     */
    private Context context;
    /**
     * Categories from the latest list result. Row i in dynamicLayout and its click handler both
     * read res.get(i), so the row order must match this list.
     */
    private ArrayList<Category> res = new ArrayList<>();
    /**
     * Rows built by the most recent onLoadData, in category order, so a row's position here equals
     * its category index in res.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();

    /**
     * Sends ActionGetCategories with argument 0. Both list-shaped results replace res and rebuild
     * the rows. The Object result rebuilds from the res already held. A failure shows its message
     * as a long toast.
     */
    private void loadCategories() {
        new ActionGetCategories(getContext(), 0).getResult(new OnResultListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onSuccess(ArrayList<?> res) {
                // The cast is unchecked, so the element type is only checked when onLoadData calls
                // getName on each element.
                HomeFragment.this.res = (ArrayList<Category>) res;
                HomeFragment.this.onLoadData();

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object categories) {
                // The argument is ignored. If no list result has arrived yet, res is still the
                // empty initial list and no rows are added.
                HomeFragment.this.onLoadData();

            }

            @Override
            public void onSuccess(List<?> list) {
                HomeFragment.this.res = (ArrayList<Category>) list;
                HomeFragment.this.onLoadData();

            }

            @Override
            public void onFailed(String messages) {
                Toast.makeText(context, messages, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Shows the about layout in a plain dialog. The image with id dismiss closes it.
     */
    private void dialogAbout() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_layout_about_us);
        dialog.show();
        ImageView dismiss = dialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private void dialogContact() {
        final Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_layout_contact);
        dialog.show();
        ImageView dismiss = dialog.findViewById(R.id.dismiss);
        ImageView instagram = dialog.findViewById(R.id.instagram);
        ImageView telegram = dialog.findViewById(R.id.telegram);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the profile link to whichever app handles ACTION_VIEW. If no app does,
                // startActivity throws ActivityNotFoundException and the dialog stays open.
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://www.instagram.com/example_shop/"));
                startActivity(intent1);
                dialog.dismiss();
            }
        });
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE_ID"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends a title TextView and a horizontal RecyclerView to dynamicLayout for each category in
     * res, then attaches tap handlers. All rows share one LayoutParams instance.
     */
    private void onLoadData() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);


        // Only the tracking list is cleared. Views already in dynamicLayout stay, so each call
        // appends a full new set of rows.
        recyclerViews.clear();

        for (int i = 0; i < res.size(); i++) {
            final TextView textView = new TextView(context);
            textView.setText(res.get(i).getName());
            textView.setTextSize(14);
            textView.setPadding(0, 14, 8, 0);
            textView.setTextColor(Color.BLACK);
            final RecyclerView recyclerView = new RecyclerView(context);
            // Rows get ids 0 to n-1 in category order.
            recyclerView.setId(i);
            recyclerView.findViewById(recyclerView.getId());
            recyclerView.setHorizontalScrollBarEnabled(false);
            recyclerView.setLayoutParams(params);
            // With reverseLayout set to true, the first child sits at the end edge, so each row
            // starts from that side.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
            recyclerView.setAdapter(new CategoryAdapter(context, res.get(i).getChildren()));
            recyclerView.setLayoutParams(params);
            textView.setLayoutParams(params);
            dynamicLayout.addView(textView);
            dynamicLayout.addView(recyclerView);
            recyclerViews.add(recyclerView);


        }

        for (final RecyclerView recyclerView : recyclerViews) {
            // indexOf returns the loop position because every row is a distinct view added in
            // build order. For example, the third row gives index 2, and its taps read res.get(2).
            final int index = recyclerViews.indexOf(recyclerView);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    ProductFragment fragment = new ProductFragment();
                    // position is the tapped adapter position within that row's children. That
                    // child's id is handed to the new fragment before it is shown.
                    fragment.setCategoryId(res.get(index).getChildren().get(position).getId());
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Replaces whatever is in the activity's R.id.container. addToBackStack lets
                    // Back return to this screen. commitAllowingStateLoss avoids the
                    // IllegalStateException a plain commit throws after state is saved, but the
                    // transaction may then be lost on restore.
                    transaction.replace(R.id.container, fragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }

    }

    /**
     * Binds the slider adapter, then moves the pager forward every 5000 ms, starting after an
     * initial 5000 ms delay.
     */
    private void slideShow(View view) {
        final ViewPager viewPager = view.findViewById(R.id.slid_viewpager);
        SliderAdapter adapter = new SliderAdapter(context, SplashActivity.slider);
        viewPager.setAdapter(adapter);
        // Auto start of viewpager
        final Handler handler = new Handler();
        // Runs on the thread that created the handler, which here is the one running onCreateView,
        // so the pager is only touched from there and never from the Timer thread.
        final Runnable pageTask = new Runnable() {
            public void run() {
                try {
                    // Traced with 3 pages: ticks show pages 0, 1 and 2 while currentPage climbs to
                    // 3. On the next tick 3 equals the count, so it resets and page 0 shows again.
                    // The first tick re-selects page 0, which is already current.
                    if (viewPager.getAdapter().getCount() == currentPage) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                } catch (Exception ignore) {
                }

            }
        };
        // auto slide image
        swipeTimer = new Timer();
        // The Timer thread only posts the page task. It does no view work itself.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(pageTask);
            }
        }, 5000, 5000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is assumed to be a FragmentActivity whenever it is an Activity; any other
        // Activity type makes this cast throw ClassCastException.
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        TextView titlePage = view.findViewById(R.id.lbl_title);
        titlePage.setText("\u0633\u0628\u0640\u0640\u0640\u062f \u0622\u0628\u0640\u0640\u0640\u06cc");
        dynamicLayout = view.findViewById(R.id.ll_dynamic);
        containerLayout = view.findViewById(R.id.l_c);
        // The header's hideImage slot is made visible and reused as the share button.
        ImageView img = view.findViewById(R.id.hideImage);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sourceDir is the path of the installed base package file on the device.
                String applicationpath = getActivity().getApplicationContext().getApplicationInfo().sourceDir;
                BufferedSink sink; //Use Okio Library to write
                Source source;
                final File appFile = new File(applicationpath);
                final File myappFile = new File(getActivity().getExternalFilesDir("out"), "sabasabi.apk");

                if (!myappFile.exists()) {
                    try {
                        // A failure here is only logged. Okio.sink below creates or truncates the
                        // file again anyway.
                        myappFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // writeAll reads the source until it is exhausted. close() flushes the
                    // buffered bytes to the file.
                    sink = Okio.buffer(Okio.sink(myappFile));
                    source = Okio.source(appFile);
                    sink.writeAll(source);
                    sink.close();
                    source.close();
                } catch (Exception ex) {
                    Toast.makeText(getActivity(),"نمی تواند فایل نصب را ایجاد کند.",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myappFile));
                startActivity(Intent.createChooser(share, "اشتراک گذاری با "));


            }
        });
        img.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_share));
        ImageView img2 = view.findViewById(R.id.ic_two);
        // Of the two header icons, only ic_one is used on this screen; it opens the popup menu.
        img2.setVisibility(View.INVISIBLE);
        ImageView img1 = view.findViewById(R.id.ic_one);
        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_menu));
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

        // Both calls need the views found above. Rows from the category request are added to
        // dynamicLayout whenever its callback fires.
        slideShow(view);
        loadCategories();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        swipeTimer.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only the activity reference is dropped; context stays set.
        this.activity = null;

    }


    /**
     * Handles popup items and returns true only for the about and contact ids. Any other id
     * returns false so other handlers can take the item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        boolean result = true;
        int id = menuItem.getItemId();

        if (id == R.id.action_about) {
            dialogAbout();
        } else if (id == R.id.action_contact) {
            dialogContact();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Uses the same dispatch as onMenuItemClick for items delivered through the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.action_about) {
            dialogAbout();
        } else if (id == R.id.action_contact) {
            dialogContact();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.homePage = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.homePage = true;
    }

    /**
     * Inflates R.menu.option anchored to v. The listener is set after show(), which still works
     * because item clicks can only arrive later.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.option, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(this);
    }
}
