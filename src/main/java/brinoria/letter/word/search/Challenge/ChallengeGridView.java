package brinoria.letter.word.search.Challenge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import brinoria.letter.word.search.DailyNotification.DailysearchGridView;

/**
 * The challenge board: the daily puzzle's grid, with its found-word labels over the challenge
 * screen.
 */
public class ChallengeGridView extends DailysearchGridView {

    public ChallengeGridView(Context context) {
        super(context);
    }

    public ChallengeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RelativeLayout labelLayer() {
        return ChallengeGridFragment.lay_wordsearch;
    }
}
