/*
 * Lists saved scan history entries and shows a placeholder text when there are none. onCreate
 * captures the application and its context. onCreateView binds the views and starts
 * LoadHistoryTask, which queries BarCodeScannerHistoryViewModel on a background thread and
 * replaces the shared list field. Its onPostExecute then calls initFunctionality on the main
 * thread, which attaches a new HistoryAdapter and switches between the list and the placeholder.
 * deleteHistory goes through the same display path with an emptied list.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;
import com.sollafen.qrcode.barcode.scanner.generator.HistoryManager;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanHistoryFragment extends Fragment {
    /**
     * Starts as an empty list so deleteHistory and initFunctionality always have a list before any
     * load finishes; the background task swaps in a new reference rather than filling this one.
     */
    private List<BarCodeScannerHistory> arrayList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TextView noResultView;

    private HistoryManager manager;
    private Application mApplication;
    private Context mContext;

    private HistoryAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initVar();
        Log.e("ScanHistoryFragment", "onCreate");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan_history, container, false);
        initView(rootView);
        // Each new view loads the history; initFunctionality runs when the task finishes and uses
        // the views set in initView.
        new LoadHistoryTask(false).execute();

        Log.e("ScanHistoryFragment", "onCreateView");
        return rootView;
    }

    private void initVar() {
        // Needs the fragment to be attached to an activity, which holds while onCreate runs.
        mApplication = getActivity().getApplication();
        mContext = mApplication.getApplicationContext();
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.scan_recycler_view);
        noResultView = view.findViewById(R.id.noResultView);
    }

    /**
     * Clears only the in-memory list, then shows it again, which brings up the no-result view.
     */
    public void deleteHistory() {
        arrayList.clear();
        initFunctionality();
    }


    /**
     * Builds a fresh adapter on every call instead of updating the old one; it touches views, so
     * it must run on the main thread after initView has set them.
     */
    private void initFunctionality() {
        adapter = new HistoryAdapter(mContext, arrayList, mApplication, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);

        // An empty list, for example after deleteHistory or a load with no rows, hides the
        // RecyclerView and shows noResultView instead.
        if (arrayList.isEmpty()) {
            noResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Loads the history off the main thread, newest entries first.
    private class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        private boolean generated;

        /**
         * The flag is passed straight to getAllHistory; onCreateView always passes false.
         */
        public LoadHistoryTask(boolean generated) {
            this.generated = generated;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BarCodeScannerHistoryViewModel barCodeScannerHistoryViewModel =
                    new BarCodeScannerHistoryViewModel(mApplication);

            // The query runs here, off the main thread; the assignment replaces the field that
            // initFunctionality later reads.
            arrayList = barCodeScannerHistoryViewModel.getAllHistory(generated);


            // Reverses the returned list in place, so rows returned as A, B, C are displayed as C,
            // B, A.
            Collections.reverse(arrayList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, which is why the views are updated here and
            // not in doInBackground.
            initFunctionality();
        }
    }
}
