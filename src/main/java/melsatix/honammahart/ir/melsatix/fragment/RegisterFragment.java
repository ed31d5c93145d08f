/*
 * Collects name, address, phone and password, checks them locally in a fixed order, and sends them
 * through ActionRegister. On a successful reply, the returned user's name, address, token and
 * phone are saved in the private "userTemp" preferences, not the "user" ones ProfileFragment
 * checks, and VerificationFragment replaces the container. The phone saved here is the one
 * ValidatePasswordFragment later reads. Failures show a toast: a specific one when the server's
 * first result carries the name "this phone_number taken", and a general one when no result comes
 * back.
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
import melsatix.honammahart.ir.melsatix.model.User;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionRegister;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class RegisterFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // "userTemp" is a separate file from "user", so a fresh registration does not make
        // ProfileFragment show the signed-in view.
        final SharedPreferences temAccount = getContext().getSharedPreferences("userTemp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = temAccount.edit();
        // This is fragment_sing_in, a different layout from the fragment_sin_in used by
        // ProfileFragment's sign-in form.
        View view = inflater.inflate(R.layout.fragment_sing_in, container, false);
        final EditText username = view.findViewById(R.id.username_log);
        final EditText address = view.findViewById(R.id.addres);
        final EditText phone = view.findViewById(R.id.phone_number_log);
        final EditText password = view.findViewById(R.id.password_log);
        final EditText passwordConf = view.findViewById(R.id.password_confirmation);


        Button btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in nesting order and stop at the first failure. With an empty
                // name and a short phone, for example, only the name toast appears.
                if (username.getText().toString().trim().length() > 0) {
                    if (address.getText().toString().trim().length() > 0) {
                        if (phone.getText().toString().trim().length() == 11) {
                            // At least 6 characters after trimming, so a 5-character password is
                            // rejected with the toast below.
                            if (password.getText().toString().trim().length() >= 6) {
                                // compareTo returning 0 means the trimmed strings are exactly
                                // equal, case included.
                                if (password.getText().toString().trim().compareTo(passwordConf.getText().toString().trim()) == 0) {

                                    // Every field is sent trimmed, the same values the checks
                                    // above looked at.
                                    new ActionRegister(getActivity(), username.getText().toString().trim(), address.getText().toString().trim(), phone.getText().toString().trim(), password.getText().toString().trim())
                                            .getResult(new OnResultListener() {
                                                @Override
                                                public void onSuccess(Object result) {
                                                    WebUser user = (WebUser) result;
                                                    // Same success test as login: status true plus at
                                                    // least one returned user, of which only the first
                                                    // is stored.
                                                    if (user.getStatus() && user.getResult().size() > 0) {
                                                        User userLog = user.getResult().get(0);
                                                        editor.putString("name", userLog.getName());
                                                        editor.putString("address", userLog.getAddress());
                                                        editor.putString("token", userLog.getToken());
                                                        editor.putString("phone", userLog.getPhone_number());
                                                        editor.apply();
                                                        editor.commit();
                                                        // Pushed on the back stack, so Back returns to this
                                                        // form with its fields.
                                                        Fragment fragmentVerification = new VerificationFragment();
                                                        FragmentTransaction ft = getFragmentManager().beginTransaction();

                                                        ft.replace(R.id.container, fragmentVerification);
                                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                                        ft.addToBackStack(null);
                                                        ft.commitAllowingStateLoss();
                                                    } else {
                                                        // With status false but a result present, the first
                                                        // result's name field carries the server's message.
                                                        // Only the exact taken-phone text gets a toast, so
                                                        // other messages show nothing. Any reply with an
                                                        // empty result list, whatever its status, gets the
                                                        // general error toast.
                                                        if (user.getResult().size() > 0) {
                                                            if (user.getResult().get(0).getName().compareTo("this phone_number taken") == 0) {
                                                                Toast.makeText(getActivity(), "شماره تلفن قبلا ثبت شده است.", Toast.LENGTH_LONG).show();
                                                            }
                                                        } else
                                                            Toast.makeText(getActivity(), "خطا در ثبت اطلاعات.", Toast.LENGTH_SHORT).show();
                                                    }

                                                }

                                                @Override
                                                public void onSuccess(String result) {
                                                    // Shows only the length of the raw string reply.
                                                    Toast.makeText(getActivity(), "" + result.length(), Toast.LENGTH_SHORT).show();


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

                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            });
                                } else {
                                    Toast.makeText(getActivity(), "پسورد مشابه نمی باشد", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "لطفا پسورد را بیشتر از 5 کاراکتر وارد کنید", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "شماره تلفن معتبر نیست.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "لطفا آدرس را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "لطفا نام کاربری را وارد کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
