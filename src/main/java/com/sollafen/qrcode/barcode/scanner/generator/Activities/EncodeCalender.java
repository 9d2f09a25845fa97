/*
 * Builds an iCalendar VEVENT text from a required title, an optional location and description, and
 * a start and end chosen through date and time dialogs, then hands it to GeneratorResult. The
 * picker listeners set up in updateLabelAndGetEventDateAndTime update two shared Calendar objects,
 * the visible labels, and the startDate and endDate strings. getStringToBeEncoded later reads only
 * those strings and the text fields, so a label alone never reaches the output. The all-day
 * checkbox sets isAllDayEvent, which decides the label format and whether the strings are held and
 * parsed as yyyyMMdd or as yyyyMMdd'T'HHmmss. Validation problems are thrown as Exceptions, and
 * the generate button shows their message in a toast.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EncodeCalender extends AppCompatActivity {
    private TextInputLayout startdate_edittext, enddate_edittext, eventTitle, eventLocation, eventDescription;
    private ImageView generate, reset;
    /**
     * A null startDate or endDate means not picked, and the encoders then use defaults instead of
     * parsing. A non-null value must be in the current mode's pattern, or the parse on generate
     * throws.
     */
    private String startDate = null, endDate = null, stringToBeEncoded, type;
    private Boolean isAllDayEvent = false;
    private CheckBox allDayEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_event_layout);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        startdate_edittext = findViewById(R.id.startdate);
        enddate_edittext = findViewById(R.id.enddate);
        allDayEvent = findViewById(R.id.allDayEvent);
        generate = findViewById(R.id.generate);
        reset = findViewById(R.id.reset);

        // Both Calendars start at the current moment and are captured by the listeners, which keep
        // changing them. They also seed each dialog, so reopening a picker shows the last pick.
        final Calendar startDateInstance = Calendar.getInstance();
        final Calendar endDateInstance = Calendar.getInstance();

        // The screen starts in timed mode, so the labels set below use the date-and-time format.
        allDayEvent.setChecked(false);

        // Toggling relabels the two fields, and a date that was picked is encoded again in the
        // form of the new mode, as its label now shows it.
        allDayEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isAllDayEvent = true;
                    UpdateLabel(startdate_edittext, startDateInstance);
                    UpdateLabel(enddate_edittext, endDateInstance);
                } else {
                    isAllDayEvent = false;
                    UpdateLabel(startdate_edittext, startDateInstance);
                    UpdateLabel(enddate_edittext, endDateInstance);
                }
                String form = isChecked ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss";
                // Without this step, an all-day yyyyMMdd value would be parsed with the timed
                // pattern in getDateTimeValues, or the reverse, and generate would fail with a
                // toast.
                if (startDate != null) startDate = new SimpleDateFormat(form, Locale.US).format(startDateInstance.getTime());
                if (endDate != null) endDate = new SimpleDateFormat(form, Locale.US).format(endDateInstance.getTime());
            }
        });

        // The labels show the current moment even though startDate and endDate are still null. The
        // encoders read null as "now" for the start and one day after the start for the end.
        UpdateLabel(startdate_edittext, startDateInstance);
        UpdateLabel(enddate_edittext, endDateInstance);
        // This call only registers the click handlers. Nothing is picked yet.
        updateLabelAndGetEventDateAndTime(startdate_edittext, enddate_edittext, startDateInstance, endDateInstance);

        eventTitle = findViewById(R.id.eventname);
        eventLocation = findViewById(R.id.location);
        eventDescription = findViewById(R.id.description);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Exception thrown while building the text, such as an empty title or a
                // ParseException, becomes a toast, and no activity is started.
                try {
                    stringToBeEncoded = getStringToBeEncoded();
                    encodeString();
                } catch (Exception e) {
                    Toast.makeText(EncodeCalender.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate_edittext.getEditText().setText("");
                enddate_edittext.getEditText().setText("");
                startDate = null;
                endDate = null;
                allDayEvent.setChecked(false);
                eventTitle.getEditText().setText("");
                eventLocation.getEditText().setText("");
                eventDescription.getEditText().setText("");
            }
        });

    }

    private void encodeString() {
        if (stringToBeEncoded == null || stringToBeEncoded.isEmpty()) {
            Toast.makeText(EncodeCalender.this, "Enter Text To Continue", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(EncodeCalender.this, GeneratorResult.class);
            intent.putExtra("final String", stringToBeEncoded);
            intent.putExtra("type", type);
            // barcode false and history false tell GeneratorResult that this is a new, non-barcode
            // code.
            intent.putExtra("barcode", false);
            intent.putExtra("history", false);
            startActivity(intent);
        }
    }

    /**
     * Every property line ends in CRLF. The order is SUMMARY, the date lines, then LOCATION and
     * DESCRIPTION only when they are non-empty. The first check that throws aborts the whole
     * build.
     */
    private String getStringToBeEncoded() throws Exception {
        StringBuilder result = new StringBuilder();
        result.append("BEGIN:VEVENT\r\n");
        result.append(getEventNameField(eventTitle));
        result.append(getDateTimeFields());
        result.append(getLocationField(eventLocation));
        result.append(getDescriptionField(eventDescription));
        result.append("END:VEVENT\r\n");
        return result.toString();
    }

    private String getEventNameField(TextInputLayout eventTitle) throws Exception {
        String result = eventTitle.getEditText().getText().toString();
        if (result.isEmpty()) {
            throw new Exception("Event name must be at least 1 character.");
        }
        // The properties are joined by CRLF, so a newline inside the title would start a new line.
        // It is rejected rather than escaped.
        if (result.contains("\n")) {
            throw new Exception("Event name should not contain \\n characters.");
        }
        return "SUMMARY:" + result + "\r\n";
    }

    /**
     * The mode is read at generate time, so startDate and endDate must already be in that mode's
     * pattern. The checkbox listener keeps them that way.
     */
    private String getDateTimeFields() throws Exception {
        if (isAllDayEvent) {
            return getFullDayDateFields();
        }
        return getDateTimeValues();
    }

    private String getDateTimeValues() throws Exception {
        // A date that was never picked is filled in for this code only: the start with now, the
        // end with one day after the start. Times are local, so they carry no 'Z'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        if (startDate != null) calendar.setTime(sdf.parse(startDate));
        String start = sdf.format(calendar.getTime());
        // The day is added after start is formatted, so it affects only the default end. With a
        // start at 14:00 and no end, the output is DTSTART:<day>T140000 and DTEND:<next
        // day>T140000, and a picked endDate is used as it is.
        calendar.add(Calendar.DATE, 1);
        String end = endDate != null ? endDate : sdf.format(calendar.getTime());
        StringBuilder result = new StringBuilder();
        result.append("DTSTART:").append(start).append("\r\n");
        result.append("DTEND:").append(end).append("\r\n");
        return result.toString();
    }

    /**
     * Location is optional. Empty text adds no line at all, and the same holds for the description
     * below.
     */
    private String getLocationField(TextInputLayout eventLocation) throws Exception {
        String result = eventLocation.getEditText().getText().toString();
        if (result.isEmpty()) {
            return "";
        }
        if (result.contains("\n")) {
            throw new Exception("Location should not contain \\n characters.");
        }
        return "LOCATION:" + result + "\r\n";
    }

    private String getDescriptionField(TextInputLayout eventDescription) throws Exception {
        String result = eventDescription.getEditText().getText().toString();
        if (result.isEmpty()) {
            return "";
        }
        if (result.contains("\n")) {
            throw new Exception("Description should not contain \\n characters.");
        }
        return "DESCRIPTION:" + result + "\r\n";
    }

    /**
     * All-day variant of the default: the start is today unless picked, and DTEND names the day
     * after the last day (the picked end, else the start), both as bare yyyyMMdd, marked VALUE=DATE.
     */
    private String getFullDayDateFields() throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Parsing yyyyMMdd yields midnight of that day, so only the date part carries into the
        // output.
        if (startDate != null) calendar.setTime(sdf.parse(startDate));
        String start = sdf.format(calendar.getTime());
        if (endDate != null) calendar.setTime(sdf.parse(endDate));
        calendar.add(Calendar.DATE, 1);
        StringBuilder result = new StringBuilder();
        result.append("DTSTART;VALUE=DATE:").append(start).append("\r\n");
        result.append("DTEND;VALUE=DATE:").append(sdf.format(calendar.getTime())).append("\r\n");
        return result.toString();
    }

    /**
     * Clicking either field opens a date picker. In timed mode a time picker follows, and only the
     * time callback stores the string. If the time dialog is cancelled, the Calendar keeps the new
     * date, but the label and startDate or endDate stay as they were.
     */
    private void updateLabelAndGetEventDateAndTime(TextInputLayout startdate_edittext, final TextInputLayout enddate_edittext, final Calendar startDateInstance, Calendar endDateInstance) {

        // sdf produces the timed values and allDaySdf the all-day ones. Their patterns must match
        // those that getDateTimeValues and getFullDayDateFields parse.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        final SimpleDateFormat allDaySdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        TimePickerDialog.OnTimeSetListener starttime = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute are set. Seconds keep whatever the Calendar held, at first
                // the second the screen was created, and appear in the HHmmss part.
                startDateInstance.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startDateInstance.set(Calendar.MINUTE, minute);
                UpdateLabel(startdate_edittext, startDateInstance);
                startDate = sdf.format(startDateInstance.getTime());
            }
        };

        DatePickerDialog.OnDateSetListener startdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startDateInstance.set(Calendar.YEAR, year);
                startDateInstance.set(Calendar.MONTH, monthOfYear);
                startDateInstance.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The mode at pick time decides the path: timed chains a 24-hour time picker
                // seeded with the stored hour and minute, while all-day stores the date at once.
                if (!isAllDayEvent) {
                    new TimePickerDialog(EncodeCalender.this, starttime,
                            startDateInstance.get(Calendar.HOUR_OF_DAY),
                            startDateInstance.get(Calendar.MINUTE), true)
                            .show();
                } else {
                    UpdateLabel(startdate_edittext, startDateInstance);
                    startDate = allDaySdf.format(startDateInstance.getTime());
                }
            }
        };

        startdate_edittext.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EncodeCalender.this, startdate,
                        startDateInstance.get(Calendar.YEAR),
                        startDateInstance.get(Calendar.MONTH), startDateInstance.get(Calendar.DAY_OF_MONTH)).show();
            }
        }); //startdate

        TimePickerDialog.OnTimeSetListener endtime = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                endDateInstance.set(Calendar.HOUR_OF_DAY, hourOfDay);
                endDateInstance.set(Calendar.MINUTE, minute);
                UpdateLabel(enddate_edittext, endDateInstance);
                // An end earlier than the start pulls the start label and startDate to the end
                // value, so DTSTART is never after the picked end.
                if (endDateInstance.compareTo(startDateInstance) == -1)
                {
                    UpdateLabel(startdate_edittext, endDateInstance);
                    startDate = sdf.format(endDateInstance.getTime());
                }
                // endDate is stored even when the start was pulled back, so in that case the two
                // strings are equal.
                endDate = sdf.format(endDateInstance.getTime());
            }
        };

        DatePickerDialog.OnDateSetListener enddate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Mirrors the start picker, but the end value is stored only after the clamp
                // against the start.
                endDateInstance.set(Calendar.YEAR, year);
                endDateInstance.set(Calendar.MONTH, monthOfYear);
                endDateInstance.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (!isAllDayEvent) {
                    new TimePickerDialog(EncodeCalender.this, endtime,
                            endDateInstance.get(Calendar.HOUR_OF_DAY),
                            endDateInstance.get(Calendar.MINUTE), true)
                            .show();
                } else {
                    UpdateLabel(enddate_edittext, endDateInstance);
                    // Same clamp as the timed case. getFullDayDateFields adds the day, because an
                    // all-day DTEND names the first day after the event, so picking the start day
                    // itself gives a one-day event.
                    if (endDateInstance.compareTo(startDateInstance) == -1)
                    {
                        UpdateLabel(startdate_edittext, endDateInstance);
                        startDate = allDaySdf.format(endDateInstance.getTime());
                    }
                    endDate = allDaySdf.format(endDateInstance.getTime());
                }

            }
        };

        enddate_edittext.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EncodeCalender.this, enddate,
                        endDateInstance.get(Calendar.YEAR),
                        endDateInstance.get(Calendar.MONTH), endDateInstance.get(Calendar.DAY_OF_MONTH)).show();
            }
        }); //enddate

    }

    /**
     * Sets the label only, as yyyy-MM-dd in all-day mode and yyyy-MM-dd HH:mm otherwise. These
     * strings are never parsed back. The encoded values come from startDate and endDate.
     */
    private void UpdateLabel(TextInputLayout Text, Calendar calendar) {
        SimpleDateFormat sdf = null;
        if (isAllDayEvent)
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        else
            sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm", Locale.US);
        Text.getEditText().setText(sdf.format(calendar.getTime()));
    }
}
