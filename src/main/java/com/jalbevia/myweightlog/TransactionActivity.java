package com.jalbevia.myweightlog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for entering a weight log entry with a date, a weight and a note.
 */
public class TransactionActivity extends AppCompatActivity {

	private static final String TAG = "MyWeightLog";
	static final String TEST_DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
	private int id = 0;
	EditText editEntryDate;
	EditText editEntryWeight;
	EditText editEntryNote;
	TextView lblError;
	NumberFormat currencyFormat, numberFormat ;
	SimpleDateFormat simpleFormat;

	ImageButton btnShowCalendar;

	DateFormat dateFormat;

	// Current locale
	Locale currentLocale;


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
		// Save runs the overridden finish() with RESULT_OK. Cancel bypasses it with
		// RESULT_CANCELED.
		if (itemId == R.id.action_save) {
			finish();
		} else if (itemId == R.id.action_cancel) {
			setResult(Activity.RESULT_CANCELED);
			super.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction);
		ActionBar actionbar = getSupportActionBar();
		// Turn on the Up button so that the user can go back to the previous activity
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
		} else {
			Log.w(TAG, "Warning: ActionBar is null");
		}

		// Get layout items from main
		editEntryDate = findViewById(R.id.editEntryDate);
		editEntryWeight = findViewById(R.id.editEntryWeight);
		editEntryNote = findViewById(R.id.editEntryNote);

		btnShowCalendar = findViewById(R.id.btnShowCalendar);
		btnShowCalendar.setBackgroundColor(Color.TRANSPARENT);

		currentLocale = Locale.getDefault();
		// The SHORT locale format here matches the one onDateSet uses, so typed and picked dates
		// look alike.
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);

		simpleFormat = new SimpleDateFormat("yyyyMMdd");
		currencyFormat = NumberFormat.getCurrencyInstance(currentLocale);
		numberFormat = NumberFormat.getNumberInstance(currentLocale);

		// Set the keyboard action to go back to the previous screen
		editEntryNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Enter or Done ends the screen through the save path. Returning false lets the
			// default editor action still run.
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
				// If enter key or done is pressed, end
	             if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
	            	 finish();
	             }
	             return false;
			}
		});

		// Check if a Bundle is passed
		Bundle extras = getIntent().getExtras();
		// Without extras the entry starts with today's date. With extras, only the keys present
		// ("date", "weight", "note") fill their fields.
		if (extras == null) {
						
			// Set default values for the EditText objects
			setTitle(R.string.addEntry);
			Calendar tcal = Calendar.getInstance();
			Date today = tcal.getTime();
			editEntryDate.setText(dateFormat.format(today));
			editEntryDate.invalidate();
			// Set the Entry Weight textbox to the field
			editEntryWeight.requestFocus();
		} else {
			setTitle(R.string.addEntry);
			if (extras.containsKey("date")) {
				editEntryDate.setText(extras.getString("date"));
			}

			if (extras.containsKey("weight")) {
				editEntryWeight.setText(extras.getString("weight"));
			}

			if (extras.containsKey("note")) {
				editEntryNote.setText(extras.getString("note"));
			}
			   
			editEntryWeight.requestFocus();
		}
	}

	@Override
	public void onBackPressed() {
		// Go back to the original intent
		Log.i(TAG, "Back button clicked");
		// Set result of activity to CANCELED in case the user presses back button
		setResult(RESULT_CANCELED);
		// Calls super.finish() so the OK path in the overridden finish() is skipped.
		super.finish();
	}

	// callback method after user finishes selecting the date from the DatePicker dialog
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Set the date textbox with the month name
		EditText edit = findViewById(R.id.editEntryDate);
		Calendar calendar = Calendar.getInstance();
		// month is zero-based, as Calendar expects (0 is January). The time of day stays at the
		// current time.
		calendar.set(year, month, day);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
		edit.setText(df.format(calendar.getTime()));
	}

	private boolean validateWeight() {
		// Validate that the weight is not empty
		String weight = null;
		editEntryWeight = findViewById(R.id.editEntryWeight);
		weight = editEntryWeight.getText().toString();

		if (weight.trim().equals("")) {
			lblError.setText(R.string.weightRequired);
			Toast.makeText(this, getString(R.string.weightRequired), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// Called when the user saves the entry
	@Override
	public void finish() {
		
		Log.i(TAG, "OK button clicked");
		
		// Clears any earlier error text before returning RESULT_OK. An empty weight keeps the
		// screen open with the error shown.
		lblError = findViewById(R.id.lblError);
		lblError.setText("");
		if (!validateWeight()) {
			return;
		}

		// The date goes back as yyyyMMdd, the form it is stored in
		Intent entryIntent = new Intent();
		try {
			entryIntent.putExtra("date", simpleFormat.format(dateFormat.parse(editEntryDate.getText().toString())));
		} catch (ParseException e) {
			Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
			return;
		}
		entryIntent.putExtra("weight", editEntryWeight.getText().toString().trim());
		entryIntent.putExtra("note", editEntryNote.getText().toString());
		setResult(RESULT_OK, entryIntent);
		super.finish();
	}

    public void onShowCalendar(View v) {
        Log.i(TAG, "Calendar button clicked");
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

}
