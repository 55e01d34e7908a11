package com.jalbevia.myweightlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    MainActivity main;

    @Before
    public void newDatabase() {
        MainActivity.dbHandler = null;
    }

    private void startMain(Entry... stored) {
        for (Entry entry : stored) {
            DatabaseHandler.getInstance(RuntimeEnvironment.getApplication(), null, null, 1).addEntry(entry);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /* Opens the TransactionActivity that MainActivity started, as the system would */
    private TransactionActivity openTransaction(IntentForResult started) {
        assertEquals(TransactionActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(TransactionActivity.class, started.intent).setup().get();
    }

    /* Hands the saved result back to MainActivity */
    private void returnResult(TransactionActivity transaction, IntentForResult started) {
        assertTrue(transaction.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transaction).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(transaction).getResultIntent());
    }

    private ListView list() {
        return main.findViewById(R.id.listEntries);
    }

    @Test
    public void addStoresTheEntryWithThePickedDate() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_add);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        TransactionActivity transaction = openTransaction(started);
        EditText date = transaction.findViewById(R.id.editEntryDate);
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()), date.getText().toString());

        transaction.findViewById(R.id.btnShowCalendar).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("11/3/26", date.getText().toString());

        ((EditText) transaction.findViewById(R.id.editEntryWeight)).setText("82.5");
        ((EditText) transaction.findViewById(R.id.editEntryNote)).setText("morning");
        shadowOf(transaction).clickMenuItem(R.id.action_save);
        returnResult(transaction, started);

        ArrayList<Entry> stored = MainActivity.dbHandler.getAllEntries();
        assertEquals(1, stored.size());
        assertEquals("20261103", stored.get(0).getEntryDate());
        assertEquals(82.5, stored.get(0).getEntryWeight(), 0.001);
        assertEquals("morning", stored.get(0).getEntryNote());
        assertEquals("11/3/26   82.5   morning", list().getAdapter().getItem(0));
    }

    @Test
    public void emptyWeightKeepsTheScreenOpenAndStoresNothing() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_add);
        TransactionActivity transaction = openTransaction(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(transaction).clickMenuItem(R.id.action_save);

        String required = transaction.getString(R.string.weightRequired);
        assertFalse(transaction.isFinishing());
        assertEquals(required, ((TextView) transaction.findViewById(R.id.lblError)).getText().toString());
        assertEquals(required, ShadowToast.getTextOfLatestToast());

        shadowOf(transaction).clickMenuItem(R.id.action_cancel);
        assertTrue(transaction.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(transaction).getResultCode());
    }

    @Test
    public void tapEditsThatSameEntry() {
        startMain(MainActivityTest.entry("20261201", 81.5, "first"), MainActivityTest.entry("20261215", 80.0, "second"));
        int id = MainActivity.dbHandler.getAllEntries().get(0).getID();

        shadowOf(list()).performItemClick(1);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        TransactionActivity transaction = openTransaction(started);
        assertEquals("12/1/26", ((EditText) transaction.findViewById(R.id.editEntryDate)).getText().toString());
        EditText weight = transaction.findViewById(R.id.editEntryWeight);
        assertEquals("81.5", weight.getText().toString());
        EditText note = transaction.findViewById(R.id.editEntryNote);
        assertEquals("first", note.getText().toString());

        weight.setText("79.75");
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);
        returnResult(transaction, started);

        assertEquals(2, MainActivity.dbHandler.getNumberOfEntries());
        Entry edited = MainActivity.dbHandler.getEntry(id);
        assertEquals(79.75, edited.getEntryWeight(), 0.001);
        assertEquals("20261201", edited.getEntryDate());
        assertEquals("12/1/26   79.75   first", list().getAdapter().getItem(1));
    }

    @Test
    public void longPressDeletesTheEntry() {
        startMain(MainActivityTest.entry("20261201", 81.5, "first"), MainActivityTest.entry("20261215", 80.0, "second"));

        ListView list = list();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

        ArrayList<Entry> stored = MainActivity.dbHandler.getAllEntries();
        assertEquals(1, stored.size());
        assertEquals("first", stored.get(0).getEntryNote());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("12/1/26   81.5   first", list.getAdapter().getItem(0));
    }
}
