/*
 * Shows a crash screen after ExceptionHandler starts it with the report in the "error" extra. It
 * stores the report in a local SQLite table along with version, Android release, screen metrics
 * and model, and bumps a crash counter in shared preferences. When the network is available, a
 * background thread posts every stored row and then empties the table. Once the counter reaches 5,
 * the button offers to wipe app data before relaunching; below that it only relaunches.
 */
package brinoria.letter.word.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Error_Activity extends Activity {

    String email = "";
    SQLiteDatabase myDB;
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This screen installs the handler itself, so a crash here reopens this screen and counts
        // as one more error.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Error_Activity.this));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.errorpage);

        sharedPreference = new SharedPreference();

        // The table must exist before the insert further down, so tablescreated runs right after
        // the database opens.
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        tablescreated();
        email = Utilities.android_id(Error_Activity.this);

        ImageView restart = findViewById(R.id.restart);
        TextView error = findViewById(R.id.error);

        String ver = "";
        int codever = 0;
        try {
            // If the package lookup fails, the row is stored with version name "" and code 0.
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            codever = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }

        // Screen width, height and density come from a preference file. Keys that are absent are
        // stored using the defaults passed here.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        // The counter is raised before the counter checks further down. This crash therefore
        // counts toward the threshold on this very screen.
        sharedPreference.putInt(getApplicationContext(), "error_cunt", sharedPreference.getInt(getApplicationContext(), "error_cunt") + 1);
        myDB.execSQL("INSERT INTO crashes_table (crashes,email,vcode,vname,andver,w,h,d,device)values(?,?,?,?,?,?,?,?,?);",
                new Object[]{getIntent().getStringExtra("error"), email, String.valueOf(codever), ver, Build.VERSION.RELEASE, prefs.getString("widthPixels", ""), prefs.getString("heightPixels", ""), prefs.getString("density", ""), Build.MODEL});

        if (Utils.isNetworkAvailable(Error_Activity.this)) {
            final Handler handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Runnable runnable = new Runnable() {
                        public void run() {

                        }
                    };
                    Error_Activity.this.runOnUiThread(runnable);
                }
            };

            new Thread() {
                @Override
                public void run() {

                    // Exceptions from sending are swallowed so the handler message is still sent.
                    try {

                        crashes_send();

                    } catch (Exception e) {
                    }
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }


        // Five or more recorded errors switch to the relaunch text and icon. For example, the
        // fifth crash brings the counter to 5 and shows the wipe option.
        if (sharedPreference.getInt(getApplicationContext(), "error_cunt") >= 5) {
            error.setText("Sorry \n  Maximum number of Programming errors were occurred in your Application. To fix it, Mail to feedback@support.example or click the Re-launch button below.");
            restart.setImageResource(R.drawable.relaunch_icon);
        } else {
            error.setText("A small error occurred in your application. For resolve that click the restart button below.");
            restart.setImageResource(R.drawable.restart_icon);
        }


        restart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The counter is read again at click time, so the button's choice matches the text
                // set in onCreate.
                if (sharedPreference.getInt(getApplicationContext(), "error_cunt") >= 5) {
                    clear_datafun();
                } else {
                    // The launch intent restarts the app from its launcher activity. CLEAR_TOP
                    // removes activities above it if it is already in the task.
                    Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDB.close();
    }

    /**
     * Shows a full-screen confirmation dialog. Yes deletes the app's files, clears shared
     * preferences and relaunches; No only closes the dialog.
     */
    public void clear_datafun() {
        final Dialog clear_datafun = new Dialog(Error_Activity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        clear_datafun.setContentView(R.layout.clear_data);
        clear_datafun.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView yesbut = clear_datafun.findViewById(R.id.yesbut);
        TextView nobut = clear_datafun.findViewById(R.id.nobut);


        yesbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clear_datafun.dismiss();
                clearApplicationData();
                sharedPreference.clearSharedPreference(getApplicationContext());

                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The error screen finishes before the relaunch, so it does not stay under the new
                // task.
                finish();
                startActivity(mStartActivity);

            }
        });
        nobut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear_datafun.dismiss();

            }
        });

        clear_datafun.show();
    }

    /**
     * Sends one form-encoded POST per stored crash row. Each post carries the row's nine columns
     * plus the fixed app name "wordsearch". A failed post prints its exception and the loop goes
     * on to the next row.
     */
    public void crashes_send() {
        Cursor c1 = myDB.rawQuery(
                "select * from crashes_table",
                null);
        for (int ki = 0; ki < c1.getCount(); ki++) {
            c1.moveToPosition(ki);
            ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>(
                    0);
            params1.add(new BasicNameValuePair("crashes", c1.getString(c1
                    .getColumnIndex("crashes"))));
            params1.add(new BasicNameValuePair("app", "wordsearch"));
            params1.add(new BasicNameValuePair("email", c1.getString(c1
                    .getColumnIndex("email"))));
            params1.add(new BasicNameValuePair("vcode", c1.getString(c1
                    .getColumnIndex("vcode"))));
            params1.add(new BasicNameValuePair("vname", c1.getString(c1
                    .getColumnIndex("vname"))));
            params1.add(new BasicNameValuePair("andver", c1.getString(c1
                    .getColumnIndex("andver"))));
            params1.add(new BasicNameValuePair("w", c1.getString(c1
                    .getColumnIndex("w"))));
            params1.add(new BasicNameValuePair("h", c1.getString(c1
                    .getColumnIndex("h"))));
            params1.add(new BasicNameValuePair("d", c1.getString(c1
                    .getColumnIndex("d"))));
            params1.add(new BasicNameValuePair("device", c1.getString(c1
                    .getColumnIndex("device"))));
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(
                        "https://www.crashreports.example/apps/appcrashes.php");
                post.setEntity(new UrlEncodedFormEntity(params1));
                HttpResponse response = client.execute(post);
                InputStream inputStream = response.getEntity().getContent();
            } catch (Exception e) {
                System.out.println("No Internet Connection : " + e.toString());
            }
            System.out.println("sending--" + ki);
        }
        c1.close();
        // The table is emptied once the loop ends, whatever each post returned. A reported row is
        // therefore not sent again on the next crash.
        myDB.execSQL("delete from crashes_table");
        System.out.println("---crashes_table table deleted");

    }

    /**
     * The parent of the cache directory is the app's data directory. Every entry in it except
     * "lib" is removed recursively, so folders such as cache, databases and shared_prefs go.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be removed, leaving the
     * rest in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory's children are removed first because it must be empty before delete can
        // succeed.
        return dir.delete();
    }

    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The column order matches the insert in onCreate and the names read back in crashes_send.
     */
    public void tablescreated() {
        myDB.execSQL("CREATE TABLE IF NOT EXISTS crashes_table (crashes VACHAR,email VACHAR,vcode VACHAR,vname VACHAR,andver VACHAR,w VACHAR,h VACHAR,d VACHAR,device VACHAR);");
    }
}
