/*
 * Lists the notifications stored in the local noti_cal table, newest first, and opens one in
 * Big_Noti when tapped. onCreate makes sure the table exists. onResume calls loadList, which
 * refills six parallel lists and sets a fresh NotiAdapter. A tap marks the row read in the
 * database, and because loadList runs again on resume, the list shows it as read on return.
 */
package brinoria.letter.word.search.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brinoria.letter.word.search.R;
import brinoria.letter.word.search.Utility.Utilities;

public class Notifications_View extends AppCompatActivity {

    /**
     * Handle to the private myDB database, opened in onCreate and used by loadList and by every
     * tap.
     */
    SQLiteDatabase mydb;
    RecyclerView noti_list;
    TextView empty_txt;
    RelativeLayout topView, par_lay;
    ImageView back;

    /**
     * Parallel lists: index i of each describes the same noti_cal row, in the order loadList read
     * them.
     */
    ArrayList<Integer> ids = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> messages = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<Boolean> unread = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notifications_view);
        topView = findViewById(R.id.topView);
        par_lay = findViewById(R.id.par_lay);
        Utilities.setTheme(getApplicationContext(), topView, par_lay);
        noti_list = findViewById(R.id.noti_list);
        noti_list.setLayoutManager(new LinearLayoutManager(this));
        empty_txt = findViewById(R.id.empty_txt);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mydb = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // Creating the table when it is absent lets loadList query it even before any notification
        // has been stored.
        mydb.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    public void loadList() {
        ids.clear();
        titles.clear();
        messages.clear();
        dates.clear();
        urls.clear();
        unread.clear();
        // Descending id puts the most recently inserted row first.
        Cursor c = mydb.rawQuery("select * from noti_cal order by id desc", null);
        while (c.moveToNext()) {
            ids.add(c.getInt(c.getColumnIndex("id")));
            titles.add(c.getString(c.getColumnIndex("title")));
            messages.add(c.getString(c.getColumnIndex("message")));
            // The date and time columns are joined with two spaces into one label.
            dates.add(c.getString(c.getColumnIndex("date")) + "  " + c.getString(c.getColumnIndex("time")));
            String url = c.getString(c.getColumnIndex("url"));
            // A missing url becomes an empty string, so the Url extra passed on is never null.
            urls.add(url == null ? "" : url);
            // A row counts as unread only when isclose reads as "0"; any other value, null
            // included, counts as read.
            unread.add("0".equals(c.getString(c.getColumnIndex("isclose"))));
        }
        c.close();
        // The empty message shows only when no rows came back.
        empty_txt.setVisibility(ids.isEmpty() ? View.VISIBLE : View.GONE);
        noti_list.setAdapter(new NotiAdapter());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.noti_title.setText(titles.get(position));
            // Unread titles are bold; passing null keeps the default family and sets only the
            // style.
            holder.noti_title.setTypeface(null, unread.get(position) ? Typeface.BOLD : Typeface.NORMAL);
            holder.noti_date.setText(dates.get(position));
            // The marker card is shown only for unread rows.
            holder.unread.setVisibility(unread.get(position) ? View.VISIBLE : View.GONE);
            holder.noti_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isclose=1 makes the row read from the next loadList on, which runs
                    // when this screen resumes after Big_Noti.
                    mydb.execSQL("update noti_cal set isclose=1 where id=?", new Object[]{ids.get(position)});
                    // Big_Noti receives the row's message, title and url as extras.
                    Intent i = new Intent(getApplicationContext(), Big_Noti.class);
                    i.putExtra("message", messages.get(position));
                    i.putExtra("title", titles.get(position));
                    i.putExtra("Url", urls.get(position));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ids.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView noti_title, noti_date;
            CardView noti_card, unread;

            MyViewHolder(View itemView) {
                super(itemView);
                noti_card = itemView.findViewById(R.id.noti_card);
                noti_title = itemView.findViewById(R.id.noti_title);
                noti_date = itemView.findViewById(R.id.noti_date);
                unread = itemView.findViewById(R.id.unread);
            }
        }
    }
}
