/*
 * Startup screen that prepares local data and then opens MainActivity. It installs a crash
 * handler, sets a default font, and either copies completeTab rows from the bundled database or
 * seeds them once, depending on the stored vcode. It then compares vcode with the installed
 * versionCode to decide whether the database must be moved again (db_move 0). When a move is
 * needed, DBMove runs TestAdapter.createDatabase on a worker thread and, after a 3-second delay,
 * sets db_move to 1 and opens MainActivity. Otherwise the splash waits 3 seconds on the first
 * launch of each calendar day and opens MainActivity immediately on later launches that day.
 * backup copies wsearch.db to external storage while a progress dialog is shown.
 */
package brinoria.letter.word.search.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Database.TestAdapter;
import brinoria.letter.word.search.ExceptionHandler;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;

public class Activity_Splash extends AppCompatActivity {

    SharedPreference sp = new SharedPreference();
    TinyDB tinyDB;
    LoginDataBaseAdapter loginDataBaseAdapter;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so failures later in this startup reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Activity_Splash.this));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // permitAll lifts every StrictMode thread check on this thread, so the synchronous
        // database reads below are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tinyDB = new TinyDB(getApplicationContext());
        int grid = sp.getInt(getApplicationContext(), "GRID");
        int level = sp.getInt(getApplicationContext(), "LEVEL");
        // The key joins "Exit" with the grid and level values; for example, grid 8 and level 3
        // give "Exit83".
        System.out.println("Size Exit===" + sp.getString(getApplicationContext(), "Exit" + grid + level));

        loginDataBaseAdapter = new LoginDataBaseAdapter(Activity_Splash.this);
        loginDataBaseAdapter.open();
        dataBaseHelper = new DataBaseHelper(Activity_Splash.this);

        if (sp.getString(getApplicationContext(), "Fonts").equals("")) {
            sp.putString(getApplicationContext(), "Fonts", "enbold.ttf");
        }

        // When vcode equals 1, every completeTab row from the bundled database is copied into the
        // adapter's table. db_move and vcode are reset only if at least one row existed; with an
        // empty cursor vcode stays 1, so this branch runs again on the next launch.
        if (sp.getInt(getApplicationContext(), "vcode") == 1) {
            Cursor c = dataBaseHelper.getQry("select * from completeTab");
            if (c.getCount() != 0) {
                System.out.println("Inside");
                for (int ic = 0; ic < c.getCount(); ic++) {
                    c.moveToPosition(ic);
                    String isComplete = c.getString(c.getColumnIndex("isComplete"));
                    String category = c.getString(c.getColumnIndex("Category"));
                    loginDataBaseAdapter.insert_completeTab(isComplete, category);
                }
                sp.putInt(getApplicationContext(), "db_move", 0);
                try {
                    int versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    sp.putInt(getApplicationContext(), "vcode", versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            c.close();
        } else {
            if (sp.getInt(getApplicationContext(), "cupdate") == 0) {
                // Runs once, guarded by the cupdate flag. It inserts categories 5 through 12
                // (eight rows), marking only category 5 with "1".
                for (int y = 5; y <= 12; y++) {
                    if (y == 5) {
                        loginDataBaseAdapter.insert_completeTab("1", y + "");
                    } else {
                        loginDataBaseAdapter.insert_completeTab("0", y + "");
                    }
                }
                sp.putInt(getApplicationContext(), "cupdate", 1);
            }
        }

        // If the lookup fails, versionCode stays 0, so the upgrade check below cannot fire.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A stored code lower than the installed one means an upgrade; the new code is saved and
        // db_move is reset to 0 to force a fresh move.
        if (sp.getInt(getApplicationContext(), "vcode") < versionCode) {
            sp.putInt(getApplicationContext(), "vcode", versionCode);
            sp.putInt(getApplicationContext(), "db_move", 0);
        }

        System.out.println("check move vcode : " + sp.getInt(getApplicationContext(), "vcode"));
        System.out.println("check move db_move : " + sp.getInt(getApplicationContext(), "db_move"));
        // In this branch navigation happens inside DBMove, after the copy finishes and the delay
        // passes; movelocal and dailytest are reset alongside it.
        if (sp.getInt(getApplicationContext(), "db_move") == 0) {
            DBMove();
            sp.putInt(getApplicationContext(), "movelocal", 0);
            sp.putString(Activity_Splash.this, "dailytest", "");
        } else {
            Date date = Calendar.getInstance().getTime();
            System.out.println("Current time => " + date);
            // The stamp uses the device locale, so a locale change alters the month text and
            // causes one extra delayed splash.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String presentScreen = dateFormat.format(date);
            // The first launch of a day shows the splash for 3 seconds and records the day, and
            // later launches that day skip the wait.
            if (!sp.getString(Activity_Splash.this, "indroScreen").equals(presentScreen)) {
                sp.putString(Activity_Splash.this, "indroScreen", presentScreen);
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // finish runs before startActivity, so this splash is removed from the
                        // back stack and Back does not return to it.
                        finish();
                        startActivity(intent);
                    }
                }, 3000);
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
    }

    public void DBMove() {
        // The handler is bound to the caller's looper, the main thread here, so handleMessage runs
        // there after the worker thread sends its message.
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // db_move becomes 1 only after the copy and the delay. If the app
                                // dies before this, the next launch repeats the move.
                                sp.putInt(getApplicationContext(), "db_move", 1);
                                Intent intent = new Intent(Activity_Splash.this, MainActivity.class);
                                finish();
                                startActivity(intent);
                            }
                        }, 3000);
                    }
                };
                // Already on the main thread here, so the runnable runs at once and only schedules
                // the delayed launch.
                runOnUiThread(runnable);
            }
        };

        new Thread() {
            @Override
            public void run() {
                // The copy and the open/close step run off the main thread, and the message is
                // sent only after all three calls return.
                TestAdapter mDbHelper = new TestAdapter(Activity_Splash.this, "");
                mDbHelper.createDatabase();
                mDbHelper.open();
                mDbHelper.close();

                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    /**
     * Shows a blocking dialog, copies the database on a worker thread, and dismisses the dialog
     * through the handler. The message is sent after the try block, so the dialog closes whether
     * the copy succeeds or fails.
     */
    public void backup() {
        final ProgressDialog pd;
        pd = ProgressDialog.show(this, "Word Search",
                "Creating Backup Please wait....", true);

        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                pd.dismiss();
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {

                    // The source path is built from the system data directory, the package name
                    // and the database file name.
                    String inFileName = "" + Environment.getDataDirectory() + "/data/brinoria.letter.word.search/databases/wsearch.db";
                    File dbFile = new File(inFileName);
                    FileInputStream fis = new FileInputStream(dbFile);

                    File sd = Environment.getExternalStorageDirectory();
                    File destDir = new File(
                            sd.getAbsolutePath() + "/Brinoria/Wordsearch/");
                    destDir.mkdirs();

                    File destFile = new File(destDir, "wsearch.db");

// Open the output file
                    OutputStream output = new FileOutputStream(destFile);

// Transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read stops returning a positive byte count.
                    while ((length = fis.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }

// Close the output stream
                    output.close();

                } catch (Exception e) {

                }

                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
