/*
 * Shows the orders of one OrderListItem as list rows, each with the product's title, price and
 * count. The superclass is given no items, so getCount and getView supply both the row count and
 * the row content from the stored OrderListItem.
 */
package melsatix.honammahart.ir.melsatix.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderList;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderListItem;

public class OrderListAdapterItems extends ArrayAdapter<OrderList> {


    private OrderListItem orderList;
    private Context context;

    /**
     * The resource argument goes only to the superclass; getView inflates its own row layout.
     */
    public OrderListAdapterItems(@NonNull Context context, @LayoutRes int resource, OrderListItem orderList) {
        super(context, resource);
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read from getOrders() on each call, because the superclass's own item list
        // stays empty.
        return orderList.getOrders().size();

    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and convertView is not used. Passing parent with
        // false gives the row its layout params without attaching it.
        View item = inflater.inflate(R.layout.item_list_order_items, parent, false);
        TextView title = item.findViewById(R.id.title_product);
        TextView price = item.findViewById(R.id.price_product);
        TextView count = item.findViewById(R.id.price_count);
        // The empty-string prefix turns null or numeric values into text rather than a
        // resource id.
        title.setText("" + orderList.getOrders().get(position).getProduct_title());
        price.setText("" + orderList.getOrders().get(position).getProduct_price());
        count.setText("" + orderList.getOrders().get(position).getProduct_count());

        return item;
    }

}
