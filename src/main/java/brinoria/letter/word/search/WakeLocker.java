/*
 * Holds at most one wake lock in a static field. acquire drops any lock already held, then takes a
 * new one that turns the screen on; release frees it and clears the field.
 */
package brinoria.letter.word.search;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen while a pushed message is handled.
 */
public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "wordsearch:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
