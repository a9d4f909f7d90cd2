/*
 * Shows the levels of the currently selected category as a list and launches the game screen for a
 * chosen level. Each row shows the level number, score, time, a lock and a completion mark. The
 * category id is read from the shared preference "Category". onCreate sets the title and measures
 * the screen, and onResume refreshes the title and calls adapterFunc, which fills five parallel
 * lists from two databases before attaching listAdapter. Rows read those lists by position.
 * Tapping an open row writes preference keys built from the category id and level number, then
 * replaces this screen with Game_Category, while back and the back key return to
 * Activity_Categories.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB1;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Activity_SubCategories extends AppCompatActivity {
    RelativeLayout topView, par_lay;
    RecyclerView sub_category;
    ListView sub_category1;
    TextView title;
    ImageView back;
    listAdapter adapter;
    SharedPreference sp = new SharedPreference();
    DataBaseHelper dataBaseHelper;
    /**
     * levels, time, score, isfinish and complete are parallel lists read by row position;
     * adapterFunc clears and refills all five together.
     */
    ArrayList<Integer> levels = new ArrayList<Integer>();
    ArrayList<String> time = new ArrayList<String>();
    ArrayList<Integer> score = new ArrayList<Integer>();
    ArrayList<Integer> isfinish = new ArrayList<Integer>();
    ArrayList<Integer> complete = new ArrayList<Integer>();
    SQLiteDatabase db;
    LoginDataBaseAdapter loginDataBaseAdapter;
    TinyDB1 tinyDB1;
    /**
     * Physical screen diagonal computed in onCreate; getView compares it against 4 inches to pick
     * a smaller time text size.
     */
    double diagonalInches;
    /**
     * Row background colours indexed directly by list position: six colours repeated five times,
     * so positions 0 to 29 are covered and row 6 repeats row 0's colour.
     */
    String bgcolor[] = {"#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_category2);
        dataBaseHelper = new DataBaseHelper(Activity_SubCategories.this);
        tinyDB1 = new TinyDB1(Activity_SubCategories.this);
        loginDataBaseAdapter = new LoginDataBaseAdapter(Activity_SubCategories.this);
        loginDataBaseAdapter.open();
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        sub_category = findViewById(R.id.sub_category);
        sub_category1 = findViewById(R.id.sub_category1);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);


        // Looks up the display name for the stored category id; the id is placed inside quotes, so
        // it is compared as text against CatId.
        Cursor c = dataBaseHelper.getQry("select distinct Category from categoryTab where CatId='" + sp.getInt(getApplicationContext(), "Category") + "'");

        // With no matching row the title keeps whatever text the layout gave it.
        if (c.getCount() != 0) {
            c.moveToFirst();

            String name = c.getString(c.getColumnIndex("Category"));

            // Upper-cases only the first character and keeps the rest, so "animals" becomes
            // "Animals".
            String txt = name.substring(0, 1).toUpperCase() + name.substring(1);
            title.setText(txt);
        }
        c.close();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_SubCategories.this, Activity_Categories.class);
                // Finishing before starting Activity_Categories removes this screen instead of
                // leaving it under the new one.
                finish();
                startActivity(intent);
            }
        });

        // Applies the current theme colours to the top bar and the main layout.
        Utilities.setTheme(getApplicationContext(), topView, par_lay);


        // Screen diagonal in inches, used to shrink the time text on small screens
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Pixels divided by dots per inch give inches per axis, e.g. 720 px at 320 dpi is 2.25
        // inches wide.
        float wi = width / dm.xdpi;
        float hi = height / dm.ydpi;

        // With 2.25 inches wide and 4 inches high this gives about 4.59 inches, so the small time
        // text is not used.
        diagonalInches = Math.sqrt(wi * wi + hi * hi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad SDK is told about resume and pause so it follows the activity lifecycle.
        IronSource.onResume(this);

        LinearLayout ads_lay = findViewById(R.id.ads_lay);
        // Banner ads load only when the network is up and the "PointsPurchase" preference is
        // empty; otherwise the ad area is removed from the layout.
        if (Utils.isNetworkAvailable(Activity_SubCategories.this) && sp.getString(Activity_SubCategories.this, "PointsPurchase").equals("")) {
            MainActivity.load_addFromMain_Ads(Activity_SubCategories.this, ads_lay);
        } else {
            ads_lay.setVisibility(View.GONE);
        }

        // Repeats the onCreate title lookup each time the screen comes back to the front.
        Cursor c = dataBaseHelper.getQry("select distinct Category from categoryTab where CatId='" + sp.getInt(getApplicationContext(), "Category") + "'");

        if (c.getCount() != 0) {
            c.moveToFirst();

            String name = c.getString(c.getColumnIndex("Category"));

            String txt = name.substring(0, 1).toUpperCase() + name.substring(1);
            title.setText(txt);
        }
        c.close();

        // Rebuilding on every resume lets scores, locks and ticks show results of a game just
        // played.
        adapterFunc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Builds the row data: level numbers come from categoryTab through DataBaseHelper, and each
     * level's progress comes from the Category table in the login database, matched on CatId and
     * Level.
     */
    public void adapterFunc() {
        try {
            db = loginDataBaseAdapter.getReadableDatabase();
            Cursor levelCursor = dataBaseHelper.getQry("Select * from categoryTab where CatId='" + sp.getInt(getApplicationContext(), "Category") + "'");
            // When the category has no levels the lists are left as they were and a new adapter is
            // still built from them.
            if (levelCursor.getCount() != 0) {
                levels.clear();
                time.clear();
                score.clear();
                isfinish.clear();
                complete.clear();

                for (int i = 0; i < levelCursor.getCount(); i++) {
                    levelCursor.moveToPosition(i);
                    // levels gains one entry per level row even if the progress query below
                    // returns nothing, while the other four lists grow only by the rows that query
                    // returns.
                    levels.add(levelCursor.getInt(levelCursor.getColumnIndex("Level")));

                    // Every returned progress row is appended in order, so a level with exactly
                    // one progress row keeps all five lists aligned at the same index.
                    Cursor cCursor = db.rawQuery("select Score,isFinish,Time,Complete from Category where CatId='" + sp.getInt(getApplicationContext(), "Category") + "' and Level='" + levelCursor.getInt(levelCursor.getColumnIndex("Level")) + "'", null);
                    System.out.println("C counts==" + cCursor.getCount());
                    if (cCursor.getCount() != 0) {

                        for (int j = 0; j < cCursor.getCount(); j++) {
                            cCursor.moveToPosition(j);
                            score.add(cCursor.getInt(cCursor.getColumnIndex("Score")));
                            time.add(cCursor.getString(cCursor.getColumnIndex("Time")));
                            isfinish.add(cCursor.getInt(cCursor.getColumnIndex("isFinish")));
                            complete.add(cCursor.getInt(cCursor.getColumnIndex("Complete")));

                        }
                    }
                    cCursor.close();
                }
                levelCursor.close();
            }
            System.out.println("complete == " + complete);
            // A new adapter is created on every call, which also resets its click_action guard.
            adapter = new listAdapter();
            sub_category1.setAdapter(adapter);
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
            Intent intent = new Intent(getApplicationContext(), Activity_SubCategories.class);
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens Activity_Categories and finishes this screen; the event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Activity_Categories.class);
            finish();
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * One row per entry in levels; the view fields are overwritten on each getView call, so they
     * only refer to the row most recently built.
     */
    public class listAdapter extends BaseAdapter {
        TextView mytime, myscore, cat_num, count, completed;
        CardView cat_bg;
        RelativeLayout lock;
        ImageView tick;

        /**
         * Blocks a second launch of the game from this adapter once a row has started it.
         */
        boolean click_action = false;

        @Override
        public int getCount() {

            return levels.size();
        }

        @Override
        public Object getItem(int i) {

            // Items are identified by their position; the row data lives in the activity's lists.
            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the recycled view passed in is not reused.
            view = inflater.inflate(R.layout.sub_category_item, null);

            cat_num = view.findViewById(R.id.cat_num);
            myscore = view.findViewById(R.id.score);
            mytime = view.findViewById(R.id.time);
            cat_bg = view.findViewById(R.id.cat_bg);
            lock = view.findViewById(R.id.lock);
            completed = view.findViewById(R.id.completed);
            tick = view.findViewById(R.id.tick);
            cat_num.setText("" + String.valueOf(levels.get(position)));
            cat_bg.setCardBackgroundColor(Color.parseColor(bgcolor[position]));
            System.out.println("time====" + time.get(position));
            System.out.println("isfinish====" + String.valueOf(isfinish.get(position)));
            myscore.setText("" + String.valueOf(score.get(position)));
            mytime.setText("" + time.get(position));
            // On screens of 4 inches or less the time text drops to size 8.
            if (diagonalInches <= 4) {
                mytime.setTextSize(8);
            }
            // The first row is always open; any other row is open only when its isFinish value is
            // non-zero.
            if (position == 0 || isfinish.get(position) != 0) {
                lock.setVisibility(View.GONE);


            } else {

                if (isfinish.get(position) == 0)

                    lock.setVisibility(View.VISIBLE);
            }

            if (complete.get(position) == 0) {
                completed.setText("Yet to play");
                // Resource id 0 clears the tick image for levels not yet completed.
                tick.setImageResource(0);
            } else {
                completed.setText("Game Completed");
                tick.setImageResource(R.drawable.ic_check);
            }
            cat_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same open test as the row display, applied again at click time.
                    if (position == 0 || isfinish.get(position) != 0) {


                        System.out.println("Exit===" + sp.getString(getApplicationContext(), "CatExit" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position))));

                        // Key is "cfinished" plus category id plus level number, e.g. category 3
                        // level 12 gives "cfinished312"; a value of 1 shows the retry dialog
                        // instead of starting the level directly.
                        if (sp.getInt(getApplicationContext(), "cfinished" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position))) == 1) {

                            final Dialog retry = new Dialog(Activity_SubCategories.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            retry.setContentView(R.layout.retrydialog);
                            RelativeLayout titlerl = retry.findViewById(R.id.titlerl);
                            RelativeLayout background = retry.findViewById(R.id.background);

                            CardView exit = retry.findViewById(R.id.exit);
                            CardView cancel = retry.findViewById(R.id.cancel);
                            Utilities.setTheme1(getApplicationContext(), titlerl);

                            exit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retry.dismiss();
                                    // Marks this level for retry under "catretry" plus category
                                    // and level, and stores the level under "LEVEL" before
                                    // Game_Category starts.
                                    sp.putString(getApplicationContext(), "catretry" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position)), "retry");
                                    sp.putInt(getApplicationContext(), "LEVEL", levels.get(position));
                                    Intent intent = new Intent(getApplicationContext(), Game_Category.class);
                                    finish();
                                    startActivity(intent);

                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retry.dismiss();

                                }
                            });

                            retry.show();

                        } else {
                            // When TinyDB holds this level under "mLevel" and this category under
                            // "category" for the same key suffix, the matching "CatExit" key is
                            // set to "Exit"; otherwise it is set to empty.
                            if (tinyDB1.getInt("mLevel" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position))) == levels.get(position) && sp.getInt(getApplicationContext(), "Category") == tinyDB1.getInt("category" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position)))) {
                                sp.putString(getApplicationContext(), "CatExit" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position)), "Exit");
                            } else {
                                sp.putString(getApplicationContext(), "CatExit" + sp.getInt(getApplicationContext(), "Category") + String.valueOf(levels.get(position)), "");
                            }

                            sp.putInt(getApplicationContext(), "LEVEL", levels.get(position));
                            // Only the first tap on an open row launches the game; later taps on
                            // this adapter do nothing until it is rebuilt.
                            if (!click_action) {
                                click_action = true;

                                Intent intent = new Intent(getApplicationContext(), Game_Category.class);
                                finish();
                                startActivity(intent);
                                System.out.println("-----------click_action --- : " + click_action);

                            }


                        }

                    } else {
                        // A closed row shows its lock and an alert dialog whose only button
                        // dismisses it.
                        if (isfinish.get(position) == 0) {
                            v.findViewById(R.id.lock).setVisibility(View.VISIBLE);
                            final Dialog alert = new Dialog(Activity_SubCategories.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            alert.setContentView(R.layout.alertdialog);
                            Button ok = alert.findViewById(R.id.ok);

                            RelativeLayout toptool = alert.findViewById(R.id.toptool);

                            Utilities.setTheme1(getApplicationContext(), toptool);

                            // The button font is loaded from the app's assets.
                            ok.setTypeface(Typeface.createFromAsset(getAssets(), "watchword.otf"));
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }

                    }
                }
            });

            return view;
        }

    }


}
