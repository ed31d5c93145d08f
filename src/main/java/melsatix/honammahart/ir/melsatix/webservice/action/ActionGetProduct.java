/*
 * Loads products in two ways: a category's products by id and offset through the products
 * endpoint, or a text search through the search endpoint. Both methods parse a WebProduct reply,
 * keep its product list in listDataParent and pass that list to the listener. Both use the same
 * dialog, connectivity check and error mapping: server_error when offline or on transport failure,
 * device_error for a non-2xx status.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.SubProduct;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebProduct;

public class ActionGetProduct {
    private Context context;
    /**
     * Only the search method sends this; the id-and-offset constructor leaves it as the empty
     * string.
     */
    private String search = "";
    private int id = 0;
    /**
     * Replaced by the product list of each successful reply from either method; null before the
     * first one.
     */
    private ArrayList<SubProduct> listDataParent = null;
    /**
     * Boxed Integer, sent as the offset query parameter. The search constructor leaves it and id
     * at 0, so getResult on such an object asks for id 0 at offset 0.
     */
    private Integer offset = 0;

    public ActionGetProduct(Context context, Integer offset, int id) {
        this.context = context;
        this.id = id;
        this.offset = offset;
    }

    public ActionGetProduct(Context context, String search) {
        this.context = context;
        this.search = search;
    }


    /**
     * Requests products with the constructor's id and offset as query parameters.
     */
    public void getResult(final OnResultListener listener) {
        final NetUtil netUtil = new NetUtil();
        netUtil.showLoading(context);
        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService = apiClient.getClient().create(APIService.class);
            Call<WebProduct> call = apiService.getProduct(id,offset);
            call.enqueue(new Callback<WebProduct>() {
                @Override
                public void onFailure(Call<WebProduct> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }

                @Override
                public void onResponse(Call<WebProduct> call, Response<WebProduct> response) {
                    if (response.isSuccessful()) {
                        WebProduct web = response.body();
                        // The listener receives the list, not the WebProduct wrapper, so callers
                        // of getResult and search get the same type.
                        listDataParent = web.getProducts();
                        listener.onSuccess(listDataParent);
                        netUtil.dismissDialog();
                    } else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }
            });
        }
    }
    /**
     * Sends the search text as the search query parameter. An empty string is still sent as an
     * empty value, because Retrofit drops only null.
     */
    public void search(final OnResultListener listener) {
        final NetUtil netUtil = new NetUtil();
        netUtil.showLoading(context);
        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService = apiClient.getClient().create(APIService.class);
            Call<WebProduct> call = apiService.search(search);
            call.enqueue(new Callback<WebProduct>() {
                @Override
                public void onFailure(Call<WebProduct> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }

                @Override
                public void onResponse(Call<WebProduct> call, Response<WebProduct> response) {
                    if (response.isSuccessful()) {
                        WebProduct web = response.body();
                        listDataParent=web.getProducts();
                        listener.onSuccess(listDataParent);
                        netUtil.dismissDialog();
                    } else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }
            });
        }
    }
}
