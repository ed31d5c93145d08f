/*
 * Lets the user set a new password. The view's button sends clicks to onClick, which checks the
 * two fields and sends the phone stored in the "userTemp" preferences, as RegisterFragment writes
 * it, together with the new password through ActionForgetPassword. A reply with status true moves
 * the bottom bar to tab 1 and then to tab 3, while status false shows an error toast. A failed
 * request shows the server's message, but only while the fragment is still attached.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionForgetPassword;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class ValidatePasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; onClick reads both fields, so it depends on the view having been
     * built.
     */
    private EditText password, re_enter_password;

    @Override
    public void onClick(View v) {
        // Only btn_validate is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_validate:
                // Same rule as registration: at least 6 characters after trimming, so 5 characters
                // shows the toast below.
                if (password.getText().toString().trim().length() >= 6) {
                    if (password.getText().toString().trim().compareTo(re_enter_password.getText().toString().trim()) == 0) {
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userTemp", Context.MODE_PRIVATE);
                        // The phone defaults to an empty string when "userTemp" holds none, and it
                        // is still sent with the new password.
                        new ActionForgetPassword(getActivity(), sharedPreferences.getString("phone", ""), password.getText().toString().trim()).updatePassword(new OnResultListener() {
                            @Override
                            public void onSuccess(Object result) {

                                // Only the status is read; the reply's user list is ignored here.
                                if (((WebUser) result).getStatus()) {
                                    MainActivity.bottomBar.selectTabAtPosition(1);
                                    MainActivity.bottomBar.selectTabAtPosition(3);
                                } else {
                                    Toast.makeText(getActivity(), "خطا در ثبت اطلاعات.", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onSuccess(ArrayList<?> result) {

                            }

                            @Override
                            public void onSuccess(List<?> result) {

                            }

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed(String message) {
                                // The reply can arrive after the fragment is detached, when
                                // getActivity returns null, so the toast is skipped in that case.
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "پسورد یکسان نمی باشد.", Toast.LENGTH_SHORT).show();

                    }
                } else
                    Toast.makeText(getActivity(), "لطفا پسورد را بیشتر از 5 کاراکتر وارد کنید", Toast.LENGTH_SHORT).show();

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_password, container, false);

        password = view.findViewById(R.id.password_confirm);
        re_enter_password = view.findViewById(R.id.re_enter_password_confirm);

        Button btn_validate = view.findViewById(R.id.btn_validate);
        // The fragment itself is the listener, which is why the click handling lives in onClick
        // above.
        btn_validate.setOnClickListener(this);

        return view;
    }
}
