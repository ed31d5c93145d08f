/*
 * Fetches slider data from the slider endpoint and passes the parsed Slider to the listener.
 * Offline and transport failures give server_error, and a non-2xx status gives device_error.
 */
package melsatix.honammahart.ir.melsatix.webservice.action;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Slider;
import melsatix.honammahart.ir.melsatix.webservice.APIService;
import melsatix.honammahart.ir.melsatix.webservice.ApiClient;
import melsatix.honammahart.ir.melsatix.webservice.NetUtil;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class ActionGetSlider {
    private Context context;

    public ActionGetSlider(Context context) {
        this.context = context;

    }


    /**
     * Unlike the other actions, this one opens no loading dialog, so no path has anything to
     * dismiss. Only the connection error is shown on failures.
     */
    public void getResult(final OnResultListener listener) {
        NetUtil netUtil = new NetUtil();

        if (!netUtil.isConnect(context)) {
            listener.onFailed(context.getString(R.string.server_error));
            netUtil.showErrorConnection(context);
        } else {
            ApiClient apiClient = new ApiClient();
            APIService apiService = apiClient.getClient().create(APIService.class);
            Call<Slider> call = apiService.getSlider();

            // netUtil is not declared final but is never reassigned, so the anonymous callback can
            // capture it as effectively final.
            call.enqueue(new Callback<Slider>() {
                @Override
                public void onFailure(Call<Slider> call, Throwable t) {
                    listener.onFailed(context.getString(R.string.server_error));
                    netUtil.showErrorConnection(context);

                }

                @Override
                public void onResponse(Call<Slider> call, Response<Slider> response) {
                    // A non-2xx reply reports device_error but does not show the connection error,
                    // which only the offline and transport-failure paths display.
                    if (response.isSuccessful()) {
                        Slider slider = response.body();
                        listener.onSuccess(slider);
                    } else {
                        listener.onFailed(context.getString(R.string.device_error));
                    }
                }
            });
        }
    }
}
