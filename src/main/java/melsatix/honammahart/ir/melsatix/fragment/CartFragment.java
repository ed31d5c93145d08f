/*
 * Shows the shopping cart kept in the local database and submits it as an order. onCreateView
 * loads the "user" preferences and wires every button to onClick. It fills a RecyclerView with a
 * CartAdapter over DatabaseHelper.getAllCard(), passing priceOfAll so the adapter can show the
 * total. The payment button opens a bottom sheet, where cash or credit calls payment with 1 or 0
 * when a token exists. payment turns the cart rows into a JSON order and sends it through
 * ActionSetCart. On acceptance it clears the local cart, updates the badge on MainActivity.cartTab,
 * and either shows the server message or opens the returned URL. onClick needs fields that only
 * onCreateView assigns.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.adapter.CartAdapter;
import melsatix.honammahart.ir.melsatix.model.Cart;
import melsatix.honammahart.ir.melsatix.utility.DatabaseHelper;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionSetCart;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class CartFragment extends Fragment implements View.OnClickListener{

    /**
     * Controls the payment-method sheet. It is taken from R.id.bottomSheetLayout in onCreateView
     * and expanded or hidden by onClick.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Shared with CartAdapter so the adapter can write the total. onCreateView and the clear-cart
     * action reset it to "0".
     */
    private TextView priceOfAll;
    /**
     * Request body, rebuilt on every payment call.
     */
    private JSONObject jsonObject;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Its adapter is replaced when the cart is cleared, so the list shows the emptied database.
     */
    RecyclerView recyclerView;
    private CartAdapter adapter;
    Button paymentButton;


    /**
     * The callback only logs each state change, and onSlide does nothing. bottomSheetBehavior must
     * already be assigned, which is why onCreateView calls this last.
     */
    private void initListeners() {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("Bottom Sheet Behaviour", "STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("Bottom Sheet Behaviour", "STATE_SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("Bottom Sheet Behaviour", "STATE_HIDDEN");
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }


    /**
     * id is the payment method: 1 from the cash button and 0 from credit. It is sent as
     * "payment_method" and later chooses what happens after a successful order.
     */
    private void payment(final int id){
        DatabaseHelper databaseHelper=new DatabaseHelper(getContext());
        Cursor card = databaseHelper.getAllCard();
        // moveToFirst returns false for an empty cursor, so an empty cart gets only a toast and no
        // request.
        if(card.moveToFirst()){
            try {
                JSONArray jsonArray=new JSONArray();
                // Reads columns by position: 1 is the product id, 2 the title and 4 the count. For
                // example, two cart rows give an array of two objects, each with "id", "count" and
                // "title".
                for(int i=0;i<card.getCount();i++){
                    card.moveToPosition(i);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", card.getInt(1));
                    jsonObject1.put("count", card.getInt(4));
                    jsonObject1.put("title", card.getString(2));
                    jsonArray.put(jsonObject1);
                }
                jsonObject = new JSONObject();
                // onClick only calls payment when the "token" key exists, so the stored value is
                // normally what gets sent.
                jsonObject.put("token",sharedPreferences.getString("token",""));
                jsonObject.put("payment_method",id);
                // The address is a fixed string, not taken from user input.
                jsonObject.put("address","arak");
                jsonObject.put("products",jsonArray);
            }
            catch (JSONException e) {
                e.printStackTrace();
                jsonObject=new JSONObject();
            }


            // This constructor takes the full JSON body, unlike the token-and-id constructor used
            // for viewing a single cart.
            ActionSetCart actionSetCart=new ActionSetCart(getContext(), jsonObject);
            actionSetCart.getResult(new OnResultListener() {
                @Override
                public void onStart() {
                    Toast.makeText(getContext(), "context1", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(List<?> ojb) {
                    Toast.makeText(getContext(), "context1", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ArrayList<?> o) {
                    Toast.makeText(getContext(), "context1", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    Toast.makeText(getContext(), "context1", Toast.LENGTH_SHORT).show();
                }

                // The result is cast to Cart, and getStatus() being true means the server accepted
                // the order.
                @Override
                public void onSuccess(Object obj) {

                    Cart cart=(Cart) obj;
                    if (cart.getStatus()) {
                        DatabaseHelper databaseHelper=new DatabaseHelper(getActivity());
                        // Clears the local cart, then re-reads the row count for the badge. count
                        // stays 0 if the count cursor has no row.
                        databaseHelper.delete();
                        Cursor cursor = databaseHelper.getCount();
                        int count = 0;
                        if (cursor.moveToFirst()) {
                            count = cursor.getInt(0);
                        }
                        cursor.close();
                        MainActivity.cartTab.setBadgeCount(count);
                        // Switches the bottom bar to tab 0 once the order succeeds.
                        MainActivity.bottomBar.selectTabAtPosition(0);

                        // Cash orders show the server's message in a dialog, whose only button
                        // dismisses it.
                        if(id==1){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setMessage(cart.getMsg());
                            alertDialogBuilder.create().show();
                        }
                        else if(id==0){
                            // Credit orders open the returned URL through a browser chooser, then
                            // finish the host activity.
                            String url=cart.getUrl();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(Intent.createChooser(i, "لطفا مرورگر را انتخاب کنید"));
                            getActivity().finish();
                        }

                    } else {
                        // A rejected order shows a generic toast, then the server's own message.
                        // The local cart is left untouched, so the user can try again.
                        Toast.makeText(getActivity(), "خرید انجام نشد دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(), cart.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onSuccess(String msg) {
                    Toast.makeText(getContext(), "context1", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String msg) {
                    // On failure the local cart is also kept, and only a generic toast appears.
                    Toast.makeText(getActivity(), "خرید انجام نشد دوباره امتحان کنید", Toast.LENGTH_SHORT).show();

                }
            });
        }
        else {
            Toast.makeText(getActivity(), "سبد خالی است.", Toast.LENGTH_SHORT).show();
        }
        card.close();
    }

    @Override
    public void onClick(View v) {
        // Every button registered in onCreateView is routed here by view id.
        switch (v.getId()){
            case R.id.ic_close:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.cash:
                // Without a saved "token" key, cash and credit send nothing and switch the bottom
                // bar to tab 3 instead.
                if(sharedPreferences.contains("token"))
                    payment(1);
                else{
                    MainActivity.bottomBar.selectTabAtPosition(3);
                }
                break;
            case R.id.credit:
                if(sharedPreferences.contains("token"))
                    payment(0);
                else{
                    MainActivity.bottomBar.selectTabAtPosition(3);
                }
                break;
            case R.id.payment:
                // The payment button only opens the sheet; the order is sent only from cash or
                // credit inside it.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.ic_one:
                // Clears the local cart, then builds a new adapter over a fresh cursor, so the
                // list and total reflect the now-current database.
                DatabaseHelper databaseHelper=new DatabaseHelper(getActivity());
                databaseHelper.delete();

                adapter=new CartAdapter(getActivity(),databaseHelper.getAllCard(),priceOfAll);
                recyclerView.setAdapter(adapter);

                Cursor cursor = databaseHelper.getCount();
                int count = 0;
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();

                // The total is reset directly to "0", while the badge uses the count read back
                // from the database.
                priceOfAll.setText("0");
                MainActivity.cartTab.setBadgeCount(count);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here, not in onCreate, so onClick and payment depend on this view having been
        // created.
        sharedPreferences=getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // Inflated against the container for layout params but not attached, as a fragment's view
        // must be.
        View view=inflater.inflate(R.layout.fragment_cart, container, false);

        paymentButton = view.findViewById(R.id.payment);
        priceOfAll = view.findViewById(R.id.priceOfAll);
        priceOfAll.setText("0");
        ((TextView)view.findViewById(R.id.bottom_sheet_title)).setText("انتخاب نوع پرداخت");
        ((TextView)view.findViewById(R.id.lbl_title)).setText("سبد کالا");
        ImageView delete = view.findViewById(R.id.ic_one);
        ImageView close=view.findViewById(R.id.ic_close);
        Button cash=view.findViewById(R.id.cash);
        Button credit=view.findViewById(R.id.credit);

        cash.setOnClickListener(this);
        credit.setOnClickListener(this);
        close.setOnClickListener(this);
        delete.setOnClickListener(this);
        delete.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_remove_shopping));
        delete.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        // BottomSheetBehavior.from throws unless that view's layout params carry a
        // BottomSheetBehavior.
        bottomSheetBehavior=BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetLayout));
        DatabaseHelper databaseHelper=new DatabaseHelper(getContext());
        // The adapter gets priceOfAll so it can write the cart total itself.
        adapter=new CartAdapter(getActivity(),databaseHelper.getAllCard(),priceOfAll);
        recyclerView=view.findViewById(R.id.recycle_view);
        recyclerView.setHorizontalScrollBarEnabled(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after bottomSheetBehavior is assigned, because initListeners uses it.
        initListeners();
        return view;
    }
}
