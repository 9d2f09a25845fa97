/*
 * Holds one history row as values fixed by the constructor, plus an id that only classes in this
 * package can write.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Database;

/**
 * One stored history row. id is set when the row is read back from the database.
 */
public class BarCodeScannerHistory {
    /**
     * Stays 0 until the view model sets it from an insert or a query; delete matches rows on it.
     */
    long id;
    private String text;
    private String format;
    private long timestamp;
    private String imageFilePath;
    /**
     * True for codes made in the app, false for scanned ones; the queries and the bulk delete
     * split rows by it.
     */
    private boolean generated;

    public BarCodeScannerHistory(String text, String format, long timestamp, String imageFilePath, boolean generated) {
        this.text = text;
        this.format = format;
        this.timestamp = timestamp;
        this.imageFilePath = imageFilePath;
        this.generated = generated;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public boolean isGenerated() {
        return generated;
    }
}
