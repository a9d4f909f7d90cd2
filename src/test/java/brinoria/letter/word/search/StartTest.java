/*
 * Launches the app and expects Activity_Splash first, then MainActivity within 10000 ms of
 * Host.follow. It then checks that the word database holds at least one level with gameId '5'.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brinoria.letter.word.search.Activities.Activity_Splash;
import brinoria.letter.word.search.Database.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallReachesHomeWithTheWordDatabase() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof Activity_Splash);

        Activity home = Host.follow(10000);

        assertTrue(home instanceof MainActivity);
        Cursor levels = new DataBaseHelper(home).getQry("select count(levelId) from wordsearch where gameId='5'");
        levels.moveToFirst();
        assertTrue(levels.getInt(0) > 0);
        levels.close();
    }
}
