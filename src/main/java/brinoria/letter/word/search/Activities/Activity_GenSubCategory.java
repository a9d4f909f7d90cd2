/*
 * Lists the levels for the grid size stored under the preference GRID and opens a level when its
 * row is tapped. On every resume, adapterFunc makes sure the Best table has a row for each level
 * of that grid in the wordsearch table. It then loads the level ids, along with the Best scores,
 * times and flags, into parallel lists that ListAdpater reads by row position. Rows other than the
 * first stay locked until their isFinish flag is set; a tap on a level whose "finished" preference
 * is 1 offers a retry, and any other open row starts Activity_General with LEVEL set. Back, by
 * button or key, returns to Activity_GenCategory.
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.ironsource.mediationsdk.IronSource;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

/**
 * Row data lives in activity fields that both adapterFunc and the inner adapter use. The database
 * adapter is opened in onCreate and closed in onDestroy.
 */
public class Activity_GenSubCategory extends AppCompatActivity {

    ListView listView;
    RecyclerView sub_category;
    ImageView back,tick;
    TextView title, cat_num, completes, count;
    ListAdpater listAdpater;
    DataBaseHelper dataBaseHelper;
    LoginDataBaseAdapter loginDataBaseAdapter;
    ArrayList<String> bgcolor = new ArrayList<>();
    /**
     * Palette of 20 row colours; adapterFunc repeats it in order when a grid has more levels than
     * colours.
     */
    String[] bgcolor1 = new String[]{"#00B09C", "#577A90", "#E94B35", "#4EB08A", "#848385", "#71B4D1", "#8B7353",
            "#665973", "#1FCE6D", "#2C97DE", "#9C56B8", "#546F8A", "#F2C500", "#E87E04", "#60633B", "#F89281", "#C193E6",
            "#008081", "#8B7353", "#94B7E5"};
    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    int native_ad_posion = 5;

    /**
     * Cleared and refilled by adapterFunc on each resume, so a reload does not append duplicates;
     * getView reads these lists and levelid at the same index.
     */
    ArrayList<Integer> levelid = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<Integer> score = new ArrayList<>();
    ArrayList<Integer> isfinish = new ArrayList<>();
    FrameLayout frame_lay;
    ArrayList<Integer> complete = new ArrayList<>();
    /**
     * Set once in onCreate; rows use a smaller timer text when this is 4.0 or less.
     */
    double diagonalInches;
    ArrayList<Drawable> bitmaps = new ArrayList<>();
    ArrayList<View> views = new ArrayList<>();
    Animation slide_in_right;
    /**
     * Number of completed levels for this grid, used as the position the list scrolls to.
     */
    int play_pos = 0;
    CardView cat_bg;
    RelativeLayout lock;
    RelativeLayout par_lay;
    RelativeLayout background, topView;
    CardView ad_card;
    TinyDB tinyDB;
    AVLoadingIndicatorView avLoadingIndicatorView;
    TextView scores, timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is built without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_category);

        dataBaseHelper = new DataBaseHelper(this);
        tinyDB = new TinyDB(getApplicationContext());
        loginDataBaseAdapter = new LoginDataBaseAdapter(this);
        // Opened here and closed in onDestroy, because adapterFunc reads its database on every
        // resume.
        loginDataBaseAdapter.open();
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        Utilities.setTheme(getApplicationContext(), topView, par_lay);

        listView = findViewById(R.id.sub_category1);
        sub_category = findViewById(R.id.sub_category);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);

        avLoadingIndicatorView = findViewById(R.id.loading);
        // Shows the grid as, for example, "5*5" for a stored value of 5; onResume sets it again
        // because the value may change while this screen is away.
        String GRID=String.valueOf(sp.getInt(getApplicationContext(),"GRID"));
        title.setText(""+GRID+"*"+GRID+"");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the category screen keeps this screen off the back
                // stack.
                Intent back1 = new Intent(Activity_GenSubCategory.this, Activity_GenCategory.class);
                finish();
                startActivity(back1);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float xDpi = dm.xdpi;
        float yDpi = dm.ydpi;
        // Pixels divided by dots per inch gives inches, so these values and diagonalInches are in
        // inches. For example, 720 px at 320 dpi is 2.25 and 1280 px at 320
        // dpi is 4.0, giving a diagonal of about 4.59.
        float widthInches = widthPixels / xDpi;
        float heightInches = heightPixels / yDpi;
        diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        // Stays visible until onResume has run adapterFunc and hides it.
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        LinearLayout adlay = findViewById(R.id.ads_lay);
        // The banner loads only when the network is up and PointsPurchase is still empty; in every
        // other case the ad layout is hidden.
        if (Utils.isNetworkAvailable(this)) {
            if (sp.getString(this, "PointsPurchase").equals("")) {
                MainActivity.load_addFromMain_Ads(this, adlay);
            }else {
                adlay.setVisibility(View.GONE);
            }
        }else {
            adlay.setVisibility(View.GONE);
        }
        String GRID=String.valueOf(sp.getInt(getApplicationContext(),"GRID"));
        title.setText(""+GRID+"*"+GRID+"");
        // Reloading on every resume, not just in onCreate, refreshes lock and completion state
        // after returning from a game.
        adapterFunc();
        avLoadingIndicatorView.setVisibility(View.GONE);
    }
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
    }
    /**
     * Builds the list in three steps: seed missing Best rows, read level ids with colours from
     * wordsearch, then read each level's Best values. Each step queries by the current GRID, so
     * the list shows only levels of that grid size.
     */
    public void adapterFunc() {

        Cursor cursor = null;

        try {
            int GRID=sp.getInt(getApplicationContext(),"GRID");
            // count(levelId) returns a single row holding the level count, so getCount tests that
            // the row exists and getInt(0) gives the number.
            Cursor cursor1 = dataBaseHelper.getQry("select count(levelId) from wordsearch where gameId='" + GRID + "'");
            System.out.println("------ kk wordsearch_table  cursor.getCount() : " + cursor1.getCount());
            if (cursor1.getCount() != 0) {
                db = loginDataBaseAdapter.getReadableDatabase();
                cursor1.moveToFirst();
                // Make sure every level of this grid has a row in Best
                for (int ii = 1; ii <= cursor1.getInt(0); ii++) {
                    // Levels are taken as numbered 1 to count; for a count of 30, any level from 1
                    // to 30 with no Best row gets one with zero values and time "00:00".
                    Cursor cursor2 = db.rawQuery("select * from Best where Cat='" + GRID+ "' and  Level='" + ii + "'", null);
                    if (cursor2.getCount() == 0) {
                        loginDataBaseAdapter.insert_best(GRID, ii, 0, "00:00", 0, 0);
                    }
                    cursor2.close();
                }

            }
            cursor1.close();
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
        }

        try {
            cursor = dataBaseHelper.getQry("Select * from wordsearch where gameId='" + sp.getInt(getApplicationContext(), "GRID") + "'");
            if (cursor != null) {
                System.out.println("wordsearch Select * from wordsearch where gameId='" + sp.getInt(getApplicationContext(), "GRID") + "'");
            }
            System.out.println("wordsearch cursor.getCount() : " + cursor.getCount());
            levelid.clear();
            bgcolor.clear();
            int j = 0;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                levelid.add(cursor.getInt(cursor.getColumnIndex("levelId")));

                // Cycles the palette: with 22 levels, positions 0 to 19 take colours 0 to 19,
                // position 20 takes colour 0 with j reset to 1, and position 21 takes colour 1.
                if (j < bgcolor1.length) {
                    bgcolor.add(bgcolor1[j]);
                    j++;
                } else {
                    bgcolor.add(bgcolor1[0]);
                    j = 1;
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Each of these lists is filled in the same loop, so they grow together, one entry per
        // Best row found.
        db = loginDataBaseAdapter.getReadableDatabase();
        time.clear();
        score.clear();
        isfinish.clear();
        complete.clear();
        int ii = 1;
        System.out.println("myisfinish levelid : "+levelid.size());
        // Looks up Best by level numbers 1 to size rather than by the values in levelid. getView
        // reads these lists by row position, so this relies on each level number yielding exactly
        // one Best row.
        while (ii <= levelid.size()) {
            System.out.println("myisfinish levelid i : "+ii);

            Cursor cursor2 = db.rawQuery("select Scores,isFinish,Time,Complete from Best where Cat='" + sp.getInt(getApplicationContext(), "GRID") + "' and Level='" + ii + "'", null);
            System.out.println("------- C counts==" + cursor2.getCount());
            if (cursor2.getCount() != 0) {
                System.out.println("myisfinish cursor2" + cursor2.getCount());
                for (int i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);
                    score.add(cursor2.getInt(cursor2.getColumnIndex("Scores")));
                    time.add(cursor2.getString(cursor2.getColumnIndex("Time")));
                    isfinish.add(cursor2.getInt(cursor2.getColumnIndex("isFinish")));
                    complete.add(cursor2.getInt(cursor2.getColumnIndex("Complete")));
                }
            }
            cursor2.close();
            ii = ii + 1;
        }
        native_ad_posion = 0;
        // Counts this grid's completed levels; for example, 3 completed rows set play_pos to 3,
        // and the list scrolls to the fourth row.
        Cursor cursor2 = db.rawQuery("select count(Complete) from Best where Cat='" + sp.getInt(getApplicationContext(), "GRID") + "' and Complete='1'", null);
        if (cursor2.getCount() != 0) {
            cursor2.moveToFirst();
            play_pos = cursor2.getInt(0);
        }
        cursor2.close();

        System.out.println("wordsearch levelid" + levelid);
        System.out.println("wordsearch levelid size : " + levelid.size());
        System.out.println("wordsearch bgcolor : " + bgcolor);
        System.out.println("wordsearch bgcolor size : " + bgcolor.size());
        System.out.println("wordsearch complete : " + complete);
        System.out.println("wordsearch complete size: " + complete.size());

        // A new adapter is built on every reload and shares the activity's lists rather than
        // copying them.
        listAdpater = new ListAdpater(Activity_GenSubCategory.this, levelid,complete);
        listView.setAdapter(listAdpater);
        listAdpater.notifyDataSetChanged();
        listView.smoothScrollToPosition(play_pos);
    }

    /**
     * The back key returns to the category screen the same way as the back button, then still
     * passes the event to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent back = new Intent(Activity_GenSubCategory.this, Activity_GenCategory.class);
            finish();
            startActivity(back);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one row per level id and decides, per row, whether a tap locks, offers a retry or
     * starts the game.
     */
    public class ListAdpater extends BaseAdapter {
        ArrayList<Integer> levelid,completed;
        Context context;
        /**
         * Set on the first accepted tap so that only one game screen is started from this adapter.
         */
        boolean click_action = false;


        public ListAdpater(Context context, ArrayList<Integer> levelid,ArrayList<Integer> completed) {
            this.levelid = levelid;
            this.completed = completed;
            this.context = context;
            System.out.println("------ListAdpater  levelid.size()" + levelid.size());
            System.out.println("------ListAdpater  completed.size()" + completed.size());
        }

        @Override
        public int getCount() {
            // Row count follows levelid only; the other lists are assumed to have at least as many
            // entries.
            return levelid.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Viewlayout = inflater.inflate(R.layout.sub_category_item, parent, false);
            cat_num = Viewlayout.findViewById(R.id.cat_num);
            scores =Viewlayout.findViewById(R.id.score);
            timer = Viewlayout.findViewById(R.id.time);
            cat_bg = Viewlayout.findViewById(R.id.cat_bg);
            lock = Viewlayout.findViewById(R.id.lock);
            completes = Viewlayout.findViewById(R.id.completed);
            tick = Viewlayout.findViewById(R.id.tick);
            System.out.println("Level==" + String.valueOf(levelid.get(position)));
            System.out.println("----------------------" + position);
            // Colour strings come from the palette, so parseColor receives a valid "#RRGGBB"
            // value.
            cat_bg.setCardBackgroundColor(Color.parseColor(bgcolor.get(position)));
            cat_num.setText("" + String.valueOf(levelid.get(position)));
            scores.setText("" + String.valueOf(score.get(position)));
            timer.setText("" + time.get(position));
            // Small screens, with a diagonal of 4.0 inches or less, get an 8sp timer so the time
            // fits.
            if (diagonalInches <= 4.0) {
                timer.setTextSize(8);
            }
            // The first row is never locked; any later row shows the lock while its isFinish is 0.
            // For example, position 2 with isFinish 0 is locked, while position 0 with isFinish 0
            // is open.
            if (position != 0 && isfinish.get(position) == 0) {
                if (isfinish.get(position) == 0) {

                    lock.setVisibility(View.VISIBLE);
                }
            }else {

                lock.setVisibility(View.GONE);
            }
            // Completion text and tick come from Best's Complete value: 0 shows "Yet to play" and
            // clears the image, and any other value shows the check mark.
            if(completed.get(position) == 0){
                completes.setText("Yet to play");
                tick.setImageResource(0);
            }else {
                completes.setText("Game Completed");
                tick.setImageResource(R.drawable.ic_check);
            }
            // A tap is handled in priority order: a locked row shows a notice dialog, a finished
            // level offers a retry, and any other row starts the game.
            cat_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position != 0 && isfinish.get(position) == 0) {
                        if (isfinish.get(position) == 0) {
                            view.findViewById(R.id.lock).setVisibility(View.VISIBLE);
                            final Dialog alert = new Dialog(Activity_GenSubCategory.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            alert.setContentView(R.layout.alertdialog);
                            Button ok = alert.findViewById(R.id.ok);
                            RelativeLayout toptool = alert.findViewById(R.id.toptool);
                            Utilities.setTheme1(getApplicationContext(), toptool);
                            ok.setTypeface(Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts")));
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }

                    } else if (sp.getInt(getApplicationContext(), "finished" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == 1) {
                        // The finished key joins GRID and the level id as text, so GRID 5 and
                        // level 12 read "finished512".
                        final Dialog retry = new Dialog(Activity_GenSubCategory.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        retry.setContentView(R.layout.retrydialog);
                        RelativeLayout titlerl = retry.findViewById(R.id.titlerl);
                        RelativeLayout background = retry.findViewById(R.id.background);
                        CardView exit = retry.findViewById(R.id.exit);
                        CardView cancel = retry.findViewById(R.id.cancel);
                        Utilities.setTheme1(getApplicationContext(), titlerl);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                retry.dismiss();
                                // Marks this grid and level as a retry before storing LEVEL, so
                                // the game screen can tell a replay from a first play.
                                sp.putString(getApplicationContext(), "retry" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "retry");

                                sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                                Intent retrygame = new Intent(getApplicationContext(), Activity_General.class);
                                finish();
                                startActivity(retrygame);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                retry.dismiss();
                            }
                        });
                        retry.show();
                    } else {
                        // Disabling the card stops repeated taps on this row while the game screen
                        // starts.
                        view.setEnabled(false);
                        // A saved Exit value is kept only when TinyDB's mLevel entry equals this
                        // level id and its grid entry equals the current GRID.
                        if (tinyDB.getInt("mLevel" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))) == levelid.get(position)
                                && sp.getInt(getApplicationContext(), "GRID") == tinyDB.getInt("grid"+sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)))) {
                            // Writes back the value it just read, leaving the saved Exit state for
                            // this grid and level as it was.
                            sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), sp.getString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position))));

                        } else {
                            // An empty Exit value clears any saved state, so the level starts
                            // fresh.
                            sp.putString(getApplicationContext(), "Exit" + sp.getInt(getApplicationContext(), "GRID") + String.valueOf(levelid.get(position)), "");
                        }
                        sp.putInt(getApplicationContext(), "LEVEL", levelid.get(position));
                        // The guard stops a second tap, even on another row, from starting a
                        // second game screen before this one finishes.
                        if (!click_action) {
                            click_action = true;
                            Intent main = new Intent(getApplicationContext(), Activity_General.class);
                            finish();
                            startActivity(main);
                            System.out.println("-----------click_action : " + click_action);
                        }
                    }
                }
            });
            return Viewlayout;

        }
    }
}
