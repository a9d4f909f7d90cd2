/*
 * Manages a prebuilt SQLite file shipped in the app's assets. createDataBase or
 * createDataBaseIFexits copies that asset over the file in the app's databases folder, and the
 * query and update methods then read and write it through the helper's own connection. The schema
 * comes entirely from the copied file, because onCreate and onUpgrade do nothing. The folder path
 * lives in a static field that the constructor sets, so the static existence check needs an
 * instance built first. openDataBase keeps a second, separate connection in mDataBase, and close
 * shuts it together with the helper's connection.
 */
package brinoria.letter.word.search.Database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    //destination path (location) of our database on device
    private static String DB_PATH = "";
    private static String DB_NAME = "wordsearch.db";// Database name
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Holds the cursor from the most recent call to any of the query methods; each call replaces
     * it.
     */
    Cursor c;
    SharedPreferences mPreferences;


    public DataBaseHelper(Context context) {
        // onCreate and onUpgrade are empty, so changing this version number runs no schema work on
        // the device.
        super(context, DB_NAME, null, 3);// Database version
        // DB_PATH is static, so each new helper overwrites it with its context's databases folder
        // plus a trailing slash; before any helper is built it is empty and paths are the bare
        // relative file name.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.mContext = context;
    }

    /**
     * Returns 1 if rawQuery compiles and runs the statement without throwing and 0 otherwise, so a
     * caller can probe a statement; the cursor itself is left in c.
     */
    public int getQryTestQuery(String query) {

        int result = 0;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(query, null);
            result = 1;

        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    /**
     * Unlike getQryTestQuery and getQry1, this lets any SQL error propagate to the caller.
     */
    public Cursor getQry(String query) {

        SQLiteDatabase db = this.getReadableDatabase();
        c = db.rawQuery(query, null);
        return c;

    }

    public Cursor getQry1(String query) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(query, null);
        } catch (Exception e) {
            // A failed query has no cursor; the previous query's must not stand for it.
            c = null;
        }
        return c;
    }

    public void executeSql(String sql) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql);
    }

    /**
     * Same as executeSql, but any exception is caught and dropped, so the caller cannot tell
     * whether the statement ran.
     */
    public void executeSql1(String sql) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    public void update_Bookmark(String table, String ques_id, String bookmark) {

        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        cv.put("bookmark", bookmark);
        db.update(table, cv, "ques_id" + "=?",
                new String[]{String.valueOf(ques_id)});

    }

    public void update_questionTab_by_user_ans(String table, String ques_id, String useransN0) {

        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        cv.put("user_ans", useransN0);
        db.update(table, cv, "ques_id" + "=?",
                new String[]{String.valueOf(ques_id)});

    }

    /**
     * The int is stored as its decimal text; for example, test_no 7 becomes "7" in daily_test_no
     * of each row whose ques_id matches.
     */
    public void update_daily_test_ques(String table, String ques_id, int test_no) {

        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();
        cv.put("daily_test_no", test_no + "");
        db.update(table, cv, "ques_id" + "=?",
                new String[]{String.valueOf(ques_id)});

    }


    //Creates a empty database on the system and rewrites it with your own database.
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            File db = new File(DB_PATH + DB_NAME);
            db.delete();

        }

        // Opening and closing through the helper makes SQLiteOpenHelper create the databases
        // folder and a file, so the FileOutputStream in copyDataBase has a directory to write
        // into.
        this.getReadableDatabase();
        this.close();

        try {

            copyDataBase();

            Log.e(TAG, "createDatabase database created");

        } catch (IOException mIOException) {
            // An IOException from the copy becomes an unchecked Error, so the declared IOException
            // never reaches callers from this point.
            throw new Error("ErrorCopyingDataBase");
        }
    }

    public void createDataBaseIFexits() throws IOException {

        // The result of this check does not affect the flow: the copy below overwrites the file
        // whether or not it was already there.
        checkDataBase();

        this.getReadableDatabase();
        this.close();

        try {

            copyDataBase();

            Log.e(TAG, "createDatabase database created");

        } catch (IOException mIOException) {
            throw new Error("ErrorCopyingDataBase");
        }
    }

    //Check that the database exists in the app's databases folder
    public static boolean checkDataBase() {
        // Relies on DB_PATH having been set by a constructor call on some DataBaseHelper.
        File dbFile = new File(DB_PATH + DB_NAME);

        return dbFile.exists();
    }

    // Copy the database from assets
    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in chunks of up to 1024 bytes and stops when read returns -1 at the end of the
        // asset, or returns 0.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();

    }

    //Open the database, so we can execute it
    public boolean openDataBase() throws SQLException {

        String myPath = DB_PATH + DB_NAME;
        // Opens a second connection outside the helper's own. CREATE_IF_NECESSARY makes an empty
        // file if no copy has happened yet. The method returns true whenever openDatabase returns
        // instead of throwing.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);

        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Shuts the connection from openDataBase first, then the helper's own connection.
        if (mDataBase != null)
            mDataBase.close();
        super.close();

    }

    public void toast(String str) {
        Toast dToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        dToast.setGravity(Gravity.CENTER, 0, 0);
        dToast.show();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
