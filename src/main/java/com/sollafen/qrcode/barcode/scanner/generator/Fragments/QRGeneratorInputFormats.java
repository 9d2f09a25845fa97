/*
 * Shows a set of icon-and-title entries in a grid of two rows that scrolls sideways, backed by
 * QRGeneratorRecyclerViewAdapter. The constructor stores its arrays in the fragment arguments.
 * onCreate reads them back and swaps the given context for the application context. That way the
 * adapter built in onCreateView gets the same data whether the fragment was built directly or
 * restored by the framework.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.QRGeneratorRecyclerViewAdapter;

public class QRGeneratorInputFormats extends Fragment implements View.OnClickListener {
    private View rootView;
    private QRGeneratorRecyclerViewAdapter adapter;
    private int[] mFragmentDrawableList;
    private String[] mFragmentTitleList;
    private Context context;

    /**
     * Used when the framework restores the fragment; the arrays come back from its arguments.
     */
    public QRGeneratorInputFormats() {
    }

    /**
     * The arrays and context are kept as given and reused each time the view is created. The
     * arrays also go into the arguments, which outlive a re-creation.
     */
    public QRGeneratorInputFormats(int[] mFragmentDrawableList, Context context, String[] mFragmentTitleList) {
        this.mFragmentDrawableList = mFragmentDrawableList;
        this.mFragmentTitleList = mFragmentTitleList;
        this.context = context;
        Bundle arguments = new Bundle();
        arguments.putIntArray("drawables", mFragmentDrawableList);
        arguments.putStringArray("titles", mFragmentTitleList);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments rather than trusting the fields keeps a restored instance,
        // which ran the empty constructor, from holding null arrays.
        mFragmentDrawableList = requireArguments().getIntArray("drawables");
        mFragmentTitleList = requireArguments().getStringArray("titles");
        // This replaces whatever context the constructor stored, so the adapter always receives
        // the application context rather than the hosting activity.
        context = requireContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("GeneratorInputFormats", "onCreateView: Called");

        rootView = inflater.inflate(R.layout.generator_input_formats, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.generate_recycler_view);

        // Two spans with HORIZONTAL orientation give two rows, with items filling column by column
        // and the list scrolling sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // A new adapter is made on every view creation, so a view rebuilt after returning from the
        // back stack is filled again from the same arrays.
        adapter = new QRGeneratorRecyclerViewAdapter(context, mFragmentDrawableList, mFragmentTitleList);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
