package com.jalbevia.myweightlog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edits the goal weight, the daily reminder flag and the reminder time, all kept as strings in the
 * preferences file named by R.string.userSettings.
 */
public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "MyWeightLog";

    TextView txtTime;
    EditText editGoalWeight;
    CheckBox chk;
    TextView lblError;

    Locale currentLocale;
    NumberFormat numberFormat ;
    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm aa");

    // Goal weight will have no decimal places
    String goalWeight = "";
    /**
     * These defaults apply when a key is missing. hour, minute and am_pm describe the same time as
     * reminderTime, "11:00 AM".
     */
    String dailyReminder = "No";
    String reminderTime="11:00 AM";
    int hour = 11;
    int minute = 0;
    String am_pm = "AM";


    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_transaction, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        int itemId = item.getItemId();
        // Save goes through this class's finish(), which validates and writes preferences. Cancel
        // calls super.finish() directly, so nothing is written.
        if (itemId == R.id.action_save) {
            finish();
        } else if (itemId == R.id.action_cancel) {
            setResult(Activity.RESULT_CANCELED);
            super.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionbar = getSupportActionBar();
        // Turn on the Up button so that the user can go back to the previous activity
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        } else {
            Log.w(TAG, "Warning: ActionBar is null");
        }

        // Retrieve the shared preferences from the file
        SharedPreferences pref = getSharedPreferences(getString(R.string.userSettings), Context.MODE_PRIVATE);

        // If the Goal Weight exists, set the variable to that value
        if (pref != null && pref.contains("GoalWeight")) {
            goalWeight = pref.getString("GoalWeight", "");
            Log.i(TAG, "Goal Weight from preferences "+goalWeight);
        } else {
            goalWeight = "";
            Log.i(TAG, "Goal Weight not found in preferences.");
        }

        // Get the current locale
        currentLocale = Locale.getDefault();
        // Get the reminder time text view
        txtTime = findViewById(R.id.txtTime);

        // Set the Goal Weight textbox to the field
        editGoalWeight = findViewById(R.id.editGoalWeight);
        if (editGoalWeight != null ) {
            editGoalWeight.setText(goalWeight);
            editGoalWeight.requestFocus();
        }

        // If daily reminder exists, select the checkbox
        CheckBox chk = findViewById(R.id.chkDailyReminder);
        // If the key is absent, the checkbox keeps its layout state. Any stored value other than
        // "Yes" unchecks it.
        if (pref != null && pref.contains("DailyReminder")) {
            dailyReminder = pref.getString("DailyReminder", "No");
            Log.i(TAG, "Daily Reminder from preferences "+dailyReminder);
            if (chk != null) {
                if (dailyReminder.equals("Yes")) {
                    chk.setChecked(true);
                } else {
                    chk.setChecked(false);
                }
            }
        }

        // If reminder time exists, display time
        if (pref != null && pref.contains("ReminderTime")) {
            // onShowTimePicker parses this string at fixed positions, so it must keep the "hh:mm
            // AA" shape, e.g. "07:30 PM".
            reminderTime = pref.getString("ReminderTime", "11:00 AM");
            Log.i(TAG, "Reminder Time from preferences "+reminderTime);
            if (txtTime != null) {
                txtTime.setText(reminderTime);
            }
        }

    }
    /**
     * Calls super.finish() so the saving path in the overridden finish() is skipped.
     */
    @Override
    public void onBackPressed() {
        // Go back to the original intent
        Log.i(TAG, "Back button clicked");
        // Set result of activity to CANCELED in case the user presses back button
        setResult(RESULT_CANCELED);
        super.finish();
    }


    // Called when the user saves the settings
    @Override
    public void finish() {

        // Each value is committed on its own. A rejected goal weight returns before the reminder
        // settings are written, and the activity stays open.
        Log.i(TAG, "OK button clicked");

        SharedPreferences pref = getSharedPreferences(getString(R.string.userSettings), Context.MODE_PRIVATE);

        lblError = findViewById(R.id.lblError);
        lblError.setText("");

        // If the Goal Weight text box is not empty,
        // save the goal weight in the preferences file
        editGoalWeight = findViewById(R.id.editGoalWeight);
        String weight = editGoalWeight.getText().toString();
        Log.i(TAG, "Goal Weight is "+weight);
        // An empty box leaves any stored GoalWeight unchanged rather than removing it.
        if (!weight.trim().equals("")) {
            try {
                // Parse only to validate that the weight is a whole number
                Integer.parseInt(weight.trim());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("GoalWeight", weight.trim());
                editor.commit();
                Log.i(TAG, "Goal Weight saved in preferences.");
            } catch (NumberFormatException nfe) {
                // display error message and focus on weight field
                lblError.setText(R.string.weightNotNumeric);
                Toast.makeText(this, getString(R.string.weightNotNumeric),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // check if daily reminder is selected
        chk = findViewById(R.id.chkDailyReminder);
        if (chk != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (chk.isChecked()) {
                editor.putString("DailyReminder", "Yes");
                editor.commit();
            } else {
                editor.putString("DailyReminder", "No");
                editor.commit();
            }
        }

        // save reminder time if the TextView is not null
        txtTime = findViewById(R.id.txtTime);
        if (txtTime != null) {
            // Saves exactly the text on screen, which onTimeSet writes in the same "hh:mm AA"
            // shape that onShowTimePicker reads back.
            String time = txtTime.getText().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ReminderTime", time);
            editor.commit();
        }

        // Set result code to OK
        setResult(RESULT_OK);
        super.finish();
    }


    /**
     * Opens the picker at the stored reminder time, converted to the 24-hour hour that
     * TimePickerDialog expects.
     */
    public void onShowTimePicker(View v) {
        Log.i(TAG, "Time button clicked");

        // set hour, minute and am/pm from saved values
        if (reminderTime != null) {
            // Fixed positions: characters 0–1 are the hour, 3–4 the minute and 6–7 AM or PM.
            String hr = reminderTime.substring(0,2);
            String min = reminderTime.substring(3,5);
            am_pm = reminderTime.substring(6, 8);
            try {
                hour = Integer.parseInt(hr);
                Log.i(TAG, "hr = "+hr+" hour = "+hour);
                minute = Integer.parseInt(min);
                Log.i(TAG, "min = "+min+" minute = "+minute);
                if (!am_pm.equals("AM") && !am_pm.equals("PM")) {
                    am_pm = "AM";
                }
            } catch (NumberFormatException e) {
                // If parsing fails, hour and minute keep their previous values.
                Log.e(TAG, "NumberFormat Exception: "+Log.getStackTraceString(e));
            }
            // If PM is selected, add 12 to the hour, except at noon, which is already 12
            if (am_pm.equals("PM") && hour < 12) {
                // For example, "07:30 PM" gives hour 7 + 12 = 19 and minute 30.
                hour = hour + 12;
            }
        }

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minuteOfHour) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minuteOfHour);

                        // Set the am or pm text based on selected time
                        String am_pm = "";
                        // AM_PM is derived from the HOUR_OF_DAY set just above, so 0–11 gives AM
                        // and 12–23 gives PM.
                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                            am_pm = "AM";
                        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                            am_pm = "PM";
                        }
                        Log.i(TAG, "Selected Hour " + hourOfDay);
                        Log.i(TAG, "Selected Minute " + minuteOfHour);
                        Log.i(TAG, "Selected AM/PM " + am_pm);

                        Log.i(TAG, "Selected Time "+c.getTime().toString());

                        // Format: HH:mm AM/PM
                        // Set the hour, minute and am/pm values for future use
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        SettingsActivity.this.hour = hour;
                        // Turns the 24-hour value back into a 12-hour one for display, e.g. 19
                        // becomes 7.
                        if (hour > 12) {
                            hour = hour - 12;
                            SettingsActivity.this.am_pm = "PM";
                        }
                        int minute = c.get(Calendar.MINUTE);
                        SettingsActivity.this.minute = minute;
                        // %02d zero-pads, e.g. "07:05 PM", so the fixed substring positions in
                        // onShowTimePicker line up. The text uses the local am_pm, not the field.
                        String strTime = String.format("%02d:%02d %s", hour, minuteOfHour, am_pm);
                        Log.i(TAG, strTime);
                        // The display and the time the picker opens at change here. The time is
                        // stored when the user saves.
                        reminderTime = strTime;
                        txtTime.setText(strTime);
                    }

                }, hour, minute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

    }// onShowTimePicker

}
