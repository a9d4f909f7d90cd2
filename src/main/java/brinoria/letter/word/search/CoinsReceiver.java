/*
 * Posts a reward reminder notification when a scheduled broadcast arrives, except when the
 * broadcast is the device finishing its boot. SetAlarm1 schedules a one-shot broadcast back to
 * this receiver 15 minutes ahead, and cancelAlarm builds the same PendingIntent (same class,
 * request code 5) so it can cancel that alarm. Each time onReceive runs it cancels the alarm, so
 * another reminder needs another SetAlarm1 call.
 */
package brinoria.letter.word.search;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import brinoria.letter.word.search.Models.Word;

public class CoinsReceiver extends BroadcastReceiver {

	public static final String ONE_TIME = "onetime";
	public static Set<Word> mFoundWords = new HashSet<Word>();
	public static int mColumns, mRows;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Boolean deviceOn = action != null
				&& action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED");

		// No notification right after the device boots
		if (!deviceOn) {
			normalNoti(context);
		}

		cancelAlarm(context);
	}

	/**
	 * Seconds are zeroed, so the alarm lands on a whole minute. RTC does not wake a sleeping
	 * device, so it fires when the device next wakes.
	 */
	public void SetAlarm1(Context context, String update) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, CoinsReceiver.class);

		i.putExtra(ONE_TIME, false);
		PendingIntent pi = PendingIntent.getBroadcast(context, 5, i, 5);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, 15);
		calendar.set(Calendar.SECOND, 0);
		am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
	}

	/**
	 * Compares only hours and minutes parsed as "HH:mm". If the current time is at or past the
	 * target, it returns "tomo". For example, at 14:30 with hour "9" and minute "0", 14:30 >=
	 * 09:00 gives "tomo". A target of 18:00 gives "today". Equal times also give "tomo".
	 */
	public static String armTodayOrTomo1(String hour, String minute)
			throws ParseException {
		String day = "today";
		Time time = new Time();
		time.setToNow();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date curTime = dateFormat.parse(time.hour + ":" + time.minute);
		Date newTime = dateFormat.parse(hour + ":" + minute);
		System.out.println("curTime 2 : " + time.hour + ":" + time.minute);
		System.out.println("newTime 2 : " + hour + ":" + minute);
		if ((curTime.compareTo(newTime)) >= 0) {
			day = "tomo";
		}
		System.out.println("A2----------" + day);
		return day;
	}

	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, CoinsReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 5, intent, 5);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		sender.cancel();
	}

	/**
	 * Tapping the notification opens MainActivity in a fresh task with the extra "extra_coins" set
	 * to "yes". FLAG_UPDATE_CURRENT puts that extra into any existing matching PendingIntent. Id 5
	 * replaces an earlier reminder instead of stacking a second one.
	 */
	public void normalNoti(Context context) {

		NotificationCompat.Builder m = new NotificationCompat.Builder(context);

		m.setSmallIcon(R.drawable.ic_find).setAutoCancel(true)
				.setContentTitle("Word Search Puzzle")
				.setContentText("Your 250 points waiting for you.");

		Intent m_intent = new Intent(context, MainActivity.class);
		m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		m_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m_intent.putExtra("extra_coins", "yes");
		PendingIntent pintent = PendingIntent.getActivity(context, 0,
				m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		m.setContentIntent(pintent);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(5, m.build());

	}

}
