/*
 * Builds a pager in which each page is a list of sub-products for one id. The page count comes
 * from ids and each page title from titles at the same position. instantiateItem inflates a page,
 * gives its ListView a SubProductAdapterListView for that id, and adds the page to the container.
 * destroyItem removes that same view, which is also the key object instantiateItem returns.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.R;

public class ProductListViewAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The empty list set here is replaced in the constructor.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    private ArrayList<String> titles;

    public ProductListViewAdapter(Context context, ArrayList<Integer> ids, ArrayList<String> titles, LayoutInflater inflater) {
        this.context = context;
        this.ids = ids;
        this.inflater = inflater;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as ids, because the page count comes from ids.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.recycle_two, container, false);

        ListView lv = imageLayout.findViewById(R.id.recycle);
        lv.setAdapter(new SubProductAdapterListView(context, R.layout.item_list_sub_product, ids.get(position)));

        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is returned as its own key, so an identity match is enough.
        return view == object;
    }
}
