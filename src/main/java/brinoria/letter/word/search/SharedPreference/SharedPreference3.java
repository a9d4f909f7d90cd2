package brinoria.letter.word.search.SharedPreference;

/**
 * The challenge modes' per-word "found" marks, in a file of their own so clearing them leaves
 * the other stores alone.
 */
public class SharedPreference3 extends SharedPreference {

    public SharedPreference3() {
        super("SharedPreference3");
    }
}
