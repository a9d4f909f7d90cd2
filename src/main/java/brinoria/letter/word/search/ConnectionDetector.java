/*
 * Wraps a context so callers can ask Utils.isNetworkAvailable whether a network connection is up.
 */
package brinoria.letter.word.search;

import android.content.Context;

public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean connectiontointernet() {
        return Utils.isNetworkAvailable(context);
    }
}
