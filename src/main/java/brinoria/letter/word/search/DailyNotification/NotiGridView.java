/*
 * Shows a square letter grid built from nested LinearLayouts of inflated cells and lets the player
 * pick a straight run of letters by dragging, or with the D-pad/Enter and focus moves. Touch-move,
 * key and focus events feed selectionChanged, which turns the offset from the start cell into a
 * Direction and a step count and recolors the cells on that path. On release, clearSelection
 * reports the grid indices of the path to the OnWordSelectedListener. wordFound and showHint
 * record results in WordsearchGameState, animate labels or cells, and paint found highlights into
 * an offscreen bitmap. Measuring must happen first, because cell size, corner radius and that
 * bitmap all come from the measured size.
 */
package brinoria.letter.word.search.DailyNotification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import brinoria.letter.word.search.Activities.DailyNotification;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

/**
 * Each cell registers this class as its key listener, so D-pad and Enter presses on any cell reach
 * onKey.
 */
public class NotiGridView extends LinearLayout implements View.OnKeyListener {
    // Text color of a focused cell
    private static final int FOCUS_COLOR = 0xFF3F51B5;

    /**
     * Minimum drag distance in pixels before a touch move counts: 50 dp rounded, e.g. density 2.0
     * gives (int)(100 + 0.5) = 100.
     */
    private final float mMinDistance;
    private final float mScale = getResources().getDisplayMetrics().density;
    /**
     * Twenty palette colors; colorIndex moves one entry per touch-down and wraps from 19 to 0, and
     * the same entry colors both the paints and the floating found-word label.
     */
    String[] colors = {"#E53935", "#D81B60", "#8E24AA", "#5E35B1", "#3949AB", "#1E88E5", "#039BE5", "#00897B", "#AA00FF", "#CDDC39", "#FF1744", "#F57F17", "#FB8C00", "#FFD600", "#FFAB00", "#F4511E", "#9E9E9E", "#8D6E63", "#546E7A", "#C51162"};
    String[] clrs = {"#D50000", "#880E4F", "#4A148C", "#311B92", "#1A237E", "#0D47A1", "#01579B", "#006064", "#004D40", "#DD2C00"};
    SharedPreference sp = new SharedPreference();
    /**
     * Cell last given the hint effect; the next touch-down stops its animation and sets its text
     * back to black.
     */
    View hintView;
    /**
     * Bitmap the size of the measured view holding found-word highlights; created on the first
     * found word and set to null by reset.
     */
    private Bitmap mFoundCache;
    private Paint mPaint;
    private Paint mFoundPaint;
    private Paint mHintPaint;
    private WordsearchGameState mGameState;
    private Rect mSelStartRect;
    /**
     * Cell steps from the start cell in the current direction; null when no direction is set or
     * the drag rounds to zero steps.
     */
    private Integer mSelectionSteps;
    private int mColumnWidth;
    /**
     * Grid index (row * mColumns + col) where the selection began; null means the next
     * selectionChanged call picks a start cell instead of extending one.
     */
    private Integer mSelStartPosition;
    private int mDefaultColor;
    private int mSelectionColor;
    private Direction mSelectionDirection;
    private float mCornerRadius;
    private Rect mSelEndRect;
    /**
     * True between the first and second Enter/centre press; while set, focus moves extend the
     * selection.
     */
    private boolean mFocusSelected;
    private int mRows;
    private int mColumns;
    /**
     * Cells of the last drawn selection, kept so that cells dropping out of a new selection get
     * the default color back.
     */
    private List<View> mPreviousSelection;
    private OnWordSelectedListener mOnWordSelectedListener;
    /**
     * Word text waiting to be announced; the accessibility hook reads it once and then sets it
     * back to null.
     */
    private String mLastWordFound;
    int colorIndex = 0;
    private Matrix matrix = new Matrix();
    /**
     * Static, so all instances share it; holds the raw screen point of the latest touch mapped
     * through the inverse of matrix.
     */
    public static float[] touchPoint;

    /**
     * Receives the grid indices along a finished selection, starting with the start cell.
     */
    public static interface OnWordSelectedListener {
        public void onWordSelected(List<Integer> indexFound);
    }

    public NotiGridView(Context context) {
        super(context);
        mMinDistance = (int) (mScale * 50.0 + 0.5);
        mColumns = 8;
        mRows = 8;
        init();
    }

    public NotiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinDistance = (int) (mScale * 50.0 + 0.5);
        // Only the first styleable attribute is read, defaulting to 8, and rows are set equal to
        // columns, so this constructor always builds a square grid.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wordsearch);
        mColumns = a.getInt(0, 8);
        mRows = mColumns;
        init();
    }

    public void clearHint() {
        // Only forgets the hint in the game state; the hinted cell keeps its current color and
        // animation.
        mGameState.mHint = null;
    }

    public void clearSelection() {
        // The listener is told only when both a direction and a non-zero step count exist, so a
        // tap or a drag that rounds to zero steps reports nothing; the cells get the default text
        // color back first.
        if (mSelectionDirection != null && mSelectionSteps != null) {
            for (View view : getSelectionViews()) {
                TextView textView = view.findViewById(R.id.lbl_char);
                textView.setTextColor(mDefaultColor);
            }
            mOnWordSelectedListener.onWordSelected(getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps));
        }
        // Clearing start, steps and direction makes the next selectionChanged begin a new
        // selection; the start/end rects and mPreviousSelection are left as they are.
        mSelStartPosition = null;
        mSelectionSteps = null;
        mSelectionDirection = null;
        postInvalidate();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds "Word Found: ..." to a notification-state event only while a found word is pending,
        // then clears it so the word is read out once; other events get default handling.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED && mLastWordFound != null) {
            // Populate the text
            event.getText().add("Word Found: " + mLastWordFound);
            mLastWordFound = null;
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public int getCellSize() {
        return mColumnWidth;
    }

    public View getChildAtPosition(int position) {
        // Example with 8 columns: position 19 gives row 2 and column 3; the row LinearLayout is
        // fetched first, then the cell inside it.
        int row = (int) Math.floor(position / (double) mColumns);
        int column = position % mColumns;
        return ((LinearLayout) getChildAt(row)).getChildAt(column);
    }

    /**
     * Returns the farthest on-grid cell along the direction, at most noSteps away, by trying
     * noSteps, noSteps-1, ... down to 0. Example on 8x8: start 62 (row 7, col 6), right, 3 steps:
     * columns 9 and 8 are off the grid, column 7 fits, so 63 is returned. At i = 0 the start cell
     * itself is used.
     */
    public int getEndPosition(Direction direction, int startIndex, int noSteps) {
        int row = startIndex / mColumns;
        int col = startIndex % mColumns;
        int endRow = row;
        int endCol = col;
        // One step less each time until the end cell is on the grid.
        for (int i = noSteps; i >= 0; --i) {
            if (direction.isUp()) {
                endRow = row - i;
            } else if (direction.isDown()) {
                endRow = row + i;
            } else {
                endRow = row;
            }
            if (direction.isLeft()) {
                endCol = col - i;
            } else if (direction.isRight()) {
                endCol = col + i;
            } else {
                endCol = col;
            }

            if (endRow >= 0 && endCol >= 0 && endRow < mRows && endCol < mColumns) {
                break;
            }
        }
        return endRow * mColumns + endCol;
    }

    public int getNumColumns() {
        return mColumns;
    }

    public int getNumRows() {
        return mRows;
    }

    /**
     * Collects the start index plus up to length further cells, moving row and column by the
     * direction, and stops early once the next cell would leave the grid. With 8 columns: start 0,
     * right, length 3 gives [0,1,2,3]; start 6, right, length 3 gives [6,7].
     */
    public List<Integer> getPositionsOnPath(Direction direction, int startIndex, int length) {
        List<Integer> positions = new ArrayList<>();
        int row = startIndex / mColumns;
        int col = startIndex % mColumns;

        for (int pos = 0; pos <= length; ++pos) {
            positions.add(row * mColumns + col);
            if (direction.isUp()) {
                row--;
            } else if (direction.isDown()) {
                row++;
            }

            if (direction.isLeft()) {
                col--;
            } else if (direction.isRight()) {
                col++;
            }

            // The bounds check runs after the move, so an off-grid index is never added.
            if (row < 0 || col < 0 || row >= mRows || col >= mColumns) {
                break;
            }
        }
        return positions;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up of D-pad centre or Enter counts: the first press starts a selection at this
        // cell's centre, and the second extends it here and then ends it through clearSelection.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            Rect viewRect = getViewRect(v);
            selectionChanged(viewRect.centerX(), viewRect.centerY());

            if (mFocusSelected) {
                clearSelection();
            }

            // The focused cell is reached through the focused row, then the focused cell inside
            // that row.
            View cell = ((ViewGroup) getFocusedChild()).getFocusedChild();
            TextView textView = cell.findViewById(R.id.lbl_char);
            if (textView != null) {
                // mFocusSelected still holds its value from before this press, so an ending press
                // gives FOCUS_COLOR and a starting press gives mSelectionColor (white, the inverse
                // of black).
                textView.setTextColor(mFocusSelected ? FOCUS_COLOR : mSelectionColor);
            }

            mFocusSelected = !mFocusSelected;
        }
        // Returning false leaves the key event unconsumed, so default key handling still runs.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a WordsearchGameState carries the hint and found words; any other state goes
        // straight to the superclass.
        if (state instanceof WordsearchGameState) {
            WordsearchGameState ss = (WordsearchGameState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            mGameState = ss;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        WordsearchGameState ss = new WordsearchGameState(superState);
        // The saved state points at the live found-word set. Its superState constructor leaves the
        // set null, so it must be assigned here before writeToParcel runs.
        ss.mHint = mGameState.mHint;
        ss.mFoundWords = mGameState.mFoundWords;
        return ss;
    }

    /**
     * Starts a fresh game state with an empty found set and no hint, and drops the found bitmap
     * and every selection field; cell letters and colors are not touched.
     */
    public void reset() {
        if (mPreviousSelection != null) {
            mPreviousSelection.clear();
        }
        mGameState = new WordsearchGameState();
        mSelStartPosition = null;
        mSelStartRect = null;
        mSelEndRect = null;
        mSelectionDirection = null;
        mFoundCache = null;
        mSelectionSteps = null;
    }

    /**
     * Returns false when a move is ignored (in touch mode and shorter than mMinDistance) or no
     * path exists; otherwise returns true.
     */
    public boolean selectionChanged(float x, float y) {
        // A point between cells or outside the grid leaves the start null, so the next call tries
        // again to find a start cell.
        if (mSelStartPosition == null) {
            int index = pointToPosition((int) x, (int) y);
            if (index >= 0) {
                View startView = getChildAtPosition(index);
                mSelStartRect = getViewRect(startView);
                mSelStartPosition = index;
            }
            postInvalidate();

        } else {
            float distX = x - mSelStartRect.centerX();
            float distY = y - mSelStartRect.centerY();
            // Screen y grows downward, so y is negated to let atan2 give a counter-clockwise
            // angle; a drag straight up gives +PI/2.
            distY *= -1.0; // REVERSE Y AXIS

            double distance = Math.hypot(distX, distY);
            Log.d("Angle", "DIST: " + (int) distance + ", MIN: " + mMinDistance);
            // Key and focus navigation runs outside touch mode, so short hops between neighbouring
            // cells are still accepted there.
            if (isInTouchMode() && distance < mMinDistance) {
                return false;
            }

            Direction oldDir = mSelectionDirection;
            Integer oldSteps = mSelectionSteps;
            float angleRad = (float) Math.atan2(distY, distX);
            mSelectionDirection = Direction.getDirection(angleRad);

            float stepLen;
            if (mSelectionDirection.isAngle()) {
                // A diagonal step moves one cell on both axes, so its length is sqrt(2) cell
                // widths, e.g. 135 px cells give about 190.9 px.
                stepLen = (float) Math.hypot(mColumnWidth, mColumnWidth);
            } else {
                stepLen = mColumnWidth;
            }
            // Example: 135 px cells and a 300 px horizontal drag give round(2.22) = 2 steps, which
            // is three cells.
            mSelectionSteps = Math.round((float) distance / stepLen);
            if (mSelectionSteps == 0) {
                mSelectionSteps = null;
            }

            // Cells are recolored only when direction or steps differ from the previous call,
            // which avoids repainting on every small move.
            if (mSelectionDirection != oldDir || mSelectionSteps != oldSteps) {
                List<View> selectionViews = getSelectionViews();
                // Null when the steps rounded to zero, so the previous cells keep their colors.
                if (selectionViews == null) {
                    return false;
                }

                if (mPreviousSelection != null && !mPreviousSelection.isEmpty()) {
                    // Cells that were in the old selection but are not in the new one get the
                    // default text color back.
                    List<View> remove = new ArrayList<>(mPreviousSelection);
                    remove.removeAll(selectionViews);
                    for (View view : remove) {
                        TextView textView = view.findViewById(R.id.lbl_char);
                        textView.setTextColor(NotiGridView.this.mDefaultColor);
                    }
                }

                mPreviousSelection = selectionViews;
                if (!selectionViews.isEmpty()) {
                    for (View view : selectionViews) {
                        TextView textView1 = view.findViewById(R.id.lbl_char);
                        textView1.setTextColor(NotiGridView.this.mDefaultColor);
                    }
                    // The end rect is the last cell on the path, which can be nearer than the
                    // finger when the path is cut at the grid edge.
                    mSelEndRect = getViewRect(selectionViews.get(selectionViews.size() - 1));
                }
                postInvalidate();
            }
        }
        return true;
    }

    /**
     * Board row i, column j goes to grid index i * mColumns + j, so the board must have no more
     * rows or columns than the grid. Each letter is set in white at text size 10.
     */
    public void setBoard(char[][] board) {
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[i].length; j++) {
                View view = getChildAtPosition(i * mColumns + j);
                TextView textView = view.findViewById(R.id.lbl_char);
                textView.setText(board[i][j] + "");
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(10);
            }
        }
    }

    public void setOnWordSelectedListener(OnWordSelectedListener listener) {
        mOnWordSelectedListener = listener;
    }

    public void showHint(Word hint) {
        // The hinted cell is the one at the Word's row and column; it turns red, and a handler on
        // the calling thread's looper sets it to black after 4000 ms.
        mGameState.mHint = hint;


        View view = getChildAtPosition(hint.getRow() * mColumns + hint.getCol());
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);

        TextView textView = view.findViewById(R.id.lbl_char);

        textView.startAnimation(animation);
        textView.startAnimation(animation1);
        textView.startAnimation(animation2);
        textView.setTextColor(Color.parseColor("#d50000"));
        // Kept so the next touch-down can end the hint effect early.
        hintView = view;
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setTextColor(Color.BLACK);
            }
        }, 4000);
    }

    int foundCount = 0;

    /**
     * A word already in the found set is ignored. Otherwise this shows a floating label, queues an
     * announcement, records the word and paints its highlight into the found bitmap.
     */
    public void wordFound(Word word) {
        if (!mGameState.mFoundWords.contains(word)) {
            final TextView tv;
            tv = new TextView(getContext());
            String s = word.getWord();
            if (++foundCount == 10) {
                foundCount = 0;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(layoutParams);
            tv.setPadding(10, 10, 10, 10);

            tv.setText(s);
            tv.setTypeface(null, Typeface.BOLD);
            // The label uses the palette entry at colorIndex, which is the same color mFoundPaint
            // holds.
            tv.setTextColor(Color.parseColor(colors[colorIndex]));

            tv.setTextSize(20);
            tv.setAllCaps(true);


            // The label is added to the static layout held by DailysearchGridFragment, so that
            // layout must exist whenever a word is found.
            DailysearchGridFragment.lay_wordsearch.addView(tv);

            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setFillAfter(true);
            fadeOut.setStartOffset(100);
            fadeOut.setDuration(1500);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((DailyNotification)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            float density = displaymetrics.density;


            // Smaller screen side in dp, e.g. 1080x1920 px at density 3 gives min(360, 640) = 360,
            // which picks the slide from y 600 to 100 at x 300.
            float screenWidth = Math.min(width / density, height / density);

            TranslateAnimation slideBottomToTop = null;
            // Exact float comparisons, so only those exact dp sizes match the first three
            // branches.
            if (screenWidth == 240.0F) {
                slideBottomToTop = new TranslateAnimation(250.0F, 250.0F, 450.0F, 80.0F);
            } else if (screenWidth == 320.0F) {
                slideBottomToTop = new TranslateAnimation(200.0F, 200.0F, 400.0F, 80.0F);
            } else if (screenWidth == 360.0F) {
                slideBottomToTop = new TranslateAnimation(300.0F, 300.0F, 600.0F, 100.0F);
            } else if ((screenWidth > 360.0F) && (screenWidth <= 480.0F)) {
                slideBottomToTop = new TranslateAnimation(600.0F, 600.0F, 1000.0F, 100.0F);
            } else if ((screenWidth >= 480.0F) && (screenWidth <= 600.0F)) {
                slideBottomToTop = new TranslateAnimation(600.0F, 600.0F, 1000.0F, 100.0F);
            } else if ((screenWidth >= 600.0F) && (screenWidth <= 720.0F)) {
                slideBottomToTop = new TranslateAnimation(700.0F, 700.0F, 1000.0F, 150.0F);
            }
            AnimationSet set = new AnimationSet(true);
            // Screen sizes outside the listed ranges only fade out
            if (slideBottomToTop != null) {
                slideBottomToTop.setDuration(1500L);
                slideBottomToTop.setFillAfter(true);
                set.addAnimation(slideBottomToTop);
            }
            set.addAnimation(fadeOut);
            tv.setAnimation(set);
            // The label is removed from the layout 1000 ms later, through a handler on the calling
            // thread's looper.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DailysearchGridFragment.lay_wordsearch.removeView(tv);
                }
            }, 1000);

            mLastWordFound = word.getWord();
            // This event reaches dispatchPopulateAccessibilityEvent above, which reads and clears
            // mLastWordFound.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);

            mGameState.mFoundWords.add(word);
            // Sized to the measured view, so the view must already be laid out, since createBitmap
            // rejects a zero width or height.
            if (mFoundCache == null) {
                mFoundCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(mFoundCache);
            // Found highlights use mFoundPaint, which takes the current color until a touch-down
            // picks the next one.
            drawSelection(word, canvas, mFoundPaint);
            postInvalidate();
        }
    }

    private void drawCurrentSelection(Canvas canvas) {
        // Draws a rounded bar: with 135 px cells the radius is about 42.2, so the slot starts as a
        // square of about 84.4 px around the origin. Its right edge is pushed out by the
        // start-to-end distance, then the canvas is moved to the start centre and rotated by the
        // direction angle so the bar lies along the path.
        float radius = (mColumnWidth / 3.2f);
        RectF wordSlot = new RectF(-radius, -radius, radius, radius);

        // Negating the y difference matches the reversed y axis in selectionChanged; hypot ignores
        // the sign, so only the length matters here.
        double dist = Math.hypot(mSelEndRect.centerX() - mSelStartRect.centerX(), (mSelEndRect.centerY() - mSelStartRect.centerY()) * -1);
        wordSlot.right += dist;

        canvas.save();
        canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
        canvas.rotate(mSelectionDirection.getAngleDegree());
        canvas.drawRoundRect(wordSlot, mCornerRadius, mCornerRadius, mPaint);
        canvas.restore();
    }

    /**
     * Length comes from the word, not from stored rects: (letters - 1) step widths. Example: 135
     * px cells and a 5-letter diagonal word give a 190.9 px step, so the right edge moves about
     * 763.7 px.
     */
    private void drawSelection(Word word, Canvas canvas, Paint paint) {
        float diagonalStepWidth = (float) Math.hypot(mColumnWidth, mColumnWidth);
        float radius = (mColumnWidth / 3.2f);
        float stepWidth = word.getDirection().isAngle() ? diagonalStepWidth : mColumnWidth;

        RectF wordSlot = new RectF(-radius, -radius, radius, radius);
        wordSlot.right += stepWidth * (word.getWord().length() - 1);

        View startView = getChildAtPosition(word.getRow() * mColumns + word.getCol());
        Rect startRect = getViewRect(startView);
        canvas.save();
        canvas.translate(startRect.centerX(), startRect.centerY());
        canvas.rotate(word.getDirection().getAngleDegree());
        canvas.drawRoundRect(wordSlot, mCornerRadius, mCornerRadius, paint);
        canvas.restore();
    }

    /**
     * Keeps alpha and flips each color channel: black 0xFF000000 becomes white 0xFFFFFFFF.
     */
    private int getInverseColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, 255 - red, 255 - green, 255 - blue);
    }

    private List<View> getSelectionViews() {
        // Null when any of start, steps or direction is unset; otherwise returns the cell views at
        // the indices from getPositionsOnPath.
        if (mSelStartPosition == null || mSelectionSteps == null || mSelectionDirection == null) {
            return null;
        }

        List<View> selectionViews = new ArrayList<>();
        for (Integer pos : getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps)) {
            selectionViews.add(getChildAtPosition(pos));
        }
        return selectionViews;
    }

    /**
     * Cell bounds in grid coordinates: the drawing rect offset by the cell's left inside its row
     * and the row's top inside the grid, so the parent must be a row ViewGroup.
     */
    private Rect getViewRect(View v) {
        Rect mTempRect = new Rect();
        v.getDrawingRect(mTempRect);
        mTempRect.offset(v.getLeft(), ((ViewGroup) v.getParent()).getTop());

        return mTempRect;
    }

    private void init() {
        // A LinearLayout skips onDraw by default; this flag turns drawing on.
        setWillNotDraw(false);
        setOrientation(VERTICAL);

        mDefaultColor = Color.BLACK;
        // The selection color is therefore white.
        mSelectionColor = getInverseColor(mDefaultColor);

        // Initialize Grid
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every row and cell shares the measured square evenly among them.
        layoutParams.weight = 1;
        // Rows are also counted with mColumns, so the grid has mColumns rows.
        for (int i = 0; i < mColumns; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            for (int j = 0; j < mColumns; j++) {
                View cell = LayoutInflater.from(getContext()).inflate(R.layout.wordsearch_grid_cell, null);
                cell.setFocusable(true);
                cell.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus arriving during a key selection extends the selection to this
                        // cell's centre.
                        if (hasFocus && mFocusSelected) {
                            Rect rect = getViewRect(v);
                            selectionChanged(rect.centerX(), rect.centerY());
                        }

                        if (mFocusSelected) {
                            List<View> selView = getSelectionViews();
                            if (selView == null) {
                                return;
                            }

                            for (View view : selView) {
                                // A cell on the selected path keeps its selection color instead of
                                // taking the focus color.
                                if (view.equals(v)) {
                                    return;
                                }
                            }
                        }

                        TextView textView = v.findViewById(R.id.lbl_char);
                        textView.setTextColor(hasFocus ? FOCUS_COLOR : mDefaultColor);
                    }
                });

                cell.setOnKeyListener(this);
                row.addView(cell, layoutParams);
            }
            addView(row, layoutParams);
        }

        mGameState = new WordsearchGameState();
        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHintPaint.setColor(Color.parseColor("#80d50000"));
        // Until a touch-down picks the next palette color, the live and found paints take the
        // current one, so a selection made with the keys can be drawn.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(colors[colorIndex]));
        mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates go through the inverse of matrix into touchPoint; the
                // selection itself uses the view-local event coordinates.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);

                touchPoint = new float[]{event.getRawX(), event.getRawY()};
                inverse.mapPoints(touchPoint);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any new touch ends the hint effect early.
                        if (hintView != null) {
                            TextView textView = hintView.findViewById(R.id.lbl_char);
                            textView.clearAnimation();
                            textView.setTextColor(Color.BLACK);
                        }
                        // Each touch-down moves to the next palette color, so each drag and the
                        // word it finds get a new color; index 19 wraps to 0.
                        colorIndex++;
                        if (colorIndex == 20) {
                            colorIndex = 0;
                        }
                        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mPaint.setColor(Color.parseColor(colors[colorIndex]));
                        mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        selectionChanged(event.getX(), event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                    // Lifting the finger or a cancelled gesture ends the selection and reports its
                    // path.
                    case MotionEvent.ACTION_CANCEL:
                        clearSelection();
                        break;
                    default:
                        break;
                }
                // Returning true keeps the move and up events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * Uses the same grid-coordinate rect as getViewRect; the point is truncated to int before the
     * test.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());
        // Check if x, y is inside the view rect.
        if (rect.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the layout editor, the height spec sets both sides.
        if (isInEditMode()) {
            // Workaround for UI Preview
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            mColumnWidth = (int) (getMeasuredWidth() / (float) mColumns);
        } else {
            // The grid is kept square: in landscape the height spec sets both sides, in portrait
            // the width spec does. Example: 1080 px width with 8 columns gives 135 px cells and a
            // corner radius of 1080 / 28 ≈ 38.6.
            if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
            }
            mColumnWidth = (int) (getMeasuredWidth() / (float) mColumns);
        }

        mCornerRadius = getMeasuredWidth() / 28f;
    }

    private int pointToPosition(float x, float y) {
        // Linear scan of all cells that returns the first one containing the point, or -1 for a
        // point in padding or beyond the grid.
        for (int i = 0; i < mColumns * mColumns; i++) {
            if (isPointInsideView(x, y, getChildAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Holds the found words and the hint. writeToParcel writes the found set as an array followed
     * by the hint, and the Parcel constructor reads them back in that order.
     */
    private static final class WordsearchGameState extends BaseSavedState {
        public static final Parcelable.Creator<WordsearchGameState> CREATOR = new Parcelable.Creator<WordsearchGameState>() {
            public WordsearchGameState createFromParcel(Parcel in) {
                return new WordsearchGameState(in);
            }

            public WordsearchGameState[] newArray(int size) {
                return new WordsearchGameState[size];
            }
        };
        private Word mHint;
        private Set<Word> mFoundWords;

        /**
         * Constructor for live game state; it starts with an empty found set.
         */
        private WordsearchGameState() {
            super(Parcel.obtain());
            mFoundWords = new HashSet<>();
        }

        private WordsearchGameState(Parcel in) {
            super(in);
            mFoundWords = new HashSet<>();
            for (Parcelable parcelable : in.readParcelableArray(Word.class.getClassLoader())) {
                mFoundWords.add((Word) parcelable);
            }
            mHint = in.readParcelable(Word.class.getClassLoader());
        }

        /**
         * Leaves mFoundWords null until onSaveInstanceState assigns it.
         */
        private WordsearchGameState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeParcelableArray(mFoundWords.toArray(new Word[0]), flags);
            destination.writeParcelable(mHint, flags);
        }
    }
}
