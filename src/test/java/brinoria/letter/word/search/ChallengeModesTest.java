/*
 * Drives the Challenge and Missing letters modes through Robolectric the way a player would. Each
 * test taps a Home tile through open, which waits for the started intent, builds the game with its
 * own ActivityController kept in shown and clears the tutorials. The test then finds words, buys
 * hints or time and lets the clock run out. The home field is reused across opens until it is
 * finishing, and awayAndBack needs the controller that the latest open stored. Results are read
 * from screen text, from the latest shown dialog and from the Challenge table in the database.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import brinoria.letter.word.search.Challenge.ChallengeGridFragment;
import brinoria.letter.word.search.DailyNotification.DailysearchGridView;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Missing_Letter.MissingLetterGridFragment;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;

/** Challenge and Missing letters (job 18), played from Home's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeModesTest {

    /**
     * The Home activity that open taps tiles on; it is launched again only when there is none yet
     * or it is finishing, so several games in one test can come from the same Home.
     */
    private Activity home;
    /** The game last opened, to send it to the background and back. */
    private ActivityController<? extends Activity> shown;

    @Before
    public void sounds() throws Exception {
        Host.registerSounds();
    }

    @Test
    public void challengeFromHomePlaysToTheResultAndAgain() throws Exception {
        Activity game = open(R.id.cat3);
        String first = text(game, R.id.word);
        int before = seconds(game);

        find(game, ChallengeGridFragment.mWords, first);

        assertEquals(before + 5, seconds(game));
        assertEquals("1/" + ChallengeGridFragment.mSolution.size(), text(game, R.id.counts));
        // Coins stand at 250 when a game opens, so the one find is worth 3.
        assertEquals("253", text(game, R.id.coins));
        assertNotEquals(first, text(game, R.id.word));
        Dialog result = timeUp(game);
        assertEquals("1", text(result, R.id.points_earned));
        assertEquals("3", text(result, R.id.credit_earned));
        assertEquals("SCORE: 3", text(result, R.id.pre_score));
        // Away and back, the clock that ran out stays out: no second summary.
        awayAndBack();
        // Five seconds pass with the game back in front; assertSame shows that no later dialog
        // replaced the summary.
        idle(5000);
        assertSame(result, ShadowDialog.getLatestDialog());

        result.findViewById(R.id.play_again).performClick();
        // The new game is followed through Host rather than open, so shown still holds the first
        // game's controller.
        Activity again = Host.followFrom(game, 1000);
        idle(3000);
        assertTrue(seconds(again) < 120);
        result = timeUp(again);
        assertEquals("0", text(result, R.id.points_earned));
        assertEquals("SCORE: 3", text(result, R.id.pre_score));
        assertEquals("WORDS: 1", text(result, R.id.pre_word));
    }

    @Test
    public void challengeHintAndExtraTimeChargeCoinsAndAreRefusedWhenShort() throws Exception {
        // spend leaves 30 coins, fewer than the 100 that 30 more seconds cost, and a CoinsReceiver
        // alarm is already scheduled by then.
        Activity game = spend(R.id.cat3);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // Alarms are matched by the class name their saved intent targets.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> CoinsReceiver.class.getName()
                .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
        // A third purchase of 30 seconds is refused: show leaves the balance at 30 and opens an
        // offer of more points.
        game.findViewById(R.id.intimer).performClick();
        press(R.id.show);
        assertEquals("30", text(game, R.id.coins));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Get more points"));

        // Away and back, the clock still waits behind the offer.
        int left = seconds(game);
        // left is read while the offer is still up; after going away, coming back and 3 more
        // seconds the clock must read the same.
        awayAndBack();
        idle(3000);
        assertEquals(left, seconds(game));
    }

    @Test
    public void missingLettersFromHomePlaysToTheResult() throws Exception {
        Activity game = open(R.id.cat5);
        String shown = text(game, R.id.word);
        // The view's tag holds the whole word, while its text hides letters as underscores at the
        // same length, so the find uses the tag.
        String word = (String) game.findViewById(R.id.word).getTag();
        assertTrue(shown.contains("_"));
        assertEquals(word.length(), shown.length());
        int before = seconds(game);

        find(game, MissingLetterGridFragment.mWords, word);

        assertEquals("1/" + MissingLetterGridFragment.mSolution.size(), text(game, R.id.counts));
        assertEquals("253", text(game, R.id.coins));
        idle(1000);
        // A second after the find the clock still reads higher than before it, though it counts
        // down, so the find added time.
        assertTrue(seconds(game) > before);
        Dialog result = timeUp(game);
        assertEquals("1", text(result, R.id.points_earned));
        assertEquals("3", text(result, R.id.credit_earned));
        // The stored Total matches the 3 credit shown on the summary.
        assertEquals(3, challengeTotal(game));
        // Away and back, no new clock runs under the summary to score the round again.
        awayAndBack();
        // 185 s is more than a full Missing letters clock, which a fresh game shows between 170
        // and 180, so a clock still running would have scored the round again.
        idle(185000);
        assertSame(result, ShadowDialog.getLatestDialog());
        assertEquals(3, challengeTotal(game));
        result.findViewById(R.id.next).performClick();
        idle(100);
        // Next on the summary closes the game rather than starting another.
        assertTrue(game.isFinishing());
    }

    @Test
    public void missingLettersWordAsksOnceAndItsCancelChargesNothing() throws Exception {
        Activity game = open(R.id.cat5);
        // Dialogs already showing are counted first, so the cancelled question must leave none
        // extra open.
        long open = showing();

        game.findViewById(R.id.word).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("To see the word 30 points will be reduced. Do you wish to continue?"));
        press(R.id.cancel);

        assertEquals(open, showing());
        assertEquals("250", text(game, R.id.coins));
    }

    @Test
    public void missingLettersChargesForHintAndTimeAndTheClockGoesOnAfterARefusal() throws Exception {
        // spend has left 30 coins here, so the third purchase of 30 seconds is refused and the
        // offer of more points is then declined.
        Activity game = spend(R.id.cat5);
        int before = seconds(game);

        game.findViewById(R.id.intimer).performClick();
        press(R.id.show);
        press(R.id.no);

        assertEquals("30", text(game, R.id.coins));
        idle(3000);
        // With the offer gone the clock counts down again, unlike the Challenge case, where it
        // waits behind the offer.
        assertTrue(seconds(game) < before);

        // The next game starts its full clock.
        timeUp(game).findViewById(R.id.next).performClick();
        // open reuses home, which is stopped but not finishing, and builds the new game from the
        // intent it starts.
        Activity again = open(R.id.cat5);
        idle(2000);
        // Two seconds plus the tutorial waits have passed, so a full clock shows between 170 and
        // 180 seconds.
        assertTrue("" + seconds(again), seconds(again) > 170 && seconds(again) < 180);
    }

    @Test
    public void backAsksToConfirmAndEachModesDontAskAgainBoxGovernsItsOwnExit() throws Exception {
        Activity game = play(R.id.cat3);
        back(game);
        View tick = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Do you want to exit?"));
        tick.performClick();
        press(R.id.exit);
        idle(2000);
        assertEquals("1", text(ShadowDialog.getLatestDialog(), R.id.points_earned));
        assertEquals(3, challengeTotal(game));
        press(R.id.next);
        assertTrue(game.isFinishing());

        game = play(R.id.cat3);
        back(game);
        idle(2000);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1", text(result, R.id.points_earned));
        // Away and back, the stopped clock stays stopped under the result.
        awayAndBack();
        // The same dialog staying latest after 125 s shows the clock stayed stopped and no new
        // result was made.
        idle(125000);
        assertSame(result, ShadowDialog.getLatestDialog());
        press(R.id.next);

        game = play(R.id.cat5);
        back(game);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Do you want to exit?"));
        press(R.id.exit);
        idle(2000);
        result = ShadowDialog.getLatestDialog();
        // The total is read before going away and must not change in 185 s, so the exit scored the
        // round only once.
        int total = challengeTotal(game);
        awayAndBack();
        idle(185000);
        assertSame(result, ShadowDialog.getLatestDialog());
        assertEquals(total, challengeTotal(game));
        press(R.id.next);
    }

    /** Taps a Home tile as a player, waits for the game and dismisses its first-game tutorial. */
    private Activity open(int tile) throws Exception {
        if (home == null || home.isFinishing()) {
            Host.launch();
            home = Host.follow(10000);
        }
        home.findViewById(tile).performClick();
        // As Host.followFrom, keeping the game's controller.
        for (long waited = 0; waited < 5000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; waited += 100) {
            idle(100);
        }
        // Home is paused before the game is built and stopped after the game is resumed, the order
        // of a real switch between activities.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds and resumes the started class from its own intent, keeping the controller in
        // shown for awayAndBack.
        shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        Activity game = shown.get();
        // Each pass idles 600 ms and taps GOT IT until none is found, so tutorials shown one after
        // another are all dismissed.
        for (View gotIt = tutorial(game); gotIt != null; gotIt = tutorial(game)) {
            gotIt.performClick();
        }
        return game;
    }

    private static View tutorial(Activity game) {
        idle(600);
        return Host.find(game.getWindow().getDecorView(), "GOT IT");
    }

    /** Opens a mode, takes a hint (20 points) and twice 30 more seconds (100 points each). */
    private Activity spend(int tile) throws Exception {
        Activity game = open(tile);
        game.findViewById(R.id.word).performClick();
        press(R.id.show);
        assertEquals("230", text(game, R.id.coins));
        // The expected balances are 230 less 100 for each purchase, and each purchase must raise
        // the clock by exactly 30 seconds.
        for (String left : new String[]{"130", "30"}) {
            int before = seconds(game);
            game.findViewById(R.id.intimer).performClick();
            press(R.id.show);
            assertEquals(left, text(game, R.id.coins));
            assertEquals(before + 30, seconds(game));
        }
        return game;
    }

    /** Opens a mode and finds the word it asks for. */
    private Activity play(int tile) throws Exception {
        Activity game = open(tile);
        // cat3 shows the word itself; the other mode hides letters, so its tag gives the word.
        if (tile == R.id.cat3) {
            find(game, ChallengeGridFragment.mWords, text(game, R.id.word));
        } else {
            find(game, MissingLetterGridFragment.mWords, (String) game.findViewById(R.id.word).getTag());
        }
        return game;
    }

    /**
     * Drags from the first letter to the last of each listed word equal to shown. The end lies n =
     * length − 1 steps along the direction: a 4-letter word at row 5, column 6 reading up-left
     * ends at row 2, column 3, so positions 56 and 23. Positions assume ten cells per row.
     */
    private static void find(Activity game, List<Word> words, String shown) {
        DailysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        for (Word w : words) {
            if (w.getWord().equals(shown)) {
                int n = w.getWord().length() - 1;
                Direction d = w.getDirection();
                int row = w.getRow() + (d.isDown() ? n : d.isUp() ? -n : 0);
                int col = w.getCol() + (d.isRight() ? n : d.isLeft() ? -n : 0);
                Host.drag(grid, grid.getChildAtPosition(w.getRow() * 10 + w.getCol()), grid.getChildAtPosition(row * 10 + col));
            }
        }
    }

    /** Lets the clock run out and waits for the result dialog to count up. */
    private static Dialog timeUp(Activity game) {
        // The remaining seconds run the clock out, and 3 more give the result dialog time to count
        // up.
        idle(seconds(game) * 1000L + 3000);
        return ShadowDialog.getLatestDialog();
    }

    /** The player switches to another app and back to the game. */
    private void awayAndBack() {
        // Drives the game's own controller through pause and stop, then back through restart,
        // start and resume.
        shown.pause().stop();
        idle(1000);
        shown.restart().start().resume();
    }

    private static long showing() {
        // Counts only the dialogs still showing among all that were ever shown.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    private static void back(Activity game) {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idles the main looper so that work posted by the click runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int seconds(Activity game) {
        // Parses the mm:ss timer text: 02:05 gives 2 × 60 + 5 = 125.
        String[] clock = text(game, R.id.timer).split(":");
        return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
    }

    private static int challengeTotal(Context context) {
        // Reads Total from the first row of the Challenge table; the try block closes the cursor.
        try (Cursor total = new LoginDataBaseAdapter(context).getReadableDatabase().rawQuery("select Total from Challenge", null)) {
            total.moveToFirst();
            return total.getInt(0);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
