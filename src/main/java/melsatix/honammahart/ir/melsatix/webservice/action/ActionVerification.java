/*
 * Sends a verification code together with a token through Retrofit and hands the resulting
 * WebUser, or a localized error message, to an OnResultListener. The constructor supplies all
 * inputs. getResult shows a loading dialog, enqueues the call and dismisses the dialog after
 * notifying the listener in each branch.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class ActionVerification {

    private Context context;
    /**
     * Boxed, and passed to the service as it is; a null code is not caught here.
     */
    private Integer code;
    private String token;

    public ActionVerification(Context context, Integer code, String token) {
        this.context = context;
        this.token = token;
        this.code=code;
    }


    /**
     * Uses the same pattern as the cart requests: dialog, connectivity check, async call, then the
     * listener. When offline the listener gets server_error at once.
     */
    public void getResult(final OnResultListener listener){
        final NetUtil netUtil=new NetUtil();
        netUtil.showLoading(context);
        if (netUtil.isConnect(context)) {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            APIService service = retrofit.create(APIService.class);
            // A new client is obtained for each call; the code goes first, then the token.
            Call<WebUser> call = service.verification(code,token);
            call.enqueue(new Callback<WebUser>() {
                @Override
                public void onResponse(Call<WebUser> call, Response<WebUser> response) {
                    // A non-2xx reply yields device_error and no connection error. A transport or
                    // conversion failure below yields server_error plus the connection error.
                    if (response.isSuccessful()){
                        WebUser result=response.body();
                        // WebUser has no shown supertype, so this picks onSuccess(Object).
                        // isSuccessful says nothing about the status field inside the body, which
                        // the listener must read itself.
                        listener.onSuccess(result);
                        netUtil.dismissDialog();
                    }else {
                        listener.onFailed(context.getString(R.string.device_error));
                        netUtil.dismissDialog();
                    }
                }

                @Override
                public void onFailure(Call<WebUser> call, Throwable t) {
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
