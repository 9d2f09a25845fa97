package com.sollafen.qrcode.barcode.scanner.generator.data.constant;

public class Constants {
    /**
     * Folder under Pictures that SaveImage writes to.
     */
    public static final String SAVE_TO = "QR Generator";
}
