/*
 * Shows a sort dialog whose radio buttons choose the sort field (date or weight) and the
 * direction, pre-selects them from the host activity's own preferences, and on OK writes the
 * choices back under the same "Sort" and "SortDir" keys before notifying the host. The host
 * activity is captured as the listener in onAttach, onCreateDialog builds the view and wires the
 * buttons, and positiveListener does the saving and the callback. Reading and writing use the same
 * preferences and keys, so a choice saved here is what the dialog shows the next time it opens.
 */
package com.jalbevia.myweightlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SortDialogFragment extends DialogFragment {

    private String TAG = "MyWeightLog";

    private RadioGroup radioGroup;

    // Interface to be implemented by calling activity 
    interface AlertPostiveListener {
        /**
         * Gets the finished dialog so the host can read its views or re-sort after the choices are
         * already committed.
         */
        public void onPositiveClick(AlertDialog alertDialog);
    }
    AlertPostiveListener alertPostiveListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the cast failure is only logged
            // and the field stays null.
            alertPostiveListener = (AlertPostiveListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sort);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_sort, null);
        RadioButton rbSortDate = dialogView.findViewById(R.id.menu_date);
        RadioButton rbSortWeight = dialogView.findViewById(R.id.menu_weight);
        RadioButton rbSortAscending = dialogView.findViewById(R.id.menu_ascending);
        RadioButton rbSortDescending = dialogView.findViewById(R.id.menu_descending);

        // getPreferences is scoped to the host activity's class, not to the shared user settings
        // file, so only that activity sees these keys.
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // With no stored "Sort", nothing is checked here and the layout's own defaults apply; the
        // stored direction is also only restored when a sort field was stored.
        if (pref != null && pref.contains("Sort")) {
            // set sort order to stored value
            String sort = pref.getString("Sort", "Default");
            // Any other stored value, such as "Default", leaves the field buttons as the layout
            // set them.
            if (sort.equals("Date")) {   // by date
                rbSortDate.setChecked(true);

            } else if (sort.equals("Weight")) {     // by weight
                rbSortWeight.setChecked(true);

            }

            // check if sort direction stored in the preferences file
            if (pref.contains("SortDir")) {
                // set sort direction to stored value
                sort = pref.getString("SortDir", "Default");
                if (sort.equals("Ascending")) {   // ascending
                    rbSortAscending.setChecked(true);

                } else if (sort.equals("Descending")) {     // descending
                    rbSortDescending.setChecked(true);
                }
            }

        }
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView)
                // Add action buttons (set Positive and Negative buttons)
                .setPositiveButton(R.string.ok, positiveListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; no preference is written and the host is
                        // not called.
                        SortDialogFragment.this.getDialog().cancel();
                    }
                });
        // Create the AlertDialog object and return it
        builder.setTitle(R.string.sort);
        builder.setIcon(R.drawable.ic_sort_black_24dp);

        return builder.create();
    }

    // Define OnClick Listener for positive button
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        // Starts from "Default" for both values, so if no button in a pair is checked, "Default"
        // is what gets saved.
        public void onClick(DialogInterface dialog, int id) {
            AlertDialog alertDialog = (AlertDialog)dialog;
            Log.i(TAG, "onPositiveClick");
            String sort = "Default";
            String sortDir = "Default";

            // Save value of date sort state
            final RadioButton radioDate = alertDialog.findViewById(R.id.menu_date);
            if (radioDate != null && radioDate.isChecked()) {
                sort = "Date";
                Log.i(TAG, "Date selected");
            }
            // The buttons are tested in order, so if both field buttons were checked, "Weight"
            // would overwrite "Date"; the same holds for "Descending" over "Ascending".
            final RadioButton radioWeight = alertDialog.findViewById(R.id.menu_weight);
            if (radioWeight != null && radioWeight.isChecked()) {
                sort = "Weight";
                Log.i(TAG, "Weight selected");
            }
            final RadioButton radioAscending = alertDialog.findViewById(R.id.menu_ascending);
            if (radioAscending != null && radioAscending.isChecked()) {
                sortDir = "Ascending";
                Log.i(TAG, "Ascending selected");
            }
            final RadioButton radioDescending = alertDialog.findViewById(R.id.menu_descending);
            if (radioDescending != null && radioDescending.isChecked()) {
                sortDir = "Descending";
                Log.i(TAG, "Descending selected");
            }
            SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("Sort", sort);
            editor.putString("SortDir", sortDir);
            // commit writes synchronously, so the host reads the new values when it is called back
            // on the next line.
            editor.commit();
            Log.i(TAG, "Sort order and sort direction saved");

            // Notify activity that positive button was clicked, passing dialog data
            alertPostiveListener.onPositiveClick(alertDialog);
        }
    };

}
