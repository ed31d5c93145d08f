/*
 * Shows the details of one cart, whose id arrives as a fragment argument. onCreate reads that id,
 * and onCreateView builds the layout and fills in the user's saved name and the id. It then starts
 * an ActionSetCart request with the saved token. When the request returns an object, it is treated
 * as an OrderListItem. The first order's cost and status fill two text views, and the whole object
 * backs an OrderListAdapterItems shown in a list appended to the layout. Create the fragment
 * through newInstance, because onCreate reads the arguments without checking for null.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.adapter.OrderListAdapterItems;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionSetCart;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderListItem;

public class CartCatFragment extends Fragment {

    /**
     * Starts empty and is set in onCreate. It is used both as the displayed cart id and as the
     * request parameter.
     */
    private String id="";

    /**
     * Puts the given string into the arguments under "someInt". Arguments are kept when the system
     * re-creates the fragment, so the id survives that.
     */
    public static CartCatFragment newInstance(String cartId) {
        CartCatFragment myFragment = new CartCatFragment();
        Bundle args = new Bundle();
        args.putString("someInt", cartId);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the key is absent.
        id=getArguments().getString("someInt","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "user" preferences supply "name" for display and "token" for the request below.
        SharedPreferences sharedPreferences=getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Inflated with no parent, so the LinearLayout root is itself the view returned to the
        // fragment, and the container is ignored.
        LinearLayout linearLayout=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.profile_item1,null,false);

        // Any exception while finding views or starting the request is swallowed, and the layout
        // is still returned, possibly only partly filled.
        try{
            TextView username=linearLayout.findViewById(R.id.username);
            username.setText(sharedPreferences.getString("name",""));
            TextView cartId=linearLayout.findViewById(R.id.cartId);
            cartId.setText(id);
            final TextView price=linearLayout.findViewById(R.id.price);
            final TextView status=linearLayout.findViewById(R.id.status);
            // Built in code and added last, so the list appears after every view from
            // profile_item1.
            final ListViewCompat listViewCompat=new ListViewCompat(getActivity());
            linearLayout.addView(listViewCompat);


            // The token defaults to an empty string when none is saved; id selects which cart's
            // items are fetched.
            ActionSetCart actionSetCart=new ActionSetCart(getActivity(),sharedPreferences.getString("token",""),id);
            actionSetCart.getOrderListItems(new OnResultListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<?> ojb) {
                    Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ArrayList<?> o) {
                    Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {

                }

                // Two separate try blocks keep the steps independent. For example, an empty orders
                // list makes get(0) throw, which skips price and status but still lets the adapter
                // be set below.
                @Override
                public void onSuccess(Object obj) {
                    try {
                        OrderListItem orderListItem=(OrderListItem) obj;
                        price.setText(orderListItem.getOrders().get(0).getCart_cost());

                        // Status codes 0 to 3 each set a fixed message. Any other value leaves the
                        // status text as the layout defined it.
                        switch (orderListItem.getOrders().get(0).getStatus()) {
                            case 0:
                                status.setText("در حال آماده سازی سفارش.");
                                break;
                            case 1:
                                status.setText("ارسال شد.");
                                break;
                            case 2:
                                status.setText("تحویل داده شد.");
                                break;
                            case 3:
                                status.setText("نصراف از تحویل.");
                                break;
                        }
                    }
                    catch (Exception ex){

                    }
                    try {
                        // The adapter gets the whole OrderListItem, not just the first order used
                        // above.
                        OrderListAdapterItems orderListAdapterItems = new OrderListAdapterItems(getActivity(), R.layout.item_list_order_items, (OrderListItem) obj);
                        listViewCompat.setAdapter(orderListAdapterItems);
                    }
                    catch (Exception ex){

                    }
                }

                @Override
                public void onSuccess(String msg) {

                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
        catch (Exception ex){

        }
        return linearLayout;
    }
}
