/*
 * Shows a list of Child items, each with its name and a rounded image that Picasso loads. The
 * image address is the base domain joined with the item's image path. When the load fails, the
 * bundled thunb drawable is shown in its place.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Child;
import melsatix.honammahart.ir.melsatix.webservice.BaseNetwork;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Child> children;

    public CategoryAdapter(Context mContext, ArrayList<Child> children) {
        this.mContext = mContext;
        this.children = children;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected RoundedImageView image;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_product);
            image = view.findViewById(R.id.img_product);
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_category, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(children.get(position).getName());

        // Plain string concatenation, so any separator between the domain and the path must
        // already sit in one of the two parts.
        String url = new BaseNetwork().getBASE_URL_DOMAIN() + children.get(position).getImage();
        // The request is tied to holder.image, so a reused holder shows the image of the row bound
        // last.
        Picasso.with(mContext).load(url).error(R.drawable.thunb).into(holder.image);

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows any later change to it.
        return children.size();
    }



}
