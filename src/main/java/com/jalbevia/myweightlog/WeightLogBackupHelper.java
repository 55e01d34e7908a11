package com.jalbevia.myweightlog;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.util.Log;

/**
 * Backup agent that backs up the weight log database file.
 */
public class WeightLogBackupHelper extends BackupAgentHelper {
	
	private static final String TAG = "MyWeightLog";
	
	// A key to uniquely identify the set of backup data
	private static final String DATABASE_NAME = "WeightLog.db";

	// Allocate a helper and add it to the backup agent
	@Override
	public void onCreate() {
		Log.i(TAG, "Backup OnCreate called");
		// FileBackupHelper paths are relative to the files directory, so "../" reaches the sibling
		// databases directory.
		FileBackupHelper dbs = new FileBackupHelper(this, "../databases/" + DATABASE_NAME);
		// The key identifies this data in existing backups. Renaming it stops them from restoring.
		addHelper(DATABASE_NAME, dbs);
		
	}

}
