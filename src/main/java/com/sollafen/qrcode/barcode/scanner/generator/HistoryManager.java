/*
 * Inserts into and clears scan history through BarCodeScannerHistoryViewModel. The generated flag
 * fixed at construction is passed to every view model call. Each public method starts a
 * HistoryTask. The task first fetches all rows for that flag into arrayList on a background
 * thread. Then, on the main thread, it either inserts its pending row or deletes history for the
 * flag.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;
import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistoryViewModel;
import com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

    private Application mApplication;
    private boolean generated;
    private boolean insert;
    private BarCodeScannerHistoryViewModel historyViewModel;
    private List<BarCodeScannerHistory> arrayList = new ArrayList<>();
    BarCodeScannerHistory history;
    private Context mContext;
    private HistoryAdapter adapter;

    public HistoryManager(Application application, Context context, boolean generated) {
        mApplication = application;
        mContext = context;
        this.generated = generated;
        // One view model per manager, shared by every task this manager starts.
        historyViewModel = new BarCodeScannerHistoryViewModel(application);
    }

    /**
     * The row goes into the shared history field, and the task takes its own copy of it when it
     * is made, so a later call made before the task finishes inserts its own row.
     */
    public void insertDataInDB(String code, String format, long timeStamp, String imageFilePath) {
        history = new BarCodeScannerHistory(code, format, timeStamp, imageFilePath, generated);
        new HistoryTask(generated, true).execute();
    }

    public void deleteHistory() {
       // The task captures whatever history holds now, which may be null or an earlier row.
       // onPostExecute ignores it when insert is false.
       new HistoryTask(generated, false).execute();
    }

    private class HistoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields shadow the outer ones, so each task keeps the flags it was started with.
         */
        private boolean generated, insert;
        private BarCodeScannerHistory row = history;

        public HistoryTask(boolean generatedCopied, boolean insertCopied) {
            generated = generatedCopied;
            insert = insertCopied;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This replaces the outer arrayList with the rows for this task's flag. It is read
            // before the insert or delete below is issued, so it reflects the state before that
            // change.
            arrayList = historyViewModel.getAllHistory(generated);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // insert is true only for tasks from insertDataInDB. Deletion is selected by the
            // generated flag alone, not by row.
            if(insert)
                historyViewModel.insert(row);
            else historyViewModel.deleteHistory(generated);
        }
    }

}
