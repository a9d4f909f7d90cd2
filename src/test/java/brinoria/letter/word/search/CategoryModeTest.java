/*
 * Robolectric walk-throughs of category mode, driven from the home screen through the category
 * list and the level list into the game and its dialogs. The shared helpers open level 1 of a
 * chosen category and read the expected time bonus from the bundled credit table. Each test then
 * checks what the screens, the static fields of CategorysearchGridFragment and the default
 * preference store hold after real clicks, drags, key presses and passing time. Coin figures start
 * from 250.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import brinoria.letter.word.search.Activities.Activity_Categories;
import brinoria.letter.word.search.Activities.Activity_SubCategories;
import brinoria.letter.word.search.Activities.Game_Category;
import brinoria.letter.word.search.Categories.CategorysearchGridFragment;
import brinoria.letter.word.search.Categories.CategorysearchGridView;
import brinoria.letter.word.search.DailyNotification.Dailytest;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/** The category game (job 17), walked from Home's Categories tile. */
@RunWith(RobolectricTestRunner.class)
public class CategoryModeTest {

    /**
     * The default store, the same file the game writes "GRID", "LEVEL" and "Category" to.
     */
    private final SharedPreference sp = new SharedPreference();

    /** From Home: the Categories tile, the category at a position, level 1, tips dismissed. */
    private Activity openLevel(Activity home, int category) throws Exception {
        home.findViewById(R.id.cat2).performClick();
        return openLevelFromList(Host.next(3000), category);
    }

    private Activity openLevelFromList(Activity categories, int category) throws Exception {
        // category is the row position in the list, not a stored id: position 0 is Animals.
        Host.item(categories, R.id.category, category).findViewById(R.id.cat_bg).performClick();
        // Row 0 of the level list is level 1, the only unlocked level of a new category.
        Host.row(Host.next(1000), 0).findViewById(R.id.cat_bg).performClick();
        Activity game = Host.next(1000);
        Host.dismissTips(game);
        return game;
    }

    private static int credit(Context context, int words, String band) {
        // The band names the column to read. The tests pair an immediate finish with Time1, 100 s
        // with Time4 and 481 s with Time17. The word count picks the row, so the bonus depends on
        // how many words the board holds.
        return Integer.parseInt(Host.bundled(context, "select " + band + " from credit where Words='" + words + "'"));
    }

    @Test
    public void theCategoryListOpensACategorysLevels() throws Exception {
        Host.home().findViewById(R.id.cat2).performClick();
        Activity categories = Host.next(3000);
        assertTrue(categories instanceof Activity_Categories);
        // Thirty categories; the first is Animals, with none of its three levels done.
        assertEquals(30, ((RecyclerView) categories.findViewById(R.id.category)).getAdapter().getItemCount());
        assertTrue(Host.texts(Host.item(categories, R.id.category, 0)).containsAll(Arrays.asList("Animals", "0/3")));

        Host.item(categories, R.id.category, 0).findViewById(R.id.cat_bg).performClick();
        Activity levels = Host.next(1000);
        assertEquals("Animals", Host.text(levels, R.id.title));
        assertEquals(3, ((ListView) levels.findViewById(R.id.sub_category1)).getAdapter().getCount());
        assertTrue(Host.texts(Host.row(levels, 1)).contains("LOCKED"));
        // Tapping a locked level only opens a dialog and starts no activity.
        Host.row(levels, 1).findViewById(R.id.cat_bg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(levels).getNextStartedActivity() == null);

        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        Activity game = Host.next(1000);
        assertTrue(game instanceof Game_Category);
        assertEquals("1", Host.text(game, R.id.level));
        // A category board has 12 columns.
        assertEquals(12, ((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
        // The level's word pool is the comma list stored for CatId 1, Level 1. Every placed word
        // must come from it, though not every listed word need be placed.
        Set<String> words = new HashSet<>(Arrays.asList(Host.bundled(game, "select Words from categoryTab where CatId='1' and Level='1'").split(",")));
        Set<String> placed = new HashSet<>();
        for (Word word : CategorysearchGridFragment.mSolution) {
            placed.add(word.getWord());
        }
        assertTrue(placed + " of " + words, !placed.isEmpty() && words.containsAll(placed));
    }

    @Test
    public void playingFindsAWordSellsAHintAndPaysForAShare() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Host.drag((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch), CategorysearchGridFragment.mSolution.iterator().next());
        // The counter reads found/placed, so one found word gives "1/N".
        assertEquals("1/" + CategorysearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));

        Host.item(game, R.id.grd_word_list, 0).findViewById(R.id.lbl_word).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show).performClick();
        assertEquals(1, CategorysearchGridFragment.hints.size());
        // One hint costs 20 coins: 250 becomes 230.
        assertEquals("230", Host.text(game, R.id.coins));

        game.findViewById(R.id.coins_rl).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.reward_lay).performClick();
        // The rewarded-video choice only shows this toast here.
        assertEquals("Video not available try later...", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // With com.whatsapp registered as installed, the share option starts its share for a
        // result.
        shadowOf(game.getPackageManager()).installPackage(whatsapp);
        more.findViewById(R.id.whatsapp).performClick();
        // Takes the first started activity off the queue, so the next call sees the share started
        // for a result.
        shadowOf(game).getNextStartedActivity();
        Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
        // Handing back RESULT_OK counts as a completed share worth 20 coins: 230 becomes 250 once
        // the reward dialog is closed.
        shadowOf(game).receiveResult(share, Activity.RESULT_OK, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        Host.idle(100);
        assertEquals("250", Host.text(game, R.id.coins));
    }

    @Test
    public void leavingSavesTheLevelAndItResumesFinishable() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Set<Word> placed = new HashSet<>(CategorysearchGridFragment.mSolution);
        Word word = placed.iterator().next();
        Host.drag((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch), word);
        Host.back(game);
        // Cancelling the back dialog leaves the board as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(placed, CategorysearchGridFragment.mSolution);
        // Ten seconds of play before leaving; the resumed chronometer should show them.
        Host.idle(10000);

        Activity levels = Host.exit(game, true);
        // Thirty seconds pass away from the board; they must not count as play.
        Host.idle(30000);
        new Dailytest().onReceive(levels, new Intent());
        // After the daily receiver runs, GRID holds 10, yet the resumed category board must keep
        // 12 columns and the same words.
        assertEquals(10, sp.getInt(levels, "GRID"));
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        game = Host.next(1000);
        assertEquals(12, ((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
        assertEquals(placed, CategorysearchGridFragment.mSolution);
        // Only the word dragged before leaving is marked found.
        assertEquals(new HashSet<>(Arrays.asList(word)), CategorysearchGridFragment.mFoundWords);
        long played = SystemClock.elapsedRealtime() - CategorysearchGridFragment.chronometerView.getBase();
        // The 10 s played plus a little slack; the 30 s away are not counted.
        assertTrue("" + played, played >= 10000 && played < 12000);

        // "Don't ask again" was ticked: back now leaves at once.
        Host.back(game);
        levels = Host.next(1000);
        // Back went straight to the level list, with no dialog.
        assertTrue(levels instanceof Activity_SubCategories);
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        // The resumed board can still be completed: finding the rest brings up the completion
        // text.
        assertTrue(Host.findAll(Host.next(1000)).contains("YOU COMPLETED LEVEL 1"));
    }

    @Test
    public void finishingPaysTheTimeBonusAndShowsOnTheLevelList() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        // 100 s of play, which falls in the Time4 band and shows as 01:xx.
        Host.idle(100000);
        int words = CategorysearchGridFragment.mSolution.size();
        int bonus = credit(game, words, "Time4");

        List<String> result = Host.findAll(game);
        String time = result.get(1).substring("Time ".length());
        assertTrue(time, time.startsWith("01:"));
        // The result dialog lists 2 coins per word, the bonus, and their sum. For instance, 8
        // words and a bonus of 5 give 16, 5 and 21.
        assertEquals(Arrays.asList("" + 2 * words, "" + bonus, "" + (2 * words + bonus)), Arrays.asList(result.get(3), result.get(5), result.get(7)));
        // The sum is added to the starting 250 coins.
        assertEquals("" + (250 + 2 * words + bonus), Host.text(game, R.id.coins));

        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity levels = Host.next(1000);
        // The level row now shows its number, completion, score and the same time as the result.
        assertEquals(Arrays.asList("1", "Game Completed", "Score ", "" + (2 * words + bonus), "   Time ", time), Host.texts(Host.row(levels, 0)));
        // Finishing level 1 unlocks level 2 only.
        assertFalse(Host.texts(Host.row(levels, 1)).contains("LOCKED"));
        assertTrue(Host.texts(Host.row(levels, 2)).contains("LOCKED"));
    }

    @Test
    public void nextLeadsThroughTheLevelsToTheNextCategory() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        for (int level = 1; level <= 3; level++) {
            assertEquals("" + level, Host.text(game, R.id.level));
            // LEVEL follows the level on screen, and Category stays 1 while the player moves
            // through Animals.
            assertEquals(level, sp.getInt(game, "LEVEL"));
            assertEquals(1, sp.getInt(game, "Category"));
            if (level == 3) {
                // Waiting 481 s before finishing level 3 moves its bonus into the Time17 band;
                // levels 1 and 2 are finished at once for Time1.
                Host.idle(481000);
                assertEquals("" + credit(game, CategorysearchGridFragment.mSolution.size(), "Time17"), Host.findAll(game).get(5));
            } else {
                assertEquals("" + credit(game, CategorysearchGridFragment.mSolution.size(), "Time1"), Host.findAll(game).get(5));
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
            Host.idle(1000);
        }
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("You have successfully completed Animals level you may go for next level", Host.texts(next.getWindow().getDecorView()).get(0));
        // Past the last level, the stored position rolls over to level 1 of category 2.
        assertEquals(1, sp.getInt(game, "LEVEL"));
        assertEquals(2, sp.getInt(game, "Category"));

        next.findViewById(R.id.next).performClick();
        Activity categories = Host.next(1000);
        assertTrue(categories instanceof Activity_Categories);
        // Back on the list, Animals shows all three levels done.
        assertTrue(Host.texts(Host.item(categories, R.id.category, 0)).contains("3/3"));
    }

    @Test
    public void aFinishedLevelCanBeRetriedFromItsResultAndFromTheList() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Host.findAll(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.retry).performClick();
        Host.idle(1000);
        // Retry records "retry" under catretry11 and restarts the same level with an empty
        // counter.
        assertEquals("retry", sp.getString(game, "catretry11"));
        assertEquals("1", Host.text(game, R.id.level));
        assertEquals(1, sp.getInt(game, "LEVEL"));
        assertEquals("0/" + CategorysearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));

        Host.findAll(game);
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.row(Host.next(1000), 0).findViewById(R.id.cat_bg).performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        // Opening a completed level from the list asks first, offering a play-again choice.
        assertTrue(Host.texts(retry.getWindow().getDecorView()).contains("PLAY AGAIN"));
        retry.findViewById(R.id.exit).performClick();
        game = Host.next(1000);
        assertEquals("0/" + CategorysearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));
        // The button with id exit starts the level over, with nothing found and cfinished11 back
        // to 0.
        assertEquals(0, sp.getInt(game, "cfinished11"));
    }

    @Test
    public void hintsBoughtBelowAHundredCoinsArmTheCoinsReminderAndStayWithTheirBoard() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Host.item(game, R.id.grd_word_list, 0).findViewById(R.id.lbl_word).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        ((CheckBox) hint.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the checkbox before buying lets later word taps buy hints with no dialog.
        hint.findViewById(R.id.show).performClick();
        for (int word = 1; word < 8; word++) {
            Host.item(game, R.id.grd_word_list, word).findViewById(R.id.lbl_word).performClick();
        }
        Host.idle(100);
        // Eight hints at 20 coins each: 250 - 160 = 90.
        assertEquals("90", Host.text(game, R.id.coins));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Dropping below 100 coins schedules an alarm whose intent targets CoinsReceiver; the
            // loop looks for it among all scheduled alarms.
            armed |= CoinsReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(armed);

        // Another category's board, played without hints, earns its time bonus.
        Host.back(Host.exit(game, false));
        // The second category in the list gets a new board.
        game = openLevelFromList(Host.next(1000), 1);
        // Its bonus is the full Time1 credit, so the first board's hints do not carry over.
        assertEquals("" + credit(game, CategorysearchGridFragment.mSolution.size(), "Time1"), Host.findAll(game).get(5));
    }

    @Test
    public void touchingTheBoardBeforeTheResultShowsScoresTheLevelOnce() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        List<Word> placed = new ArrayList<>(CategorysearchGridFragment.mSolution);
        // Expected total: 2 coins per placed word plus the Time1 bonus for that count.
        int score = 2 * placed.size() + credit(game, placed.size(), "Time1");
        for (Word word : placed) {
            Host.drag(grid, word);
        }
        // The result shows two seconds after the last word is found; meanwhile the player drags
        // over a word once more.
        Host.drag(grid, placed.get(0));
        Host.idle(4500);

        // Index 7 is the total. It and the coin balance count the level once, despite the extra
        // drag.
        assertEquals("" + score, Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(7));
        assertEquals("" + (250 + score), Host.text(game, R.id.coins));
    }

    @Test
    public void aWordIsFoundWithTheKeysBeforeAnyTouch() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        Word word = CategorysearchGridFragment.mSolution.iterator().next();
        int last = word.getWord().length() - 1;
        // The last letter's cell is the start plus length-1 steps along each axis the direction
        // moves on. A 5-letter DOWN_RIGHT word from (2,3) ends at (6,7).
        int row = word.getRow() + (word.getDirection().isUp() ? -last : word.getDirection().isDown() ? last : 0);
        int col = word.getCol() + (word.getDirection().isLeft() ? -last : word.getDirection().isRight() ? last : 0);
        Bitmap screen = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);

        // Keys take the screen out of touch mode. Centre on the first letter marks it, focus
        // moves to the last letter, centre again ends the selection; the board is drawn after each.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Cells are numbered row by row: with 12 columns, (6,7) is child 6*12+7 = 79.
        grid.getChildAtPosition(word.getRow() * grid.getNumColumns() + word.getCol()).requestFocus();
        press(game, KeyEvent.KEYCODE_DPAD_CENTER);
        grid.draw(new Canvas(screen));
        grid.getChildAtPosition(row * grid.getNumColumns() + col).requestFocus();
        press(game, KeyEvent.KEYCODE_DPAD_CENTER);
        grid.draw(new Canvas(screen));

        // The key path alone marks exactly this word found.
        assertEquals(Collections.singleton(word), CategorysearchGridFragment.mFoundWords);
        assertEquals("1/" + CategorysearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));
    }

    private static void press(Activity activity, int key) {
        // Both down and up are sent, so the view sees a full key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void dragsOverTheBoardClickAndLetEachClickGo() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (Word word : new ArrayList<>(CategorysearchGridFragment.mSolution).subList(0, 3)) {
            Host.drag(grid, word);
        }
        Host.idle(1000);

        DataSource button = DataSource.toDataSource("android.resource://" + game.getPackageName() + "/" + R.raw.btn);
        // Keeps only the players whose source is the raw btn sound.
        List<ShadowMediaPlayer> clicks = players.stream().filter(player -> button.equals(player.getDataSource())).collect(Collectors.toList());
        // At least one click per dragged word.
        assertTrue(clicks.size() >= 3);
        for (ShadowMediaPlayer click : clicks) {
            // Played to its end and released.
            assertEquals(ShadowMediaPlayer.State.END, click.getState());
        }
    }
}
