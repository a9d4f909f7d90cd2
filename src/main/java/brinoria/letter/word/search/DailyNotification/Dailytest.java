/*
 * Runs whenever its broadcast arrives, either from its own alarm or from a boot-completed
 * broadcast. It picks a notification style, has Dailytest_p_NotificationHelper post it unless the
 * broadcast was the boot one, and then arms the next alarm for 8:00. The style index cycles
 * through the preference key "note_id", so that state carries from one broadcast to the next. The
 * alarm is cancelled and set again on each call, which keeps a daily chain going, since
 * AlarmManager.set fires only once.
 */
package brinoria.letter.word.search.DailyNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import brinoria.letter.word.search.SharedPreference.SharedPreference;

public class Dailytest extends BroadcastReceiver {
    public static final String ONE_TIME = "onetime";
    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();

    Dailytest_p_NotificationHelper dailytest_p_notificationHelper = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        dailytest_p_notificationHelper = new Dailytest_p_NotificationHelper(context);
        sp.putInt(context, "GRID", 10);

        // Random pick from 1 to 7. It is kept only when "note_id" reads 0; otherwise the next
        // value in a 1-to-4 cycle replaces it.
        int id = new Random().nextInt(7) + 1;
        Boolean isBoot = false;
        String action = intent.getAction();
        if (action != null && action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

            isBoot = true;
        } else {
            isBoot = false;
        }
        // The first call stores 1 but keeps the random id. After that, a stored 2 gives id 3 and a
        // stored 4 gives id 1, so styles 5 to 7 can only come from that first random pick.
        if (sp.getInt(context, "note_id") == 0) {
            sp.putInt(context, "note_id", 1);
        } else {
            int previousId = sp.getInt(context, "note_id");
            if (previousId < 4) {
                id = previousId + 1;
            } else {
                id = 1;
            }
            sp.putInt(context, "note_id", id);
        }
        System.out.println("------xxx note_id : " + sp.getInt(context, "note_id"));
        // On boot no notification is shown, but "note_id" has still advanced and the alarm below
        // is still set again.
        if (!isBoot) {
            if (id == 1) {
                dailytest_p_notificationHelper.createNotification_double(context);
            } else if (id == 2) {
                dailytest_p_notificationHelper.bigPic(context);
            } else if (id == 3) {
                dailytest_p_notificationHelper.normalNoti(context);
            } else if (id == 4) {
                dailytest_p_notificationHelper.bigPic(context);
            } else if (id == 5) {
                dailytest_p_notificationHelper.createNotification_double(context);
            } else if (id == 6) {
                dailytest_p_notificationHelper.bigPic(context);
            } else if (id == 7) {
                dailytest_p_notificationHelper.expandNoti(context);
            }

        }
        // Cancelling first drops the alarm and the PendingIntent with request code 4 before
        // SetAlarm1 builds a new one.
        CancelAlarm(context);
        // at 8AM
        try {
            SetAlarm1(context, armTodayOrTomo1("8", "0"));
            System.out.println("Aleram-----2");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }



    /**
     * Only the value "tomo" is checked, and the hour is fixed at 8:00 here rather than taken from
     * the caller. The request code 4 and the Dailytest target match CancelAlarm, and extras are
     * ignored when PendingIntents are matched, so both methods refer to the same alarm.
     */
    public void SetAlarm1(Context context, String time) {
        AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Dailytest.class);
        i.putExtra(ONE_TIME, Boolean.FALSE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 4, i, 4);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        if (time.equals("tomo")) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC_WAKEUP wakes the device at this wall-clock time.
        am1.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
    }

    /**
     * Both strings parse to times on the same base day, so the comparison is by time of day alone.
     * With hour "8" and minute "0", the result is "today" at 7:59. At 8:00 or later it is "tomo",
     * because an equal time counts as passed.
     */
    public static String armTodayOrTomo1(String hour, String minute) throws ParseException {
        String curTime;
        Time day = new Time();
        day.setToNow();

        String pattern = "HH:mm";


        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        curTime = day.hour + ":" + day.minute;
        Date date1 = sdf.parse(curTime);
        Date date2 = sdf.parse(hour + ":" + minute);
        System.out.println("curTime 2 : " + day.hour + ":" + day.minute);
        System.out.println("newTime 2 : " + hour + ":" + minute);
        String res;
        if (date1.compareTo(date2) >= 0) {
            res = "tomo";
        } else {
            res = "today";
        }
        System.out.println("A2----------" + res);
        return res;
    }

    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, Dailytest.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 4, intent, 4);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // Cancelling the PendingIntent as well means the next getBroadcast call creates a fresh
        // one.
        sender.cancel();
    }
}
