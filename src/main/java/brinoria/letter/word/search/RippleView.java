/*
 * A RelativeLayout that is clickable from construction and calls its completion listener right
 * after each performed click.
 */
package brinoria.letter.word.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable layout that tells its listener when it has been tapped.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean performClick() {
        // The normal OnClickListener runs first inside super.performClick; the completion listener
        // follows at once, and the return value stays the one super gave.
        boolean handled = super.performClick();
        if (onCompletionListener != null) {
            onCompletionListener.onComplete(this);
        }
        return handled;
    }
}
