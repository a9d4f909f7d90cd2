/*
 * Shows one card per puzzle category, with progress drawn from two databases: the bundled
 * categoryTab gives each category's name and level count, and the local Category table gives
 * completed levels, score and time. onCreate first makes sure the local table has a row for every
 * bundled level. onResume then calls mainLevelFunc, which rebuilds six parallel lists and sets a
 * fresh AdapterCategory that reads them by position. Tapping a card saves its CatId in the
 * Category preference and replaces this screen with Activity_SubCategories.
 */
package brinoria.letter.word.search.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.ArrayList;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Activity_Categories extends AppCompatActivity {

    /**
     * dataBaseHelper reads the bundled categoryTab, while loginDataBaseAdapter and db reach the
     * local Category table that holds the player's progress.
     */
    DataBaseHelper dataBaseHelper;
    LoginDataBaseAdapter loginDataBaseAdapter;
    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    /**
     * Card colours are picked by position modulo 8, so the ninth card reuses the first colour.
     */
    String[] bgcolor = {"#d32f2f", "#1976d2", "#512da8", "#00796b", "#e64a19", "#689f38", "#71dcca", "#303f9f"};

    /**
     * These six lists are indexed alike: entry i of each belongs to the i-th category in CatId
     * order. mainLevelFunc clears and refills all of them together and the adapter reads them by
     * position, so they must stay the same length.
     */
    ArrayList<Integer> catId = new ArrayList<>();
    ArrayList<String> catName = new ArrayList<>();
    ArrayList<Integer> levels = new ArrayList<>();
    ArrayList<Integer> completed = new ArrayList<>();
    ArrayList<Integer> totScore = new ArrayList<>();
    ArrayList<String> tottime = new ArrayList<>();

    RecyclerView category;
    RelativeLayout topView, par_lay;
    ImageView back;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);
        dataBaseHelper = new DataBaseHelper(Activity_Categories.this);
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        // The adapter is opened here and kept for the activity's life; both onCreate and
        // mainLevelFunc get db from it.
        loginDataBaseAdapter.open();
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        Utilities.setTheme(getApplicationContext(), topView, par_lay);
        ((TextView) findViewById(R.id.title)).setText("CATEGORIES");
        // The font asset path comes from the Fonts preference and is applied to every category
        // name.
        typeface = Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts"));

        category = findViewById(R.id.category);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen half a second after the tap rather than at once.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });

        // One local Category row per categoryTab level; level 1 of each category starts unlocked.
        db = loginDataBaseAdapter.getReadableDatabase();
        // One row per bundled level, ordered by CatId and then Level.
        Cursor cursor = dataBaseHelper.getQry("select CatId,Category,Level from categoryTab order by CatId,Level");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(cursor.getColumnIndex("CatId"));
            int level = cursor.getInt(cursor.getColumnIndex("Level"));
            Cursor cursor1 = db.rawQuery("select * from Category where CatId=? and Level=?", new String[]{"" + id, "" + level});
            // Only missing levels are inserted, so rows the player has already changed are never
            // reset when this screen is created again.
            if (cursor1.getCount() == 0) {
                loginDataBaseAdapter.insert_category(id, cursor.getString(cursor.getColumnIndex("Category")), level, 0, "00:00", level == 1 ? 1 : 0, 0);
            }
            cursor1.close();
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad SDK's resume and pause calls follow this activity's lifecycle.
        IronSource.onResume(this);
        LinearLayout ll = findViewById(R.id.ads_lay);
        // Ads load only when a network is up and the PointsPurchase preference is empty; otherwise
        // the ad area is hidden.
        if (Utils.isNetworkAvailable(Activity_Categories.this) && sp.getString(Activity_Categories.this, "PointsPurchase").equals("")) {
            MainActivity.load_addFromMain_Ads(Activity_Categories.this, ll);
        } else {
            ll.setVisibility(View.GONE);
        }
        // This runs on each resume, so coming back from a level list shows fresh counts.
        mainLevelFunc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public void mainLevelFunc() {
        // All six lists are emptied first so that a repeat call does not append a second copy of
        // every category.
        catId.clear();
        catName.clear();
        levels.clear();
        completed.clear();
        totScore.clear();
        tottime.clear();
        db = loginDataBaseAdapter.getReadableDatabase();
        // Grouping by CatId makes count(Level) the number of levels in each category.
        Cursor cursor = dataBaseHelper.getQry("select CatId,Category,count(Level) from categoryTab group by CatId order by CatId");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(0);
            catId.add(id);
            catName.add(cursor.getString(1));
            levels.add(cursor.getInt(2));
            // sum(Complete='1') counts finished levels. Time is stored as two-digit minutes and
            // seconds, so substr picks them out: "03:25" gives 3*60+25 = 205 seconds, and times
            // 1000 that is 205000 ms passed to timeDifference.
            Cursor cursor1 = db.rawQuery("select sum(Complete='1'),sum(Score),sum(substr(Time,1,2)*60+substr(Time,4,2)) from Category where CatId=?", new String[]{"" + id});
            cursor1.moveToFirst();
            completed.add(cursor1.getInt(0));
            totScore.add(cursor1.getInt(1));
            tottime.add(Activity_GenCategory.timeDifference(cursor1.getLong(2) * 1000));
            cursor1.close();
        }
        cursor.close();

        // A new two-column grid and adapter are set each time, reading the lists just filled.
        category.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        category.setItemAnimator(new DefaultItemAnimator());
        category.setAdapter(new AdapterCategory(Activity_Categories.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen at once, unlike the delayed back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the six parallel lists to category_item cards, one card per category.
     */
    class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {
        Context context;

        AdapterCategory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.cat_num.setText(catName.get(position));
            holder.cat_num.setTypeface(typeface);
            // Position 9 gets bgcolor[9 % 8], the second colour.
            holder.cat_bg.setCardBackgroundColor(Color.parseColor(bgcolor[position % bgcolor.length]));
            // Shows finished levels over total, such as 3/10.
            holder.count.setText(completed.get(position) + "/" + levels.get(position));
            holder.score.setText("" + totScore.get(position));
            holder.time.setText(tottime.get(position));
            // The check mark appears only when every level is complete; resource 0 clears the
            // image on a recycled holder.
            holder.completed.setImageResource(completed.get(position).equals(levels.get(position)) ? R.drawable.ic_check : 0);
            holder.cat_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen CatId goes into the Category preference for the next screen. This
                    // screen finishes before Activity_SubCategories starts, so it is not left
                    // behind it.
                    sp.putInt(context, "Category", catId.get(position));
                    Intent next = new Intent(context, Activity_SubCategories.class);
                    finish();
                    startActivity(next);
                }
            });
        }

        @Override
        public int getItemCount() {
            return catId.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cat_num, count, time, score;
            CardView cat_bg;
            ImageView completed;

            MyViewHolder(View itemView) {
                super(itemView);
                cat_num = itemView.findViewById(R.id.cat_num);
                count = itemView.findViewById(R.id.subcount);
                score = itemView.findViewById(R.id.score);
                time = itemView.findViewById(R.id.time);
                cat_bg = itemView.findViewById(R.id.cat_bg);
                completed = itemView.findViewById(R.id.completed);
            }
        }
    }
}
