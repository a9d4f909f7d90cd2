/*
 * Plays the leaderboard and multiplayer screens against Games.RealTimeMultiplayer: the test
 * delivers the opponent's packets and reads back the ones the app sent. State packets are nine
 * bytes starting with 'U'; as the tests use them, byte 1 is a found-word count, byte 3 the grid
 * size, byte 6 a rematch step, byte 7 the level and byte 8 the word position, and chat packets are
 * 'F' followed by UTF-8 text. Coins live in the "Total_score" preference: a match costs 100, each
 * found word pays 4 and a win pays 200. Matches go toWelcome, toWaitingRoom, then handshake, with
 * idle after each delivery so work posted from other threads runs.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.WS_multiplayer.MultiplayerGridView;

/** Job 6 (leaderboard) and job 21 (multiplayer) through the Play Games stand-in; the test plays the opponent. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private final SharedPreference sp = new SharedPreference();

    @Test
    public void leaderboardTileSubmitsTheScoreAndOpensTheBoard() throws Exception {
        Activity splash = Host.launch();
        // The total of 480 is stored before Home appears, so the leaderboard tile submits that
        // score.
        new LoginDataBaseAdapter(splash).open().insert_total(480);
        Activity home = Host.follow(10000);
        idle(1000);

        home.findViewById(R.id.leader_board_lay).performClick();
        idle(1000);

        // The board view is started for result with request code 1001, and the best score recorded
        // for the board's id is the stored 480.
        ShadowActivity.IntentForResult board = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, board.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.intent.getAction());
        assertEquals(Long.valueOf(480), Games.Leaderboards.bestScore(home.getString(R.string.leaderboard_high_score)));
    }

    @Test
    public void matchFromHomeIsWonAgainstTheOpponent() throws Exception {
        WS_muliplayer game = toWaitingRoom();
        // The app's first packet, sent on entering the room, carries its own grid in byte 3 and
        // level in byte 7.
        byte[] mine = sent(0);
        byte[] second = handshake(6, 1, 1);
        // Entering the match took 100 of the 250 coins.
        assertEquals(250 - 100, sp.getInt(game, "Total_score"));
        int grid = mine[3];
        // The board asserts the app's own grid, so it is at least the opponent's 6; the ten target
        // words are read from the bundled table for that grid and level, starting at the word
        // position in byte 8 of the app's second packet.
        Cursor row = new DataBaseHelper(game).getReadableDatabase().rawQuery("select Words from wordsearch where gameId=? and levelId=?",
                new String[]{"" + grid, "" + mine[7]});
        row.moveToFirst();
        List<String> words = Arrays.asList(row.getString(0).split(",")).subList(second[8], second[8] + 10);
        row.close();
        TextView target = game.findViewById(R.id.plat_value_txt);
        MultiplayerGridView board = game.findViewById(R.id.grd_wordsearch);
        assertEquals(grid, board.getNumColumns());

        for (int found = 0; found < 10; found++) {
            assertEquals(words.get(found), target.getText().toString());
            if (found == 3) {
                // At the fourth word the opponent reports 2 found and chats "Hi", and the app
                // shows both.
                Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 2, 1, 0, 0, 0, 0, 0, 0});
                Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'F', 'H', 'i'});
                idle(100);
                assertEquals("2/10", text(game, R.id.oppo_counts));
                assertEquals("Hi", text(game, R.id.chat_opponent));
                game.findViewById(R.id.chat_image).performClick();
                Dialog chat = ShadowDialog.getLatestDialog();
                // Picking the second canned line and sending it sends 'F' plus its UTF-8 text.
                shadowOf((ListView) chat.findViewById(R.id.msg_list)).performItemClick(1);
                chat.findViewById(R.id.msg_sender).performClick();
                assertArrayEquals("FGood play".getBytes("UTF-8"), sent(-1));
            }
            // Each turn drags the first word of mSolution, relying on it being one not yet found.
            drag(board, WS_muliplayer.mSolution.iterator().next());
            idle(100);
            assertEquals((found + 1) + "/10", text(game, R.id.me_counts));
        }

        // The last two state packets carry the app's counts 9 and 10 in byte 1, with byte 2 one
        // lower; only the final one sets bytes 4 and 6.
        assertArrayEquals(new byte[]{'U', 9, 8, 0, 0, 0, 0, 0, 0}, sent(-2));
        assertArrayEquals(new byte[]{'U', 10, 9, 0, 1, 0, 1, 0, 0}, sent(-1));
        // After 2.5 seconds the report shows the win, 40 for ten words at 4 each, and the 200
        // prize.
        idle(2500);
        List<String> report = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(report.toString(), report.containsAll(Arrays.asList("Yahoo! You won the match", "40", "200")));
        // 150 left after the entry, plus 40, plus 200, is 390.
        assertEquals(150 + 10 * 4 + 200, sp.getInt(game, "Total_score"));
    }

    @Test
    public void handshakeTakesTheLargerGridAndLevel() throws Exception {
        WS_muliplayer game = toWaitingRoom();
        byte[] mine = sent(0);
        // The opponent's grid is the larger and its level the smaller, where the app's own random picks allow.
        int grid = mine[3] < 10 ? 10 : 6;
        int level = mine[7] > 1 ? 1 : 59;

        byte[] second = handshake(grid, level, 1);

        // Both the stored MP_GRID and the board take the larger grid, and the app's second packet
        // the larger level; e.g. own grid 8 and level 5 against 10 and 1 give grid 10 and level 5.
        assertEquals(Math.max(grid, mine[3]), sp.getInt(game, "MP_GRID"));
        assertEquals(Math.max(grid, mine[3]), ((MultiplayerGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
        assertEquals(Math.max(level, mine[7]), second[7]);
    }

    @Test
    public void lossPaysNothingRematchChargesAgainOpponentQuitIsAWin() throws Exception {
        WS_muliplayer game = toWaitingRoom();
        handshake(6, 1, 1);
        // The opponent reports all ten found before the app found any, so the app loses; the
        // report shows 0 and the coins stay at 150.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 10, 9, 0, 1, 0, 1, 0, 0});
        idle(2500);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(report.getWindow().getDecorView()).containsAll(Arrays.asList("Alas! You lost the match", "0")));
        assertEquals(150, sp.getInt(game, "Total_score"));

        // The app's own pick for the rematch is the largest grid; the opponent accepts with 6 and plays 6.
        game.random_gameselect = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        // Continue sends a rematch request, byte 6 equal to 2, with grid 10.
        report.findViewById(R.id.continue_txt).performClick();
        byte[] request = sent(-1);
        assertEquals(2, request[6]);
        assertEquals(10, request[3]);
        // The opponent accepts with byte 6 equal to 3, grid 6 and level 59; the app stores grid 6,
        // answers with level 59 and charges another 100, from 150 to 50.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, 6, 0, 0, 3, 59, 0});
        idle(100);
        assertEquals(6, sp.getInt(game, "MP_GRID"));
        assertEquals(59, sent(-1)[7]);
        assertEquals(50, sp.getInt(game, "Total_score"));
        // Byte 8 set to 1 starts the board: the counts reset to "0/10" on a grid of 6 columns.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, 6, 0, 0, 0, 59, 1});
        idle(100);
        assertEquals("0/10", text(game, R.id.oppo_counts));
        assertEquals(6, ((MultiplayerGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());

        // Byte 5 equal to 3 ends the match as the opponent's quit, paying 200: 50 plus 200 is 250.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, 0, 0, 3, 0, 0, 0});
        idle(2500);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(
                Arrays.asList("Congratz! Your opponent has quit the game. You are the Winner!", "200")));
        assertEquals(250, sp.getInt(game, "Total_score"));
    }

    @Test
    public void rematchAskedByTheOpponentIsAskedWithItsTwoButtonsAndPlayedOnTheAcceptersGrid() throws Exception {
        WS_muliplayer game = toWaitingRoom();
        handshake(6, 1, 1);
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 10, 9, 0, 1, 0, 1, 0, 0});
        idle(2500);
        // The opponent's packet with byte 6 equal to 2 asks for a rematch, which the app puts to
        // the player with LEAVE and PLAY AGAIN.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, 10, 0, 0, 2, 59, 0});
        idle(100);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(asked.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Your opponent likes to challenge again with you. Would you like to challenge him?", "LEAVE", "PLAY AGAIN")));

        // PLAY AGAIN answers with byte 6 equal to 3.
        asked.findViewById(R.id.continue_txt).performClick();
        byte[] accept = sent(-1);
        assertEquals(3, accept[6]);
        // The asking copy plays the accepter's grid and the larger level, and sends its word position.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, 10, 0, 0, 0, 59, 1});
        idle(100);
        // The app's reply carries 59, the larger level.
        assertEquals(59, sent(-1)[7]);
        assertEquals(accept[3], ((MultiplayerGridView) game.findViewById(R.id.grd_wordsearch)).getNumColumns());
        assertEquals("0/10", text(game, R.id.me_counts));
    }

    /**
     * Native graphics mode makes Bitmap and Canvas draw real pixels, so the board's draw below
     * runs its drawing code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wordIsFoundWithTheKeysWithoutATouch() throws Exception {
        WS_muliplayer game = toWaitingRoom();
        handshake(6, 1, 1);
        MultiplayerGridView board = game.findViewById(R.id.grd_wordsearch);
        Word word = WS_muliplayer.mSolution.iterator().next();
        int n = word.getWord().length() - 1;
        // The end cell is the start moved n cells on each axis the direction moves on; e.g. a
        // four-letter word at row 4, column 1 going up and right ends at row 1, column 4.
        int endRow = word.getRow() + (word.getDirection().isUp() ? -n : word.getDirection().isDown() ? n : 0);
        int endCol = word.getCol() + (word.getDirection().isLeft() ? -n : word.getDirection().isRight() ? n : 0);

        // The first letter has the focus, the centre key anchors it and the board draws the anchor.
        assertTrue(board.getChildAtPosition(word.getRow() * board.getNumColumns() + word.getCol()).requestFocusFromTouch());
        centreKey(game);
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        // The focus moves to the last letter, whose centre key ends the selection.
        assertTrue(board.getChildAtPosition(endRow * board.getNumColumns() + endCol).requestFocus());
        centreKey(game);
        idle(100);

        assertEquals("1/10", text(game, R.id.me_counts));
    }

    @Test
    public void playNeedsAHundredCoins() throws Exception {
        // 99 coins is one short of the 100 a match costs.
        WS_muliplayer game = toWelcome(99);
        game.findViewById(R.id.multi_player).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.betting_now).performClick();
        idle(500);

        // The purchase dialog shows instead, and no waiting room with request code 10002 is
        // started.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.purchase) != null);
        ShadowActivity.IntentForResult latest = shadowOf(game).getNextStartedActivityForResult();
        assertTrue(latest == null || latest.requestCode != 10002);
    }

    /** Home of a player with these coins, the multiplayer tile, the welcome page once the client has signed in. */
    private static WS_muliplayer toWelcome(int coins) throws Exception {
        Host.registerSounds();
        Host.launch();
        Activity home = Host.follow(10000);
        // The coins are set after Home is up and before the multiplayer tile is tapped.
        new SharedPreference().putInt(home, "Total_score", coins);
        home.findViewById(R.id.multiplayer_lay).performClick();
        WS_muliplayer game = (WS_muliplayer) Host.follow(1000);
        // Gives the Play client's sign-in time to finish before the welcome page is used.
        idle(1000);
        return game;
    }

    /** PLAY, the first-time dialog's PLAY NOW, and the waiting room answered with RESULT_OK. */
    private static WS_muliplayer toWaitingRoom() throws Exception {
        WS_muliplayer game = toWelcome(250);
        game.findViewById(R.id.multi_player).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.betting_now).performClick();
        idle(500);
        ShadowActivity.IntentForResult waitingRoom = shadowOf(game).getNextStartedActivityForResult();
        // The waiting room is started for result with code 10002; answering RESULT_OK starts the
        // match, on which the app sends its first packet.
        assertEquals(10002, waitingRoom.requestCode);
        shadowOf(game).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
        idle(100);
        return game;
    }

    /** The opponent's two handshake packets, as its own copy of the game sends them; returns the app's second. */
    private static byte[] handshake(int grid, int level, int wordPos) throws Exception {
        byte[] mine = sent(0);
        // The app's first packet holds only its grid and level.
        assertArrayEquals(new byte[]{'U', 0, 0, mine[3], 0, 0, 0, mine[7], 0}, mine);
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, (byte) grid, 0, 0, 0, (byte) level, 0});
        idle(100);
        byte[] second = sent(-1);
        // The opponent's second packet uses the larger level, as its own copy would, and its byte
        // 8 word position starts play.
        Games.RealTimeMultiplayer.deliverFromOpponent(new byte[]{'U', 0, 0, (byte) grid, 0, 0, 0, (byte) Math.max(level, mine[7]), (byte) wordPos});
        idle(100);
        return second;
    }

    /** The app's sent message at index i, counted from the end when negative. */
    private static byte[] sent(int i) {
        List<byte[]> sent = Games.RealTimeMultiplayer.sentMessages();
        // E.g. sent(-1) is the last packet and sent(0) the first; an index past either end throws.
        return sent.get(i < 0 ? sent.size() + i : i);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger drag from the word's first letter to its last. */
    private static void drag(MultiplayerGridView board, Word word) {
        int n = word.getWord().length() - 1;
        int row = word.getRow(), col = word.getCol();
        int endRow = row + (word.getDirection().isUp() ? -n : word.getDirection().isDown() ? n : 0);
        int endCol = col + (word.getDirection().isLeft() ? -n : word.getDirection().isRight() ? n : 0);
        float[] start = centre(board, row * board.getNumColumns() + col);
        float[] end = centre(board, endRow * board.getNumColumns() + endCol);
        long now = SystemClock.uptimeMillis();
        // Unlike Host.drag, all four events carry the same time.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, start[0], start[1], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, end[0], end[1], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, end[0], end[1], 0));
    }

    /** The D-pad centre key, pressed and let go, for the focused view. */
    private static void centreKey(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private static float[] centre(MultiplayerGridView board, int position) {
        View cell = board.getChildAtPosition(position);
        // x is the cell's left plus half its width, and y the parent's top plus half the cell's
        // height, so the cell is taken to sit in a row view placed directly in the board.
        return new float[]{cell.getLeft() + cell.getWidth() / 2f, ((View) cell.getParent()).getTop() + cell.getHeight() / 2f};
    }

    /** Runs the main looper for ms of clock, giving the Play services threads time to post to it. */
    private static void idle(int ms) throws Exception {
        // Each step sleeps 20 ms of real time for other threads, then runs 100 ms of looper clock,
        // so a time not a multiple of 100 rounds up: 2500 gives 25 steps, 50 gives one.
        for (int waited = 0; waited < ms; waited += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
