/*
 * Sends three cart-related Retrofit requests and reports each outcome to an OnResultListener: the
 * order list for a token, one order's details for a token and cart id, and submitting a cart as
 * JSON. The constructor used decides which fields are set, and each request method reads only its
 * own fields. Each method shows a loading dialog, checks connectivity, enqueues an asynchronous
 * call and then notifies the listener. In every branch the listener is called before the dialog is
 * dismissed.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Cart;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderList;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderListItem;

public class ActionSetCart {

    /**
     * Used to show and dismiss the dialogs and to read the localized error strings.
     */
    private Context context;
    /**
     * Read only by getOrderListItems; it stays null unless the three-argument token constructor is
     * used.
     */
    private String cart_id;
    /**
     * Request body for getResult; only the JSONObject constructor sets it.
     */
    private JSONObject shoppingcart;
    /**
     * Sent by getOrderList and getOrderListItems; it stays null when built with the JSONObject
     * constructor.
     */
    private String  token;

    /**
     * Token-only form for getOrderList; cart_id and shoppingcart stay null.
     */
    public ActionSetCart(Context context, String token) {
        this.context = context;
        this.token=token;
    }

    /**
     * Form for getOrderListItems, which needs both the token and the cart id.
     */
    public ActionSetCart(Context context, String token, String cart_id) {
        this.context = context;
        this.cart_id=cart_id;
        this.token=token;
    }
    /**
     * Form for getResult; token and cart_id stay null.
     */
    public ActionSetCart(Context context, JSONObject shoppingcart) {
        this.context = context;
        this.shoppingcart = shoppingcart;
    }


    public void getOrderList(final OnResultListener listener){
        final NetUtil netUtil=new NetUtil();
        // The loading dialog is shown before the connectivity check. On the offline branch the
        // listener gets server_error, the dialog is dismissed and the connection error is shown.
        netUtil.showLoading(context);
        if (netUtil.isConnect(context)) {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            APIService service = retrofit.create(APIService.class);
            // This class keeps no client between calls; a Retrofit instance and service proxy are
            // obtained on every request.
            Call<OrderList> call = service.orderList(token);
            // enqueue returns at once, so the result reaches the listener later through one of the
            // two callbacks below.
            call.enqueue(new Callback<OrderList>() {
                @Override
                public void onResponse(Call<OrderList> call, Response<OrderList> response) {
                    // isSuccessful covers HTTP 200 to 299. Any other status, such as 404 or 500,
                    // takes the else branch and reports device_error without the connection error.
                    if (response.isSuccessful()){
                        // body() can be null, for example on a 204 reply, and is passed on without
                        // a check.
                        OrderList result=response.body();
                        // OrderList matches none of the String or list overloads, so this resolves
                        // to onSuccess(Object) and the listener must cast.
                        listener.onSuccess(result);
                        netUtil.dismissDialog();
                    }else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }
                @Override
                public void onFailure(Call<OrderList> call, Throwable t) {
                    // Reached when no usable HTTP response arrived, as on a network error, a
                    // timeout or a body that fails to convert. Unlike the non-2xx case, this also
                    // shows the connection error.
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }
            });

        }else {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        }
    }

    public void getOrderListItems(final OnResultListener listener){
        final NetUtil netUtil=new NetUtil();
        netUtil.showLoading(context);
        if (netUtil.isConnect(context)) {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            APIService service = retrofit.create(APIService.class);
            // The token goes first and cart_id second; with the token-only constructor cart_id is
            // null here.
            Call<OrderListItem> call = service.orderDetail(token,cart_id);
            call.enqueue(new Callback<OrderListItem>() {
                @Override
                public void onResponse(Call<OrderListItem> call, Response<OrderListItem> response) {
                    if (response.isSuccessful()){
                        OrderListItem result=response.body();
                        // Resolves to onSuccess(Object) for the same reason as in getOrderList.
                        listener.onSuccess(result);
                        netUtil.dismissDialog();
                    }else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<OrderListItem> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }
            });

        }else {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        }
    }



    /**
     * Submits the shoppingcart JSON through setCart; unlike the two order requests, no token is
     * passed.
     */
    public void getResult(final OnResultListener listener){
        final NetUtil netUtil=new NetUtil();
        netUtil.showLoading(context);
        if (netUtil.isConnect(context)) {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            APIService service = retrofit.create(APIService.class);
            Call<Cart> call = service.setCart(shoppingcart);
            call.enqueue(new Callback<Cart>() {
                @Override
                public void onResponse(Call<Cart> call, Response<Cart> response) {
                    if (response.isSuccessful()){
                        Cart result=response.body();
                        listener.onSuccess(result);
                        netUtil.dismissDialog();
                    }else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<Cart> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }
            });

        }else {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        }
    }



}
