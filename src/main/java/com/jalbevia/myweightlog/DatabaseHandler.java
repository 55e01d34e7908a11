/*
 * Stores weight-log entries in a single SQLite table and reads them back as Entry objects. A
 * single handler is kept in the static field MainActivity.dbHandler, created on the first
 * getInstance call. Each public method opens its own readable or writable database and closes it
 * in a finally block. Each method also catches and logs any exception and then returns a fallback
 * value: false, 0, null or an empty list. Notes are never written as SQL NULL; a missing note
 * becomes a single space on write, and a NULL read back becomes a single space too. Reads map
 * columns by position, so they rely on the column order set in onCreate.
 */
package com.jalbevia.myweightlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private int databaseVersion = 0;

    // Database Name
    private static final String DATABASE_NAME = "WeightLog.db";

    // Entry table name
    private static final String TABLE_NAME = "WeightEntry";

    // Entry Table Columns names
    private static final String COLUMN_ID = "Id";
    private static final String COLUMN_DATE = "EntryDate";
    private static final String COLUMN_WEIGHT = "EntryAmount";
    private static final String COLUMN_NOTE = "EntryNote";

    private static final String TAG = "MyWeightLog";

    private Context dbContext;

    /**
     * The database file is always DATABASE_NAME; the name argument is not passed to the
     * superclass.
     */
    private DatabaseHandler(Context context, String name,
                            SQLiteDatabase.CursorFactory factory,int version) {
        super(context, DATABASE_NAME, factory, version);
        dbContext = context;
        databaseVersion = version;
    }

    /**
     * Returns the one shared handler. Once it exists, later calls return it unchanged and ignore
     * every argument, including a different version.
     */
    public static DatabaseHandler getInstance(Context context, String name,
                                       SQLiteDatabase.CursorFactory factory, int version) {

        // The application context is passed on rather than the caller's context, so the long-lived
        // handler does not keep an Activity alive.
        if (MainActivity.dbHandler == null) {
            MainActivity.dbHandler = new DatabaseHandler(context.getApplicationContext(), name, factory, version);
        }

        return MainActivity.dbHandler;
    }

    /**
     * Reports the version given when the handler was built, which may differ from what the caller
     * of a later getInstance passed.
     */
    public int getDbVersion() {
        return databaseVersion;
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created, and createTables and
     * dropAndCreateTables also call it directly on an open database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate called...");
        Log.i(TAG,"Database version is " + db.getVersion());

        // IF NOT EXISTS makes repeated calls harmless on an existing table. The column order Id,
        // EntryDate, EntryAmount, EntryNote is what the readers rely on when they use cursor
        // indexes 0 to 3. Because Id is INTEGER PRIMARY KEY, an insert without an Id gets a new
        // key from SQLite.
        String CREATE_ENTRY_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " (" + COLUMN_ID
                + " INTEGER PRIMARY KEY, " + COLUMN_DATE
                + " TEXT NOT NULL, " + COLUMN_WEIGHT
                + " REAL NOT NULL DEFAULT 0"
                + ", " + COLUMN_NOTE + " TEXT "
                + ") ";

        db.execSQL(CREATE_ENTRY_TABLE);
        Log.i(TAG, TABLE_NAME + " created.");

    }

    /* Drop all tables in the database */
    private void dropTables(SQLiteDatabase db) {
        Log.i(TAG,"Dropping tables...");
        // IF EXISTS lets this run when the table is already gone, without raising an error.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.i(TAG, TABLE_NAME + " dropped.");

    }

    /* Drop all tables in the database and recreate them */
    public void dropAndCreateTables() {
        Log.i(TAG, "Dropping and creating tables...");

        SQLiteDatabase db = null ;

        try {
            db = this.getWritableDatabase();

            // Drop must come before create; otherwise CREATE TABLE IF NOT EXISTS would keep the
            // old table and its rows. After this, every entry is gone.
            dropTables(db);
            onCreate(db);
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            // The same close-if-open check ends each method, so the connection is released even
            // when an exception was caught above.
            if ((db != null) && (db.isOpen()))
                db.close();
        }
    }

    /* Create all tables in the database */
    public void createTables() {
        Log.i(TAG, "Creating tables...");

        SQLiteDatabase db = null ;

        try {
            db = this.getWritableDatabase();

            // This creates the table only if it is missing and leaves existing rows untouched.
            onCreate(db);
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen()))
                db.close();
        }
    }

    /* See what the 'tables' are in the database*/
    public void listTableNames() {

        SQLiteDatabase db = null ;

        try  {
            Log.i(TAG, "Listing table names...");

            db = this.getReadableDatabase();

            // sqlite_master lists every table in the file, so system tables such as
            // android_metadata may be logged too.
            String sqliteTableListQuery = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor cursor = db.rawQuery(sqliteTableListQuery, null);
            while (cursor.moveToNext()) {
                Log.i(TAG, "Table " + cursor.getString(0));
            }
            cursor.close();
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen()))
                db.close();
        }
    }

    public boolean tableExists(String tabName){

        SQLiteDatabase db = null ;
        Cursor cursor = null;
        boolean exists = false;

        // The table name is bound as a parameter, not concatenated, so quotes in it cannot alter
        // the query.
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name =?";

        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{ tabName });
            // moveToFirst returns true only when at least one row matched, which makes it the
            // existence test. If an exception is caught, the result stays false.
            exists = cursor.moveToFirst();

            Log.i(TAG,"Table " + tabName + (exists ? " exists" : " does NOT exist"));
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
            if ((db != null) && (db.isOpen()))
                db.close();
        }
        return exists;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(TAG,"onUpgrade called");

        Log.i(TAG,"onUpgarde not implemented yet");
    }

    // Add entry to database
    public void addEntry(Entry entry) {

        ContentValues values = new ContentValues();
        // No Id is put here, so SQLite assigns the key. addEntries, by contrast, writes each
        // entry's own Id.
        values.put(COLUMN_DATE, entry.getEntryDate());
        values.put(COLUMN_WEIGHT, entry.getEntryWeight());
        String note = entry.getEntryNote();
        if (note != null)  {
            values.put(COLUMN_NOTE, note);
        }
        else {
            // A null note is stored as a single space, which keeps the column from ever holding
            // NULL for rows written here.
            values.put(COLUMN_NOTE, " ");
        }

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            // The row id that insert returns is not read, so the caller cannot tell whether the
            // row was stored.
            db.insert(TABLE_NAME, null, values);

            Log.i(TAG, TABLE_NAME + " added record.");
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
    }

    // Add list of entries
    public int addEntries(ArrayList<Entry> entries) {

        SQLiteDatabase db = null;
        int addCount = 0;

        Entry entry;

        try {
            db = this.getWritableDatabase();
            // Inserts run one by one on one connection. A row that insert rejects (it returns -1,
            // e.g. for an Id already in the table) is not counted. If an exception stops the
            // loop, rows already inserted stay, and addCount counts them.
            for (int i = 0; i < entries.size(); i++) {
                entry = entries.get(i);
                Log.i(TAG,"Adding Entry " + i + " " + entry.toString() );

                ContentValues values = new ContentValues();
                // Keeping the caller's Id lets a list read from getAllEntries be written back with
                // the same keys.
                values.put(COLUMN_ID, entry.getID());
                values.put(COLUMN_DATE, entry.getEntryDate());
                values.put(COLUMN_WEIGHT, entry.getEntryWeight());
                String note = entry.getEntryNote();
                if (note != null) {
                    values.put(COLUMN_NOTE, note);
                }
                else {
                    values.put(COLUMN_NOTE, " " );
                }

                if (db.insert(TABLE_NAME, null, values) != -1) {
                    addCount++;
                }
            }

        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
       }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
        Log.i(TAG,String.valueOf(addCount) + " Entries added");

        return addCount;

    }


    // Get Entry
    public Entry getEntry(int id) {

        Entry queryEntry = null;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        // id is an int, so concatenating it can only yield digits and an optional minus sign.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = " + String.valueOf(id);

        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);

            // moveToFirst in the guard already positions the cursor on the first row, so the
            // second call changes nothing. With no matching row, queryEntry stays null, and
            // updateEntry and deleteEntry read that null as "not found".
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                cursor.moveToFirst();
                queryEntry = new Entry();
                // Values are read as strings and parsed; a weight of 72.5 comes back as "72.5" and
                // parses to 72.5f.
                queryEntry.setID(Integer.parseInt(cursor.getString(0)));
                queryEntry.setEntryDate(cursor.getString(1));
                queryEntry.setEntryWeight(Float.parseFloat(cursor.getString(2)));

                if (cursor.getString(3) != null) {

                    queryEntry.setEntryNote(cursor.getString(3));
                } else {
                    // A note stored as NULL, for example by a writer outside this class, is
                    // returned as a single space, matching what the writers store.
                    queryEntry.setEntryNote(" ");
                }

                Log.i(TAG, TABLE_NAME + " found record.");
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }
        return queryEntry;
    }

    // Update entry
    public boolean updateEntry(Entry entry) {

        boolean success = false;


        int id = entry.getID();
        // This lookup opens and closes its own connection before the write below opens another, so
        // the check and the update are two separate steps.
        Entry testForValidID = getEntry(id);
        if (testForValidID == null) {
            Log.i(TAG,"Entry not fond for ID: " + id);
            return false;
        }

        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, entry.getID());
        values.put(COLUMN_DATE, entry.getEntryDate());
        values.put(COLUMN_WEIGHT, entry.getEntryWeight());
        String note = entry.getEntryNote();
        if (note != null) {
            values.put(COLUMN_NOTE, note);
        }
        else {
            values.put(COLUMN_NOTE, " " );
        }

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // success becomes true once update returns without throwing, whatever number of rows
            // it reports changing.
            db.update(TABLE_NAME, values, COLUMN_ID + "=?",
                    new String[]{ String.valueOf(id) });
            success = true;

            Log.i(TAG, TABLE_NAME + " updated record.");
            }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
        return success;
    }

    // Delete entry
    public boolean deleteEntry(int id){

        boolean success = false;
        // Same existence check as updateEntry: an Id with no row returns false without opening a
        // writable connection.
        Entry entry = getEntry(id);
        if (entry == null) {
            Log.i(TAG,"Entry not fond for ID: " + id);
            return false;
        }

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // As in updateEntry, the rows-affected count from delete is not read; true means only
            // that no exception was thrown.
            db.delete(TABLE_NAME, COLUMN_ID + "=?",
                    new String[]{ String.valueOf(id) });
            success = true;

            Log.i(TAG,TABLE_NAME + " deleted entry id " + String.valueOf(id));
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }

        return success;
    }

    // Delete all entries, true once done
    public boolean deleteAllEntries(){

        boolean success = false;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // Removes every row but keeps the table. Because the key is not AUTOINCREMENT, SQLite
            // may hand out low Id values again to later inserts.
            db.execSQL("delete from "+ TABLE_NAME);
            success = true;
            Log.i(TAG,TABLE_NAME + " deleted all entries");
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
        return success;
    }

    //return current weight
    public double getCurrentWeight() {

        float weight = 0.0f;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        // EntryDate is TEXT, so MAX compares strings character by character; dates sort by time
        // only if written in a fixed, most-significant-first format. If several rows share the
        // latest date, the cursor's first row gives the weight.
        String query = "SELECT " + COLUMN_WEIGHT + " FROM " + TABLE_NAME + " WHERE " +
             COLUMN_DATE + " = (SELECT MAX(" + COLUMN_DATE + ") FROM " + TABLE_NAME + " )" ;

        try {

            db = this.getReadableDatabase();
            Log.i(TAG,"Query: " + query);

            cursor = db.rawQuery(query, null);

            // On an empty table the subquery yields NULL, no row matches, and the method returns
            // the 0 default. The float result is widened to double on return.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                weight = cursor.getFloat(0);

                Log.i(TAG, "Current weight is " + String.valueOf(weight)) ;
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return weight;
    }

    //return lowest weight
    public double getLowestWeight() {

        float weight = 0.0f;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        // MIN over an empty table still returns one row, holding NULL, so the guard below passes
        // in that case too.
        String query = "SELECT min(" + COLUMN_WEIGHT + ") FROM " + TABLE_NAME ;

        try {
            db = this.getReadableDatabase();
            Log.i(TAG,"Query: " + query);

            cursor = db.rawQuery(query, null);

            // getCount is 1 for an aggregate query, so this branch runs whenever the query itself
            // succeeds.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                weight = cursor.getFloat(0);

                Log.i(TAG, "Lowest weight is " + String.valueOf(weight)) ;
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return weight;
    }

    //return highest weight
    public double getHighestWeight() {

        float weight = 0.0f;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        // Like getLowestWeight, this aggregate returns exactly one row, holding NULL when the
        // table has no entries.
        String query = "SELECT max(" + COLUMN_WEIGHT + ") FROM " + TABLE_NAME;

        try {
            db = this.getReadableDatabase();
            Log.i(TAG,"Query: " + query);

            cursor = db.rawQuery(query, null);

            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                weight = cursor.getFloat(0);

                Log.i(TAG, "Highest weight is " + String.valueOf(weight)) ;
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return weight;
    }

    /* Determine if the entry date already exists */
    public boolean duplicateEntryDate (String entryDate) {

        SQLiteDatabase db = null ;
        Cursor cursor = null;
        int entryAmount;

        boolean duplicate = false;

        // Only exact string matches count; the same day written in a different format is not seen
        // as a duplicate.
        String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + COLUMN_DATE + " = ?" ;

        try {
            Log.i(TAG, "Query: " + query);

            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{ entryDate });

            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {

                // COUNT(*) always returns one row. With two rows sharing the given date, the
                // string "2" parses to 2, and 2 > 0 makes the result true.
                entryAmount = Integer.valueOf(cursor.getString(0)) ;

                if ((entryAmount) > 0) {
                    duplicate = true;
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return duplicate;
    }

    /* Determine if the entries table has any entries */
    public boolean hasEntries() {

        SQLiteDatabase db = null ;
        Cursor cursor = null;
        int entryAmount;

        boolean hasEntries = false;

        // Any exception leaves the result false, the same answer as for an empty table.
        String query = "SELECT COUNT(*) FROM " + TABLE_NAME ;

        try {
            Log.i(TAG, "Query: " + query);

            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);

            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {

                entryAmount = Integer.valueOf(cursor.getString(0)) ;

                if ((entryAmount) > 0) {
                    hasEntries = true;
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return hasEntries;
    }

    /* get number of entries */
    public int getNumberOfEntries() {

        SQLiteDatabase db = null ;
        Cursor cursor = null;
        int entryAmount = 0;

        String query = "SELECT COUNT(*) FROM " + TABLE_NAME ;

        try {
            Log.i(TAG, "Query: " + query);

            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);

            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {

                // Stays 0 when the query fails, so a failure and an empty table both return 0.
                entryAmount = Integer.valueOf(cursor.getString(0)) ;
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return entryAmount;

    }

    // Get all entries, oldest first
    public ArrayList<Entry> getAllEntries() {
        // Delegates with "Date" and "Ascending". The resulting clause is ORDER BY EntryDate, Id
        // DESC, so entries sharing a date come newest Id first.
        return getAllEntries("Date", "Ascending");
    }

    // Get entries after a date
    public ArrayList<Entry> getEntryRange(String afterDate) {

        ArrayList<Entry> entries = new ArrayList<>();
        Entry entry;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        String query = "";
        String[] queryArgs = null;


       try {
           db = this.getReadableDatabase();

           // check to see if we need to get a date range or all entries
           if (afterDate.isEmpty()) {
               query = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_DATE ;
           }
           else {
               // The comparison is a strict string comparison on TEXT: rows dated exactly
               // afterDate are left out, and only the date text's sort order decides which rows
               // count as later.
               query = "SELECT * FROM " + TABLE_NAME
                       + " WHERE " + COLUMN_DATE + " > ?"
                       + " ORDER BY " + COLUMN_DATE;
               queryArgs = new String[]{ afterDate };
           }

           Log.i(TAG, "Query: " + query);

           cursor = db.rawQuery(query, queryArgs);


           // Rows are mapped by position, the same way as in getEntry. A note stored as NULL
           // becomes a single space.
           if ((cursor != null) && (cursor.getCount() > 0)) {

               while (cursor.moveToNext()) {

                   entry = new Entry();
                   entry.setID(Integer.valueOf(cursor.getString(0)));
                   entry.setEntryDate(cursor.getString(1));
                   entry.setEntryWeight(Float.valueOf(cursor.getString(2)));

                   if (cursor.getString(3) != null) {
                       entry.setEntryNote(cursor.getString(3));
                   }
                   else {
                       entry.setEntryNote(" ");
                   }
                   entries.add(entry);
                   Log.v(TAG, "Added entry " + entry.toString());
               }
           }
       }
       catch (Exception ex) {
           Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
       }
       finally {
           if ((cursor != null) && (!cursor.isClosed())) {
               cursor.close();
           }
           if ((db != null) && (db.isOpen()) ) {
               db.close();
           }
       }

       return entries;

    }

    // Get all entries, order by clause
    public ArrayList<Entry> getAllEntries(String colName, String order) {

        ArrayList<Entry> entries = new ArrayList<>();
        Entry entry;
        SQLiteDatabase db = null ;
        Cursor cursor = null;

        String query = "";


        try {

            db = this.getReadableDatabase();

            // figure out the sort colum first
            if (colName.equals("Date")) {
                query = "SELECT " + "*" + " FROM " + TABLE_NAME + " " + " ORDER BY " + COLUMN_DATE ;
            }
            else if (colName.equals("Weight"))  {
                query = "SELECT " + "*" +  " FROM " + TABLE_NAME + " " + " ORDER BY " + COLUMN_WEIGHT ;
            }
            else if (colName.equals("Note"))  {
                query = "SELECT " + "*" +  " FROM " + TABLE_NAME + " " + " ORDER BY " + COLUMN_NOTE ;
            }
            else {
                query = "SELECT " + "*" +  " FROM " + TABLE_NAME + " " + " ORDER BY " + COLUMN_DATE ;
            }

            // order in ascending of descending order
            if (order.equals("Descending")) {
                // "Descending" sorts the chosen column from high to low and breaks ties by higher
                // Id first. With colName "Weight", this yields ORDER BY EntryAmount DESC, Id DESC.
                query = query + " DESC, Id DESC";
            }
            else {
                // Any other order value sorts the chosen column ascending but still breaks ties by
                // higher Id first. With colName "Date", this yields ORDER BY EntryDate, Id DESC.
                query = query + ", Id DESC";
            }

            Log.i(TAG,"Query: " + query);

            cursor = db.rawQuery(query, null);


            if ((cursor != null) && (cursor.getCount() > 0)) {

                while (cursor.moveToNext()) {

                    entry = new Entry();
                    entry.setID(Integer.valueOf(cursor.getString(0)));
                    entry.setEntryDate(cursor.getString(1));
                    entry.setEntryWeight(Float.valueOf(cursor.getString(2)));

                    if (cursor.getString(3) != null) {
                        entry.setEntryNote(cursor.getString(3));
                    }
                    else {
                        entry.setEntryNote(" ");
                    }
                    entries.add(entry);
                    Log.v(TAG, "Added entry " + entry.toString());
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG,"Exception: " + Log.getStackTraceString(ex));
        }
        finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if ((db != null) && (db.isOpen()) ) {
                db.close();
            }
        }

        return entries;
    }

    /* return database name */
    public String getDbName() {
        // Returns the constant file name, which is the same one the constructor always passes to
        // the superclass.
        return DatabaseHandler.DATABASE_NAME;
    }

 }
