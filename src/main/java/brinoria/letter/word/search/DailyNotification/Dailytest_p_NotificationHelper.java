/*
 * Builds and posts the daily puzzle reminder in one of several looks: a big picture, plain text,
 * or custom RemoteViews layouts with or without an expanded view. Each of the five builder methods
 * opens the DailyNotification activity with a "datee" extra in year-month-day form. Each posts
 * under notification id 4, so a new reminder replaces the last. The constructor must run first: on
 * Android O and later it registers the "dailytest_p" channel that the builders name, and it fixes
 * current_date. The NotificationManager is cached in a static field shared by all instances.
 */
package brinoria.letter.word.search.DailyNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;

import brinoria.letter.word.search.Activities.DailyNotification;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

public class Dailytest_p_NotificationHelper extends ContextWrapper {
    public  static  final  String PRIMARY_CHANNEL="dailytest_p";
    private static NotificationManager manager;
    /**
     * Static, so every construction overwrites it, and the latest instance's context is the one
     * all instances see.
     */
    static Context context;
    NotificationChannel chan1 = null;
    static SharedPreference sharedPreference=new SharedPreference();
    ArrayList<String> ans_input=new ArrayList<>();
    RemoteViews expandedView;
    SQLiteDatabase mydb;
    /**
     * Set once in the constructor, so it keeps the construction date even if a posting method runs
     * later.
     */
    String current_date="";


    public Dailytest_p_NotificationHelper(Context base) {
        super(base);
        this.context=base;
        // Opening and closing at once leaves the database file created if it was absent, and no
        // handle is kept.
        mydb=base.openOrCreateDatabase("logo.db",Context.MODE_PRIVATE,null);
        mydb.close();
        // Channels exist only from Android O. Below that, chan1 stays null and each builder's
        // priority decides how the notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);

            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel whose id already exists is allowed on each construction, and the
            // system keeps the user's changes to it.
            getManager().createNotificationChannel(chan1);
        }
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Both parts are then zero-padded, so January
        // 5th gives "01" and "05", and current_date ends in "-01-05".
        String month=""+(mMonth + 1);String day=""+mDay;
        if(month.length()==1){
            month="0"+month;
        }
        if(day.length()==1){
            day="0"+day;
        }
        current_date = mYear + "-" + month + "-"+ day;
    }


    /**
     * The lookup is lazy, and the result is stored in a static field, so later instances reuse the
     * first manager found.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Framework style, not the compat one, that combines a title, a summary line and long body
     * text.
     */
    public static Notification.BigTextStyle bigtext1(String title, String subtitle, String bigcontent) {
        return new Notification.BigTextStyle().setBigContentTitle(title).setSummaryText(subtitle).bigText(bigcontent);
    }

    /**
     * Framework big-picture style, used by the Android O branch of bigPic.
     */
    public static Notification.BigPictureStyle bigpic(String title, Bitmap bigpic) {
        return new Notification.BigPictureStyle().setBigContentTitle(title).bigPicture(bigpic);
    }


    /**
     * On Android O and later, the framework builder with the channel is used and posted through
     * notify. Older releases use the compat builder and style. The expanded title differs by
     * branch: the brand name on O and later, the teaser line below that.
     */
    public void bigPic(Context cnt) {
        Bitmap bm, bm1;
        NotificationCompat.BigPictureStyle builder = new NotificationCompat.BigPictureStyle();
        builder.setBigContentTitle("More than just a word search.Try it!")
                .setSummaryText("");

        Notification not;
        // The same drawable is decoded twice, once for the expanded picture and once for the large
        // icon.
        bm = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.bigpic);

        builder.bigPicture(bm);
        bm1 = BitmapFactory.decodeResource(cnt.getResources(), R.drawable.bigpic);
        Intent intent = new Intent(cnt, DailyNotification.class);
        intent.putExtra("daily_noti_done","daily_noti_download");
        intent.putExtra("game_type","daily_test");
        intent.putExtra("datee", current_date);

        /*
         * PendingIntent.FLAG_UPDATE_CURRENT Flag indicating that if the described
		 * PendingIntent already exists, then keep it but its data needs to be
		 * updated
		 */

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the DailyNotification target is also used by normalNoti. The two
        // therefore share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with
        // whichever call ran last.
        PendingIntent pad = PendingIntent.getActivity(cnt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notifyBuilder = new Notification.Builder(cnt,PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.ic_find)
                    .setAutoCancel(true)
                    .setLargeIcon(bm1)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pad)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentTitle("More than just a word search.Try it!")
                    .setContentText("")
                    .setStyle(bigpic("Brinoria Word Search", bm));
            notify(4, notifyBuilder);
        } else{
            not = new NotificationCompat.Builder(cnt).setSmallIcon(R.drawable.ic_find)
                    .setAutoCancel(true)
                    .setLargeIcon(bm1)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pad)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setContentTitle("More than just a word search.Try it!")
                    .setContentText("")
                    .setStyle(builder)
                    .build();

            ((NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE)).notify(4,
                    not);
        }
    }
    /**
     * Plain title-and-text reminder built entirely through the builder. Unlike noexpandNoti, its
     * content intent is attached before build.
     */
    public void normalNoti(Context cnt) {
        Notification.Builder nitra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nitra = new Notification.Builder(cnt,PRIMARY_CHANNEL);
        }else {
            nitra= new Notification.Builder(cnt);
        }
        nitra.setSmallIcon(R.drawable.ic_find).setContentTitle("Brinoria Word Search").setContentText("Collection of words to play and learn.")
                .setAutoCancel(true);

        Intent notificationIntent = new Intent(cnt, DailyNotification.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee", current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces rather than adds, so only FLAG_ACTIVITY_CLEAR_TOP stays on the intent.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Calendar mCurrentDate1 = Calendar.getInstance();
        int yy = mCurrentDate1.get(Calendar.YEAR);
        int mm = mCurrentDate1.get(Calendar.MONTH);
        int dd = mCurrentDate1.get(Calendar.DAY_OF_MONTH);
        String month1 = "" + (mm + 1);
        String day1 = "" + dd;

        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        if (day1.length() == 1) {
            day1 = "0" + day1;
        }
        String cur = yy + "-" + month1 + "-" + day1;
        // Overwrites the "datee" put above with the date at call time, in the same format as
        // current_date.
        notificationIntent.putExtra("datee", cur);

        PendingIntent contentIntent = PendingIntent.getActivity(cnt, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        nitra.setContentIntent(contentIntent);

        NotificationManager mNotificationManager = (NotificationManager) cnt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(4, nitra.build() );
    }

    /**
     * Shows a custom collapsed layout with no expanded view. It shares request code 3 with
     * expandNoti, so whichever runs last sets the extras of that PendingIntent.
     */
    public void noexpandNoti(Context cnt) {
        Notification.Builder nitra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nitra = new Notification.Builder(cnt,PRIMARY_CHANNEL);
        }else {
            nitra= new Notification.Builder(cnt);
        }
        Notification notification;


        // The small icon is set before build(): before Android 7 build() returns a copy that later
        // builder calls do not reach, and the system refuses a notification without a small icon.
        // For the same reason the content intent and flags are written onto the Notification
        // object directly below.
        nitra.setSmallIcon(R.drawable.ic_find);
        notification = nitra.build();

        NotificationManager manager = (NotificationManager) cnt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Assigning contentView on the built Notification replaces the standard collapsed layout
        // with daily_normal_pic.
        notification.contentView = new RemoteViews(cnt.getPackageName(), R.layout.daily_normal_pic);

        Intent notificationIntent = new Intent(cnt, DailyNotification.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee", current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pend = PendingIntent.getActivity(cnt, 3,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nitra.setContentIntent(pend);
        nitra.setTicker("Its time to solve the word puzzle !!");
        nitra.setAutoCancel(true);

        notification.contentIntent = pend;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // OR-ing onto the default priority leaves PRIORITY_MAX.
            notification.priority |= Notification.PRIORITY_MAX;
        }
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, and FLAG_SHOW_LIGHTS asks
        // for the notification light.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        manager.notify(4, notification);
    }


    /**
     * Uses two custom layouts: daily_normal when collapsed and, from Jelly Bean on,
     * daily_normal_expand when expanded. Its intent carries only "datee", without the
     * "daily_noti_done" and "game_type" extras the other methods add, and it has request code 4 to
     * itself.
     */
    public void createNotification_double(Context cnt) {

        Notification.Builder nitra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nitra = new Notification.Builder(cnt,PRIMARY_CHANNEL);
        }else {
            nitra= new Notification.Builder(cnt);
        }
        Intent notificationIntent = new Intent(cnt, DailyNotification.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // As in normalNoti, this second setFlags call leaves only FLAG_ACTIVITY_CLEAR_TOP.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Calendar mCurrentDate = Calendar.getInstance();
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH);
        int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        String month1 = "" + (month + 1);
        String day1 = "" + day;

        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        if (day1.length() == 1) {
            day1 = "0" + day1;
        }
        String cur = year + "-" + month1 + "-" + day1;
        notificationIntent.putExtra("datee", cur);

        PendingIntent contentIntent = PendingIntent.getActivity(cnt, 4, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        nitra.setContentIntent(contentIntent);
        nitra.setTicker(cnt.getResources().getString(R.string.app_name));
        nitra.setSmallIcon(R.drawable.ic_find);
        nitra.setAutoCancel(true);
        // The content intent, ticker, icon and auto-cancel are all set before build, so here they
        // reach the Notification without being copied onto it by hand.
        Notification notification = nitra.build();
        notification.contentView = new RemoteViews(cnt.getPackageName(), R.layout.daily_normal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = new RemoteViews(cnt.getPackageName(),
                    R.layout.daily_normal_expand);
            // The image is set on the expanded layout's noti_img view, while the collapsed layout
            // stays as its XML defines it.
            notification.bigContentView.setImageViewResource(R.id.noti_img,R.drawable.exp1);

        }

        ((NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE)).notify(4,
                notification);
    }
    /**
     * Same construction as noexpandNoti, with the daily_expand_nopic layout added for the expanded
     * state from Jelly Bean on.
     */
    public void expandNoti(Context cnt) {

        Notification.Builder nitra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nitra = new Notification.Builder(cnt,PRIMARY_CHANNEL);
        }else {
            nitra= new Notification.Builder(cnt);
        }
        Notification notification;

        // As in noexpandNoti, the small icon is set before build(), and intent and flags are set on
        // the Notification itself.
        nitra.setSmallIcon(R.drawable.ic_find);
        notification = nitra.build();

        NotificationManager manager = (NotificationManager) cnt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification.contentView = new RemoteViews(cnt.getPackageName(), R.layout.daily_normal_pic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = new RemoteViews(cnt.getPackageName(),
                    R.layout.daily_expand_nopic);

        }
        Intent notificationIntent = new Intent(cnt, DailyNotification.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee", current_date);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 3 matches noexpandNoti, so the two share one PendingIntent.
        PendingIntent pend = PendingIntent.getActivity(cnt, 3,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nitra.setContentIntent(pend);
        nitra.setTicker("Its time to solve the logo puzzle !!");
        nitra.setAutoCancel(true);

        notification.contentIntent = pend;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            notification.priority |= Notification.PRIORITY_MAX;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        manager.notify(4, notification);
    }

    /**
     * Builds the notification now and posts it with the cached manager. Reusing an id replaces the
     * notification already shown under it.
     */
    public void notify(int id, Notification.Builder notification) {

        getManager().notify(id, notification.build());
    }

}
