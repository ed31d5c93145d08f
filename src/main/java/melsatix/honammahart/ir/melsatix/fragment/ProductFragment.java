/*
 * Shows the subcategories of one category as tabbed pages. setCategoryId stores the id, and
 * onCreateView binds the views and calls setupViewPager. Its request for that id ends in
 * onLoadData, which fills titles, ids and filterFlags side by side and installs a MyPagerAdapter
 * built from titles and ids. The filter button opens a bottom-sheet dialog listing the current
 * page's children. Picking one swaps that page's id and rebuilds the adapter so the page loads
 * with the new id. categories and the three lists are all indexed by pager position.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.adapter.MyPagerAdapter;
import melsatix.honammahart.ir.melsatix.listeners.OnFilterClickListener;
import melsatix.honammahart.ir.melsatix.model.Category;
import melsatix.honammahart.ir.melsatix.utility.CustomBottomSheetDialogFragment;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionGetCategories;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class ProductFragment extends Fragment implements View.OnClickListener {
    private boolean isFilter = false;
    private MyPagerAdapter myPagerAdapter;
    private TextView lbl_title;
    private BottomSheetBehavior bottomSheetBehavior;
    private CustomBottomSheetDialogFragment customBottomSheetDialog;
    private Context context;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();
    /**
     * One entry per page. The value 0 is set on load, and 1 is set once a filter has replaced that
     * page's id.
     */
    ArrayList<Byte> filterFlags = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Must be set through setCategoryId before onCreateView, because setupViewPager passes it to
     * ActionGetCategories.
     */
    private Integer id;
    private int curentPosition=-1;


    /**
     * Installs a bottom-sheet callback that only logs each state change.
     */
    private void initListeners() {
        // Capturing the callbacks for bottom sheet
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("Bottom Sheet Behaviour", "STATE_HIDDEN");
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                    }
                    break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("Bottom Sheet Behaviour", "STATE_DRAGGING");
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("Bottom Sheet Behaviour", "STATE_SETTLING");
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

    }

    /**
     * The lists are filled afresh. For categories A, B and C it gives titles [A,B,C], ids [A's id,
     * B's id, C's id] and filterFlags [0,0,0], also when a recreated view loads them again.
     */
    private void onLoadData(ArrayList<Category> res) {
        categories = res;
        titles.clear();
        ids.clear();
        filterFlags.clear();
        for (int i = 0; i < res.size(); i++) {
            titles.add(res.get(i).getName());
            ids.add(res.get(i).getId());
            filterFlags.add((byte) 0);
        }
        myPagerAdapter = new MyPagerAdapter(getFragmentManager(), titles, ids);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

               // Keeps the header label in step with the selected page; it relies on titles
               // matching the adapter's pages one to one.
               lbl_title.setText(titles.get(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Setting the limit to the page count keeps every page alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(myPagerAdapter.getCount());
        // The pager opens on the last page, so with 3 categories it shows index 2.
        viewPager.setCurrentItem(myPagerAdapter.getCount() - 1, false);
    }

    private void setupViewPager() {

        // Only the list-shaped results are used, and both go to onLoadData; the other success
        // callbacks do nothing.
        new ActionGetCategories(getContext(), id).getResult(new OnResultListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onSuccess(ArrayList<?> res) {

                ProductFragment.this.onLoadData((ArrayList<Category>) res);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object categories) {

            }

            @Override
            public void onSuccess(List<?> list) {
                ProductFragment.this.onLoadData((ArrayList<Category>) list);

            }

            @Override
            public void onFailed(String messages) {
                Toast.makeText(context, messages, Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_one:
                // Only a loaded page whose category has children gets the filter dialog; otherwise
                // a short toast is shown.
                if (viewPager.getCurrentItem() < categories.size() && categories.get(viewPager.getCurrentItem()).getChildren().size() > 0) {
                    final CustomBottomSheetDialogFragment filterDialog = CustomBottomSheetDialogFragment.newInstance(categories.get(viewPager.getCurrentItem()).getChildren());
                    filterDialog.setOnFilterClickListener(new OnFilterClickListener() {
                        @Override
                        public void onClick(int id) {
                            int pos = viewPager.getCurrentItem();
                            // Replaces the current page's id with the chosen child's id. For
                            // example, picking child 40 on page 1 gives ids [a, 40, c].
                            ids.set(pos, id);
                            filterFlags.set(viewPager.getCurrentItem(), (byte) 1);
                            myPagerAdapter.setIds(ids);
                            // ViewPager raises any limit below 1 to 1, so this keeps only the
                            // neighbouring pages.
                            viewPager.setOffscreenPageLimit(0);
                            // A fresh adapter makes the pager create its pages again from the
                            // updated ids. The jumps to the last page, then to page 0, then to pos
                            // leave the pager on the filtered page.
                            myPagerAdapter = new MyPagerAdapter(getFragmentManager(), titles, ids);
                            viewPager.setAdapter(myPagerAdapter);
                            viewPager.setCurrentItem(myPagerAdapter.getCount() - 1, false);
                            viewPager.setCurrentItem(0, false);
                            viewPager.setCurrentItem(pos, false);
                            viewPager.setOffscreenPageLimit(myPagerAdapter.getCount());
                            filterDialog.dismiss();

                        }
                    });

                    filterDialog.show(getFragmentManager(), "Dialog");
                } else {
                    Toast.makeText(context, "فیلتر ندارد", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ic_two:
                // This is the only branch that changes the bottom sheet's state; it hides it.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        lbl_title=view.findViewById(R.id.lbl_title);

        ImageView img1 = view.findViewById(R.id.ic_one);
        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter));
        img1.setOnClickListener(this);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // are CoordinatorLayout params carrying a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetLayout));
        setupViewPager();
        // The tabs follow the pager's adapter, which is installed later when the request started
        // by setupViewPager succeeds.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after bottomSheetBehavior is assigned, because the callback is installed on it.
        initListeners();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDestroy();
    }

    /**
     * Stores the id used for the category request. HomeFragment passes the tapped child's getId.
     */
    public void setCategoryId(Integer id) {
        this.id = id;

    }


}
