/*
 * Starts with the token saved in the "user" preferences, or "notToken" when none is stored, and
 * asks the server whether it is still valid. Only after that answer does it request the slider
 * data. That data goes into a static field, and MainActivity is started 100 ms later. The two
 * requests run in a fixed order: the slider call is made inside the token callback. onStop
 * finishes the splash, so it never stays under MainActivity.
 */
package melsatix.honammahart.ir.melsatix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.model.Slider;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionGetSlider;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionLogin;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

/**
 * Checks the saved token, loads slider data, then opens MainActivity. A failed call shows its
 * message with a retry button.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; each successful slider response replaces it.
     */
    public static Slider slider = new Slider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences userPreference = getSharedPreferences("user", MODE_PRIVATE);
        final SharedPreferences.Editor editor = userPreference.edit();
        String tokenPreferences = userPreference.getString("token", "notToken");

        ActionLogin actionLogin = new ActionLogin(this, tokenPreferences);
        actionLogin.checkToken(new OnResultListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onSuccess(ArrayList<?> list) {

            }

            @Override
            public void onSuccess() {

            }

            // A token result arrives as a WebUser. Its status and result list decide whether the
            // saved login is kept.
            @Override
            public void onSuccess(Object object) {
                WebUser webUser = (WebUser) object;
                // Saved user data is cleared when the server reports failure or returns an empty
                // result. commit writes synchronously, so the prefs are empty before the slider
                // request starts.
                if (webUser.getStatus()) {
                    if (webUser.getResult().size() <= 0) {
                        editor.clear().commit();
                    }
                } else {
                    editor.clear().commit();
                }
                // The slider request starts only after a token result has arrived; a token failure
                // goes straight to the retry dialog and skips it.
                ActionGetSlider actionGetSlider = new ActionGetSlider(SplashActivity.this);
                actionGetSlider.getResult(new OnResultListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<?> list) {
                        slider = (Slider) list;
                        // A new Handler on the main thread delays the start of MainActivity by 100
                        // ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, 100);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        slider = (Slider) object;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, 100);
                    }

                    @Override
                    public void onSuccess(String message) {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onSuccess(ArrayList<?> list) {

                    }

                    // A slider failure uses the same retry path as a token failure.
                    @Override
                    public void onFailed(String error) {
                        showRetry(error);
                    }
                });
            }

            @Override
            public void onSuccess(List<?> list) {

            }

            @Override
            public void onFailed(String error) {
                showRetry(error);
            }
        });




    }

    /**
     * Retry starts the splash again, so both requests run anew. Nothing is shown once the splash
     * is finishing.
     */
    private void showRetry(String error) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(error).setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(getIntent());
                        finish();
                    }
                }).show();
    }

    /**
     * Finishing on every stop keeps the splash out of the back stack once MainActivity covers it.
     * It also ends the splash if the user leaves during loading.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
