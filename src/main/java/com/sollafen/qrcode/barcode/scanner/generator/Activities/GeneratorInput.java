/*
 * Activity whose creation only runs the superclass setup, so it sets no layout and reads no intent
 * extras, and whose spinner selection callbacks do nothing. It holds preset state: null start and
 * end dates, false all-day and barcode flags, a list of twelve barcode format names and two
 * patterns for latitude and longitude text.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollafen.qrcode.barcode.scanner.generator.Database.BarCodeScannerHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeneratorInput extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private String type;


    private TextView generateButton;
    private String finalString;
    private Spinner spinner;


    private String startDate = null;
    private String endDate = null;
    private Boolean isAllDayEvent = false;
    private Boolean barcode=false;
    private  Context mContext=GeneratorInput.this;

    /**
     * Raw list of format name strings in a fixed order, from EAN_8 through PDF_417.
     */
    private List BarCodeFormats = new ArrayList<>(Arrays.asList("EAN_8", "EAN_13",
            "UPC_E", "UPC_A", "CODABAR", "CODE_39", "CODE_93",
            "CODE_128", "DATA_MATRIX", "ITF", "AZTEC", "PDF_417"));

    private List<BarCodeScannerHistory> arrayList = new ArrayList<BarCodeScannerHistory>();


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }





    private static final String LAT_REGEXP = "[+-]?[0-9]+(?:.[0-9]+)?";
    private static final String LON_REGEXP = "[+-]?[0-9]+(?:.[0-9]+)?";






}
