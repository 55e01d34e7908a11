/*
 * Shows logged weights as a date-based line graph over a chosen period and redraws whenever that
 * period changes. The period is a key ("Week", "Month", "Quarter", "SemiAnnual", "Year" or "All")
 * stored under "GraphPeriod" in the userSettings preferences. Menu items write it directly, while
 * the period dialog saves it and calls back onPositiveClick. Every path ends in updateView, which
 * reads the key, calls LoadEntries to fetch entries through the shared MainActivity.dbHandler, and
 * rebuilds the series and viewport. onCreate must set simpleDateFormat and dbHandler before its
 * first updateView, because loading and parsing both use them.
 */
package com.jalbevia.myweightlog;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GraphActivity extends AppCompatActivity implements GraphPeriodDialogFragment.AlertPostiveListener {

    private static final String TAG = "MyWeightLog";

    /**
     * Replaced on each LoadEntries call; it stays null if loading throws before the fetch returns.
     */
    ArrayList<Entry> entries = null;

    /**
     * Y-axis defaults, used as they are when no entries load; otherwise replaced by the database's
     * lowest and highest weights.
     */
    Double low = 100.0;
    Double high = 250.0;

    /**
     * Days to look back from now, set by LoadEntries from the period key.
     */
    int range = 7;

    Calendar calendar;

    Date dateRange;
    /**
     * X-axis bounds. LoadEntries sets dFirst to range days before now and dLast to now; updateView
     * then moves dFirst to the first listed entry's date.
     */
    Date dFirst;
    Date dLast;

    /**
     * dFirst as an eight-digit yyyyMMdd string, passed to getEntryRange as the start of the
     * window.
     */
    String beginDate = "";

    Locale currentLocale;
    DateFormat dateFormat;
    /**
     * Uses the same yyyyMMdd pattern both to parse stored entry dates and to format beginDate, so
     * both must stay in that form.
     */
    SimpleDateFormat simpleDateFormat;

    /**
     * Sort arguments passed to getAllEntries, and used only for the "All" period.
     */
    String sortOrder = "Date";
    String sortDir = "";

    /**
     * graphPeriod holds the stored key; graphPeriodDisplay holds the localized text shown as the
     * graph title.
     */
    String graphPeriod;
    String graphPeriodDisplay;

    /**
     * Stays null until the load callback delivers an ad, and is set back to null if loading fails.
     */
    private InterstitialAd fullAd;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_graphperiod, menu);
        return true;
    }

    /**
     * action_period only opens the dialog, which later redraws through onPositiveClick. Every
     * other id, matched or not, commits the editor and redraws.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_period) {
            new GraphPeriodDialogFragment().show(getFragmentManager(), "graphPeriod");
            return true;
        }

        SharedPreferences userSettings = getSharedPreferences(getString(R.string.userSettings), MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettings.edit();

        if (id == R.id.action_week) {
            editor.putString("GraphPeriod", "Week");
            graphPeriodDisplay = getString(R.string.periodWeek);
            Log.i(TAG, "Graph Period changed to Week");
        } else if (id == R.id.action_month) {
            editor.putString("GraphPeriod", "Month");
            graphPeriodDisplay = getString(R.string.periodMonth);
            Log.i(TAG, "Graph Period changed to Month");
        } else if (id == R.id.action_quarter) {
            editor.putString("GraphPeriod", "Quarter");
            graphPeriodDisplay = getString(R.string.periodQuarter);
            Log.i(TAG, "Graph Period changed to Quarter");
        } else if (id == R.id.action_semiannual) {
            editor.putString("GraphPeriod", "SemiAnnual");
            graphPeriodDisplay = getString(R.string.periodSemiAnnual);
            Log.i(TAG, "Graph Period changed to SemiAnnual");
        } else if (id == R.id.action_year) {
            editor.putString("GraphPeriod", "Year");
            graphPeriodDisplay = getString(R.string.periodYear);
            Log.i(TAG, "Graph Period changed to Year");
        }
        else if (id == R.id.action_all) {
            editor.putString("GraphPeriod", "All");
            graphPeriodDisplay = getString(R.string.periodAll);
        }
        // commit writes synchronously, so the updateView call that follows reads the new key.
        editor.commit();

        updateView();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set from entries.size() by LoadEntries; it bounds the drawing loop.
     */
    int entryCount = 0;
    /**
     * The most points the series keeps, raised to the number of loaded entries so that none is
     * dropped.
     */
    int maxDataPoints = 324;
    String strGoalWeight = "";
    int goalWeight = 0;

    /**
     * Reads the period, maps it to a title, loads entries and sets the Y bounds. It then turns
     * each entry into a date-x point, replaces the graph's series, and fixes the X bounds from
     * dFirst to dLast. Finally it shows the interstitial ad if one has loaded, so a loaded ad is
     * shown on every redraw.
     */
    public void updateView() {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.userSettings), MODE_PRIVATE);
        // A missing preferences file or missing key falls back to "All".
        if ((sharedPref == null) || (!sharedPref.contains("GraphPeriod"))) {
            graphPeriod = "All";
            Log.i(TAG, "Graph Period not found in preferences.");
        } else {
            graphPeriod = sharedPref.getString("GraphPeriod", "All");
            Log.i(TAG, "Graph Period from preferences " + graphPeriod);
        }

        // Any key not listed here also gets the "All" title.
        if (graphPeriod.equals("Week"))
            graphPeriodDisplay = getString(R.string.periodWeek);
        else if (graphPeriod.equals("Month"))
            graphPeriodDisplay = getString(R.string.periodMonth);
        else if (graphPeriod.equals("Quarter"))
            graphPeriodDisplay = getString(R.string.periodQuarter);
        else if(graphPeriod.equals("SemiAnnual"))
            graphPeriodDisplay = getString(R.string.periodSemiAnnual);
        else if(graphPeriod.equals("Year"))
            graphPeriodDisplay = getString(R.string.periodYear);
        else if(graphPeriod.equals("All"))
            graphPeriodDisplay = getString(R.string.periodAll);
        else
            graphPeriodDisplay = getString(R.string.periodAll);

        LoadEntries();
        if (entryCount > 0) {
            // Both queries take no period argument, so the Y range is not narrowed to the chosen
            // window.
            low = MainActivity.dbHandler.getLowestWeight();
            high = MainActivity.dbHandler.getHighestWeight();
        }

        GraphView graph = findViewById(R.id.graph);

        graph.setTitle(graphPeriodDisplay);

        // Rounds outward: low by half a unit before truncating, high up to the next whole number.
        // For example, low 152.3 gives 151 and high 198.3 or 198.6 gives 199.
        int minY = (int) (low - 0.5);
        int maxY = (int) Math.ceil(high);

        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(minY);
        graph.getViewport().setMaxY(maxY);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();

        // Each stored date is parsed with yyyyMMdd; an entry whose date fails to parse is logged
        // and left out of the series.
        for (int ix = 0; ix < entryCount; ix++) {
            Entry entry = entries.get(ix);
            Log.i(TAG, entry.toString());
            String strDate = entry.getEntryDate();
            Date entryDate;
            try {
                entryDate = simpleDateFormat.parse(strDate);
                // The X axis then starts at the first listed entry rather than at the start of the
                // window.
                if (ix == 0)
                    dFirst = entryDate;
                if (ix == entryCount)
                    dLast = entryDate;
                Double dWeight = entry.getEntryWeight();
                if (dWeight < low)
                    low = dWeight;
                if (dWeight > high)
                    high = dWeight;
                series.appendData(new DataPoint(entryDate, entry.getEntryWeight()), false, Math.max(maxDataPoints, entryCount));
            }
            catch (ParseException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
            }
        }

        // The last period's series goes. An empty series is not added, so the graph shows only
        // axes.
        graph.removeAllSeries();
        if (!series.isEmpty()) {
            graph.addSeries(series);
        }

        Log.i(TAG, "Goal Weight " + goalWeight);

        // The formatter prints x values as dates, which matches the DataPoint(Date, …) points
        // whose x is milliseconds since the epoch.
        graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(this));
        graph.getGridLabelRenderer().setNumHorizontalLabels(numberOfLabels);
        graph.getGridLabelRenderer().setHorizontalLabelsAngle(45);

        Log.i(TAG, "Setting Graph Human Rounding");
        graph.getViewport().setXAxisBoundsManual(true);
        // dLast is the current time from LoadEntries, so the axis ends at now.
        graph.getViewport().setMinX(dFirst.getTime());
        graph.getViewport().setMaxX(dLast.getTime());
        graph.getViewport().setScalable(true);
        graph.getViewport().setScrollable(true);

        graph.invalidate();

        // The ad loads asynchronously, so it appears on the first redraw after its callback has
        // run.
        if (fullAd != null) {
            fullAd.show(this);
            Log.d(TAG, "Ad loaded.");
        }
        else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The result arrives later through the callback, which stores it in fullAd for updateView
        // to show.
        InterstitialAd.load(this, getString(R.string.full_ad_unit1),adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The fullAd reference will be null until an ad is loaded.
                fullAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG, loadAdError.getMessage());
                fullAd = null;
            }
        });

        if (fullAd != null) {
            fullAd.show(this);
            Log.d(TAG, "ad loaded");
        }
        else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }

        ActionBar actionBar;
        if ((actionBar = getSupportActionBar()) != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        } else {
            Log.w(TAG, "Warning: ActionBar is null");
        }

        currentLocale = Locale.getDefault();
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        // Replaces the shared static handler that LoadEntries and updateView query.
        MainActivity.dbHandler = DatabaseHandler.getInstance(getApplicationContext(), null, null, 1);

        updateView();
    }

    /**
     * Number of horizontal date labels.
     */
    int numberOfLabels = 4;

    /**
     * Builds the window from now back by range days. For example, "Month" moves the calendar back
     * 30 days and formats that day as yyyyMMdd for getEntryRange. "All" and unknown keys take the
     * 7-day default, but "All" then fetches every entry regardless. Any exception is logged, and
     * the earlier entryCount stays in place.
     */
    private void LoadEntries() {
        try {
            entries = null;

            calendar = Calendar.getInstance();
            dLast = calendar.getTime();
            if(graphPeriod.equals("Week"))
                range = 7;
            else if(graphPeriod.equals("Month"))
                range = 30;
            else if(graphPeriod.equals("Quarter"))
                range = 90;
            else if(graphPeriod.equals("SemiAnnual"))
                range = 180;
            else if(graphPeriod.equals("Year"))
                range = 365;
            else
                range = 7;

            // Calendar.add carries the subtraction across month and year boundaries.
            calendar.add(Calendar.DATE, -range);
            dFirst = calendar.getTime();

            Log.i(TAG, "Graph Period is " + graphPeriod);
            beginDate = simpleDateFormat.format(dFirst);
            Log.i(TAG, "First Date is " + beginDate);

            Log.i(TAG, "Formatted First Date is " + beginDate);

            if(graphPeriod.equals("All")) {
                entries = MainActivity.dbHandler.getAllEntries(sortOrder, sortDir);
            } else {
                entries = MainActivity.dbHandler.getEntryRange(beginDate);
            }

            entryCount = entries.size();

            Log.i(TAG, entryCount + " entries");

            for (int ix = 0; ix < entryCount; ix++) {
                Entry entry = entries.get(ix);
                Log.i(TAG, entry.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The dialog has already committed the new key, so a redraw is all that is needed.
     */
    @Override
    public void onPositiveClick(AlertDialog dialog) {

        updateView();
    }

}
