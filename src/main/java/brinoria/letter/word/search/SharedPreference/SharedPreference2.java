package brinoria.letter.word.search.SharedPreference;

/**
 * Category mode's per-word "found" marks, in a file of their own so clearing them leaves the
 * other stores alone.
 */
public class SharedPreference2 extends SharedPreference {

    public SharedPreference2() {
        super("SharedPreference2");
    }
}
