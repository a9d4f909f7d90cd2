/*
 * Robolectric tests that walk the screens reached from the Home activity, plus a few started
 * directly: settings, statistics, more apps, coin purchase, the crash report screen and the word
 * game. Each test gets a screen through Host.home, Host.start or the open helper, and taps views
 * by id. It lets posted work run with Host.idle, then checks dialogs, started intents, database
 * rows and values read back through SharedPreference. Robolectric only records the intents a
 * screen starts, so when a screen asks another for a result, the test starts that screen itself
 * and hands the result back with receiveResult.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import brinoria.letter.word.search.Activities.Activity_Progress;
import brinoria.letter.word.search.Activities.Activity_Purchase;
import brinoria.letter.word.search.Activities.Settings;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/** Jobs 9-13 and 15: the screens Home leads to, and the two reached from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference sp = new SharedPreference();

    /**
     * Taps the Home tile with the given id and returns what Host.follow(4000) yields. Callers cast
     * the result, so a tile that leads elsewhere fails with a ClassCastException. Reusing one home
     * lets a test reopen a screen and see what the last visit saved.
     */
    private Activity open(MainActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return Host.follow(4000);
    }

    @Test
    public void settingsChangeThemeSoundGridAndFontAndKeepThem() throws Exception {
        MainActivity home = Host.home();
        Settings settings = (Settings) open(home, R.id.settings);
        // One tap each on theme, the sound switch (compatSwitch), the grid switch and font; after
        // reopening, the asserts expect THEME 1, Sound 0, Grid 1 and the topView colour
        // 0xFF815616.
        settings.findViewById(R.id.theme).performClick();
        ((ToggleButton) settings.findViewById(R.id.compatSwitch)).performClick();
        ((ToggleButton) settings.findViewById(R.id.gridSwitch)).performClick();
        settings.findViewById(R.id.font).performClick();
        // Lets the font dialog appear, so that getLatestDialog returns it.
        Host.idle(100);
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Eight fonts are listed; the check on "Fonts" below shows that item 2 is saved as
        // "gelpen.ttf".
        assertEquals(8, fonts.getCount());
        shadowOf(fonts).performItemClick(2);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());

        // A second Settings screen must show the choices made on the first: first its header
        // colour and switch states, then the stored values themselves.
        Settings again = (Settings) open(home, R.id.settings);
        assertEquals(0xFF815616, ((ColorDrawable) again.findViewById(R.id.topView).getBackground()).getColor());
        assertFalse(((ToggleButton) again.findViewById(R.id.compatSwitch)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.gridSwitch)).isChecked());
        assertEquals("gelpen.ttf", sp.getString(app, "Fonts"));
        assertEquals(1, sp.getInt(app, "THEME"));
        assertEquals(0, sp.getInt(app, "Sound"));
        assertEquals(1, sp.getInt(app, "Grid"));
    }

    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        Settings settings = (Settings) open(Host.home(), R.id.settings);
        settings.findViewById(R.id.howto).performClick();
        // How-to opens a dialog, not an activity, so it stays out of the rows table, which checks
        // started intents.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        // Each row pairs a view id with the action expected on the intent it starts; null expects
        // an intent with no action. getNextStartedActivity removes what it returns, so each tap is
        // matched to its own intent. A tap that starts nothing gives null and a
        // NullPointerException.
        Object[][] rows = {{R.id.rate, Intent.ACTION_VIEW}, {R.id.feedback, Intent.ACTION_CHOOSER},
                {R.id.share, Intent.ACTION_CHOOSER}, {R.id.more_app_lay, null}, {R.id.noti_lay, null}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(row[1], next.getAction());
        }
    }

    @Test
    public void rateOpensTheStoresWebPageWhereNoStoreAppTakesTheLink() throws Exception {
        Settings settings = (Settings) open(Host.home(), R.id.settings);
        String page = "https://play.google.com/store/apps/details?id=brinoria.letter.word.search";
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the rate tap must end on an intent carrying the page given
        // to Host.browserFor.
        Host.browserFor(page);
        shadowOf(app).checkActivities(true);

        settings.findViewById(R.id.rate).performClick();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void statisticsShowCompletionFromBothDatabases() throws Exception {
        MainActivity home = Host.home();
        LoginDataBaseAdapter progress = new LoginDataBaseAdapter(app);
        progress.open();
        // All nine general levels are marked done. level % 3 == 0 gives 1 only for category levels
        // 3, 6 and 9, the three the CATEGORIES line counts, which makes 12 overall.
        for (int level = 1; level <= 9; level++) {
            progress.insert_best(5, level, 10, "00:30", 1, 1);
            progress.insert_category(1, "Animals", level, 10, "00:30", 1, level % 3 == 0 ? 1 : 0);
        }
        // The totals are read from DataBaseHelper's tables, so the expected texts follow whatever
        // level counts they hold.
        Cursor levels = new DataBaseHelper(app).getQry(
                "select (select count(levelId) from wordsearch), (select count(Level) from categoryTab)");
        levels.moveToFirst();
        int general = levels.getInt(0);
        int categories = levels.getInt(1);

        Activity_Progress stats = (Activity_Progress) open(home, R.id.cat4);
        assertTrue(Host.texts(stats.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "OVERALL: 12/" + (general + categories), "GENERAL: 9/" + general, "CATEGORIES: 3/" + categories)));
        // The int cast truncates the percentages: with 300 general levels, 9f / 300 * 100 = 3.0
        // gives 3, and 12 of 350 gives 3.43, so 3.
        assertEquals((int) (9f / general * 100), progressOf(stats, R.id.gen_progress));
        assertEquals((int) (3f / categories * 100), progressOf(stats, R.id.cat_progress));
        assertEquals((int) (12f / (general + categories) * 100), progressOf(stats, R.id.arc_progress));
    }

    /**
     * ArcProgress offers no getter, so the private progress field is read by reflection; renaming
     * that field breaks this helper.
     */
    private static int progressOf(Activity screen, int id) throws Exception {
        java.lang.reflect.Field progress = ArcProgress.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(screen.findViewById(id));
    }

    @Test
    public void moreAppsListsSixteenAppsWithTheirStoreLinks() throws Exception {
        Activity more = open(Host.home(), R.id.napps);
        RecyclerView list = more.findViewById(R.id.recylerview_list);
        assertEquals(16, list.getAdapter().getItemCount());
        // Scrolls so the sixteenth row is laid out, because findViewByPosition gives null for rows
        // that are not.
        list.scrollToPosition(15);
        Host.idle(100);
        assertNotNull(Host.find(list, "UNIT CONVERTER"));

        Host.find(list.getLayoutManager().findViewByPosition(15), "INSTALL").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=brinoria.unitconverter&referrer=utm_source%3Dmoreapp_WS",
                shadowOf(app).getNextStartedActivity().getDataString());
        more.findViewById(R.id.back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void purchaseCreditsOnlyAPaidPurchaseToTheScreenThatAsked() throws Exception {
        // The cat3 tile leads to a screen with a coins button; the score before any purchase is
        // the baseline for both checks.
        Activity challenge = open(Host.home(), R.id.cat3);
        int coins = sp.getInt(app, "Total_score");
        challenge.findViewById(R.id.coins_rl).performClick();
        Dialog more = ShadowDialog.getLatestDialog();

        // With the served billing library and no Play Store, a tap buys nothing.
        more.findViewById(R.id.purchase).performClick();
        // The startActivityForResult intent is only recorded, so the test starts Activity_Purchase
        // itself and later passes its result code and intent back.
        Intent ask = shadowOf(challenge).getNextStartedActivityForResult().intent;
        Activity_Purchase shop = (Activity_Purchase) Host.start(ask);
        Host.idle(100);
        shop.findViewById(R.id.prs1).performClick();
        shop.findViewById(R.id.close).performClick();
        shadowOf(challenge).receiveResult(ask, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        // Without a paid purchase, the result returned on close must add no coins.
        assertEquals(coins, sp.getInt(app, "Total_score"));

        more.findViewById(R.id.purchase).performClick();
        ask = shadowOf(challenge).getNextStartedActivityForResult().intent;
        shop = (Activity_Purchase) Host.start(ask);
        // onPurchaseCompleted is called directly with a Purchase whose JSON names 1k_coins. After
        // close, the asking screen must add 1000 coins and store "1K" under PointsPurchase.
        shop.onPurchaseCompleted(new Purchase("{\"productId\":\"1k_coins\",\"purchaseToken\":\"token\"}", "signature"));
        shop.findViewById(R.id.close).performClick();
        shadowOf(challenge).receiveResult(ask, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        Host.idle(100);
        assertEquals(coins + 1000, sp.getInt(app, "Total_score"));
        assertEquals("1K", sp.getString(app, "PointsPurchase"));
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhichStoresTheReport() throws Exception {
        // Saved so that whatever handler is installed during the test is replaced afterwards and
        // cannot catch other tests' threads.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // ExceptionHandler ends the process; here the exit is refused instead.
        System.setSecurityManager(new SecurityManager() {
            // The empty check lets every other permission through, so only exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Host.home();
            // Thrown on a new thread so the exception reaches the default uncaught handler rather
            // than JUnit; join waits for that handler before the started intent is read.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash for the test");
            });
            crash.start();
            crash.join();
            Intent report = shadowOf(app).getNextStartedActivity();
            assertEquals(Error_Activity.class.getName(), report.getComponent().getClassName());

            // With no active network, the report must end up in crashes_table of myDB, which is
            // read back here.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Activity screen = Host.start(report);
            SQLiteDatabase myDB = app.openOrCreateDatabase("myDB", 0, null);
            Cursor stored = myDB.rawQuery("select crashes from crashes_table", null);
            stored.moveToFirst();
            assertTrue(stored.getString(0).contains("IllegalStateException: crash for the test"));
            // Below the crash threshold, restart opens the app's launcher activity.
            screen.findViewById(R.id.restart).performClick();
            assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                    shadowOf(app).getNextStartedActivity().getComponent());

            // From the fifth crash on, restart offers to clear the data.
            sp.putInt(app, "error_cunt", 4);
            screen = Host.start(report);
            screen.findViewById(R.id.restart).performClick();
            // Confirming with yes must reset error_cunt to 0 and finish the crash screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.yesbut).performClick();
            assertEquals(0, sp.getInt(app, "error_cunt"));
            assertTrue(screen.isFinishing());
        } finally {
            // Restored in finally, so that a failed assert leaves no security manager or handler
            // behind for later tests.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void wordGamePlaysItsWordListToTheEnd() throws Exception {
        // WordGame is started directly; the 2500 ms idle lets the first word appear before the
        // letters are read.
        WordGame game = (WordGame) Host.start(new Intent(app, WordGame.class));
        Host.idle(2500);
        TextView answer = game.findViewById(R.id.word_check_txt);
        int[] letters = {R.id.ans_txt1, R.id.ans_txt2, R.id.ans_txt3, R.id.ans_txt4, R.id.ans_txt5, R.id.ans_txt6,
                R.id.ans_txt7, R.id.ans_txt8, R.id.ans_txt9, R.id.ans_txt10, R.id.ans_txt11};
        // For each word, the position of '_' on the answer line is the index of the missing
        // letter. For example, "CAT" shown as "C_T" gives index 1, so "A", and the first of the
        // eleven letter tiles showing "A" is tapped.
        for (String word : game.words_list) {
            String missing = String.valueOf(word.charAt(answer.getText().toString().indexOf('_')));
            for (int letter : letters) {
                if (((TextView) game.findViewById(letter)).getText().toString().equals(missing)) {
                    game.findViewById(letter).performClick();
                    break;
                }
            }
            // Lets the game move on to the next word before its blank is read.
            Host.idle(800);
        }
        // After the last word the game must show a "Game over" toast, and the tenth word slot must
        // read ORIGINAL.
        assertTrue(ShadowToast.showedToast("Game over"));
        assertEquals("ORIGINAL", ((TextView) game.findViewById(R.id.word_txt10)).getText().toString());
    }

    @Test
    public void wordGameLetterTappedWhileASolvedWordWaitsSkipsNoWord() throws Exception {
        WordGame game = (WordGame) Host.start(new Intent(app, WordGame.class));
        Host.idle(2500);
        TextView answer = game.findViewById(R.id.word_check_txt);
        TextView second = game.findViewById(R.id.word_txt2);
        String missing = String.valueOf(game.words_list.get(0).charAt(answer.getText().toString().indexOf('_')));
        int[] letters = {R.id.ans_txt1, R.id.ans_txt2, R.id.ans_txt3, R.id.ans_txt4, R.id.ans_txt5, R.id.ans_txt6,
                R.id.ans_txt7, R.id.ans_txt8, R.id.ans_txt9, R.id.ans_txt10, R.id.ans_txt11};
        for (int letter : letters) {
            if (((TextView) game.findViewById(letter)).getText().toString().equals(missing)) {
                game.findViewById(letter).performClick();
                break;
            }
        }
        // The second tap comes 400 ms after the correct one, while the solved first word is still
        // waiting to move on.
        Host.idle(400);
        game.findViewById(R.id.ans_txt1).performClick();
        Host.idle(800);

        // Word one must end marked YES while word two is still unsolved and shown on the answer
        // line, so the early tap solved nothing.
        assertEquals("YES", ((TextView) game.findViewById(R.id.word_txt1)).getText().toString());
        assertTrue(second.getText().toString().contains("_"));
        assertEquals(second.getText().toString(), answer.getText().toString());
    }
}
