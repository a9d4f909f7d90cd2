package brinoria.letter.word.search;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import brinoria.letter.word.search.Activities.Big_Noti;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/**
 * Receives the FCM token and the pushed messages. A message's data carries title, message, type
 * ("bt" for big text, else a big picture from url), bm, ntype and url, as NotificationHelper takes
 * them and noti_cal stores them; a message with vcode only announces that version code.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    SharedPreference sp = new SharedPreference();

    @Override
    public void onNewToken(String token) {
        sp.putString(this, "token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.containsKey("vcode")) {
            // MainActivity offers the update while gcmvcode is above the installed version code.
            sp.putInt(this, "isvupdate", 1);
            sp.putInt(this, "gcmvcode", Integer.parseInt(data.get("vcode")));
            return;
        }
        String url = data.containsKey("url") ? data.get("url") : "";
        Date now = new Date();
        ContentValues row = new ContentValues();
        row.put("title", data.get("title"));
        row.put("message", data.get("message"));
        row.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        row.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(now));
        row.put("isclose", 0);
        row.put("type", data.get("type"));
        row.put("bm", data.get("bm"));
        row.put("ntype", data.get("ntype"));
        row.put("url", url);
        SQLiteDatabase mydb = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        mydb.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        int id = (int) mydb.insert("noti_cal", null, row);
        mydb.close();
        new NotificationHelper(this).Notification_bm(id, data.get("bm"), data.get("message"), url,
                data.get("type"), data.get("title"), 0, Big_Noti.class);
    }
}
