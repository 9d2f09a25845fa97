/*
 * Wraps one SQLite table of history rows behind a helper kept in a static field, so every instance
 * built with the same Application works on one open database. insert stores a row and records its
 * new id on the object, getAllHistory reads back the rows of one kind, and rows leave either one
 * at a time by id or all of one kind at once.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the history rows, generated and scanned, in the app's SQLite database.
 */
public class BarCodeScannerHistoryViewModel {
    private static final String TABLE = "history";
    private static HistoryDatabase database;

    public BarCodeScannerHistoryViewModel(Application application) {
        synchronized (BarCodeScannerHistoryViewModel.class) {
            // The helper is replaced, with the old one closed, only when none exists yet or a
            // different Application is passed; the same Application reuses it.
            if (database == null || database.application != application) {
                if (database != null) {
                    database.close();
                }
                database = new HistoryDatabase(application);
            }
        }
    }

    /**
     * Rows of one kind in the order they were stored.
     */
    public List<BarCodeScannerHistory> getAllHistory(boolean generated) {
        List<BarCodeScannerHistory> list = new ArrayList<>();
        // The flag is matched as "1" or "0", the form a Boolean from ContentValues is stored in,
        // and ordering by the autoincrement id returns rows oldest first.
        try (Cursor cursor = database.getReadableDatabase().query(TABLE, null, "generated = ?",
                new String[]{generated ? "1" : "0"}, null, null, "id")) {
            while (cursor.moveToNext()) {
                BarCodeScannerHistory history = new BarCodeScannerHistory(
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow("format")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image_file_path")),
                        generated);
                // The id is copied back so a row read here can later be passed to delete.
                history.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                list.add(history);
            }
        }
        return list;
    }

    public void insert(BarCodeScannerHistory history) {
        ContentValues values = new ContentValues();
        values.put("text", history.getText());
        values.put("format", history.getFormat());
        values.put("timestamp", history.getTimestamp());
        values.put("image_file_path", history.getImageFilePath());
        values.put("generated", history.isGenerated());
        // insert returns the new row id, or -1 when the insert fails.
        history.id = database.getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(BarCodeScannerHistory history) {
        // Matches on id alone; an object whose id was never set carries 0, which no autoincrement
        // row uses, so nothing is deleted.
        database.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(history.id)});
    }

    public void deleteHistory(boolean generated) {
        database.getWritableDatabase().delete(TABLE, "generated = ?", new String[]{generated ? "1" : "0"});
    }

    private static class HistoryDatabase extends SQLiteOpenHelper {
        private final Application application;

        HistoryDatabase(Application application) {
            super(application, "history.db", null, 1);
            this.application = application;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the only table on first open, with id as autoincrement key and generated
            // required.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, format TEXT,"
                    + " timestamp INTEGER, image_file_path TEXT, generated INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
