/*
 * Provides a network check, a modal loading dialog and a no-connection toast; showLoading and
 * dismissDialog are meant to bracket a request.
 */
package melsatix.honammahart.ir.melsatix.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connection check, the loading dialog shown during a call, and the no-connection toast.
 */
public class NetUtil {

    private ProgressDialog progressDialog;

    public boolean isConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public void showLoading(Context context) {
        // Each call replaces the kept dialog, so dismissDialog closes only the latest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("لطفا صبر کنید...");
        // Not cancelable, so only dismissDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrorConnection(Context context) {
        Toast.makeText(context, "اتصال به اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
    }
}
