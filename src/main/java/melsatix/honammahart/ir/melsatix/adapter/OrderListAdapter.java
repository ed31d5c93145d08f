/*
 * Shows one row per order in an OrderList, with the cart id and the creation date. The base
 * ArrayAdapter is built without its own item list. getCount and getView therefore read the orders
 * from the held OrderList instead of the adapter's items.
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

public class OrderListAdapter extends ArrayAdapter<OrderList> {

    private OrderList orderList;
    private Context context;
    public OrderListAdapter(@NonNull Context context, @LayoutRes int resource, OrderList orderList) {
        super(context, resource);
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The base adapter has no items, so the count must come from the order list itself.
        return orderList.getOrders().size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_order, parent, false);
        TextView orderNumber = view.findViewById(R.id.orderNumber);
        TextView dateTime = view.findViewById(R.id.dateTime);

        // Concatenating with an empty string turns each value into text, whatever its type.
        orderNumber.setText(orderList.getOrders().get(position).getCartid()+"");
        dateTime.setText(orderList.getOrders().get(position).getDate_create()+"");

        return view;
    }

}
