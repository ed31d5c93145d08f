/*
 * Lets the user type a query and tap the search icon to fetch matching sub-products through
 * ActionGetProduct, then shows them in a vertical list. Each tap sends a new request and replaces
 * the list's adapter with one built from that reply, so the list shows whichever reply arrived
 * last. Only the two list-typed success callbacks fill the list; the other callbacks leave it as
 * it was.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.adapter.SubProductSearchAdapter;
import melsatix.honammahart.ir.melsatix.model.SubProduct;
import melsatix.honammahart.ir.melsatix.webservice.action.ActionGetProduct;
import melsatix.honammahart.ir.melsatix.webservice.listener.OnResultListener;

public class SearchFragment extends Fragment {
    /**
     * Kept as a field so the request callbacks, which run after onCreateView returns, can set its
     * adapter.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentSearch = inflater.inflate(R.layout.fragment_search, container, false);

        final EditText edt_search = fragmentSearch.findViewById(R.id.edt_search);
        ImageView search = fragmentSearch.findViewById(R.id.ico_search);
        recyclerView = fragmentSearch.findViewById(R.id.recycle);
        recyclerView.setHorizontalScrollBarEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed but not checked, so an empty query is sent as well.
                new ActionGetProduct(getActivity(), edt_search.getText().toString().trim()).search(new OnResultListener() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(ArrayList<?> result) {
                        // Unchecked cast: every element must be a SubProduct, or the adapter fails
                        // when it reads one.
                        SubProductSearchAdapter subProductSearchAdapter = new SubProductSearchAdapter(getActivity(),(ArrayList<SubProduct>)result);
                        recyclerView.setAdapter(subProductSearchAdapter);

                    }

                    @Override
                    public void onSuccess(List<?> result) {
                        // The List is cast to ArrayList, so this path needs the reply to be an
                        // actual ArrayList; any other List type throws ClassCastException here.
                        SubProductSearchAdapter subProductSearchAdapter = new SubProductSearchAdapter(getActivity(),(ArrayList<SubProduct>)result);
                        recyclerView.setAdapter(subProductSearchAdapter);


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
            }
        });

        return fragmentSearch;
    }
}
