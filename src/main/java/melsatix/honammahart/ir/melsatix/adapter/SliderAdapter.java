/*
 * Shows slider images as pages in a pager. The constructor takes the image list from a Slider.
 * instantiateItem inflates a page, loads its image with Picasso from the base domain plus the
 * image path, and adds the page to the container. A load error shows R.drawable.thunb instead. No
 * page state is kept: saveState returns null and restoreState does nothing.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Image;
import melsatix.honammahart.ir.melsatix.model.Slider;
import melsatix.honammahart.ir.melsatix.webservice.BaseNetwork;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Image> images;
    private LayoutInflater inflater;

    public SliderAdapter(Context context, Slider slider) {
        this.context = context;
        this.images = slider.getSlider();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_slider, view, false);

        assert imageLayout != null;

        final ImageView imageView = imageLayout
                .findViewById(R.id.img_slider);

        String BASE_URL_DOMAIN = new BaseNetwork().getBASE_URL_DOMAIN();
        // The image path is appended to the domain unchanged, so any separator between them must
        // already be in one of the two strings.
        String img = BASE_URL_DOMAIN + images.get(position).getImage();
        Picasso.with(context).load(img)
                .error(R.drawable.thunb)
                .fit()
                .into(imageView);


        // Index 0 puts the new page first among the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // View does not override equals, so this is an identity check against the layout that
        // instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
