/*
 * Shows the level list for the grid size saved under "GRID" in shared preferences. Level ids come
 * from the wordsearch table and per-level progress from the "Best" table, and Best rows are seeded
 * for levels that have none. adapterFunc fills several parallel lists (levelid, bgcolor, score,
 * time, isfinish, complete) that ListAdpater reads by row position; when the network is up and
 * "PointsPurchase" is empty, placeholder rows with level id 0 are spliced in at index 2 and then
 * every fifth index. onResume rebuilds the list on each visit, so onCreate must first find the
 * views and open the login database adapter, which onDestroy closes. Tapping a row writes "LEVEL"
 * and per-level Exit or retry keys to preferences, then finishes and starts Activity_General.
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.General.WordsearchGridFragment;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Activity_GenSubCategory1 extends AppCompatActivity {
    /**
     * These row-view fields are reassigned by every getView call, so they only ever hold the views
     * of the row built most recently.
     */
    CardView cat_bg, ad_card;
    TextView cat_num, count, completes, title;
    TextView timer, scores;
    RelativeLayout par_lay, topView;
    ListAdpater listAdpater;
    ListView listView;
    RelativeLayout lock, background;
    RecyclerView sub_category;
    ImageView tick;
    ArrayList<String> bgcolor = new ArrayList<String>();
    /**
     * Palette of 20 colors cycled over the level rows in adapterFunc; placeholder rows get black
     * instead.
     */
    String bgcolor1[] = {"#00B09C", "#577A90", "#E94B35", "#4EB08A", "#848385", "#71B4D1", "#8B7353", "#665973",
            "#1FCE6D", "#2C97DE", "#9C56B8", "#546F8A", "#F2C500", "#E87E04", "#60633B", "#F89281", "#C193E6",
            "#008081", "#8B7353", "#94B7E5"};
    SQLiteDatabase db;
    Animation slide_in_right;
    LoginDataBaseAdapter loginDataBaseAdapter;
    TinyDB tinyDB;
    SharedPreference sp = new SharedPreference();
    DataBaseHelper dataBaseHelper;
    double diagonalInches;
    ImageView back;
    Dialog dialog;
    FrameLayout frameLayout, adplaceholder_dia, frame_lay;
    /**
     * Index of the next placeholder row; adapterFunc resets it to 0, sets it to 7 after the insert
     * at index 2, then raises it by 5 after each later insert.
     */
    int native_ad_posion = 5;
    LinearLayout n_icon_ad;
    ImageView share, native_dismiss;
    /**
     * levelid, bgcolor, score, time, isfinish and complete are parallel lists: index k in each
     * describes list row k, so any insert or removal must touch all six together.
     */
    ArrayList<Integer> levelid = new ArrayList<Integer>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<Integer> score = new ArrayList<>(), isfinish = new ArrayList<>(), complete = new ArrayList<>();
    ArrayList<Drawable> bitmaps = new ArrayList<Drawable>();
    ArrayList<View> views = new ArrayList<View>();
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Scroll target row: it starts as the count of completed levels in the grid and is shifted
     * past any placeholders inserted before it.
     */
    int play_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_category);
        //100% DIALOG
        dialog = new Dialog(Activity_GenSubCategory1.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_native_ad);
        dialog.setCanceledOnTouchOutside(true);
        adplaceholder_dia = dialog.findViewById(R.id.adplaceholder_dia);

        native_dismiss = dialog.findViewById(R.id.native_dismiss);
        native_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        n_icon_ad = findViewById(R.id.n_icon_ad);
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // The wordsearch table is read through dataBaseHelper and the Best table through
        // loginDataBaseAdapter's readable database.
        dataBaseHelper = new DataBaseHelper(this);
        tinyDB = new TinyDB(getApplicationContext());
        loginDataBaseAdapter = new LoginDataBaseAdapter(this);
        // Must be opened before onResume calls adapterFunc, which uses this adapter for both reads
        // and inserts.
        loginDataBaseAdapter.open();
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        Utilities.setTheme(getApplicationContext(), topView, par_lay);
        listView = findViewById(R.id.sub_category1);
        sub_category = findViewById(R.id.sub_category);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        avLoadingIndicatorView = findViewById(R.id.loading);
        // Title shows the grid size twice, e.g. a GRID of 10 gives "10*10".
        String Grid = String.valueOf(sp.getInt(getApplicationContext(), "GRID"));
        title.setText(Grid + "*" + Grid);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the category screen by finishing this activity and starting a
                // new one rather than popping the stack.
                Intent intent = new Intent(Activity_GenSubCategory1.this, Activity_GenCategory.class);
                finish();
                startActivity(intent);
            }
        });
        // Screen diagonal in inches from pixel size and dpi: 1080x1920 at 480 dpi gives 2.25 by 4
        // inches, so sqrt(5.0625 + 16) is about 4.59 inches.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        float widthInches = widthPixels / xdpi;
        float heightInches = heightPixels / ydpi;
        diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        // The spinner stays up until onResume has rebuilt the list and hides it.
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad icon is hidden when offline or when any "PointsPurchase" value is stored; the
        // same test decides in adapterFunc whether placeholder rows are added.
        if (!Utils.isNetworkAvailable(Activity_GenSubCategory1.this) || !sp.getString(Activity_GenSubCategory1.this, "PointsPurchase").equals("")) {
            n_icon_ad.setVisibility(View.GONE);
        }
        // Title is refreshed here as well as in onCreate, so a GRID changed on another screen
        // shows up when this activity comes back.
        String Grid = String.valueOf(sp.getInt(getApplicationContext(), "GRID"));
        title.setText(Grid + "*" + Grid);
        // Rebuilds every list and a new adapter on each resume, so progress saved by the game
        // screen appears on return.
        adapterFunc();
        avLoadingIndicatorView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate.
        loginDataBaseAdapter.close();
    }

    /**
     * Builds the row data in three passes: seed missing Best rows, read the level ids and colors,
     * read progress per level, then splice in placeholders and set the adapter and scroll
     * position.
     */
    public void adapterFunc() {
        Cursor cursor = null;
        try {
            int Grid = sp.getInt(getApplicationContext(), "GRID");
            // The count of levels for this grid sets how many Best rows must exist, one per level
            // number from 1 to that count.
            String query = "select count(levelId) from wordsearch where gameId='" + Grid + "'";
            Cursor cursor2 = dataBaseHelper.getQry(query);
            System.out.println("------ kk wordsearch_table  cursor.getCount() : " + cursor2.getCount());
            if (cursor2.getCount() != 0) {
                db = loginDataBaseAdapter.getReadableDatabase();
                cursor2.moveToFirst();
                int levelids = cursor2.getInt(0);
                for (int i = 1; i <= levelids; i++) {
                    String query1 = "select * from Best where Cat='" + Grid + "' and  Level='" + i + "'";
                    Cursor cursor1 = db.rawQuery(query1, null);
                    // A level with no Best row gets one with default values, so the progress pass
                    // below finds a row for each level.
                    if (cursor1.getCount() == 0) {
                        loginDataBaseAdapter.insert_best(Grid, i, 0, "00:00", 0, 0);
                    }
                    cursor1.close();
                }
            }
            cursor2.close();
        } catch (Exception e) {
            // Failures while seeding are printed and ignored, so the list is still built from
            // whatever rows exist.
            System.out.println("Exception==" + e.getMessage());
        }
        try {
            String qry = "Select * from wordsearch where gameId='" + sp.getInt(getApplicationContext(), "GRID") + "'";
            cursor = dataBaseHelper.getQry(qry);
            if (cursor != null) {
                System.out.println("wordsearch " + qry);
            }
            System.out.println("wordsearch cursor.getCount() : " + cursor.getCount());
            levelid.clear();
            bgcolor.clear();
            int color = 0;
            // Each row gets the next palette color; with 20 colors, rows 0 to 19 use entries 0 to
            // 19, row 20 wraps to entry 0 and resets the counter to 1, so row 21 uses entry 1.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                levelid.add(cursor.getInt(cursor.getColumnIndex("levelId")));
                if (color < bgcolor1.length) {
                    bgcolor.add(bgcolor1[color]);
                    color += 1;
                } else {
                    bgcolor.add(bgcolor1[0]);
                    color = 1;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Cursor cursor2;
        String query;
        // Progress lists are cleared before refilling because adapterFunc runs on every resume and
        // would otherwise keep appending.
        db = loginDataBaseAdapter.getReadableDatabase();
        time.clear();
        score.clear();
        isfinish.clear();
        complete.clear();
        System.out.println("myisfinish levelid : " + levelid.size());
        // Best is queried by the counter 1..n rather than by the stored levelId values, so
        // progress entry k-1 is the Best row for Level k.
        for (int i = 1; i <= levelid.size(); i++) {
            System.out.println("myisfinish levelid i : " + i);
            query = "select Scores,isFinish,Time,Complete from Best where Cat='" + sp.getInt(getApplicationContext(), "GRID") + "' and Level='" + i + "'";
            cursor2 = db.rawQuery(query, null);
            System.out.println("------- C counts==" + cursor2.getCount());
            if (cursor2.getCount() != 0) {
                System.out.println("myisfinish cursor2" + cursor2.getCount());
                for (int ii = 0; ii < cursor2.getCount(); ii++) {
                    cursor2.moveToPosition(ii);
                    score.add(cursor2.getInt(cursor2.getColumnIndex("Scores")));
                    time.add(cursor2.getString(cursor2.getColumnIndex("Time")));
                    isfinish.add(cursor2.getInt(cursor2.getColumnIndex("isFinish")));
                    complete.add(cursor2.getInt(cursor2.getColumnIndex("Complete")));
                }
            }
            cursor2.close();
        }
        native_ad_posion = 0;
        // Counts the completed levels of this grid; with 3 completed, play_pos is 3, the fourth
        // level row before placeholders are added.
        cursor2 = db.rawQuery("select count(Complete) from Best where Cat='" + sp.getInt(getApplicationContext(), "GRID") + "' and Complete='1'", null);
        if (cursor2.getCount() != 0) {
            cursor2.moveToFirst();
            play_pos = cursor2.getInt(0);
        }
        cursor2.close();
        if (Utils.isNetworkAvailable(Activity_GenSubCategory1.this) && sp.getString(Activity_GenSubCategory1.this, "PointsPurchase").equals("")) {
            System.out.println("wordsearchmee play_pos : " + play_pos);
            // The loop bound is re-read on each pass, so rows inserted here extend the scan. With
            // 10 levels: insert at 2 (size 11, next 7), insert at 7 (size 12, next 12), and the
            // loop ends at i = 11.
            for (int i = 0; i < levelid.size(); i++) {
                // The first placeholder always goes at index 2 when there are at least three
                // levels, and the next one is scheduled five rows later.
                if (i == 2) {
                    System.out.println("wordsearchme levelid" + native_ad_posion);
                    // Each placeholder is inserted into all six parallel lists at the same index,
                    // with level id 0 marking it for getView.
                    bgcolor.add(i, "#000000");
                    levelid.add(i, 0);
                    native_ad_posion = i + 5;
                    score.add(i, 0);
                    time.add(i, "");
                    isfinish.add(i, 0);
                    complete.add(i, 0);
                    // play_pos is a count of completed levels, used as a list index. It is moved
                    // one step right when a placeholder lands at or before it, so the scroll
                    // target keeps pointing at the same level row.
                    if (play_pos >= i) {
                        ++play_pos;
                        System.out.println("wordsearchmee play_pos if " + i + " : " + play_pos);
                    }
                    System.out.println("wordsearchme levelid" + native_ad_posion);

                } else if (native_ad_posion == i) {
                    // The i > 2 check stops the initial value 0 from matching at i = 0 and placing
                    // a placeholder at the top.
                    if (i > 2) {
                        bgcolor.add(i, "#000000");
                        levelid.add(i, 0);
                        score.add(i, 0);
                        time.add(i, "");
                        isfinish.add(i, 0);
                        complete.add(i, 0);
                        native_ad_posion = native_ad_posion + 5;
                        // Same shift as for the first placeholder: with play_pos 4 and an insert
                        // at 7, no shift is needed, so row 4 still holds level 4.
                        if (play_pos >= i) {
                            ++play_pos;
                            System.out.println("wordsearchmee play_pos el " + i + " : " + play_pos);
                        }
                        System.out.println("wordsearchme levelid" + native_ad_posion);

                    }
                }
            }
        }
        System.out.println("wordsearch levelid" + levelid);
        System.out.println("wordsearch levelid size : " + levelid.size());
        System.out.println("wordsearch bgcolor : " + bgcolor);
        System.out.println("wordsearch bgcolor size : " + bgcolor.size());
        System.out.println("wordsearch complete : " + complete);
        System.out.println("wordsearch complete size: " + complete.size());

        // The adapter keeps the levelid and complete lists passed here, and getView reads bgcolor,
        // score, time and isfinish straight from the activity fields, so all six must stay the
        // same length.
        listAdpater = new ListAdpater(this, levelid, complete);
        listView.setAdapter(listAdpater);
        listAdpater.notifyDataSetChanged();
        // Scrolls to the row after the last completed count, adjusted for placeholders.
        listView.smoothScrollToPosition(play_pos);
    }


    /**
     * Builds one row per entry in levelid, choosing lock, click action and completed label from
     * the activity's parallel lists at the same position.
     */
    public class ListAdpater extends BaseAdapter {
        ArrayList<Integer> levelid, completed;
        Context context;

        public ListAdpater(Context context, ArrayList<Integer> levelid, ArrayList<Integer> complete) {
            this.levelid = levelid;
            this.completed = complete;
            this.context = context;
            System.out.println("------ListAdpater  levelid.size()" + levelid.size());
            System.out.println("------ListAdpater  completed.size()" + completed.size());
        }

        @Override
        public int getCount() {
            return levelid.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; rows are looked up by index in the parallel lists, not
            // through getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View grid = inflater.inflate(R.layout.sub_category_item, viewGroup, false);

            cat_num = grid.findViewById(R.id.cat_num);
            scores = grid.findViewById(R.id.score);
            timer = grid.findViewById(R.id.time);
            cat_bg = grid.findViewById(R.id.cat_bg);
            lock = grid.findViewById(R.id.lock);
            completes = grid.findViewById(R.id.completed);
            tick = grid.findViewById(R.id.tick);
            frameLayout = grid.findViewById(R.id.adplaceholder);
            System.out.println("Level==" + String.valueOf(levelid.get(position)));
            System.out.println("----------------------" + position);
            // Offline or with a purchase value, the ad frame is hidden; otherwise a placeholder
            // row (level id 0) hides its level card so only the frame shows.
            if (!Utils.isNetworkAvailable(Activity_GenSubCategory1.this) || !sp.getString(Activity_GenSubCategory1.this, "PointsPurchase").equals("")) {
                frameLayout.setVisibility(View.GONE);
            } else {
                if (levelid.get(position) == 0) {
                    cat_bg.setVisibility(View.GONE);
                    frameLayout.setAnimation(slide_in_right);
                }
            }
            cat_bg.setCardBackgroundColor(Color.parseColor(bgcolor.get(position)));
            cat_num.setText("" + String.valueOf(levelid.get(position)));
            scores.setText("" + String.valueOf(score.get(position)));
            timer.setText("" + time.get(position));
            // On screens with a diagonal of 4 inches or less, the timer text drops to size 8 to
            // fit.
            if (diagonalInches <= 4.0) {
                timer.setTextSize(8);
            }
            // The first row is always unlocked, whatever its isFinish value.
            if (position == 0) {
                lock.setVisibility(View.GONE);
                cat_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The card is disabled at once so a second tap cannot start the game twice
                        // before this activity finishes.
                        view.setEnabled(false);
                        // Keys join grid and level as text, e.g. grid 10 level 3 gives
                        // "mLevel103". If the stored mLevel and grid values match this level and
                        // grid, the saved Exit value is written back unchanged; otherwise it is
                        // cleared to an empty string.
                        if (tinyDB.getInt("mLevel" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == levelid.get(position) && sp.getInt(getApplicationContext(), "GRID") == tinyDB.getInt("grid" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)))) {
                            sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), sp.getString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))));
                        } else
                            sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "");
                        // The game screen reads the chosen level from "LEVEL", so it is written
                        // before the activity starts.
                        sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                        Intent intent = new Intent(getApplicationContext(), Activity_General.class);
                        finish();
                        startActivity(intent);
                    }
                });
            } else {
                // A row whose isFinish is 0 is locked, and tapping it only shows the alert dialog.
                if (isfinish.get(position) == 0) {
                    lock.setVisibility(View.VISIBLE);
                    if (position != 0)
                        cat_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isfinish.get(position) == 0) {
                                    Dialog alert = new Dialog(Activity_GenSubCategory1.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                                    alert.setContentView(R.layout.alertdialog);
                                    Button button = alert.findViewById(R.id.ok);
                                    RelativeLayout toptool = alert.findViewById(R.id.toptool);
                                    Utilities.setTheme1(getApplicationContext(), toptool);
                                    // The button font is loaded from the asset path stored under
                                    // "Fonts".
                                    Typeface typeface = Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts"));
                                    button.setTypeface(typeface);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alert.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        });
                } else {
                    // Rows with a nonzero isFinish open the level the same way as the first row.
                    lock.setVisibility(View.GONE);
                    cat_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setEnabled(false);
                            System.out.println("Grid===" + sp.getInt(getApplicationContext(), "GRID"));
                            System.out.println("Level===" + String.valueOf(levelid.get(position)));
                            if (tinyDB.getInt("mLevel" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == levelid.get(position) && sp.getInt(getApplicationContext(), "GRID") == tinyDB.getInt("grid" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)))) {
                                sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), sp.getString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))));
                            } else
                                sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "");
                            sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                            Intent intent = new Intent(getApplicationContext(), Activity_General.class);
                            finish();
                            startActivity(intent);
                        }
                    });
                }
            }
            // A completed row replaces whatever click listener was set above, so completed levels
            // always use the retry or resume handling below.
            if (completed.get(position) == 0) {
                completes.setText("Yet to play");
                tick.setImageResource(0);
            } else {
                completes.setText("Game Completed");
                tick.setImageResource(R.drawable.ic_check);
                cat_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When "finished" plus grid and level is 1, a dialog offers to replay:
                        // confirming stores "retry" under that level's retry key and starts the
                        // game at this level.
                        if (sp.getInt(getApplicationContext(), "finished" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == 1) {
                            final Dialog retry_dialog = new Dialog(Activity_GenSubCategory1.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            retry_dialog.setContentView(R.layout.retrydialog);
                            final RelativeLayout titlerl = retry_dialog.findViewById(R.id.titlerl);
                            RelativeLayout background = retry_dialog.findViewById(R.id.background);
                            CardView exit = retry_dialog.findViewById(R.id.exit);
                            CardView cancel = retry_dialog.findViewById(R.id.cancel);
                            Utilities.setTheme1(getApplicationContext(), titlerl);
                            exit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    retry_dialog.dismiss();
                                    sp.putString(getApplicationContext(), "retry" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "retry");
                                    sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                                    Intent intent = new Intent(getApplicationContext(), Activity_General.class);
                                    finish();
                                    startActivity(intent);
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    retry_dialog.dismiss();
                                }
                            });
                            retry_dialog.show();
                        } else {
                            // Without the finished flag, the level is reopened only when
                            // WordsearchGridFragment.mFoundWords has entries; if it is empty, the
                            // tap does nothing.
                            if (WordsearchGridFragment.mFoundWords.size() > 0) {
                                if (tinyDB.getInt("mLevel" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == levelid.get(position) && sp.getInt(getApplicationContext(), "GRID") == tinyDB.getInt("grid" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)))) {
                                    sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), sp.getString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))));
                                } else
                                    sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "");
                                // Same Exit key handling as the unlocked rows, followed by writing
                                // "LEVEL" and starting the game.
                                sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                                Intent intent = new Intent(getApplicationContext(), Activity_General.class);
                                finish();
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            return grid;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes to the category screen the same way as the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Activity_GenSubCategory1.this, Activity_GenCategory.class);
            finish();
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
