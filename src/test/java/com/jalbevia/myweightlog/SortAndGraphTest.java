package com.jalbevia.myweightlog;

import static com.jalbevia.myweightlog.MainActivityTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class SortAndGraphTest {

    MainActivity main;

    @Before
    public void storeEntries() {
        MainActivity.dbHandler = null;
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication(), null, null, 1);
        db.addEntry(entry(daysAgo(100), 84.2, "spring"));
        db.addEntry(entry(daysAgo(20), 80.0, "autumn"));
        db.addEntry(entry(daysAgo(3), 82.0, "now"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    private static AlertDialog shownDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String listed() {
        ListView list = main.findViewById(R.id.listEntries);
        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String line = (String) list.getAdapter().getItem(i);
            notes.append(line.substring(line.lastIndexOf(' ') + 1)).append(' ');
        }
        return notes.toString().trim();
    }

    @Test
    public void sortDialogOkRelistsInTheChosenOrderAndCancelStoresNothing() {
        assertEquals("now autumn spring", listed());
        shadowOf(main).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = shownDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.menu_date)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.menu_weight)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.menu_ascending)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("autumn now spring", listed());
        SharedPreferences pref = main.getPreferences(Context.MODE_PRIVATE);
        assertEquals("Weight", pref.getString("Sort", ""));
        assertEquals("Ascending", pref.getString("SortDir", ""));

        shadowOf(main).clickMenuItem(R.id.action_sort);
        dialog = shownDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.menu_weight)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.menu_ascending)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.menu_descending)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Ascending", pref.getString("SortDir", ""));
        assertEquals("autumn now spring", listed());
    }

    private GraphActivity openGraph() {
        shadowOf(main).clickMenuItem(R.id.action_graph);
        return Robolectric.buildActivity(GraphActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /* The title and the number of points the graph shows */
    private static String shown(GraphActivity graphActivity) {
        GraphView graph = graphActivity.findViewById(R.id.graph);
        assertEquals(1, graph.getSeries().size());
        int points = 0;
        Iterator<DataPointInterface> values = graph.getSeries().get(0).getValues(-Double.MAX_VALUE, Double.MAX_VALUE);
        for (; values.hasNext(); values.next()) {
            points++;
        }
        return graph.getTitle() + " " + points;
    }

    private static String storedPeriod(GraphActivity graphActivity) {
        return graphActivity.getSharedPreferences(graphActivity.getString(R.string.userSettings), Context.MODE_PRIVATE)
                .getString("GraphPeriod", "");
    }

    @Test
    public void graphMenuItemStoresThePeriodAndRedraws() {
        for (int day = 730; day > 400; day--) {
            MainActivity.dbHandler.addEntry(entry(daysAgo(day), 81.0, "old"));
        }
        GraphActivity graph = openGraph();
        assertEquals("All 333", shown(graph));
        assertEquals(85, ((GraphView) graph.findViewById(R.id.graph)).getViewport().getMaxY(false), 0);

        shadowOf(graph).clickMenuItem(R.id.action_week);
        assertEquals("Week", storedPeriod(graph));
        assertEquals("Week 1", shown(graph));

        assertEquals("Week 1", shown(openGraph()));
    }

    @Test
    public void graphPeriodDialogOkStoresThePeriodAndRedraws() {
        GraphActivity graph = openGraph();
        shadowOf(graph).clickMenuItem(R.id.action_period);
        AlertDialog dialog = shownDialog();
        ((RadioButton) dialog.findViewById(R.id.menu_month)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Month", storedPeriod(graph));
        assertEquals("Month 2", shown(graph));
    }
}
