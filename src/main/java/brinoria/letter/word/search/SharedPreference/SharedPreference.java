/*
 * Thin wrapper over one SharedPreferences file whose name the subclasses choose. Every getter
 * falls back to an empty string or 0 for a missing key, and every write is committed synchronously
 * before the method returns.
 */
package brinoria.letter.word.search.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's main settings store. Its file name is "", which Error_Activity reads directly for the
 * screen sizes MainActivity writes here.
 */
public class SharedPreference {

    private final String name;

    public SharedPreference() {
        this("");
    }

    /**
     * Package-private, so only the subclasses in this package can pick another file name.
     */
    SharedPreference(String name) {
        this.name = name;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public void clearSharedPreference(Context context) {
        // Clears every key in this instance's own file only; a subclass clears just its own file.
        prefs(context).edit().clear().commit();
    }
}
