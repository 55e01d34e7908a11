package com.jalbevia.myweightlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.backup.BackupAgentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImportAndBackupTest {

    MainActivity main;

    @Before
    public void start() {
        MainActivity.dbHandler = null;
        // The background work runs at once; its result still goes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String importPreview() {
        shadowOf(main).clickMenuItem(R.id.action_import);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void importShowsAPreviewOfEachRow() throws Exception {
        Files.write(new File(main.getExternalFilesDir(null), "WeightLog.csv").toPath(),
                "20261201,81.5\n20261215,80.2,after a run\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("File is built Successfully!\nDate: 20261201  Weight: 81.5\nDate: 20261215  Weight: 80.2\n",
                importPreview());
    }

    @Test
    public void importOfAMissingOrShortRowedFileFails() throws Exception {
        assertEquals("File fail to build", importPreview());
        Files.write(new File(main.getExternalFilesDir(null), "WeightLog.csv").toPath(),
                "20261201,81.5\n20261215\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("File fail to build", importPreview());
    }

    @Test
    public void theManifestsBackupAgentAddsItsDatabaseHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String agentName = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).backupAgentName;
        BackupAgentHelper agent = Robolectric.buildBackupAgent(
                Class.forName(agentName).asSubclass(BackupAgentHelper.class)).create().get();

        Object dispatcher = ReflectionHelpers.getField(agent, "mDispatcher");
        Map<String, ?> helpers = ReflectionHelpers.getField(dispatcher, "mHelpers");
        assertEquals("[WeightLog.db]", helpers.keySet().toString());
    }
}
