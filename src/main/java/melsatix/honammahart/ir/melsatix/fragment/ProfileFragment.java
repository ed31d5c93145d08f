/*
 * Shows either a signed-in profile with the user's order list or a sign-in form, picked by whether
 * the private "user" preferences hold a "token" key. Signing in through ActionLogin writes name,
 * address, token and phone into those preferences and moves the bottom bar to tab 0. Logging out
 * clears them and does the same, so the next build of this view takes the other branch. Orders are
 * fetched with the stored token through ActionSetCart, and tapping one replaces the container with
 * a CartCatFragment for that order's cart id. The register and forgot-password labels push their
 * own fragments onto the back stack.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.activity.MainActivity;
import melsatix.honammahart.ir.melsatix.adapter.OrderListAdapter;
import melsatix.honammahart.ir.melsatix.model.User;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionLogin;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionSetCart;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;
import melsatix.honammahart.ir.melsatix.webservice.web_model.OrderList;
import melsatix.honammahart.ir.melsatix.webservice.web_model.WebUser;

public class ProfileFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;

        // The same preferences file is read to choose the branch and written by the login callback
        // through this one editor, which the anonymous listeners capture.
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // contains checks only the key, so a stored empty token still counts as signed in and
        // shows the profile branch.
        if (sharedPreferences.contains("token")) {
            // Inflated with a null parent so it takes no layout params from the container; the
            // LinearLayout cast is needed so the order list can be appended with addView.
            LinearLayout profileView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.profile_item, null, false);

            TextView username = profileView.findViewById(R.id.username);
            // Falls back to an empty label when no name was saved.
            username.setText(sharedPreferences.getString("name", ""));

            ImageButton logout = profileView.findViewById(R.id.logout);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing every key, token included, makes the next onCreateView build the
                    // sign-in form; switching to tab 0 moves the user off this screen.
                    sharedPreferences.edit().clear().apply();
                    MainActivity.bottomBar.selectTabAtPosition(0);
                }
            });

            // Built in code rather than in the layout, so it is added after the inflated children
            // and sits below the header.
            ListViewCompat listViewCompat = new ListViewCompat(getActivity());
            profileView.addView(listViewCompat);

            // The token goes to the request; the reply arrives later through the listener, and
            // only onSuccess(Object) fills the list.
            new ActionSetCart(getActivity(), sharedPreferences.getString("token", "")).getOrderList(new OnResultListener() {
                @Override
                public void onSuccess(Object result) {
                    try {

                        // The result must be an OrderList; if the cast or the adapter setup
                        // throws, the empty catch below leaves the list with no adapter and no
                        // rows.
                        final OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity(), R.layout.item_list_order, (OrderList) result);
                        listViewCompat.setAdapter(orderListAdapter);
                        listViewCompat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Row position i is used directly as an index into getOrders(), so
                                // the adapter's rows must follow that list's order one to one.
                                Fragment fragment = CartCatFragment.newInstance(((OrderList) result).getOrders().get(i).getCartid());

                                FragmentTransaction ft = getFragmentManager().beginTransaction();

                                ft.replace(R.id.container, fragment);
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                ft.addToBackStack(null);
                                // commitAllowingStateLoss lets the switch run even after state is
                                // saved; the back-stack entry lets Back return to this profile.
                                ft.commitAllowingStateLoss();
                            }
                        });

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onSuccess(ArrayList<?> result) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(List<?> result) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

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
            root = profileView;


        } else {
            // The inflater uses the container for layout params but does not attach, since the
            // fragment manager attaches the returned view.
            View signInView = inflater.inflate(R.layout.fragment_sin_in, container, false);

            final EditText phoneNumber = signInView.findViewById(R.id.phone_sign);
            final EditText password = signInView.findViewById(R.id.password_sign);
            TextView enter = signInView.findViewById(R.id.lbl_enter);
            TextView forget = signInView.findViewById(R.id.lbl_forget);
            Button btnSign = signInView.findViewById(R.id.btn_sign);

            btnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed phone must be exactly 11 characters; 10 or 12 characters show
                    // the invalid-phone toast and no request is sent.
                    if (phoneNumber.getText().toString().trim().length() == 11) {
                        // Any non-empty trimmed password passes here; length is only enforced at
                        // registration and reset.
                        if (password.getText().toString().trim().length() > 0) {
                            new ActionLogin(getActivity(), phoneNumber.getText().toString().trim(), password.getText().toString().trim())
                                    .getResult(new OnResultListener() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            WebUser user = (WebUser) result;
                                            // Login counts as successful only when status is true
                                            // and at least one user comes back; only the first
                                            // user is stored.
                                            if (user.getStatus() && user.getResult().size() > 0) {
                                                User userLog = user.getResult().get(0);
                                                // These keys are the ones the profile branch reads:
                                                // "token" decides the branch and is sent for orders,
                                                // "name" fills the header.
                                                editor.putString("name", userLog.getName());
                                                editor.putString("address", userLog.getAddress());
                                                editor.putString("token", userLog.getToken());
                                                editor.putString("phone", userLog.getPhone_number());

                                                editor.apply();
                                                editor.commit();
                                                // Leaving the tab means this form is not refreshed
                                                // in place; the profile appears only when this
                                                // fragment's view is built again.
                                                MainActivity.bottomBar.selectTabAtPosition(0);

                                            } else {
                                                Toast.makeText(getActivity(), "نام کاربری و پسورد اشتباه است", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            // Shows only the length of the raw string reply, not
                                            // its text.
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
                            Toast.makeText(getActivity(), "پسورد را وارد کنید", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "شماره تلفن معتبر نیست", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            // The enter label opens registration on the back stack, so Back returns to this form.
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Fragment fragmentRegister = new RegisterFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    ft.replace(R.id.container, fragmentRegister);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            });

            // Opens the forgot-password screen the same way, also on the back stack.
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragmentForgetPassword = new ForgetPasswordFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    ft.replace(R.id.container, fragmentForgetPassword);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            });

            root = signInView;
        }

        return root;
    }
}
