/*
 * Runs the three password-reset requests: sending a phone number, checking a verification code for
 * it, and setting a new password for it. Each constructor fills only the fields one request needs.
 * Each method follows the same path: open the NetUtil loading dialog, check connectivity, enqueue
 * the Retrofit call, then report to the OnResultListener. Every outcome calls exactly one of
 * onSuccess or onFailed and then dismisses the dialog, and Retrofit delivers the callbacks on
 * Android's main thread.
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
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser1;

public class ActionForgetPassword {
    private Context context;
    /**
     * Set only by the constructor for the matching request. A method run on an object built by
     * another constructor sends null here, and Retrofit leaves that query key out.
     */
    private String phone_number,password;
    /**
     * Boxed Integer, so it stays null unless the phone-and-code constructor is used.
     */
    private Integer verifycode;

    public ActionForgetPassword(Context context, String phone_number) {
        this.context = context;
        this.phone_number = phone_number;

    }
    public ActionForgetPassword(Context context, String phone_number, Integer verifycode) {
        this.context = context;
        this.phone_number = phone_number;
        this.verifycode = verifycode;

    }
    public ActionForgetPassword(Context context, String phone_number ,String password) {
        this.context = context;
        this.phone_number = phone_number;
        this.password = password;

    }


    /**
     * Sends phone_number to forget/verifynumber. With no connection it fails at once with
     * server_error and shows NetUtil's connection error, and a transport failure does the same. An
     * HTTP status outside 200-299 gives device_error without the connection error, and a
     * successful status passes the parsed WebUser to onSuccess.
     */
    public void forgetPassword(final OnResultListener listener) {
        final NetUtil netUtil = new NetUtil();
        // The dialog opens before the connectivity check, so every branch below, including the
        // offline one, has a dialog to dismiss.
        netUtil.showLoading(context);
        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService=  apiClient.getClient().create(APIService.class);
            Call<WebUser> call = apiService.forgetPassword(phone_number);
            call.enqueue(new Callback<WebUser>() {
                @Override
                public void onFailure(Call<WebUser> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }

                @Override
                public void onResponse(Call<WebUser> call, Response<WebUser> response) {
                    // isSuccessful is true only for status codes 200 to 299. Anything else, such
                    // as a 404, takes the else branch, and its error body is never read.
                    if (response.isSuccessful()) {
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
    /**
     * Sends phone_number and the new password to forget/update, with the same connectivity check,
     * dialog handling and error mapping as forgetPassword.
     */
    public void updatePassword(final OnResultListener listener) {
        final NetUtil netUtil = new NetUtil();
        netUtil.showLoading(context);
        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService=  apiClient.getClient().create(APIService.class);
            Call<WebUser> call = apiService.updatePassword(phone_number,password);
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

    /**
     * Sends phone_number and verifycode to forget/verifysms. Unlike the other two requests, the
     * reply is parsed as WebUser1, and that object is what onSuccess receives.
     */
    public void verificationPassword(final OnResultListener listener) {
        final NetUtil netUtil = new NetUtil();
        netUtil.showLoading(context);
        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.dismissDialog();
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService=  apiClient.getClient().create(APIService.class);
            Call<WebUser1> call = apiService.verificationPassword(phone_number, verifycode);
            call.enqueue(new Callback<WebUser1>() {
                @Override
                public void onFailure(Call<WebUser1> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.dismissDialog();
                    netUtil.showErrorConnection(context);
                }

                @Override
                public void onResponse(Call<WebUser1> call, Response<WebUser1> response) {
                    if (response.isSuccessful()) {
                        WebUser1 webUser = response.body();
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
