/*
 * Lists generated-code history. HistoryLoadTask fetches entries through
 * BarCodeScannerHistoryViewModel on a background thread and reverses them. initFunctionality then
 * builds a HistoryAdapter over the list and shows either the RecyclerView or a no-result view. A
 * load starts in onCreateView and again in every onResume, so a newly shown view starts two loads,
 * and each load replaces arrayList and builds a new adapter. deleteHistory lets the parent
 * HistoryFragment empty the shown list.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Fragments;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenerateHistoryFragment extends Fragment {
    /**
     * Starts empty. The background task replaces it with a new list, and the main thread reads it
     * in initFunctionality.
     */
    private List<BarCodeScannerHistory> arrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private HistoryAdapter adapter;
    private Context mContext;
    private Application mApplication;
    private TextView noResultView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVar();
        Log.e("GenerateHistoryFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_generate_history, container, false);
        initView(rootView);
        Log.e("GenerateHistoryFragment", "onCreateView");
        // Passes true as the generated flag to getAllHistory, the same flag value HistoryFragment
        // gives its generate HistoryManager.
        new HistoryLoadTask(true).execute();
        return rootView;
    }

    private void initVar() {
        // onCreate runs while the fragment is attached, which is the only reason getActivity is
        // expected to be non-null here.
        mApplication = getActivity().getApplication();
        mContext = mApplication.getApplicationContext();

    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.generate_recycler_view);
        noResultView = view.findViewById(R.id.noResultView);
    }

    private void initFunctionality() {
        // Each call makes a new adapter over the current arrayList, so a list replaced by a later
        // load is picked up on the next call.
        adapter = new HistoryAdapter(mContext, arrayList, mApplication, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // An empty list hides the RecyclerView with GONE and shows the no-result text; otherwise
        // the reverse.
        if (arrayList.isEmpty()) {
            noResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Clears only the displayed list, then shows it again, which brings up the no-result view;
     * HistoryFragment removes the stored entries.
     */
    public void deleteHistory() {
        arrayList.clear();
        initFunctionality();
    }

    private class HistoryLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Passed straight to getAllHistory to pick which entries are read.
         */
        private boolean generated;

        public HistoryLoadTask(boolean generated) {
            this.generated = generated;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A new view model is made on each run, off the main thread.
            BarCodeScannerHistoryViewModel barCodeGeneratorHistoryViewModel = new BarCodeScannerHistoryViewModel(mApplication);
            arrayList = barCodeGeneratorHistoryViewModel.getAllHistory(generated);
            // Reverses the list in place, so the last entry the view model returns is shown first;
            // for example [a, b, c] displays as c, b, a.
            Collections.reverse(arrayList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, so view updates are allowed here.
            initFunctionality();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so entries added while away from this screen appear.
        new HistoryLoadTask(true).execute();
    }
}
