/*
 * Static helpers for screens: colouring header, body and bottom bar from the "THEME" preference,
 * checking whether a package is installed, opening a feedback mail, showing the cancelled-game
 * toast, playing a one-off sound and reading a view's screen position. The theme helpers read the
 * index anew on each call, so a changed preference shows on the next call.
 */
package brinoria.letter.word.search.Utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utils;

public class Utilities {

    /**
     * Page and bar colours per theme, indexed by the "THEME" preference (0..4); the same tables
     * as in Settings.
     */
    public static String[] bgtheme = {"#f6f6f6", "#e5c08e", "#2d2f34", "#a5a5a5", "#054d71"};
    /**
     * Bar colours, indexed like bgtheme; both tables need one entry for each theme index.
     */
    private static String[] darktheme = {"#151414", "#815616", "#010718", "#383636", "#031f2d"};

    private static int theme(Context context) {
        // An unset preference reads as 0, the first theme. A stored index outside 0..4 makes the
        // array lookups throw.
        return new SharedPreference().getInt(context, "THEME");
    }

    public static void setTheme(Context context, View header, View body) {
        setTheme1(context, header);
        body.setBackgroundColor(Color.parseColor(bgtheme[theme(context)]));
    }

    public static void setTheme1(Context context, View header) {
        header.setBackgroundColor(Color.parseColor(darktheme[theme(context)]));
    }

    /**
     * The bottom hint bar takes the bar colour, like the top bar.
     */
    public static void setBtmTheme(Context context, View bar) {
        setTheme1(context, bar);
    }

    public static void setBtmTheme1(Context context, View bar) {
        setTheme1(context, bar);
    }

    public static String android_id(Context context) {
        return Utils.android_id(context);
    }

    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // The uri argument is a package name, such as the tests' "com.whatsapp". The lookup
            // throws NameNotFoundException when that package is absent.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Opens a mail to the support address named on the crash screen.
     */
    public static void feedback_Dialog(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Word Search feedback");
        context.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    /**
     * Shown when a multiplayer match ends because a player cancelled or the wait timed out.
     */
    public static void showToast(Context context) {
        Toast.makeText(context, "Game cancelled ...", Toast.LENGTH_SHORT).show();
    }

    public static void startMedia(Context context, int rawRes) {
        // create returns null when the resource cannot be prepared, and then no sound plays.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each player frees itself after playing once, so repeated calls do not leave
                    // players behind.
                    mediaPlayer.release();
                }
            });
        }
    }

    public static int[] getXY(View view) {
        int[] xy = new int[2];
        // Fills xy with the view's top-left corner in screen pixels, x first.
        view.getLocationOnScreen(xy);
        return xy;
    }
}
