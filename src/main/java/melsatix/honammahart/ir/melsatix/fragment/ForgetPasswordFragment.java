/*
 * Collects a phone number and starts a password reset. onClick accepts the trimmed input only when
 * it is exactly 11 characters long, and then sends it through ActionForgetPassword. The result is
 * cast to WebUser. When its status is true, the returned message is saved as "phone" in the
 * "userTemp" preferences, and VerificationForgetFragment replaces R.id.container, with the step
 * kept on the back stack. Other outcomes only show toasts.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionForgetPassword;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read on each confirm click.
     */
    private EditText edt_enter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_phone_number,container,false);
        edt_enter=view.findViewById(R.id.phone_number);
        Button button=view.findViewById(R.id.btn_confirm);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checks character count, not content. "09123456789" passes, while a 13-character
                // entry with spaces is rejected, and any 11 characters pass even if they are not
                // digits.
                if(edt_enter.getText().toString().trim().length()==11) {
                    ActionForgetPassword actionForgetPassword = new ActionForgetPassword(getActivity(), edt_enter.getText().toString().trim());
                    actionForgetPassword.forgetPassword(new OnResultListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<?> ojb) {

                        }

                        @Override
                        public void onSuccess(ArrayList<?> o) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onSuccess(Object obj) {
                            // A screen left before the answer has no context to go on with.
                            if (!isAdded()) {
                                return;
                            }
                            // Assumes the success payload is a WebUser; any other type throws
                            // ClassCastException here.
                            WebUser user = (WebUser) obj;
                            if (user.getStatus()) {
                                SharedPreferences sharedPreferences = getContext().getSharedPreferences("userTemp", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Stores the server's returned message, not the typed number,
                                // under "phone".
                                editor.putString("phone", user.getMsg());
                                editor.apply();
                                editor.commit();
                                VerificationForgetFragment verificationForgetFragment = new VerificationForgetFragment();
                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.container, verificationForgetFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                // A null back-stack name still lets Back return to this screen.
                                fragmentTransaction.addToBackStack(null);
                                // commitAllowingStateLoss lets the switch go through even if the
                                // callback arrives after the activity has saved its state. If that
                                // activity is later re-created, the change may be lost.
                                fragmentTransaction.commitAllowingStateLoss();
                            } else {
                                // With a non-empty result list, a toast appears only when the
                                // first entry's name exactly equals "this phone_number taken". Any
                                // other name shows nothing, and an empty list shows a short toast.
                                if (user.getResult().size() > 0) {
                                    if (user.getResult().get(0).getName().compareTo("this phone_number taken") == 0)
                                        Toast.makeText(getActivity(), "شماره تلفن معتبر نیست.", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getActivity(), "شماره تلفن معتبر نیست.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(String msg) {

                        }

                        @Override
                        public void onFailed(String msg) {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else
                    Toast.makeText(getActivity(),"شماره تلفن معتبر نیست",Toast.LENGTH_SHORT).show();
                // An input of any other length gets a toast and sends no request.
                break;
        }
    }
}
