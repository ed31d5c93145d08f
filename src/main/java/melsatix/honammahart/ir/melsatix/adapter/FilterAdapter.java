/*
 * Lists Child names as filter rows. A tap on a row reports that child's id to the
 * OnFilterClickListener passed in. Each holder keeps the id of the row it was last bound to, and
 * its click handler reads that value.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.listeners.OnFilterClickListener;
import melsatix.honammahart.ir.melsatix.model.Child;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private Context mContext;
    private List<Child> children;
    /**
     * Receives the id of each tapped row; the adapter does nothing else on a click.
     */
    private final OnFilterClickListener onFilterClickListener;

    public FilterAdapter(Context mContext, List<Child> children, OnFilterClickListener onFilterClickListener) {
        this.mContext = mContext;
        this.children = children;
        this.onFilterClickListener = onFilterClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        /**
         * -1 until the first bind; a click before then reports -1.
         */
        int id = -1;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            // The whole row view is the click target, not just the title.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onFilterClickListener.onClick(id);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_filter, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(children.get(position).getName());
        // Rewritten on every bind, because holders are reused for other rows.
        holder.id=children.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return children.size();
    }


}
