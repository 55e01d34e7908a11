package com.jalbevia.myweightlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    MainActivity main;

    @Before
    public void start() {
        MainActivity.dbHandler = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SettingsActivity openSettings() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private SharedPreferences userSettings() {
        return main.getSharedPreferences(main.getString(R.string.userSettings), Context.MODE_PRIVATE);
    }

    @Test
    public void saveStoresTheSettingsAndTheNextOpenShowsThem() {
        userSettings().edit().putString("ReminderTime", "12:15 PM").commit();
        SettingsActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.editGoalWeight)).setText("75");
        ((CheckBox) settings.findViewById(R.id.chkDailyReminder)).setChecked(true);
        settings.findViewById(R.id.btnSetTime).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("12:15 PM", ((TextView) settings.findViewById(R.id.txtTime)).getText().toString());
        settings.findViewById(R.id.btnSetTime).performClick();
        ShadowLooper.idleMainLooper();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(19, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("07:30 PM", ((TextView) settings.findViewById(R.id.txtTime)).getText().toString());

        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertTrue(settings.isFinishing());
        assertEquals("75", userSettings().getString("GoalWeight", ""));
        assertEquals("Yes", userSettings().getString("DailyReminder", ""));
        assertEquals("07:30 PM", userSettings().getString("ReminderTime", ""));

        settings = openSettings();
        assertEquals("75", ((EditText) settings.findViewById(R.id.editGoalWeight)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.chkDailyReminder)).isChecked());
        assertEquals("07:30 PM", ((TextView) settings.findViewById(R.id.txtTime)).getText().toString());
    }

    @Test
    public void goalWeightThatIsNotWholeKeepsTheScreenOpenAndStoresNothing() {
        SettingsActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.editGoalWeight)).setText("75.5");
        ((CheckBox) settings.findViewById(R.id.chkDailyReminder)).setChecked(true);
        shadowOf(settings).clickMenuItem(R.id.action_save);

        String notNumeric = settings.getString(R.string.weightNotNumeric);
        assertFalse(settings.isFinishing());
        assertEquals(notNumeric, ((TextView) settings.findViewById(R.id.lblError)).getText().toString());
        assertEquals(notNumeric, ShadowToast.getTextOfLatestToast());
        assertTrue(userSettings().getAll().isEmpty());

        shadowOf(settings).clickMenuItem(R.id.action_cancel);
        assertTrue(settings.isFinishing());
        assertTrue(userSettings().getAll().isEmpty());
    }
}
