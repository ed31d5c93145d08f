/*
 * Shows the sub-products of one category in a vertical list whose adapter is built from a category
 * id. The id comes from the arguments set by newInstance and can be changed with setId. update
 * rebuilds the adapter from the current id.
 */
package melsatix.honammahart.ir.melsatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melsatix.honammahart.ir.melsatix.R;
import melsatix.honammahart.ir.melsatix.adapter.SubProductAdapter;
import melsatix.honammahart.ir.melsatix.listeners.Updateable;

public class SubProductFragment extends Fragment implements Updateable {

    private RecyclerView recyclerView;
    /**
     * Holds -1 only until onCreate, which overwrites it from the arguments, so a setId call made
     * before onCreate is lost.
     */
    private int id = -1;
    private SubProductAdapter adapter;

    public static SubProductFragment newInstance(int categoryId) {
        SubProductFragment myFragment = new SubProductFragment();

        Bundle args = new Bundle();
        // The category id is stored in arguments so it survives the fragment being recreated, and
        // onCreate reads it back under the same key.
        args.putInt("someInt", categoryId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments, as newInstance sets them; a missing key yields category 0.
        this.id = bundle.getInt("someInt", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_two, container, false);
        recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setHorizontalScrollBarEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        adapter = new SubProductAdapter(getActivity(), id);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Changing the id does not refresh the list; call update afterward to rebuild the adapter.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void update() {
        // Needs onCreateView to have run first, because recyclerView is only assigned there.
        adapter = new SubProductAdapter(getActivity(), id);
        recyclerView.setAdapter(adapter);

    }
}
