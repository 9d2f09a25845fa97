/*
 * Builds contact text in MECARD or vCard 3.0 form from seven input fields and sends it to
 * GeneratorResult. The spinner item, read at generate time, picks the format. Name and phone are
 * required, and a missing one is reported through an Exception whose message the generate button
 * shows. getVCard and getMeCard pass each value through their own append helper, which skips empty
 * values and escapes different characters, so the same input comes out escaped differently in each
 * format.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.R;

public class EncodeContact extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private ImageView generate, reset;
    private TextInputLayout name, org, title, address, contactPhone, contactEmail, notes;
    private String stringToBeEncoded, type;
    private Spinner spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_contact_layout);
        // initView assigns every view reference used below, so it must run before any field or
        // button is touched.
        initView();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.contacts_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    stringToBeEncoded = getStringToBeEncoded();
                    encodeString();

                } catch (Exception e) {
                    Toast.makeText(EncodeContact.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.getEditText().setText("");
                org.getEditText().setText("");
                title.getEditText().setText("");
                contactPhone.getEditText().setText("");
                contactEmail.getEditText().setText("");
                address.getEditText().setText("");
                notes.getEditText().setText("");
            }
        });

    }

    private String getStringToBeEncoded() throws Exception {
        // The checks test the raw text, so a name or phone made of only spaces passes.
        if (name.getEditText().getText().toString().isEmpty() ||
                contactPhone.getEditText().getText().toString().isEmpty()) {
            throw new Exception("Enter Name and Phone To Continue");
        }

        // Only an item whose text is exactly MECard selects MECARD. Every other spinner item
        // produces a vCard.
        if (spinner.getSelectedItem().toString().equals("MECard")) {
            stringToBeEncoded = getMeCard(name.getEditText().getText().toString(),
                    org.getEditText().getText().toString(),
                    title.getEditText().getText().toString(),
                    contactPhone.getEditText().getText().toString(),
                    contactEmail.getEditText().getText().toString(),
                    address.getEditText().getText().toString(),
                    notes.getEditText().getText().toString());
        } else {
            stringToBeEncoded = getVCard(name.getEditText().getText().toString(),
                    org.getEditText().getText().toString(),
                    title.getEditText().getText().toString(),
                    contactPhone.getEditText().getText().toString(),
                    contactEmail.getEditText().getText().toString(),
                    address.getEditText().getText().toString(),
                    notes.getEditText().getText().toString());
        }
        return stringToBeEncoded;
    }


    private void encodeString() {

        if (stringToBeEncoded == null || stringToBeEncoded.isEmpty()) {
            Toast.makeText(EncodeContact.this, "Enter Contact Details To Continue", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(EncodeContact.this, GeneratorResult.class);
            intent.putExtra("final String", stringToBeEncoded);
            intent.putExtra("type", type);
            intent.putExtra("barcode", false);
            intent.putExtra("history", false);
            startActivity(intent);
        }
    }

    private void initView()
    {

        name = findViewById(R.id.fullName);
        org = findViewById(R.id.organisation);
        title = findViewById(R.id.title);
        address = findViewById(R.id.address);
        contactPhone = findViewById(R.id.phone);
        contactEmail = findViewById(R.id.email);
        notes = findViewById(R.id.enterNotes);

        generate = findViewById(R.id.generate);
        reset = findViewById(R.id.reset);

        spinner = findViewById(R.id.planets_spinner);
    }

    /**
     * vCard lines end with a bare \n, not CRLF, and the END line has no terminator. Fields come in
     * the order N, ORG, TITLE, TEL, EMAIL, ADR, NOTE, each only when non-empty, and the whole name
     * text goes into N without being split.
     */
    private static String getVCard(String names, String org, String title, String phones, String email, String address, String note) {
        StringBuilder result = new StringBuilder(100);
        result.append("BEGIN:VCARD\n");
        result.append("VERSION:3.0\n");

        maybeAppendvCard(result, "N", names);
        maybeAppendvCard(result, "ORG", org);
        maybeAppendvCard(result, "TITLE", title);
        maybeAppendvCard(result, "TEL", phones);
        maybeAppendvCard(result, "EMAIL", email);
        maybeAppendvCard(result, "ADR", buildAddress(address));
        maybeAppendvCard(result, "NOTE", note);


        result.append("END:VCARD");
        return result.toString();
    }

    /**
     * Each MECARD field is written as KEY:value; and a final ';' closes the record, so the text
     * ends in ';;' once any field was written. Title has no key of its own and is folded into
     * NOTE.
     */
    private static String getMeCard(String names, String org, String title, String phones, String emails, String addresses, String note) {
        StringBuilder result = new StringBuilder(100);
        result.append("MECARD:");

        // Commas are dropped from the name, so "Doe, Jane" becomes "Doe Jane".
        maybeAppendMECARD(result, "N", names.replace(",", ""));
        maybeAppendMECARD(result, "ORG", org);
        maybeAppendMECARD(result, "ADR", buildAddress(addresses));

        // Everything except digits and '+' is removed, so "+1 (555) 010-99" becomes "+155501099".
        String phone = phones == null ? null : phones.replaceAll("[^0-9+]+", "");
        maybeAppendMECARD(result, "TEL", phone);
        maybeAppendMECARD(result, "EMAIL", emails);

        // Note and title are joined with a newline, but maybeAppendMECARD then removes newlines. A
        // note "Call" with a title "CEO" therefore becomes NOTE:CallCEO;.
        StringBuilder alsoNote = new StringBuilder();
        if (note != null) {
            alsoNote.append(note);
        }
        if (title != null) {
            if (alsoNote.length() > 0) {
                alsoNote.append('\n');
            }
            alsoNote.append(title);
        }

        maybeAppendMECARD(result, "NOTE", alsoNote.toString());

        result.append(';');
        return result.toString();
    }

    /**
     * Non-empty text is returned as given and empty text as "", so the output always equals the
     * input. A non-null argument is required.
     */
    private static String buildAddress(String addresses) {
        if (!addresses.isEmpty()) {
            return addresses;
        }
        return "";
    }

    /**
     * A null or empty value writes nothing. Backslash, colon and semicolon get a backslash prefix
     * and newlines are removed, so "a:b;c" is written as a\:b\;c;.
     */
    private static void maybeAppendMECARD(StringBuilder result, String key, String value) {
        if (value != null && !value.isEmpty()) {
            String newValue = value.replaceAll("([\\\\:;])", "\\\\$1").replaceAll("\\n", "");
            result.append(key).append(':').append(newValue).append(';');
        }
    }

    /**
     * isEmpty is called directly, so the value must not be null. Backslash, comma and semicolon
     * are escaped, and each newline becomes the two characters \n, so a two-line value stays on
     * one vCard line.
     */
    private static void maybeAppendvCard(StringBuilder result, String key, String value) {
        if (!value.isEmpty()) {
            String newValue = value.replaceAll("([\\\\,;])", "\\\\$1").replaceAll("\\n", "\\\\n");
            result.append(key).append(':').append(newValue).append('\n');
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinner.setSelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
