/*
 * Drives the app's Firebase messaging service directly with built message data and checks what the
 * player then sees: the posted notification, the Big_Noti screen it opens, the unread badges on
 * Home and Settings, and the update dialog that a pushed vcode brings up. Each test reaches Home
 * through the private home helper, so the service and the activities share the app's stored
 * preferences and notification rows. Moving between screens needs Host.follow after each action
 * that starts an activity, since it takes the next started intent and builds that activity.
 */
package brinoria.letter.word.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import brinoria.letter.word.search.Activities.Big_Noti;
import brinoria.letter.word.search.Activities.Notifications_View;
import brinoria.letter.word.search.Activities.Settings;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/** Job 19: pushed messages, their notification, the list, Big_Noti and the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void pushedMessageOpensBigNotiAndTheListMarksItRead() throws Exception {
        MainActivity home = home();
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The new token is stored in shared preferences under "token", which the next line reads
        // back with Home as the context.
        fcm.onNewToken("token-1");
        assertEquals("token-1", new SharedPreference().getString(home, "token"));
        // The key and value pairs become the message's data bundle; the message body is HTML, and
        // the share check below expects it with the tags dropped.
        fcm.onMessageReceived(message("title", "New categories", "message", "<p>Ten <b>new</b> word lists</p>", "type", "bt"));

        // The one message must post exactly one notification; sending its content intent records
        // an activity start for follow to take up.
        List<Notification> posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        posted.get(0).contentIntent.send();
        Activity big = Host.follow(1000);
        assertTrue(big instanceof Big_Noti);
        assertTrue(Host.texts(big.getWindow().getDecorView()).contains("New categories"));
        big.findViewById(R.id.share_but).performClick();
        // The share button starts a chooser, whose EXTRA_INTENT holds the send intent whose text
        // is checked.
        Intent chooser = shadowOf(big).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Ten new word lists"));

        // Back from Big_Noti starts Home again, so follow builds a new MainActivity; opening the
        // message from its notification leaves it unread, so the badge reads "1".
        big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home = (MainActivity) Host.follow(1000);
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.total_noti_count)).getText().toString());
        home.findViewById(R.id.noti).performClick();
        Activity list = Host.follow(1000);
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("New categories"));
        ((RecyclerView) list.findViewById(R.id.noti_list)).getChildAt(0).performClick();
        big = Host.follow(1000);
        assertTrue(Host.texts(big.getWindow().getDecorView()).contains("New categories"));
        big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home = (MainActivity) Host.follow(1000);
        assertEquals(View.GONE, home.findViewById(R.id.total_noti_count).getVisibility());
    }

    @Test
    public void badgesCountUnreadRowsUpToNinePlus() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.settings).performClick();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // With no messages yet, the Settings badge is hidden.
        assertEquals(View.GONE, settings.get().findViewById(R.id.hotlist_hot).getVisibility());

        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Ten unread messages are more than nine, so the badge shows "9+" and not "10".
        for (int i = 1; i <= 10; i++) {
            fcm.onMessageReceived(message("title", "News " + i, "message", "News " + i, "type", "bt"));
        }
        // The badge is checked only after a pause and resume, so Settings brings it up to date on
        // coming back to the front.
        settings.pause().resume();
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.hotlist_hot).getVisibility());
        assertEquals("9+", ((android.widget.TextView) settings.get().findViewById(R.id.hotlist_hot)).getText().toString());

        settings.get().findViewById(R.id.noti_lay).performClick();
        ActivityController<Notifications_View> list = Robolectric.buildActivity(Notifications_View.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup();
        ((RecyclerView) list.get().findViewById(R.id.noti_list)).getChildAt(0).performClick();
        // Opening one row marks it read; with nine unread left, the badge after resume shows the
        // plain count "9".
        list.pause().stop().destroy();
        settings.pause().resume();
        assertEquals("9", ((android.widget.TextView) settings.get().findViewById(R.id.hotlist_hot)).getText().toString());
    }

    @Test
    public void pushedNewerVersionMakesHomeOfferTheUpdate() throws Exception {
        MainActivity home = home();
        // A message whose data holds only a vcode; the next launch of the app shows the update
        // dialog.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("vcode", "26"));
        // Home is finished so that a new launch goes through the launcher activity and reaches a
        // new Home.
        home.finish();

        Host.launch();
        Host.follow(10000);
        AlertDialog update = null;
        // Every shown dialog is searched and the last one titled "Update Available" is kept; if
        // none matches, update stays null and the next line throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Host.texts(dialog.getWindow().getDecorView()).contains("Update Available")) {
                update = (AlertDialog) dialog;
            }
        }
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // follow(0) looks once for a started activity and runs the looper 100 ms, so the work of
        // the click finishes before the preference is read.
        Host.follow(0);
        assertEquals(0, new SharedPreference().getInt(home, "isvupdate"));
    }

    /**
     * The manifest's providers are created before launch, as on a device, so Firebase is set up
     * before the service and Home use it.
     */
    private static MainActivity home() throws Exception {
        Host.installProviders();
        Host.launch();
        return (MainActivity) Host.follow(10000);
    }

    /**
     * Reads the arguments as key, value pairs, e.g. ("vcode", "26") gives one entry; an odd count
     * throws on the last key.
     */
    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }
}
