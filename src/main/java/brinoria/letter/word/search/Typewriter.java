/*
 * A TextView with no behaviour of its own; the layout's attributes go straight to TextView.
 */
package brinoria.letter.word.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Typewriter extends TextView {

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
