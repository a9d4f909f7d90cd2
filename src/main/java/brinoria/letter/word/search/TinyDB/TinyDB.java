/*
 * Wraps one SharedPreferences file, "TinyDB" unless a subclass names another, and stores lists by
 * turning them into a JSON string with Gson and back. Writes commit synchronously; missing keys
 * read as 0, an empty string, or the caller's default for longs.
 */
package brinoria.letter.word.search.TinyDB;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import brinoria.letter.word.search.Models.Word;

/**
 * Saved game state of the general, daily and missing-letter screens. Lists are kept as JSON.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        this(context, "TinyDB");
    }

    /**
     * Package-private, so TinyDB1 reuses this code with a file of its own.
     */
    TinyDB(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putList(String key, ArrayList<String> list) {
        putString(key, gson.toJson(list));
    }

    public <T> ArrayList<T> getList(String key, Class<T> type) {
        String json = getString(key);
        // A key never written reads back empty, which becomes a new empty list instead of being
        // handed to Gson.
        if (json.equals("")) {
            return new ArrayList<>();
        }
        // getParameterized builds ArrayList<type> at run time, so Gson creates elements of the
        // given class rather than generic maps. For example, ["CAT","DOG"] with String.class gives
        // a two-item list of strings.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public void putListObject(String key, ArrayList<Word> list) {
        putString(key, gson.toJson(list));
    }

    public ArrayList<Word> getListObject(String key, Class<Word> type) {
        return getList(key, type);
    }
}
