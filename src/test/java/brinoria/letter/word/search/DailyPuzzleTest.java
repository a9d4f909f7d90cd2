/*
 * Exercises the daily puzzle end to end with Robolectric. The scheduled alarm is fired at its
 * trigger time, posts notification 4 and reschedules a day later, and the notification opens the
 * puzzle, whose found words are stored as a score in the Daily table. Other tests check the alarm
 * time around 08:00, the back dialog's don't-ask-again box, selection with keys and the release of
 * click sounds. Words are located by reading the board's letters through places, which scans the n
 * × n grid in eight directions, and are selected by drag, which sends touch events to cell
 * centres.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.letter.word.search.Activities.DailyNotification;
import brinoria.letter.word.search.DailyNotification.DailysearchGridFragment;
import brinoria.letter.word.search.DailyNotification.DailysearchGridView;
import brinoria.letter.word.search.DailyNotification.Dailytest;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;

/** Job 20: the 08:00 alarm, its notification, the daily puzzle and its stored result. */
@RunWith(RobolectricTestRunner.class)
public class DailyPuzzleTest {

    @Test
    public void alarmNotificationOpensThePuzzleWhoseResultIsStored() throws Exception {
        Host.launch();
        Activity home = Host.follow(10000);
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The clock is set to the alarm's trigger time before its operation is sent, so the next
        // alarm is scheduled from that moment.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        alarm.operation.send();
        Host.follow(0);
        // Compared in whole seconds: the next alarm lies exactly one day after the one just fired.
        assertEquals((alarm.triggerAtTime + DateUtils.DAY_IN_MILLIS) / 1000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 1000);

        Notification daily = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertEquals("dailytest_p", daily.getChannelId());
        daily.contentIntent.send();
        DailyNotification puzzle = (DailyNotification) Host.follow(1000);
        // The puzzle's date arrives as an intent extra and is used both in the result text and as
        // the key of the Daily row.
        String date = puzzle.getIntent().getStringExtra("datee");

        puzzle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The dialog stays up 1 s before cancel, and the game then runs 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        asked.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The clock ran 2 s; the 1 s in the dialog was paused.
        assertEquals(2, (SystemClock.elapsedRealtime() - DailysearchGridFragment.chronometerView.getBase()) / 1000);

        DailysearchGridView grid = puzzle.findViewById(R.id.grd_wordsearch);
        RecyclerView words = puzzle.findViewById(R.id.grd_word_list);
        // Each word row in the list is read, upper-cased to match the board's letters, and found
        // by dragging.
        for (int i = 0; i < words.getChildCount(); i++) {
            find(grid, ((TextView) words.getChildAt(i).findViewById(R.id.lbl_word)).getText().toString().toUpperCase());
        }
        int found = words.getChildCount();
        Dialog result = ShadowDialog.getLatestDialog();
        // Finding the last word shows the result with no further action, naming the count and the
        // date.
        assertTrue(Host.texts(result.getWindow().getDecorView()).get(0).startsWith("You found all " + found + " words of the " + date + " puzzle"));
        Cursor row = new LoginDataBaseAdapter(puzzle).open().db.rawQuery("select Scores from Daily where Date=?", new String[]{date});
        assertTrue(row.moveToFirst());
        // The stored score is two per word: 10 words found store 20.
        assertEquals(2 * found, row.getInt(0));
        row.close();
        result.findViewById(R.id.next).performClick();
        assertTrue(Host.follow(1000) instanceof MainActivity);
    }

    @Test
    public void theAlarmIsForTodayBeforeEightAndForTomorrowFromEight() throws ParseException {
        Context context = RuntimeEnvironment.getApplication();
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        eight.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // One minute before 08:00 arms today's 08:00; at exactly 08:00 the alarm moves to the next
        // day.
        SystemClock.setCurrentTimeMillis(eight.getTimeInMillis() - 60000);
        new Dailytest().SetAlarm1(context, Dailytest.armTodayOrTomo1("8", "0"));
        assertEquals(eight.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);

        SystemClock.setCurrentTimeMillis(eight.getTimeInMillis());
        new Dailytest().SetAlarm1(context, Dailytest.armTodayOrTomo1("8", "0"));
        assertEquals((eight.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void leavingWithDoNotAskAgainSkipsTheQuestionNextTime() throws Exception {
        Host.launch();
        Host.follow(10000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyNotification.class);
        Activity puzzle = Host.start(open);
        puzzle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.checkbox).performClick();
        asked.findViewById(R.id.exit).performClick();
        assertFalse(asked.isShowing());
        assertTrue(puzzle.isFinishing());

        ShadowDialog.reset();
        puzzle = Host.start(open);
        puzzle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(puzzle.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWordIsFoundWithTheKeysBeforeAnyTouch() throws Exception {
        Host.launch();
        Host.follow(10000);
        Activity puzzle = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyNotification.class));
        DailysearchGridView grid = puzzle.findViewById(R.id.grd_wordsearch);
        RecyclerView words = puzzle.findViewById(R.id.grd_word_list);
        String word = ((TextView) words.getChildAt(0).findViewById(R.id.lbl_word)).getText().toString().toUpperCase();
        // A key press takes the window out of touch mode, as the window manager tells it.
        grid.getViewRootImpl().touchModeChanged(false);
        Host.idle(0);
        // One ARGB bitmap takes every draw; its pixels are not checked, only that each key step
        // can be drawn.
        Bitmap screen = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        // As a player with the keys: Enter on the first letter, focus on to the last, Enter; the grid drawn each time.
        for (int[] place : places(grid, word)) {
            assertTrue(grid.getChildAtPosition(place[0]).requestFocus());
            enter(puzzle);
            grid.draw(new Canvas(screen));
            assertTrue(grid.getChildAtPosition(place[1]).requestFocus());
            grid.draw(new Canvas(screen));
            enter(puzzle);
            grid.draw(new Canvas(screen));
        }
        // Selecting with keys counts as a find, shown as 1 out of all listed words.
        assertEquals("1/" + words.getAdapter().getItemCount(), ((TextView) puzzle.findViewById(R.id.counts)).getText().toString());
    }

    @Test
    public void aDragClicksAndLetsEachClickGo() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates is collected through the create listener, so click
        // players can be picked out later by their data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host.home();
        Activity puzzle = Host.start(new Intent(RuntimeEnvironment.getApplication(), DailyNotification.class));
        drag(puzzle.findViewById(R.id.grd_wordsearch), 0, 3);
        Host.idle(1000);
        // A click player is recognised by the URI of the raw btn resource it was set to.
        DataSource click = DataSource.toDataSource("android.resource://" + puzzle.getPackageName() + "/" + R.raw.btn);
        int clicks = 0;
        for (ShadowMediaPlayer player : players) {
            if (click.equals(player.getDataSource())) {
                clicks++;
                // Played to its end and released.
                assertEquals(ShadowMediaPlayer.State.END, player.getState());
            }
        }
        // At least one click must have played, and the loop above requires each of them to be in
        // END.
        assertTrue(clicks > 0);
    }

    private static void enter(Activity activity) {
        // A down and then an up are dispatched, making a complete Enter press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Looks for the word on the board in the eight directions, as a player does, and drags across it. */
    private static void find(DailysearchGridView grid, String word) {
        for (int[] place : places(grid, word)) {
            drag(grid, place[0], place[1]);
        }
    }

    /** The first and last cells of each place the word reads on the board, in the eight directions. */
    private static List<int[]> places(DailysearchGridView grid, String word) {
        // Treats the grid as n × n, with n from its column count. From each start, every step (dr,
        // dc) except (0, 0) is walked while it stays on the board and the letters match. With n =
        // 10 and DOG reading right from 12, cells 12, 13 and 14 match and the walk stops at column
        // 5. A word that also reads backwards, such as ABA, gives one place for each reading.
        List<int[]> places = new ArrayList<>();
        int n = grid.getNumColumns();
        for (int start = 0; start < n * n; start++) {
            for (int dr = -1; dr <= 1; dr++) {
                for (int dc = -1; dc <= 1; dc++) {
                    int r = start / n, c = start % n, k = 0;
                    while (k < word.length() && (dr != 0 || dc != 0) && r >= 0 && c >= 0 && r < n && c < n
                            && letter(grid, r * n + c) == word.charAt(k)) {
                        r += dr;
                        c += dc;
                        k++;
                    }
                    if (k == word.length()) {
                        // r and c have gone one step past the last letter, so one step is taken
                        // back: in the DOG example, 1 × 10 + 5 − 1 = 14.
                        places.add(new int[]{start, (r - dr) * n + c - dc});
                    }
                }
            }
        }
        return places;
    }

    private static char letter(DailysearchGridView grid, int position) {
        // Takes the first character of the cell's letter label.
        return ((TextView) grid.getChildAtPosition(position).findViewById(R.id.lbl_char)).getText().charAt(0);
    }

    private static void drag(DailysearchGridView grid, int from, int to) {
        View a = grid.getChildAtPosition(from), b = grid.getChildAtPosition(to);
        // x comes from the cell's own left, while y uses its parent's top, because each cell's top
        // is measured inside its row view.
        float ax = a.getLeft() + a.getWidth() / 2f, ay = ((View) a.getParent()).getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = ((View) b.getParent()).getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, a move at the start, a move to the end and then up, all stamped with the same time
        // t.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ax, ay, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, ax, ay, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bx, by, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bx, by, 0));
    }
}
