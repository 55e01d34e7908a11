/*
 * Launches the app's launcher activity under Robolectric and prints its visible view tree, one
 * view per line. The start method can first copy a given database file into the app's database
 * path, so the activity opens with that data. It then builds the activity, drains the main looper,
 * and hands the decor view to print. print walks the tree depth first and adds two spaces of
 * indent per level.
 */
package com.jalbevia.myweightlog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in its host, Robolectric, as a launcher does, and prints what its screen shows.
 * Not a test: run it with mvn -q test -Dtest=StartApp, and add -Dweightlog.db=FILE to start on
 * that WeightLog.db.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String db = System.getProperty("weightlog.db");
        if (db != null && !db.isEmpty()) {
            File target = app.getDatabasePath("WeightLog.db");
            // The databases directory may not exist yet in a fresh Robolectric app, and the copy
            // would fail without it.
            target.getParentFile().mkdirs();
            Files.copy(new File(db).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The launcher comes from the manifest's launch intent, so no activity class is named
        // here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        // Runs tasks posted during startup, so views filled in later show up in the printout.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getSimpleName() + ", its screen:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Only positive ids are looked up by resource entry name.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // Children print one level deeper, so under a root at two spaces, its children start at
        // four.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
