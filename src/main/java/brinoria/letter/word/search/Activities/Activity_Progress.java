/*
 * Shows how much of the game has been completed, as three arc gauges with matching text labels:
 * overall, general and categories. Level totals come from the wordsearch and categoryTab tables
 * read through DataBaseHelper. Completed counts come from the Best and Category tables in the
 * LoginDataBaseAdapter database, counting rows where Complete='1'. onCreate opens the adapter and
 * binds the views, onResume refreshes the ad area and recomputes everything through levelPer, and
 * onDestroy closes the adapter.
 */
package brinoria.letter.word.search.Activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ironsource.mediationsdk.IronSource;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utils;

public class Activity_Progress extends AppCompatActivity {

    ArcProgress arc_progress, cat_progress, gen_progress;
    LoginDataBaseAdapter loginDataBaseAdapter;
    SQLiteDatabase db;
    DataBaseHelper dbh;
    SharedPreference sp = new SharedPreference();
    TextView overall,general,categories;
    /**
     * Running sums set by levelPer; if a count query returns no row, the value from the previous
     * run (or the default 0) is kept.
     */
    int total, complete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_progress);
        loginDataBaseAdapter = new LoginDataBaseAdapter(Activity_Progress.this);
        // The adapter has to be open here, because onResume runs after onCreate and levelPer takes
        // its writable database.
        loginDataBaseAdapter.open();
        dbh = new DataBaseHelper(Activity_Progress.this);

        arc_progress = findViewById(R.id.arc_progress);
        cat_progress = findViewById(R.id.cat_progress);
        gen_progress = findViewById(R.id.gen_progress);
        overall = findViewById(R.id.overall);
        general = findViewById(R.id.general);
        categories = findViewById(R.id.categories);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with IronSource.onPause in onPause so the ad SDK follows this activity's
        // lifecycle.
        IronSource.onResume(Activity_Progress.this);

        LinearLayout ads_lay = findViewById(R.id.ads_lay);
        // The banner loads only when the network is up and the PointsPurchase string is empty; if
        // either check fails, the container is hidden instead.
        if (Utils.isNetworkAvailable(Activity_Progress.this)){
            if (sp.getString(Activity_Progress.this, "PointsPurchase").equals("")) {
                MainActivity.IronSource_load_addFromMain(Activity_Progress.this, ads_lay);
            }else{
                ads_lay.setVisibility(View.GONE);
            }
        }else{
            ads_lay.setVisibility(View.GONE);
        }

        // Called on every resume, so the gauges also update after returning from another screen.
        levelPer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(Activity_Progress.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
    }

    public void levelPer() {
        try {
            // One row with two scalar subqueries: column 0 is the general level count and column 1
            // is the category level count.
            Cursor c = dbh.getQry("select (select count(levelId) from wordsearch) as count1, (select count(Level) from categoryTab) as count2");
            if (c.getCount() != 0) {
                c.moveToFirst();
                total = c.getInt(0) + c.getInt(1);
            }
            db = loginDataBaseAdapter.getWritableDatabase();
            // Same two-column layout as the totals query, so column 0 pairs with column 0 and
            // column 1 pairs with column 1 in the labels and gauges below.
            Cursor c1 = db.rawQuery("select (select count(Complete) from Best where Complete='1') as count1, (select count(Complete) from Category where Complete='1') as count2", null);
            if (c1.getCount() != 0) {
                c1.moveToFirst();
                complete = c1.getInt(0) + c1.getInt(1);
            }

            // The labels read c and c1 again, so both cursors must stay open and on their first
            // row until after the last gauge is set.
            overall.setText("OVERALL: "+complete+"/"+total);
            general.setText("GENERAL: "+c1.getInt(0)+"/"+c.getInt(0));
            categories.setText("CATEGORIES: "+c1.getInt(1)+"/"+c.getInt(1));

            // Float division, scaled to percent and then truncated; for example, complete 7 of
            // total 40 gives 0.175 * 100 = 17.5, shown as 17.
            arc_progress.setProgress((int) (((float) complete / total) * 100));

            gen_progress.setProgress((int) (((float) c1.getInt(0) / c.getInt(0)) * 100));

            cat_progress.setProgress((int) (((float) c1.getInt(1) / c.getInt(1)) * 100));

            // The cursors are closed only after every label and gauge has read from them.
            c.close();

            c1.close();
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
        }
    }
}
