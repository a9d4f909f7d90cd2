package brinoria.letter.word.search.TinyDB;

import android.content.Context;

/**
 * Saved game state of category mode, in its own file: both stores use "mLevel" keys.
 */
public class TinyDB1 extends TinyDB {

    public TinyDB1(Context context) {
        super(context, "TinyDB1");
    }
}
