/*
 * Shows a category's children as a vertical list inside a bottom sheet. newInstance stores the
 * list on the new fragment, setOnFilterClickListener stores the callback, and onCreateView hands
 * both to a FilterAdapter, so both must be set before the sheet's view is created.
 */
package melsatix.honammahart.ir.melsatix.utility;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import melsatix.honammahart.ir.melsatix.adapter.FilterAdapter;
import melsatix.honammahart.ir.melsatix.listeners.OnFilterClickListener;
import melsatix.honammahart.ir.melsatix.model.Child;

/**
 * Bottom sheet listing a category's children; a tap reports the child's id to the listener.
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private ArrayList<Child> children;
    private OnFilterClickListener onFilterClickListener;

    public static CustomBottomSheetDialogFragment newInstance(ArrayList<Child> children) {
        CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment();
        // The list is kept in a plain field rather than in fragment arguments, so it lives only as
        // long as this instance.
        fragment.children = children;
        return fragment;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives the listener held at this moment; calling setOnFilterClickListener
        // after the view exists does not reach it.
        recyclerView.setAdapter(new FilterAdapter(getContext(), children, onFilterClickListener));
        return recyclerView;
    }
}
