package com.jalbevia.myweightlog;

import static com.jalbevia.myweightlog.MainActivityTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    DatabaseHandler db;

    @Before
    public void newDatabase() {
        MainActivity.dbHandler = null;
        db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    private static Entry entryWithId(int id, String date, double weight, String note) {
        Entry entry = entry(date, weight, note);
        entry.setID(id);
        return entry;
    }

    private static String notes(ArrayList<Entry> entries) {
        StringBuilder notes = new StringBuilder();
        for (Entry entry : entries) {
            notes.append(entry.getEntryNote());
        }
        return notes.toString();
    }

    @Test
    public void queriesReadWhatAddEntriesStored() {
        assertFalse(db.hasEntries());
        assertEquals(0, db.getCurrentWeight(), 0);
        assertEquals(3, db.addEntries(new ArrayList<>(Arrays.asList(
                entryWithId(5, "20261130", 82.0, "a"), entryWithId(7, "20261210", 80.5, "b"), entryWithId(9, "20261205", 83.0, null)))));

        Entry b = db.getEntry(7);
        assertEquals("20261210", b.getEntryDate());
        assertEquals(80.5, b.getEntryWeight(), 0.001);
        assertEquals(" ", db.getEntry(9).getEntryNote());
        assertNull(db.getEntry(6));

        assertTrue(db.hasEntries());
        assertEquals(3, db.getNumberOfEntries());
        assertTrue(db.duplicateEntryDate("20261205"));
        assertFalse(db.duplicateEntryDate("20261206"));
        assertEquals(80.5, db.getCurrentWeight(), 0.001);
        assertEquals(80.5, db.getLowestWeight(), 0.001);
        assertEquals(83.0, db.getHighestWeight(), 0.001);

        assertEquals("a b", notes(db.getAllEntries()));
        assertEquals(" b", notes(db.getEntryRange("20261130")));
        assertEquals("a b", notes(db.getEntryRange("")));
        assertEquals("ba ", notes(db.getAllEntries("Weight", "Ascending")));
        assertEquals(" ab", notes(db.getAllEntries("Weight", "Descending")));
        assertEquals("b a", notes(db.getAllEntries("Date", "Descending")));
    }

    @Test
    public void updateAndDeleteChangeOnlyExistingEntries() {
        db.addEntry(entry("20261201", 81.5, "first"));
        Entry stored = db.getAllEntries().get(0);

        assertFalse(db.updateEntry(entryWithId(stored.getID() + 1, "20261202", 70.0, "none")));
        assertFalse(db.deleteEntry(stored.getID() + 1));
        stored.setEntryWeight(79.0);
        assertTrue(db.updateEntry(stored));
        assertEquals(79.0, db.getEntry(stored.getID()).getEntryWeight(), 0.001);
        assertEquals(1, db.getNumberOfEntries());

        assertTrue(db.deleteEntry(stored.getID()));
        assertNull(db.getEntry(stored.getID()));
    }

    @Test
    public void deleteAllAndDropAndCreateEmptyTheTable() {
        db.addEntry(entry("20261201", 81.5, "first"));
        db.addEntry(entry("20261202", 81.0, "second"));
        assertTrue(db.deleteAllEntries());
        assertFalse(db.hasEntries());

        db.addEntry(entry("20261203", 80.5, "third"));
        db.createTables();
        assertEquals(1, db.getNumberOfEntries());
        db.dropAndCreateTables();
        assertEquals(0, db.getNumberOfEntries());
        assertTrue(db.tableExists("WeightEntry"));
        assertFalse(db.tableExists("Entries"));
        db.addEntry(entry("20261204", 80.0, "fourth"));
        assertEquals("fourth", notes(db.getAllEntries()));
    }
}
