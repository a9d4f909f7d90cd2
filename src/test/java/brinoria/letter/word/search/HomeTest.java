/*
 * Robolectric tests of Home as the launcher starts it and of the work Home does on its own. They
 * cover copying the word database on a version change, the privacy and tutorial dialogs, where
 * each tile leads, the reward for the companion app, the exit warning and rating schedule, the
 * low-coins notification, the store-based prompts, the stats upload and install referrer, and
 * store links. Most tests first write SharedPreference keys that steer what Home does on launch,
 * then open it and inspect the latest shown dialog, the started intents or the stored keys.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import brinoria.letter.word.search.Activities.Activity_Categories;
import brinoria.letter.word.search.Activities.Activity_Challenge;
import brinoria.letter.word.search.Activities.Activity_GenCategory;
import brinoria.letter.word.search.Activities.Activity_MissingLetters;
import brinoria.letter.word.search.Activities.Activity_Progress;
import brinoria.letter.word.search.Activities.More_apps;
import brinoria.letter.word.search.Activities.Notifications_View;
import brinoria.letter.word.search.Activities.Settings;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/** Jobs 2-8 and 14: Home and what it does on its own, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application context is the one Home writes to, so preferences and databases read here
     * are the ones Home saw.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference sp = new SharedPreference();

    /**
     * Returns the date fromToday days away in yyyy-MM-dd form, the format the stored call dates
     * are compared against; day(-1) is yesterday.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * The privacy dialog is recognised by its agree view. This gives false when no dialog has been
     * shown or the latest one is closed.
     */
    private boolean showsPrivacy() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && latest.findViewById(R.id.agree_lay) != null;
    }

    @Test
    public void upgradeCopiesTheWordDatabaseAgain() throws Exception {
        Host.home();
        // With the database file removed and the stored code set to 24, the next launch must copy
        // the word database again and store 25.
        app.getDatabasePath("wordsearch.db").delete();
        sp.putInt(app, "vcode", 24);

        Host.home();
        Cursor levels = new DataBaseHelper(app).getQry("select count(levelId) from wordsearch");
        levels.moveToFirst();
        assertTrue(levels.getInt(0) > 0);
        assertEquals(25, sp.getInt(app, "vcode"));
    }

    @Test
    public void privacyDialogShowsThePolicyAndAgreeClosesItForGood() throws Exception {
        Host.home();
        assertTrue(showsPrivacy());
        Dialog privacy = ShadowDialog.getLatestDialog();

        // The policy row opens a second dialog with a web view that loads the policy page; that
        // dialog is closed before agree is pressed.
        privacy.findViewById(R.id.privacy_lay).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webb);
        assertEquals("https://www.appmaker.example/privacy.php", shadowOf(page).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();
        privacy.findViewById(R.id.agree_lay).performClick();
        assertFalse(privacy.isShowing());

        // The reset drops earlier dialogs, so the check after the next launch sees only what that
        // launch shows.
        ShadowDialog.reset();
        Host.home();
        assertFalse(showsPrivacy());
    }

    @Test
    public void tutorialPointsAtSettingsOnce() throws Exception {
        String tip = "Click here to change theme, font style and also enable grid.";
        MainActivity home = Host.home();
        // The tip appears after a delay, so 600 ms are let pass before looking for it. Once
        // dismissed, it does not come back on a later launch.
        Host.idle(600);
        assertNotNull(Host.find(home.getWindow().getDecorView(), tip));
        Host.find(home.getWindow().getDecorView(), "GOT IT").performClick();
        assertNull(Host.find(home.getWindow().getDecorView(), tip));

        MainActivity again = Host.home();
        Host.idle(600);
        assertNull(Host.find(again.getWindow().getDecorView(), tip));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity home = Host.home();
        // The last two tiles close Home as they open their screen.
        Object[][] tiles = {{R.id.cat1, Activity_GenCategory.class}, {R.id.cat2, Activity_Categories.class},
                {R.id.cat3, Activity_Challenge.class}, {R.id.cat4, Activity_Progress.class},
                {R.id.multiplayer_lay, WS_muliplayer.class}, {R.id.noti, Notifications_View.class},
                {R.id.settings, Settings.class}, {R.id.cat5, Activity_MissingLetters.class},
                {R.id.napps, More_apps.class}};
        // Each tile must open its own screen within 4 s. A null result, allowed by the check,
        // makes the class comparison fail instead of throwing.
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Activity opened = Host.follow(4000);
            assertEquals(tile[1], opened == null ? null : opened.getClass());
        }
        // The leaderboard tile starts an activity for a result, not a plain screen.
        home.findViewById(R.id.leader_board_lay).performClick();
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void logoQuizRowOffersTheStoreAndRewardsTheInstallOnce() throws Exception {
        // An installed package with this name makes Home show the companion app row.
        PackageInfo logoQuiz = new PackageInfo();
        logoQuiz.packageName = "brinoria.logoquiz";
        shadowOf(app.getPackageManager()).installPackage(logoQuiz);
        MainActivity home = Host.home();
        View row = home.findViewById(R.id.lq_lay);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        // Download in the row's dialog opens a store link for that package.
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=brinoria.logoquiz"));

        // A pause and resume makes Home check again: the row hides, and the reward of 2500 coins
        // with its flag is stored once.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(2500, sp.getInt(app, "puc_coin"));
        assertEquals(1, sp.getInt(app, "LogoQuizIns"));
    }

    @Test
    public void backWarnsThenShowsTheGoodbyeScreenAndCloses() throws Exception {
        MainActivity home = Host.home();
        // The first back press only warns and leaves Home running. The second shows the goodbye
        // dialog, sets the next rating date to tomorrow and closes Home after about 2 s.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog goodbye = ShadowDialog.getLatestDialog();
        assertNotNull(Host.find(goodbye.getWindow().getDecorView(), "Thanks for playing! See you soon."));
        assertEquals(day(1), sp.getString(app, "my_call_date"));
        Host.idle(2000);
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingScheduleFollowsTheStoredDates() throws Exception {
        MainActivity home = Host.home();
        // This first press arms the warning, so each later press takes the exit path and its date
        // checks.
        home.onBackPressed();

        // A missed day moves the prompt 15 days past today.
        sp.putString(app, "my_call_date", day(-1));
        home.onBackPressed();
        assertEquals(day(15), sp.getString(app, "my_call_date"));

        // On the stored day the rating dialog comes instead of the exit, and the 30-day schedule
        // starts.
        sp.putString(app, "my_call_date", day(0));
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals("30days", sp.getString(app, "rate_call"));
        // Once the rating dialog is shown, the stored date is cleared.
        assertEquals("", sp.getString(app, "my_call_date"));
        rating.findViewById(R.id.rate_txt).performClick();
        // Rate opens the store's own link to this app.
        assertEquals("market://details?id=brinoria.letter.word.search",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Rating re-arms the warning; then the next prompt is 30 days out.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // After the rating, the next prompt is set 30 days out.
        assertEquals(day(30), sp.getString(app, "my_call_date"));
    }

    @Test
    public void lowCoinsNotificationOpensHomeWithThe250CoinsDialog() throws Exception {
        // Privacy is marked as agreed, so its dialog does not take the place of the coins dialog.
        sp.putString(app, "first_time_privacy", "first_time_privacy");
        MainActivity home = Host.home();
        // 50 points counts as low coins, and opening a tile leaves Home with that balance.
        sp.putInt(app, "Total_score", 50);
        home.findViewById(R.id.cat3).performClick();
        Host.follow(4000);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only alarms aimed at CoinsReceiver are fired, so other scheduled work does not run.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (target.getClassName().equals(CoinsReceiver.class.getName())) {
                alarm.operation.send();
            }
        }
        Host.idle(100);
        // The coins notification is posted with id 5, and its tap intent is started just as the
        // system would start it.
        Notification coins = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Your 250 points waiting for you.", shadowOf(coins).getContentText());

        Host.start(shadowOf(coins.contentIntent).getSavedIntent());
        Dialog added = ShadowDialog.getLatestDialog();
        assertNotNull(Host.find(added.getWindow().getDecorView(),
                "Your 250 coins added successfully. Continue with your game."));
        int coinsBefore = sp.getInt(app, "Total_score");
        // OK in the dialog adds exactly 250 to the stored points.
        added.findViewById(R.id.ok).performClick();
        assertEquals(coinsBefore + 250, sp.getInt(app, "Total_score"));
    }

    @Test
    public void updateAndReviewPromptsShowNothingWithoutThePlayStore() throws Exception {
        sp.putString(app, "first_time_privacy", "first_time_privacy");
        // The last review time is 11 days back in milliseconds (11 × 24 × 3600 × 1000), yet
        // without a store app no update or review dialog appears and review_complete stays empty.
        sp.putString(app, "review_time", (System.currentTimeMillis() - 11L * 24 * 3600 * 1000) + "");
        Host.home();
        Host.idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", sp.getString(app, "review_complete"));
    }

    @Test
    public void uploadsFailIntoTheirOwnPathsAndTheReferrerIsRead() throws Exception {
        // A fake store package and a referrer service that resolves for the bind intent let Home
        // read an install referrer whose campaign is "c".
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName referrerService = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = referrerService.getPackageName();
        resolved.serviceInfo.name = referrerService.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
                "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(referrerService), resolved);
        // As on a device, unbinding does not report a disconnection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(referrerService, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                // The bundle carries the referrer string Home parses.
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=a&utm_medium=b&utm_campaign=c");
                return details;
            }
        });

        MainActivity home = Host.home();
        Host.idle(100);

        // After the launch, the stats date is today, isvalid is 0, the referrer has been checked
        // once and its campaign is stored in comp.
        assertEquals(day(0), sp.getString(app, "UpdateDate"));
        assertEquals(0, sp.getInt(app, "isvalid"));
        assertEquals(1, sp.getInt(app, "referrerCheck"));
        assertEquals("c", home.comp);
    }

    @Test
    public void missingLettersTileClosesItsLoadingDialogBeforeHomeCloses() throws Exception {
        MainActivity home = Host.home();
        home.findViewById(R.id.cat5).performClick();
        // The tile first shows a loading dialog. It must be closed by the time Missing Letters
        // opens and Home finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        Activity opened = Host.follow(4000);
        assertEquals(Activity_MissingLetters.class, opened.getClass());
        assertTrue(home.isFinishing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void statsUploadLeavesTheMainThreadFree() throws Exception {
        final Thread[] posting = new Thread[1];
        // The security manager records the thread that opens the connection to the stats host. Its
        // empty checkPermission lets it be set and removed again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkConnect(String host, int port) {
                if (host.equals("appmaker.example")) {
                    posting[0] = Thread.currentThread();
                }
            }
        });
        try {
            Host.home();
            // The check waits up to 10 s in 50 ms steps for the connection. The finally block
            // removes the manager even if the launch throws.
            for (int waited = 0; posting[0] == null && waited < 10000; waited += 50) {
                Thread.sleep(50);
            }
        } finally {
            System.setSecurityManager(null);
        }
        assertNotNull(posting[0]);
        // The connection must come from a thread other than the main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), posting[0]);
    }

    @Test
    public void dailyStatsAreSentAgainAfterDaysAway() throws Exception {
        // A stats date three days old is replaced with today's date on launch, which shows the
        // stats were sent again.
        sp.putString(app, "UpdateDate", day(-3));
        Host.home();
        assertEquals(day(0), sp.getString(app, "UpdateDate"));
    }

    @Test
    public void storeLinksOpenTheStoresWebPageWhereNoStoreAppTakesThem() throws Exception {
        String page = "https://play.google.com/store/apps/details?id=brinoria.letter.word.search";
        Host.browserFor(page);
        sp.putString(app, "first_time_privacy", "first_time_privacy");
        // These two keys make Home show the "Update Available" dialog.
        sp.putInt(app, "isvupdate", 1);
        sp.putInt(app, "gcmvcode", 26);
        MainActivity home = Host.home();
        // From here on, an intent that no activity resolves fails to start, so only links the
        // browser takes can open.
        shadowOf(app).checkActivities(true);

        AlertDialog update = null;
        // The update dialog is picked out by its title among all shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Host.texts(dialog.getWindow().getDecorView()).contains("Update Available")) {
                update = (AlertDialog) dialog;
            }
        }
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());

        // The back presses reach the rating dialog, whose link must also fall back to the same web
        // page.
        home.onBackPressed();
        sp.putString(app, "my_call_date", day(0));
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_txt).performClick();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
