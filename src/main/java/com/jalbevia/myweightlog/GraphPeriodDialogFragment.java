/*
 * Asks the user for a graph period with radio buttons. When OK is pressed, it finds the checked
 * button, commits the matching key under "GraphPeriod" in the userSettings preferences, and then
 * calls the host's onPositiveClick so the host can redraw. The host activity must implement
 * AlertPostiveListener, because onAttach casts the activity to that type. Cancel closes the dialog
 * without saving anything.
 */
package com.jalbevia.myweightlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class GraphPeriodDialogFragment extends DialogFragment {
    private static final String TAG = "MyWeightLog";

    /**
     * Called after the choice has been committed.
     */
    interface AlertPostiveListener {
        void onPositiveClick(AlertDialog dialog);
    }

    /**
     * Set in onAttach; it stays null if the activity does not implement the interface.
     */
    AlertPostiveListener alertPostiveListener;

    private RadioGroup radioGroup;

    /**
     * A failed cast is only logged.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            alertPostiveListener = (AlertPostiveListener) activity;
        }
        catch(ClassCastException e)
        {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The layout is inflated with no parent because the AlertDialog supplies the container. Cancel
     * has no listener, so it only dismisses.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.period)
                .setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_graphperiod, null))
                .setPositiveButton(R.string.ok, positiveListener)
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    /**
     * Starts from "All" and tests each button in turn, so a later checked button overrides an
     * earlier one. A button missing from the layout is skipped, and if none is checked the result
     * stays "All".
     */
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            AlertDialog dialog = (AlertDialog) dialogInterface;

            Log.i(TAG, "onPositiveClick");

            String graphPeriod = "All";

            RadioButton rdoWeek = dialog.findViewById(R.id.menu_week);
            if(rdoWeek != null) {
                if(rdoWeek.isChecked()) {
                    Log.i(TAG, "Week selected");
                    graphPeriod = "Week";
                }
            }

            RadioButton rdoMonth = dialog.findViewById(R.id.menu_month);
            if(rdoMonth != null) {
                if(rdoMonth.isChecked()) {
                    Log.i(TAG, "Month selected");
                    graphPeriod = "Month";
                }
            }

            RadioButton rdoQuarter = dialog.findViewById(R.id.menu_quarter);
            if(rdoQuarter != null) {
                if(rdoQuarter.isChecked()) {
                    Log.i(TAG, "Quarter selected");
                    graphPeriod = "Quarter";
                }
            }

            RadioButton rdoSemiAnnual = dialog.findViewById(R.id.menu_semiannual);
            if(rdoSemiAnnual != null) {
                if(rdoSemiAnnual.isChecked()) {
                    Log.i(TAG, "SemiAnnual selected");
                    graphPeriod = "SemiAnnual";
                }
            }

            RadioButton rdoYear = dialog.findViewById(R.id.menu_year);
            if(rdoYear != null) {
                if(rdoYear.isChecked()) {
                    Log.i(TAG, "Year selected");
                    graphPeriod = "Year";
                }
            }

            RadioButton rdoAll = dialog.findViewById(R.id.menu_all);
            if(rdoAll != null) {
                if(rdoAll.isChecked()) {
                    Log.i(TAG, "All selected");
                    graphPeriod = "All";
                }
            }

            // Stored under "GraphPeriod" in the userSettings preferences, where
            // GraphActivity.updateView reads it.
            SharedPreferences preferences = GraphPeriodDialogFragment.this.getActivity().getSharedPreferences(getString(R.string.userSettings), Activity.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("GraphPeriod", graphPeriod);
            // commit finishes before the callback, so the host's redraw reads the new value.
            editor.commit();

            Log.i(TAG, "graph period saved");

            alertPostiveListener.onPositiveClick(dialog);

        }
    };
}
