/*
 * Handles the two sign-in requests: checking a stored token against the check endpoint, and
 * logging in with phone number and password through the login endpoint. Each constructor sets the
 * fields one of them needs. Both requests report a parsed WebUser to onSuccess or a string message
 * to onFailed. Token checking runs without a loading dialog, while login wraps its request in the
 * NetUtil dialog.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class ActionLogin {
    private Context context;

    /**
     * The token constructor sets only token, and the other constructor sets only phone_number and
     * password. Unset fields stay null, and Retrofit omits them from the query.
     */
    private String token, password, phone_number;

    public ActionLogin(Context context, String token) {
        this.context = context;
        this.token = token;

    }

    public ActionLogin(Context context, String phone_number, String password) {
        this.context = context;
        this.password = password;
        this.phone_number = phone_number;
    }

    /**
     * Sends the token as a query parameter. Offline or on transport failure it reports
     * server_error and shows the connection error; a non-2xx status reports device_error alone.
     */
    public void checkToken(final OnResultListener listener) {
        NetUtil netUtil = new NetUtil();

        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService = apiClient.getClient().create(APIService.class);
            Call<WebUser> call = apiService.checkToken(token);

            call.enqueue(new Callback<WebUser>() {
                @Override
                public void onFailure(Call<WebUser> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.showErrorConnection(context);

                }

                @Override
                public void onResponse(Call<WebUser> call, Response<WebUser> response) {
                    if (response.isSuccessful()) {
                        WebUser webUser = response.body();
                        listener.onSuccess(webUser);
                    } else {
                        listener.onFailed(context.getString(R.string.device_error));

                    }
                }
            });
        }
    }


    /**
     * Logs in with phone_number and password. The dialog is shown first and is dismissed after the
     * listener is told, on every branch including the offline one.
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
            Call<WebUser> call = apiService.login(phone_number, password);

            call.enqueue(new Callback<WebUser>() {
                @Override
                public void onFailure(Call<WebUser> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }

                @Override
                public void onResponse(Call<WebUser> call, Response<WebUser> response) {
                    if (response.isSuccessful()) {
                        // The WebUser from login goes to onSuccess unchanged. Nothing is stored
                        // here, so keeping any of its data is up to the listener.
                        WebUser webUser = response.body();
                        listener.onSuccess(webUser);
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
