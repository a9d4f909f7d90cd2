/*
 * Wraps DataBaseHelper for callers. createDatabase copies the bundled database file into place,
 * open makes the helper's readable connection available in mDb, and close shuts the helper only
 * when status is empty. On first run createDatabase should come before open; otherwise
 * openDataBase creates an empty file in its place.
 */
package brinoria.letter.word.search.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class TestAdapter {
    protected static final String TAG = "DataAdapter";

    private final Context mContext;

    private DataBaseHelper mDbHelper;
    String status;

    private SQLiteDatabase mDb;

    public TestAdapter(Context context, String status) {
        this.mContext = context;
        this.status = status;

        // Building the helper also sets DataBaseHelper's static DB_PATH, which its static
        // checkDataBase relies on.
        mDbHelper = new DataBaseHelper(mContext);

    }

    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public TestAdapter open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            // The connection that openDataBase just opened is closed again at once, along with any
            // helper connection, before a fresh readable connection is taken from the helper.
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        // A null status throws a NullPointerException here; any non-empty status leaves the helper
        // open.
        if (status.equals("")) {
            mDbHelper.close();
        }
    }

}
