/*
 * Reads a CSV file on a background thread and builds a preview line of date and weight from the
 * first two columns of each row. The preview is then shown in a toast. A non-cancelable progress
 * dialog is shown in onPreExecute on the UI thread and dismissed in onPostExecute. It only reads
 * the file and stores nothing.
 */
package com.jalbevia.myweightlog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;

public class ImportCSVToSQLite extends AsyncTask <String, String, String>
{
    private static final String TAG = "MyWeightLog";

    File file=null;
    Activity activity;
    Context context;
    private ProgressDialog dialog;

    public ImportCSVToSQLite(File file, Context context, Activity activity) {
        this.file = file;
        this.context = context;
        this.activity = activity;
    }

    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Importing Data");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.show();
    }

    /**
     * The task arguments are ignored. A row with fewer than two columns throws, and the exception
     * is caught, so an empty string is returned just as for an empty file. try-with-resources
     * closes the reader.
     */
    protected String doInBackground(final String... args) {

        Log.d(getClass().getName(), file.toString());
        try (CSVReader reader = new CSVReader(new FileReader(file))) {
            String [] nextLine;
            String preview = "";

            while ((nextLine = reader.readNext()) != null) {
                // nextLine[] is an array of values from the line
                preview += "Date: "+ nextLine[0] + "  Weight: " + nextLine[1] + "\n";
            }

            return preview;
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
            return "";
        }
    }

    protected void onPostExecute(final String preview) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // An empty preview, from either failure or an empty file, gives the failure toast.
        if (preview.length()!=0) {
            Toast.makeText(context, "File is built Successfully!"+"\n"+preview, Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(context, "File fail to build", Toast.LENGTH_SHORT).show();
        }
    }
}
