/*
 * Fetches one category listing by id from the category endpoint and passes the listener the
 * category list taken from the WebCategory reply. The NetUtil loading dialog is shown and
 * dismissed around the request. No connection and transport failures map to server_error, and
 * non-2xx statuses map to device_error.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Category;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebCategory;

public class ActionGetCategories {
    private Context context;
   private int id=0;
    public byte status = 0;
    /**
     * Holds the most recent list received by getResult. It stays null until a successful response
     * arrives and is overwritten by each later one.
     */
    private ArrayList<Category> listDataParent = null;

    public ActionGetCategories(Context context,int id) {
        this.context = context;
        this.id=id;
    }


    /**
     * Sends the constructor's id as the id query parameter, with the form-urlencoded content-type
     * header that the endpoint declares.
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
            APIService apiService=  apiClient.getClient().create(APIService.class);
            Call<WebCategory> call = apiService.getCategories(id);
            call.enqueue(new Callback<WebCategory>() {
                @Override
                public void onFailure(Call<WebCategory> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }
                @Override
                public void onResponse(Call<WebCategory> call, Response<WebCategory> response) {
                    if (response.isSuccessful()) {
                        WebCategory web = response.body();
                        // The listener receives the ArrayList of Category from the parsed body,
                        // not the WebCategory wrapper.
                        listDataParent = web.getCategory();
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
