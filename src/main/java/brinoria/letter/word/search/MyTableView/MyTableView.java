package brinoria.letter.word.search.MyTableView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import brinoria.letter.word.search.SharedPreference.SharedPreference;

/**
 * Cell lines drawn over the board when the "Grid" setting is on. The board is GRID x GRID cells,
 * GRID being the size the game stores before the board opens.
 */
public class MyTableView extends View {

    private final Paint paint = new Paint();

    public MyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cells = new SharedPreference().getInt(getContext(), "GRID");
        float cellWidth = (float) getWidth() / cells;
        float cellHeight = (float) getHeight() / cells;
        for (int i = 0; i <= cells; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), paint);
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, paint);
        }
    }
}
