/*
 * Screen for checking a code typed during password recovery. The button click checks and parses
 * the field, then sends the code to ActionForgetPassword.verificationPassword together with the
 * "phone" value stored in the "userTemp" preferences. The reply is handled in the listener
 * callbacks. A true WebUser1 status swaps this screen in R.id.container for
 * ValidatePasswordFragment, while a false status or a failure shows a toast. If no phone was
 * stored in "userTemp" before the click, an empty string is sent in its place.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser1;

public class VerificationForgetFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getString is called inside the click handler, not here, so a phone saved after the view
        // was built is still the one sent.
        final SharedPreferences preferences = getContext().getSharedPreferences("userTemp",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = getContext().getSharedPreferences("user",Context.MODE_PRIVATE).edit();
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        final EditText password = view.findViewById(R.id.password_sign);


        Button btnRegister  = view.findViewById(R.id.btn_sign);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input goes to the else branch and makes no network
                // call.
                if (password.getText().toString().trim().length() > 0) {
                    // Non-digit text or a value above 2147483647 cannot be a code.
                    int code;
                    try {
                        // Trimming first lets " 0042 " parse to 42; a leading sign is also
                        // accepted, so "-5" becomes -5 and is sent as is.
                        code = Integer.parseInt(password.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "کد معتبر نیست.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final ActionForgetPassword actionForgetPassword = new ActionForgetPassword(getActivity(),
                            preferences.getString("phone",""), code);
                    actionForgetPassword.verificationPassword(new OnResultListener() {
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
                            // The reply can arrive after the fragment has been detached, when
                            // getActivity() and getFragmentManager() return null; returning here
                            // keeps the callback from touching them.
                            if (!isAdded()) {
                                return;
                            }
                            // The cast expects this callback to carry a WebUser1; any other type
                            // would throw ClassCastException.
                            WebUser1 webUser1 = (WebUser1) result;
                            if (webUser1.getStatus()){
                                Fragment fragment = new ValidatePasswordFragment();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.container, fragment);
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                                // The back stack entry lets Back return to this code screen.
                                ft.addToBackStack(null);
                                // Commits even after the activity has saved its state, which a
                                // late reply can hit; the transaction may then be lost on restore,
                                // but no IllegalStateException is thrown.
                                ft.commitAllowingStateLoss();

                            }else {
                                Toast.makeText(getActivity(), "کد معتبر نیست.", Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(String error) {
                            // Same detachment guard as above, since the toast needs getActivity().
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
