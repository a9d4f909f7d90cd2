/*
 * Shows the word search game's grid-size picker: eight cards, 5x5 to 12x12, each with a progress
 * count, total score and total time, plus a lock overlay. onCreate opens the score database, seeds
 * default score rows once and Best rows for category 5, and measures the screen diagonal. Each
 * onResume calls mainLevelFunc, which totals every category's per-level Best rows and writes the
 * totals back through the adapter's update methods. It then reloads the card summaries and lock
 * flags into the activity's shared lists and attaches a fresh AdapterCategory. The adapter reads
 * those lists by card position; tapping an unlocked card stores its grid size under GRID and opens
 * Activity_GenSubCategory.
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Activity_GenCategory extends AppCompatActivity {

    DataBaseHelper dataBaseHelper;
    /**
     * The three arrays are parallel by card position: position 3 shows "8x8" on "#00796b" and,
     * when opened, stores grid size 8.
     */
    String[] main_cat = {"5x5", "6x6", "7x7", "8x8", "9x9", "10x10", "11x11", "12x12"};
    int[] cat_type = {5, 6, 7, 8, 9, 10, 11, 12};
    String[] bgcolor = {"#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#71dcca", "#303f9f"};

    SharedPreference sp = new SharedPreference();
    /**
     * Lock flag per card, from completeTab's isComplete column; a 0 shows the lock overlay.
     */
    ArrayList<Integer> complete = new ArrayList<>();
    /**
     * Card summaries read from ScoreTab in row order (isComplete, score, time); the adapter
     * indexes them by card position, so the row order must line up with main_cat.
     */
    ArrayList<Integer> completed = new ArrayList<>();
    ArrayList<Integer> totScore = new ArrayList<>();
    /**
     * Scratch lists holding one category at a time inside mainLevelFunc; they are cleared at the
     * start of each category's pass.
     */
    ArrayList<Integer> Score = new ArrayList<>();
    ArrayList<Integer> finish = new ArrayList<>();
    ArrayList<String> tottime = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();

    RecyclerView category;
    LoginDataBaseAdapter loginDataBaseAdapter;
    SQLiteDatabase db;
    RelativeLayout topView, par_lay;
    ImageView back;
    /**
     * Screen diagonal in inches, set in onCreate and read by the adapter to shrink the time text
     * on small screens.
     */
    double diagonalInches;
    AdapterCategory adapterCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);
        dataBaseHelper = new DataBaseHelper(Activity_GenCategory.this);
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        // The adapter stays open for the activity's life, and mainLevelFunc takes its readable
        // database from it.
        loginDataBaseAdapter.open();
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        Utilities.setTheme(getApplicationContext(), topView, par_lay);

        category = findViewById(R.id.category);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);

            }
        });
        //---this is for INSERT SCORE Table----
        if (sp.getInt(getApplicationContext(), "INS1") == 0) {
            // Runs only while the INS1 preference is 0, so on first launch only: one score row per
            // grid size 5 to 12, eight rows matching the eight cards. INS1 is then set to 1 so
            // later launches skip the seeding.
            for (int i = 5; i <= 12; i++) {
                loginDataBaseAdapter.insert_score(i, 0, "", 0);
            }
            sp.putInt(getApplicationContext(), "INS1", 1);
        }
        //------------------best table
        try {
            // Counts the levels of game 5 in the puzzle database, then gives each level number
            // 1..n a default category-5 Best row if none exists. The lookup matches on Level
            // alone, so an existing row with that level number from any category counts.
            String qry_best = ("select count(levelId) from wordsearch where gameId='5'");
            Cursor cursor = dataBaseHelper.getQry(qry_best);
            if (cursor.getCount() != 0) {
                db = loginDataBaseAdapter.getReadableDatabase();
                cursor.moveToFirst();
                for (int i = 1; i <= cursor.getInt(0); i++) {
                    Cursor cursor1 = db.rawQuery("select * from Best where Level='" + i + "'", null);
                    if (cursor1.getCount() == 0) {
                        loginDataBaseAdapter.insert_best(5, i, 0, "00:00", 0, 0);
                    }
                    cursor1.close();
                }
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float screenWidthPixels = metrics.widthPixels;
        float screenHeightPixels = metrics.heightPixels;

        // Pixels divided by dots per inch give inches. For example, 1080x1920 at 480 dpi is 2.25
        // by 4 inches, a diagonal of about 4.59, which is above the 4-inch small-screen cutoff.
        float screenWidthInches = screenWidthPixels / metrics.xdpi;
        float screenHeightInches = screenHeightPixels / metrics.ydpi;
        diagonalInches = Math.sqrt(screenWidthInches * screenWidthInches + screenHeightInches * screenHeightInches);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The ad SDK is told about resume and pause so it can follow the activity's lifecycle.
        IronSource.onResume(this);
        LinearLayout ll = findViewById(R.id.ads_lay);
        // A banner is loaded only with a network connection and an empty PointsPurchase
        // preference; otherwise the ad container is collapsed.
        if (Utils.isNetworkAvailable(Activity_GenCategory.this) && sp.getString(Activity_GenCategory.this, "PointsPurchase").equals("")) {

            MainActivity.load_addFromMain_Ads(Activity_GenCategory.this, ll);
        } else {
            ll.setVisibility(View.GONE);
        }

        // Rebuilding here means totals and locks reflect new results as soon as the user returns
        // to this screen.
        mainLevelFunc();

    }


    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public void mainLevelFunc() {
        try {
            db = loginDataBaseAdapter.getReadableDatabase();
            // Each category that has Best rows is processed in turn. Its level count comes from
            // the puzzle database, and each level's Best row supplies a score, a time and a
            // Complete flag.
            Cursor cursor = db.rawQuery("select distinct Cat from Best", null);


            System.out.println("me check=== cursor1 : " + cursor.getCount());
            if (cursor.getCount() != 0) {
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    time.clear();
                    Score.clear();
                    finish.clear();
                    String qry_best = ("select count(levelId) from wordsearch where gameId='" + cursor.getInt(cursor.getColumnIndex("Cat")) + "'");
                    Cursor cursor3 = dataBaseHelper.getQry(qry_best);
                    cursor3.moveToFirst();
                    System.out.println("me check=== cursor3 : " + cursor3.getCount());
                    System.out.println("me check=== cursor3.getInt(0) : " + cursor3.getInt(0));

                    for (int i = 1; i <= cursor3.getInt(0); i++) {
                        // A level with no Best row adds nothing, so the lists can be shorter than
                        // the level count.
                        Cursor cursor2 = db.rawQuery("select Scores,isFinish,Time,Complete from Best where Cat='" + cursor.getInt(cursor.getColumnIndex("Cat")) + "' and Level='" + i + "'", null);
                        System.out.println("me check=== cursor2 : " + cursor2.getCount());
                        if (cursor2.getCount() != 0) {
                            cursor2.moveToFirst();
                            Score.add(cursor2.getInt(cursor2.getColumnIndex("Scores")));
                            time.add(cursor2.getString(cursor2.getColumnIndex("Time")));
                            finish.add(cursor2.getInt(cursor2.getColumnIndex("Complete")));
                            System.out.println("me check=== Score  " + i + "== " + cursor2.getInt(0));
                            System.out.println("me check=== Time   " + i + "== " + cursor2.getString(cursor2.getColumnIndex("Time")) + "\n");

                        }
                        cursor2.close();
                    }
                    cursor3.close();
                    System.out.println("me check=== finish.size() == " + finish.size());
                    // fin is the number of finished levels as the sum of Complete values, and sum
                    // is the total score. For example, Complete 1,1,0 with Scores 40,35,0 gives
                    // fin 2 and sum 75.
                    int fin = 0;
                    for (int k = 0; k < finish.size(); k++) {
                        fin = fin + finish.get(k);
                    }

                    System.out.println("me check=== Score.size() == " + Score.size());
                    int sum = 0;
                    for (int k = 0; k < Score.size(); k++) {
                        sum = sum + Score.get(k);

                    }

                    System.out.println("me check=== sum == " + sum);
                    System.out.println("me check=== fin == " + fin);


                    loginDataBaseAdapter.update_finish(cursor.getInt(cursor.getColumnIndex("Cat")), fin);
                    loginDataBaseAdapter.update_totscore(cursor.getInt(cursor.getColumnIndex("Cat")), sum);

                    try {
                        long totalTime = 0;

                        // Empty times are skipped. Each "mm:ss" time is parsed to milliseconds and
                        // added, so "02:30" and "01:45" give 150000 + 105000 = 255000 ms,
                        // formatted as "00:04:15".
                        for (int k = 0; k < time.size(); k++) {
                            String t = time.get(k);
                            if (!t.equals("")) {
                                System.out.println("Parsed==" + t);
                                // The UTC zone keeps the parsed Date at a plain offset from the
                                // epoch, so minutes and seconds become exact milliseconds without
                                // a device time-zone shift.
                                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                                Date date = sdf.parse(t);
                                long millis = date.getTime();
                                totalTime += millis;
                            }
                        }
                        System.out.println("Time===" + timeDifference(totalTime));
                        loginDataBaseAdapter.update_tottime(cursor.getInt(cursor.getColumnIndex("Cat")), timeDifference(totalTime));
                    } catch (Exception e) {
                        System.out.println("Exception==" + e.getMessage());
                    }
                }
            }

            // Loads the card summaries. The lists are cleared only when rows exist, so an empty
            // ScoreTab leaves the previous values in place.
            Cursor cursor4 = db.rawQuery("select isComplete,score,time from ScoreTab", null);
            System.out.println("me check=== cursor4 == " + cursor4.getCount());
            if (cursor4.getCount() != 0) {
                totScore.clear();
                tottime.clear();
                completed.clear();
                for (int i = 0; i < cursor4.getCount(); i++) {
                    cursor4.moveToPosition(i);
                    completed.add(cursor4.getInt(cursor4.getColumnIndex("isComplete")));
                    totScore.add(cursor4.getInt(cursor4.getColumnIndex("score")));
                    tottime.add(cursor4.getString(cursor4.getColumnIndex("time")));
                }
                System.out.println("me check=== completed == " + completed);
                System.out.println("me check=== totScore == " + totScore);
                System.out.println("me check=== tottime == " + tottime);


            }
            cursor.close();
            cursor4.close();

            // A new adapter is built on every resume so the grid binds the freshly loaded lists.
            adapterCategory = new AdapterCategory(Activity_GenCategory.this, main_cat);
            GridLayoutManager grid_manager = new GridLayoutManager(getApplicationContext(), 2);
            category.setLayoutManager(grid_manager);
            category.setItemAnimator(new DefaultItemAnimator());
            category.setAdapter(adapterCategory);
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());

            Intent intent = new Intent(getApplicationContext(), Activity_GenCategory.class);
            finish();
            startActivity(intent);
        }

        //-----completed categories

        db = loginDataBaseAdapter.getReadableDatabase();
        Cursor cursor = null;
        complete.clear();
        try {
            // Lock flags are read as strings and parsed to int, one per completeTab row in table
            // order.
            cursor = db.rawQuery("select isComplete from completeTab", null);
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    complete.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isComplete"))));
                }

            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division. For example,
     * 3725000 ms is 3725 s, which is 1 h with 125 s left, then 2 min and 5 s, giving "01:02:05".
     * Hours are not capped, so they can exceed two digits.
     */
    public static String timeDifference(long millis) {
        long hours, minutes, seconds;
        seconds = millis / 1000;
        hours = seconds / 3600;
        seconds -= hours * 3600;
        minutes = seconds / 60;
        seconds -= minutes * 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key finishes at once and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {
        Context context;
        String cat[];

        AdapterCategory(Context context, String cat[]) {
            this.cat = cat;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Label and card colour come from the parallel arrays at the same position.
            holder.cat_num.setText(cat[position]);
            holder.cat_bg.setCardBackgroundColor(Color.parseColor(bgcolor[position]));

            // On screens with a diagonal of 4 inches or less, the time text is set to 8 so the
            // hh:mm:ss total fits.
            if (diagonalInches <= 4) {
                holder.time.setTextSize(8);
            }

            // The completed count from ScoreTab is shown against a fixed total of 100.
            holder.count.setText(String.valueOf(completed.get(position)) + "/100");
            holder.score.setText("" + String.valueOf(totScore.get(position)));
            holder.time.setText("" + tottime.get(position));

            // A locked card shows the overlay. The first card never gets a listener here, and
            // other locked cards react only through the dialog below.
            if (complete.get(position) == 0) {
                holder.lock.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.cat_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The notice dialog appears only when the card's ScoreTab completed
                            // count is 0; with any other count, tapping a locked card does
                            // nothing.
                            if (completed.get(position) == 0) {

                                final Dialog alert = new Dialog(Activity_GenCategory.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                                alert.setContentView(R.layout.alertdialog);
                                alert.setCancelable(false);
                                Button ok = alert.findViewById(R.id.ok);
                                RelativeLayout toptool = alert.findViewById(R.id.toptool);
                                Utilities.setTheme1(getApplicationContext(), toptool);
                                // The button font is loaded from the assets on each tap that opens
                                // the dialog.
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "watchword.otf");
                                ok.setTypeface(typeface);

                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();

                                    }
                                });

                                alert.show();

                            }
                        }
                    });
                }
            } else {
                holder.lock.setVisibility(View.GONE);
                holder.cat_bg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View b) {
                        // Activity_GenSubCategory reads the chosen grid size from GRID, so it must
                        // be stored before the switch.
                        sp.putInt(context, "GRID", cat_type[position]);
                        System.out.println("----go gride Activity_GenCategory : " + sp.getInt(context, "GRID"));
                        Intent next = new Intent(context, Activity_GenSubCategory.class);
                        // This screen is finished before the next one starts, so it is not left on
                        // the back stack.
                        finish();
                        startActivity(next);
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // The card count always equals main_cat's length, eight, so ScoreTab and completeTab
            // need at least that many rows for binding.
            return cat.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cat_num, count, time, score;
            RelativeLayout lock;
            CardView cat_bg;
            ImageView completed;


            /**
             * The row's views are looked up once here and reused each time the holder is rebound.
             */
            MyViewHolder(View itemView) {
                super(itemView);
                cat_num = itemView.findViewById(R.id.cat_num);
                count = itemView.findViewById(R.id.subcount);
                score = itemView.findViewById(R.id.score);
                time = itemView.findViewById(R.id.time);
                cat_bg = itemView.findViewById(R.id.cat_bg);
                lock = itemView.findViewById(R.id.lock);
                completed = itemView.findViewById(R.id.completed);

            }
        }
    }
}
