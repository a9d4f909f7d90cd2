/*
 * Robolectric tests that drive the general word-search mode from Home's first tile through the
 * grid-size list, the level list of the chosen grid and the board itself. They check locked and
 * open items, which letters sit in which cells, scoring, saving and resuming a level, finishing
 * levels and grids, and cursors that stay closed. Each step clicks real views and then takes the
 * screen opened next, while the board's state is read from static fields of
 * WordsearchGridFragment. Tests that skip the menus first write the GRID and LEVEL preferences,
 * which pick the board that Activity_General builds.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_GenCategory;
import brinoria.letter.word.search.Activities.Activity_GenSubCategory;
import brinoria.letter.word.search.Activities.Activity_GenSubCategory1;
import brinoria.letter.word.search.Activities.Activity_General;
import brinoria.letter.word.search.Categories.CategorysearchGridView;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.General.WordsearchGridFragment;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/** The general game (job 16), walked from Home's General tile. */
@RunWith(RobolectricTestRunner.class)
public class GeneralModeTest {

    /**
     * From Home: the General tile, the 5x5 grid and the level at a position of its list, whose
     * first-game tips the player dismisses.
     */
    private Activity openLevel(Activity home, int position) throws Exception {
        // The tile opens the grid list, whose item 0 is the 5x5 grid, as the first test's "5*5"
        // title shows; position 99 therefore opens level 100.
        home.findViewById(R.id.cat1).performClick();
        Host.item(Host.next(1000), R.id.category, 0).findViewById(R.id.cat_bg).performClick();
        Host.row(Host.next(1000), position).findViewById(R.id.cat_bg).performClick();
        Activity game = Host.next(1000);
        Host.dismissTips(game);
        return game;
    }

    @Test
    public void choosingAGridAndALevelOpensItsBoard() throws Exception {
        Host.home().findViewById(R.id.cat1).performClick();
        Activity grids = Host.next(1000);
        // On a fresh install only the first grid is open, so item 1 is marked LOCKED and a click
        // on it shows a dialog instead of a level list.
        assertTrue(Host.texts(Host.item(grids, R.id.category, 1)).contains("LOCKED"));
        Host.item(grids, R.id.category, 1).findViewById(R.id.cat_bg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Host.item(grids, R.id.category, 0).findViewById(R.id.cat_bg).performClick();
        Activity levels = Host.next(1000);
        assertEquals("5*5", Host.text(levels, R.id.title));
        // Each grid lists 100 levels, and only the first of them is playable at the start.
        assertEquals(100, ((ListView) levels.findViewById(R.id.sub_category1)).getAdapter().getCount());
        assertTrue(Host.texts(Host.row(levels, 1)).contains("LOCKED"));
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();

        Activity game = Host.next(1000);
        assertTrue(game instanceof Activity_General);
        assertEquals("1", Host.text(game, R.id.level));
        assertEquals(5, ((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
        // The level's words come from the bundled wordsearch table as one comma-separated string,
        // here for gameId '5', which matches the 5x5 grid. Every placed word must be one of them.
        List<String> words = Arrays.asList(Host.bundled(game, "select Words from wordsearch where gameId='5' and levelId='1'").split(","));
        assertFalse(WordsearchGridFragment.mSolution.isEmpty());
        for (Word word : WordsearchGridFragment.mSolution) {
            assertTrue(word.getWord(), words.contains(word.getWord()));
        }
        // The counter reads found/placed and starts at zero.
        assertEquals("0/" + WordsearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));
    }

    @Test
    public void theOtherLevelListOpensALevelOfTheChosenGrid() throws Exception {
        Activity home = Host.home();
        // The GRID preference chooses which grid the second level list shows; 7 gives the title
        // "7*7" and a board with 7 columns.
        new SharedPreference().putInt(home, "GRID", 7);
        Activity levels = Host.start(new Intent(home, Activity_GenSubCategory1.class));
        assertEquals("7*7", Host.text(levels, R.id.title));
        assertEquals("1", Host.texts(Host.row(levels, 0)).get(0));
        assertTrue(Host.texts(Host.row(levels, 1)).contains("LOCKED"));

        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        Activity game = Host.next(1000);
        assertTrue(game instanceof Activity_General);
        assertEquals("1", Host.text(game, R.id.level));
        assertEquals(7, ((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
    }

    @Test
    public void draggingOverAWordFindsItOnce() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Word word = WordsearchGridFragment.mSolution.iterator().next();
        CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);

        // The second drag over the same word must change nothing: the found set keeps one entry,
        // and the score stays at 2, the points for a single word.
        Host.drag(grid, word);
        Host.drag(grid, word);

        assertEquals(Collections.singleton(word), WordsearchGridFragment.mFoundWords);
        assertEquals(2, WordsearchGridFragment.cur_score);
        assertEquals("1/" + WordsearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));
    }

    @Test
    public void everyPlacedWordLiesOnTheBoardOfTheSmallestAndLargestGrid() throws Exception {
        Activity home = Host.home();
        // Sizes 5 and 12 are the smallest and largest grids, so both ends of the placement bounds
        // are checked.
        for (int size : new int[]{5, 12}) {
            new SharedPreference().putInt(home, "GRID", size);
            new SharedPreference().putInt(home, "LEVEL", 1);
            // Building the activity directly skips the menus, and the GRID and LEVEL preferences
            // just written pick the board.
            Activity game = Robolectric.buildActivity(Activity_General.class).setup().get();
            CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
            assertEquals(size, grid.getNumColumns());
            assertFalse(WordsearchGridFragment.mSolution.isEmpty());
            for (Word word : WordsearchGridFragment.mSolution) {
                int row = word.getRow(), col = word.getCol();
                for (char letter : word.getWord().toCharArray()) {
                    assertTrue(word + " on " + size, row >= 0 && row < size && col >= 0 && col < size);
                    // Cells are stored row by row, so cell (row, col) is child row * size + col;
                    // on the 12 grid, row 2 column 3 is child 27.
                    TextView cell = grid.getChildAtPosition(row * size + col).findViewById(R.id.lbl_char);
                    assertEquals(word + " on " + size, "" + letter, cell.getText().toString());
                    // Each letter moves one step: up is -1 row, down +1, left -1 column, right +1.
                    // A diagonal combines both, so up-right from (4,1) goes to (3,2).
                    row += word.getDirection().isUp() ? -1 : word.getDirection().isDown() ? 1 : 0;
                    col += word.getDirection().isLeft() ? -1 : word.getDirection().isRight() ? 1 : 0;
                }
            }
        }
    }

    @Test
    public void aDragInEachOfTheEightDirectionsFindsItsWord() throws Exception {
        new SharedPreference().putInt(Host.home(), "GRID", 12);
        new SharedPreference().putInt(RuntimeEnvironment.getApplication(), "LEVEL", 1);
        Activity game = Robolectric.buildActivity(Activity_General.class).setup().get();
        CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        Set<Direction> found = EnumSet.noneOf(Direction.class);
        // Boards are solved one after another, at most 20 of them, until words in all eight
        // directions have been seen. A board may not use every direction.
        for (int board = 0; board < 20 && found.size() < 8; board++) {
            // Every placed word is dragged and must land in the found set before its direction
            // counts.
            for (Word word : new ArrayList<>(WordsearchGridFragment.mSolution)) {
                Host.drag(grid, word);
                assertTrue(word.toString(), WordsearchGridFragment.mFoundWords.contains(word));
                found.add(word.getDirection());
            }
            // This waits for the completion dialog to appear before its next button is pressed,
            // then lets the new board load.
            Host.idle(4500);
            ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
            Host.idle(1000);
        }
        assertEquals(EnumSet.allOf(Direction.class), found);
    }

    @Test
    public void leavingSavesTheLevelAndItResumes() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Set<Word> placed = new HashSet<>(WordsearchGridFragment.mSolution);
        Word word = placed.iterator().next();
        Host.drag((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch), word);
        // Clicking the first word of the list opens the hint dialog, and its show button uses one
        // hint, which is recorded in hints.
        Host.item(game, R.id.grd_word_list, 0).findViewById(R.id.lbl_word).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show).performClick();
        List<String> hinted = new ArrayList<>(WordsearchGridFragment.hints);
        // 20 seconds of play are let pass before leaving, so the saved time can be checked after
        // the resume.
        Host.idle(20000);

        // The true argument ticks the "Don't ask again" choice that the later back press relies
        // on.
        Activity levels = Host.exit(game, true);
        // 30 seconds away from the board must not count as playing time.
        Host.idle(30000);
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        game = Host.next(1000);

        // The resumed level must have the same placed words, the same found word, the same one
        // hint and the same coin count as when it was left.
        assertEquals(placed, WordsearchGridFragment.mSolution);
        assertEquals(Collections.singleton(word), WordsearchGridFragment.mFoundWords);
        assertEquals(hinted, WordsearchGridFragment.hints);
        assertEquals(1, hinted.size());
        assertEquals("230", Host.text(game, R.id.coins));
        assertEquals("1/" + placed.size(), Host.text(game, R.id.counts));
        // The played time is measured from the chronometer base: 20 s before leaving plus a little
        // slack. The 30 s away are left out, so it falls between 20000 and 22000 ms.
        long played = SystemClock.elapsedRealtime() - WordsearchGridFragment.chronometerView.getBase();
        assertTrue("" + played, played >= 20000 && played < 22000);

        // "Don't ask again" was ticked: back now leaves at once, and that leave is saved too.
        Word second = WordsearchGridFragment.mSolution.stream().filter(w -> !w.equals(word)).findFirst().get();
        Host.drag((CategorysearchGridView) game.findViewById(R.id.grd_wordsearch), second);
        Host.back(game);
        levels = Host.next(1000);
        assertTrue(levels instanceof Activity_GenSubCategory);
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        Host.next(1000);
        assertEquals(new HashSet<>(Arrays.asList(word, second)), WordsearchGridFragment.mFoundWords);
    }

    @Test
    public void finishingALevelScoresItAndOpensTheNext() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        int words = WordsearchGridFragment.mSolution.size();
        // The expected score is 2 points per word plus the Time1 bonus from the credit row for
        // that word count; 6 words with a Time1 of 10 would give 22.
        int score = 2 * words + Integer.parseInt(Host.bundled(game, "select Time1 from credit where Words='" + words + "'"));

        // Every word is found, and the result dialog's texts come back: first the title, then
        // "Time " and the time played.
        List<String> result = Host.findAll(game);
        assertEquals("YOU COMPLETED LEVEL 1", result.get(0));
        String time = result.get(1).substring("Time ".length());
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        Host.idle(1000);
        assertEquals("2", Host.text(game, R.id.level));

        Activity levels = Host.exit(game, false);
        // A finished level's row shows its number, its status, the score and the time from the
        // result dialog.
        assertEquals(Arrays.asList("1", "Game Completed", "Score ", "" + score, "   Time ", time), Host.texts(Host.row(levels, 0)));
        // Finishing level 1 opens level 2 but not level 3.
        assertFalse(Host.texts(Host.row(levels, 1)).contains("LOCKED"));
        assertTrue(Host.texts(Host.row(levels, 2)).contains("LOCKED"));
        Host.back(levels);
        Activity grids = Host.next(1000);
        assertTrue(grids instanceof Activity_GenCategory);
        // The grid's tile adds up its levels: 1 of 100 done, and the score earned so far.
        assertTrue(Host.texts(Host.item(grids, R.id.category, 0)).containsAll(Arrays.asList("1/100", "" + score)));
    }

    @Test
    public void theLastLevelOfAGridOpensTheNextGrid() throws Exception {
        Activity home = Host.home();
        LoginDataBaseAdapter local = new LoginDataBaseAdapter(home).open();
        for (int level = 1; level <= 100; level++) {
            // A best record is stored for each of the 5x5 grid's 100 levels; the last argument is
            // 1 for levels 1 to 99 and 0 for level 100.
            local.insert_best(5, level, 10, "00:30", 1, level < 100 ? 1 : 0);
        }
        // Position 99 is level 100, the last of the grid.
        Activity game = openLevel(home, 99);
        assertEquals("100", Host.text(game, R.id.level));

        Host.findAll(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        Host.idle(1000);
        Dialog opened = ShadowDialog.getLatestDialog();
        // After the last level, the dialog that follows the result names the next grid size as
        // open.
        assertTrue(Host.texts(opened.getWindow().getDecorView()).toString(), Host.texts(opened.getWindow().getDecorView()).get(0).contains("6x6 grid is open"));
        opened.findViewById(R.id.next).performClick();

        Activity grids = Host.next(1000);
        assertTrue(grids instanceof Activity_GenCategory);
        // Only the next grid is unlocked; the one after it stays LOCKED.
        assertFalse(Host.texts(Host.item(grids, R.id.category, 1)).contains("LOCKED"));
        assertTrue(Host.texts(Host.item(grids, R.id.category, 2)).contains("LOCKED"));
    }

    @Test
    public void aFinishedLevelOffersRetry() throws Exception {
        Activity game = openLevel(Host.home(), 0);
        Host.findAll(game);
        // Back on the result dialog leaves the board for the level list.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity levels = Host.next(1000);

        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        // A finished level's row asks whether to play it again. Cancel only closes that dialog,
        // and its exit button starts the level afresh.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(retry.getWindow().getDecorView()).contains("PLAY AGAIN"));
        retry.findViewById(R.id.cancel).performClick();
        assertFalse(retry.isShowing());
        Host.row(levels, 0).findViewById(R.id.cat_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();

        game = Host.next(1000);
        assertEquals("1", Host.text(game, R.id.level));
        // The replayed board starts with nothing found.
        assertEquals("0/" + WordsearchGridFragment.mSolution.size(), Host.text(game, R.id.counts));
        // The finished51 flag reads 0 on the restarted board and becomes 1 again once it is
        // solved.
        assertEquals(0, new SharedPreference().getInt(game, "finished51"));
        assertEquals("YOU COMPLETED LEVEL 1", Host.findAll(game).get(0));
        assertEquals(1, new SharedPreference().getInt(game, "finished51"));
    }

    @Test
    public void theGridListLeavesNoCursorOpenWhenItComesBack() throws Exception {
        Host.home();
        ActivityController<Activity_GenCategory> grids = Robolectric.buildActivity(Activity_GenCategory.class).setup();
        // Robolectric's CloseGuard holds whatever was opened and not closed yet, such as the
        // window of every cursor read and not closed.
        int open = ShadowCloseGuard.getErrors().size();

        // The player leaves the app and comes back to the grid sizes, which reload their totals.
        grids.pause().stop().restart().start().resume();

        // A full pause, stop, restart, start and resume cycle must add no unclosed entries, and
        // the reloaded totals must still read 0/100.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        assertTrue(Host.texts(Host.item(grids.get(), R.id.category, 0)).contains("0/100"));
    }
}
