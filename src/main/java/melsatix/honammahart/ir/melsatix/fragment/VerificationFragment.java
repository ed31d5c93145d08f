/*
 * Screen that checks a verification code. The button click checks and parses the field, then sends
 * the code to ActionVerification.getResult with the "token" string from the "userTemp"
 * preferences. A true WebUser status selects tab 1 and then tab 3 on the static
 * MainActivity.bottomBar. A false status shows one of two toasts or none, depending on the reply's
 * result list, and a transport failure shows the error text. With no stored token, an empty string
 * is sent.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import melsatix.honammahart.ir.melsatix.webservice.action.ActionVerification;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class VerificationFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final SharedPreferences preferences = getContext().getSharedPreferences("userTemp",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = getContext().getSharedPreferences("user",Context.MODE_PRIVATE).edit();
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        final EditText password = view.findViewById(R.id.password_sign);


        Button btnRegister  = view.findViewById(R.id.btn_sign);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty and gets the enter-code toast.
                if (password.getText().toString().trim().length() > 0) {
                    // Non-numeric or out-of-int-range input cannot be a code.
                    int code;
                    try {
                        // After trimming, " 0042 " parses to 42.
                        code = Integer.parseInt(password.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "کد معتبر نیست.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final ActionVerification actionVerification = new ActionVerification(getActivity(),code,preferences.getString("token",""));
                    actionVerification.getResult(new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(getActivity(), result.length() + "", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<?> result) {

                        }

                        @Override
                        public void onSuccess(ArrayList<?> result) {
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The cast expects this callback to carry a WebUser; any other type
                            // throws ClassCastException.
                            WebUser webUser = (WebUser) result;
                            if (webUser.getStatus()){
                                // Two selections run one after the other, so tab 3 is the one left
                                // selected.
                                MainActivity.bottomBar.selectTabAtPosition(1);
                                MainActivity.bottomBar.selectTabAtPosition(3);
                            }else if (webUser.getResult().size()>0){
                                if (webUser.getResult().get(0).getName().compareTo("this phone_number taken") == 0){
                                    Toast.makeText(getActivity(), "شماره تلفن قبلا ثبت شده است.", Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Toast.makeText(getActivity(), "خطا در ثبت اطلاعات.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(String error) {
                            // Guards against a reply that arrives after the fragment is detached,
                            // when getActivity() would return null.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }


                    });
                } else {
                    Toast.makeText(getActivity(), "لطفا کد را وارد کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
