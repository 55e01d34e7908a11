package com.jalbevia.myweightlog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newDatabase() {
        // The handler is static and would keep the last test's application
        MainActivity.dbHandler = null;
    }

    static Entry entry(String date, double weight, String note) {
        Entry entry = new Entry();
        entry.setEntryDate(date);
        entry.setEntryWeight(weight);
        entry.setEntryNote(note);
        return entry;
    }

    @Test
    public void startListsStoredEntriesNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHandler db = DatabaseHandler.getInstance(app, null, null, 1);
        db.addEntry(entry("20261201", 81.5, "first"));
        db.addEntry(entry("20261215", 80.25, "second"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ListView list = activity.findViewById(R.id.listEntries);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("12/15/26   80.25   second", list.getAdapter().getItem(0));
        assertEquals("12/1/26   81.5   first", list.getAdapter().getItem(1));
    }
}
