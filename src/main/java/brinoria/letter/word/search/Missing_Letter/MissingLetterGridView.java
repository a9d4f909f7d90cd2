package brinoria.letter.word.search.Missing_Letter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import brinoria.letter.word.search.DailyNotification.DailysearchGridView;

/**
 * The missing-letters board: the daily puzzle's grid, with its found-word labels over the
 * missing-letters screen. The letters all show; only the word above the board has blanks.
 */
public class MissingLetterGridView extends DailysearchGridView {

    public MissingLetterGridView(Context context) {
        super(context);
    }

    public MissingLetterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RelativeLayout labelLayer() {
        return MissingLetterGridFragment.lay_wordsearch;
    }
}
