/*
 * Shows one page of barcode formats as a two-row grid that scrolls sideways, and hands its four
 * arrays to BarCodeGeneratorRecyclerViewAdapter. The arrays travel through the arguments Bundle:
 * the full constructor writes them, and onCreate reads them back. A fragment the framework
 * re-creates with the empty constructor therefore gets the same data. onCreate also replaces any
 * passed context with the application context, so onCreateView always works from the argument
 * values.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.BarCodeGeneratorRecyclerViewAdapter;

public class BarcodeGeneratorInputFormats extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    /**
     * A new adapter is built on each onCreateView.
     */
    private BarCodeGeneratorRecyclerViewAdapter adapter;
    private String[] mFragmentTitleList;
    private String[] mFragmentTitleListHelperText;
    private String[] mFragmentTitleListTextType;
    private int[] mFragmentDrawableList;

    /**
     * Used when the framework restores the fragment; the arrays come back from its arguments.
     */
    public BarcodeGeneratorInputFormats() {
    }

    /**
     * Arrays are stored as passed and shared with the caller, and also go into the arguments,
     * which outlive a re-creation. Helper text comes before text type here, unlike the field
     * order in BarCodeGeneratorFragment.
     */
    public BarcodeGeneratorInputFormats(int[] mFragmentDrawableList, Context context, String[] mFragmentTitleList, String[] mFragmentTitleListHelperText, String[] mFragmentTitleListTextType) {
        this.mFragmentDrawableList = mFragmentDrawableList;
        this.mFragmentTitleList = mFragmentTitleList;
        this.mFragmentTitleListHelperText = mFragmentTitleListHelperText;
        this.mFragmentTitleListTextType = mFragmentTitleListTextType;
        this.context = context;
        // These four keys must match the ones read in onCreate.
        Bundle arguments = new Bundle();
        arguments.putIntArray("drawables", mFragmentDrawableList);
        arguments.putStringArray("titles", mFragmentTitleList);
        arguments.putStringArray("helperTexts", mFragmentTitleListHelperText);
        arguments.putStringArray("textTypes", mFragmentTitleListTextType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments are set, so an instance made with the empty
        // constructor and given no Bundle fails here.
        mFragmentDrawableList = requireArguments().getIntArray("drawables");
        mFragmentTitleList = requireArguments().getStringArray("titles");
        mFragmentTitleListHelperText = requireArguments().getStringArray("helperTexts");
        mFragmentTitleListTextType = requireArguments().getStringArray("textTypes");
        // This overwrites the context given to the constructor, because a re-created fragment
        // would not have it.
        context = requireContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("GeneratorInputFormats", "onCreateView: Called");
        rootView = inflater.inflate(R.layout.generator_input_formats, container, false);
        RecyclerView mRecyclerView = rootView.findViewById(R.id.generate_recycler_view);
        // Two spans in horizontal orientation give two rows that scroll sideways.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        // The adapter takes context first, then drawables, titles, helper texts and text types.
        adapter = new BarCodeGeneratorRecyclerViewAdapter(context, mFragmentDrawableList, mFragmentTitleList, mFragmentTitleListHelperText,
                                                          mFragmentTitleListTextType);
        mRecyclerView.setAdapter(adapter);

        return rootView;
    }


    /**
     * Needed by View.OnClickListener; no view in this class is given this listener.
     */
    @Override
    public void onClick(View v) {

    }
}
