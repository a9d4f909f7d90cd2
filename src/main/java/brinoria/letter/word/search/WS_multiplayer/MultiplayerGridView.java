/*
 * A square letter grid that lets the player mark a straight run of cells by dragging, or by key
 * focus, and paints found words as rotated rounded bars. The constructors read the grid size, and
 * init() builds that many rows of inflated cells. setBoard() then fills the cells with letters.
 * Touch and key events feed selectionChanged(), which turns the offset from the start cell into a
 * Direction and a step count. Each change, and the final clearSelection() on release, passes the
 * covered positions to the OnWordSelectedListener, which must be set before any selection is made
 * because it is called without a null check. wordFound() and me_loss() paint bars into a cached
 * bitmap that onDraw() copies under the live selection bar.
 */
package brinoria.letter.word.search.WS_multiplayer;

import android.annotation.SuppressLint;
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
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.WS_muliplayer;

public class MultiplayerGridView extends LinearLayout implements View.OnKeyListener {

    /**
     * Both defaults are placeholders: each constructor overwrites mRows and mColumns before init()
     * builds the cells, so the zero is never used to size the grid.
     */
    private static final int DEFAULT_COLUMNS = 0;
    private static final int DEFAULT_ROWS = 0;


    /**
     * Holds the last touch in raw screen coordinates, mapped through the inverse of matrix.
     * wordFound() reads it as the start point of the floating label. It is static, so every
     * instance shares it.
     */
    public static float[] touchPoint = new float[2];
    /**
     * Set to 1 each time clearSelection() reports a selection, and never set back here.
     */
    public static int clearSelection;
    SharedPreference sp;
    View view;
    Animation animShake;
    Animation zoomIn, zoomOut;
    Animation wobble;
    MediaPlayer mp;
    /**
     * Screen density, used to turn the 50 dp drag threshold into pixels.
     */
    private final float mScale;
    /**
     * Minimum drag distance in pixels before a touch drag counts. For example, density 2.0 gives
     * (int)(100 + 0.5) = 100 px.
     */
    private final float mMinDistance;
    private int mDefaultColor;
    private int mSelectionColor;
    /**
     * Side of one cell in pixels, set in onMeasure as measured width divided by mColumns. For
     * example, 1080 / 9 = 120.
     */
    private int mColumnWidth;
    private float mCornerRadius;
    private Paint mPaint, mFoundPaint, mHintPaint;
    private Paint mMtPaint;
    private Rect mSelStartRect;
    private Rect mSelEndRect;
    /**
     * These three fields describe the live selection. Only when all three are non-null is there a
     * bar to draw or positions to report. mSelectionSteps is never 0, because selectionChanged()
     * stores null instead.
     */
    private Direction mSelectionDirection;
    private Integer mSelectionSteps;
    private Integer mSelStartPosition;
    private OnWordSelectedListener mOnWordSelectedListener;
    private boolean mFocusSelected;
    /**
     * Bitmap holding every bar drawn by wordFound() and me_loss(). It is created lazily at the
     * measured size. reset() drops it so that onDraw() rebuilds it from mFoundWords.
     */
    private Bitmap mFoundCache;
    /**
     * Set by wordFound() just before it sends the accessibility event, and cleared once
     * dispatchPopulateAccessibilityEvent has announced it.
     */
    private String mLastWordFound;
    private int mRows = DEFAULT_ROWS;
    private int mColumns = DEFAULT_COLUMNS;
    /**
     * Cell views covered by the previous drag step. They are compared with the new step so that
     * cells which fell out of the selection get their theme colour back.
     */
    private List<View> mPreviousSelection;
    private WordsearchGameState mGameState;
    /**
     * Palette of 20 colours. colorIndex steps through it on each touch down and wraps to 0 after
     * 19, so each drag and the word it finds share one colour.
     */
    String[] colors = new String[]{"#F44336", "#9C27B0", "#2196F3", "#4CAF50", "#FFC107", "#00BCD4",
            "#E91E63", "#673AB7", "#009688", "#CDDC39", "#FF5722", "#607D8B", "#3F51B5", "#FF1744",
            "#0091EA", "#00C853", "#FFAB00", "#795548", "#827717", "#006064"};
    int colorIndex = 0, foundIndex = 0;

    /**
     * The grid is always square, because rows and columns both come from the same stored "MP_GRID"
     * value. init() must run after they are set, since it inflates mColumns × mColumns cells.
     */
    public MultiplayerGridView(Context context) {
        super(context);
        mScale = getResources().getDisplayMetrics().density;
        mMinDistance = (int) (50 * mScale + 0.5f);
        sp = new SharedPreference();
        mColumns = sp.getInt(context, "MP_GRID");
        mRows = sp.getInt(context, "MP_GRID");

        init();
    }

    public MultiplayerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScale = getResources().getDisplayMetrics().density;
        mMinDistance = (int) (50 * mScale + 0.5f);
        sp = new SharedPreference();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wordsearch);
        // A numColumns attribute in the layout overrides the stored "MP_GRID" value, and rows take
        // the same number. The TypedArray is recycled straight after reading.
        mColumns = mRows = a.getInt(R.styleable.wordsearch_numColumns, sp.getInt(context, "MP_GRID"));
        a.recycle();
        init();
    }

    /**
     * Clears only the hint in the game state. It does not repaint, and it does not reset the
     * hinted cell's colour or animation.
     */
    public void clearHint() {
        mGameState.mHint = null;
    }

    /**
     * Ends the current selection. Cells on the path get the theme text colour back: black for
     * THEME 0, 1 or 3 and white otherwise. The final path is then reported to the listener. A tap
     * with no drag leaves only mSelStartPosition set, so nothing is reported and the start is
     * simply discarded.
     */
    public void clearSelection() {
        if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
            for (View v : getSelectionViews()) {
                if (sp.getInt(getContext(), "THEME") == 0) {
                    TextView tv = v.findViewById(R.id.lbl_char);
                    tv.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 1) {
                    TextView tv = v.findViewById(R.id.lbl_char);
                    tv.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 3) {
                    TextView tv = v.findViewById(R.id.lbl_char);
                    tv.setTextColor(Color.BLACK);
                } else {
                    TextView tv = v.findViewById(R.id.lbl_char);
                    tv.setTextColor(Color.WHITE);
                }


            }

            clearSelection = 1;
            // listPos is cleared before reporting, so the next getSelectionViews() starts from an
            // empty accumulation.
            listPos.clear();
            mOnWordSelectedListener
                    .onWordSelected(getPositionsOnPath(
                            mSelectionDirection, mSelStartPosition, mSelectionSteps));
        }
        // These fields are reset even when nothing was reported, so the next drag or key press
        // starts a fresh selection.
        mSelStartPosition = null;
        mSelectionSteps = null;
        mSelectionDirection = null;
        postInvalidate();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the found word once to the notification event that wordFound() sends, then clears
        // it so later events fall through to the default handling.
        if ((event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) &&
                (mLastWordFound != null)) {
            event.getText().add("Word Found: " + mLastWordFound);
            mLastWordFound = null;
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public int getCellSize() {
        return mColumnWidth;
    }

    /**
     * Maps a row-major position to a cell. Rows are the child layouts and columns are their
     * children. For example, with 8 columns, position 17 is row 2, column 1.
     */
    public View getChildAtPosition(int pos) {
        int row = (int) Math.floor(pos / (double) mColumns);
        int col = pos % mColumns;
        LinearLayout child = (LinearLayout) getChildAt(row);
        return child.getChildAt(col);
    }

    /**
     * Computes the cell that lies length steps from startPosition along direction. For example,
     * with 8 columns, start 10 (row 1, column 2) moving down-right with length 3 gives row 4,
     * column 5, which is position 37.
     */
    public int getEndPosition(Direction direction, int startPosition, int length) {
        int row = startPosition / mColumns;
        int col = startPosition % mColumns;
        int l = length;
        int rowEnd = row;
        int colEnd = col;
        while (l >= 0) {
            if (direction.isUp()) rowEnd = row - (length);
            else if (direction.isDown()) rowEnd = row + (length);
            if (direction.isLeft()) colEnd = col - (length);
            else if (direction.isRight()) colEnd = col + (length);
            if (rowEnd < 0 || colEnd < 0 || rowEnd >= mRows || colEnd >= mColumns) break;
            l--;
        }
        return rowEnd * mColumns + colEnd;
    }

    public int getNumColumns() {
        return mColumns;
    }

    public int getNumRows() {
        return mRows;
    }

    /**
     * Walks from startPosition one cell at a time and collects up to length + 1 row-major
     * positions, stopping as soon as the next cell would leave the grid. For example, with 8
     * columns, start 9 moving up-left with length 3 adds 9 and then 0, and then row -1 ends the
     * walk with [9, 0].
     */
    public List<Integer> getPositionsOnPath(Direction direction, int startPosition, int length) {
        List<Integer> positions = new ArrayList<>();

        int row = startPosition / mColumns;
        int col = startPosition % mColumns;

        for (int i = 0; i <= length; i++) {
            positions.add((row * mColumns) + col);
            if (direction.isUp()) row -= 1;
            else if (direction.isDown()) row += 1;
            if (direction.isLeft()) col -= 1;
            else if (direction.isRight()) col += 1;
            if (row < 0 || col < 0 || row >= mRows || col >= mColumns) break;
        }
        return positions;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            System.out.println("selectionChanged(float xPos, float yPos) public boolean onKey");
            Rect r = getViewRect(v);
            selectionChanged(r.centerX(), r.centerY());
            if (mFocusSelected) clearSelection();
            // The focused child of this grid is a row layout, and that row's focused child is the
            // cell whose label is recoloured.
            ViewGroup group = (ViewGroup) getFocusedChild();
            TextView textView = group.getFocusedChild().findViewById(R.id.lbl_char);

            if (textView != null) {

                if (sp.getInt(getContext(), "THEME") == 0) {
                    textView.setTextColor(mFocusSelected ? 0xff3f51b5 : Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 1) {
                    textView.setTextColor(mFocusSelected ? 0xff3f51b5 : Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 3) {
                    textView.setTextColor(mFocusSelected ? 0xff3f51b5 : Color.BLACK);
                } else {
                    textView.setTextColor(mFocusSelected ? 0xff3f51b5 : Color.WHITE);
                }

            }

            Toast.makeText(getContext(), textView.getText() + "", Toast.LENGTH_SHORT).show();
            mFocusSelected = !mFocusSelected;
        }
        // Returning false lets the key event go on to default handling, such as focus movement.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a WordsearchGameState replaces mGameState. Its Parcel constructor does not read
        // foundWords, so the set passed to wordMaintain() comes back empty after a restore.
        if (!(state instanceof WordsearchGameState)) {
            super.onRestoreInstanceState(state);
        } else {
            WordsearchGameState gameState = (WordsearchGameState) state;
            super.onRestoreInstanceState(gameState.getSuperState());
            mGameState = gameState;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        WordsearchGameState gameState = new WordsearchGameState(superState);
        gameState.mHint = mGameState.mHint;
        gameState.mFoundWords = mGameState.mFoundWords;
        return gameState;
    }

    /**
     * Starts a new game state and drops all selection data and the bar cache. It neither repaints
     * nor changes the cell letters; the next onDraw() rebuilds the cache from the now empty
     * found-word set.
     */
    public void reset() {
        if (mPreviousSelection != null) mPreviousSelection.clear();
        mGameState = new WordsearchGameState();
        mSelStartPosition = null;
        mSelStartRect = null;
        mSelEndRect = null;
        mSelectionDirection = null;
        mFoundCache = null;
        mSelectionSteps = null;
    }

    /**
     * The first call picks the start cell under the point. If the point hits no cell, nothing is
     * stored. Later calls measure the offset from the start cell's centre. The y offset is negated
     * so that "up" is positive for atan2. The angle picks the Direction, and the distance divided
     * by one cell step (the diagonal step for angled directions) gives the step count. For
     * example, with 120 px cells, a 250 px drag to the right gives round(2.08) = 2 steps, which
     * covers three cells.
     */
    public boolean selectionChanged(float xPos, float yPos) {

        System.out.println("selectionChanged(float xPos, float yPos) x" + xPos + " y: " + yPos);

        if (mSelStartPosition == null) {
            int p = pointToPosition((int) xPos, (int) yPos);
            if (p >= 0) {
                mSelStartRect = getViewRect(getChildAtPosition(p));
                mSelStartPosition = p;
            }
            postInvalidate();
        } else {
            float deltaX = xPos - mSelStartRect.centerX();
            float deltaY = (yPos - mSelStartRect.centerY()) * -1;
            double distance = Math.hypot(deltaX, deltaY);
            Log.d("Angle", "DIST: " + (int) distance + ", MIN: " + mMinDistance);
            // In touch mode, drags shorter than mMinDistance are ignored and return false. Key and
            // focus input reach this point with centre coordinates and skip the threshold.
            if (isInTouchMode() && distance < mMinDistance) return false;
            float theta = (float) Math.atan2(deltaY, deltaX);
            Direction oldDirection = mSelectionDirection;
            Integer oldSteps = mSelectionSteps;
            mSelectionDirection = Direction.getDirection(theta);
            float distStep = mSelectionDirection.isAngle() ?
                    (float) Math.hypot(mColumnWidth, mColumnWidth) : mColumnWidth;
            mSelectionSteps = Math.round((float) distance / distStep);
            // A rounded step count of 0 becomes null. getSelectionViews() then returns null, and
            // the call returns false below.
            if (mSelectionSteps == 0) mSelectionSteps = null;
            // If the direction and step count are unchanged, there is nothing to recolour, report
            // or redraw.
            if (mSelectionDirection == oldDirection && mSelectionSteps == oldSteps) return true;
            // Besides building the views, this call appends the path positions to listPos.
            List<View> selectionViews = getSelectionViews();
            if (selectionViews == null) {
                return false;
            }
            // Cells that were in the previous step but not in this one are given the theme default
            // text colour.
            if (mPreviousSelection != null && !mPreviousSelection.isEmpty()) {
                List<View> deselections = new ArrayList<>(mPreviousSelection);
                deselections.removeAll(selectionViews);
                for (View v : deselections) {
                    if (sp.getInt(getContext(), "THEME") == 0) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 1) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 3) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.WHITE);
                    }


                }
            }
            mPreviousSelection = selectionViews;


            // The running path is reported on every change, not only on release, so the listener
            // sees each intermediate selection.
            if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
                for (View v : getSelectionViews()) {
                    if (sp.getInt(getContext(), "THEME") == 0) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 1) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 3) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.WHITE);
                    }

                }
                listPos.clear();
                mOnWordSelectedListener
                        .onWordSelected(getPositionsOnPath(
                                mSelectionDirection, mSelStartPosition, mSelectionSteps));
            }


            if (!selectionViews.isEmpty()) {
                for (View v : selectionViews) {
                    if (sp.getInt(getContext(), "THEME") == 0) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 1) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else if (sp.getInt(getContext(), "THEME") == 3) {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        TextView tv = v.findViewById(R.id.lbl_char);
                        tv.setTextColor(Color.WHITE);
                    }

                    // Stops any hint animation still running on a cell that is now selected.
                    TextView tv = v.findViewById(R.id.lbl_char);
                    tv.clearAnimation();
                }
                // The last view is the far end of the path. drawCurrentSelection() uses its
                // rectangle for the bar length.
                mSelEndRect = getViewRect(selectionViews.get(selectionViews.size() - 1));
            }
            postInvalidate();
        }
        return true;
    }

    /**
     * Writes the letters in row-major order. The board must not have more rows or columns than the
     * grid, or getChildAtPosition() goes out of range. The "GRID" value sets the text size, from
     * 22 at 5 down to 15 at 10; any other value keeps the size from the cell layout.
     */
    public void setBoard(char[][] board) {
        for (int r = 0; r < board.length; r++) {
            char[] row = board[r];
            for (int c = 0; c < row.length; c++) {
                char ch = row[c];
                int loc = (r * mColumns) + c;
                View v = getChildAtPosition(loc);
                TextView tv = v.findViewById(R.id.lbl_char);
                tv.setText(ch + "");


                if (sp.getInt(getContext(), "THEME") == 0) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 1) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 3) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else {
                    TextView tx = v.findViewById(R.id.lbl_char);
                    tx.setTextColor(Color.WHITE);
                }

                if (sp.getInt(getContext(), "GRID") == 5) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(22);
                } else if (sp.getInt(getContext(), "GRID") == 6) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(20);
                } else if (sp.getInt(getContext(), "GRID") == 7) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(18);
                } else if (sp.getInt(getContext(), "GRID") == 8) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(17);
                } else if (sp.getInt(getContext(), "GRID") == 9) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(16);
                } else if (sp.getInt(getContext(), "GRID") == 10) {
                    TextView text = v.findViewById(R.id.lbl_char);
                    text.setTextSize(15);
                }
            }
        }
    }

    public void setOnWordSelectedListener(OnWordSelectedListener onWordSelectedListener) {
        mOnWordSelectedListener = onWordSelectedListener;
    }

    /**
     * Marks the first letter of word at its row and column. The cell is coloured #d50000 and given
     * the blink and zoom animations, and 4000 ms later it gets its theme colour back. view keeps
     * the cell so that the next touch down can clear it earlier.
     */
    public void showHint(Word word) {
        mGameState.mHint = word;

        int loc = (word.getRow() * mColumns) + word.getCol();
        final View v = getChildAtPosition(loc);

        animShake = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        zoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);

        TextView textView = v.findViewById(R.id.lbl_char);
        textView.startAnimation(animShake);
        final TextView textView2 = v.findViewById(R.id.lbl_char);
        textView2.startAnimation(zoomIn);
        final TextView textView3 = v.findViewById(R.id.lbl_char);
        textView3.startAnimation(zoomOut);

        TextView tex = v.findViewById(R.id.lbl_char);
        tex.setTextColor(Color.parseColor("#d50000"));

        view = v;


        // Looper.myLooper() is the looper of the calling thread, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (sp.getInt(getContext(), "THEME") == 0) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 1) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else if (sp.getInt(getContext(), "THEME") == 3) {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.BLACK);
                } else {
                    TextView tex = v.findViewById(R.id.lbl_char);
                    tex.setTextColor(Color.WHITE);
                }

            }
        }, 4000);


    }

    /**
     * A new Matrix is the identity. The touch listener maps raw touch points through its inverse
     * into touchPoint.
     */
    Matrix matrix = new Matrix();

    /**
     * Replaces the set that onDraw() paints on every frame with the fixed colour #8bc34a. This set
     * is separate from mFoundWords and from the cached bitmap.
     */
    public void wordMaintain(Set<Word> fw) {
        mGameState.foundWords = fw;
        postInvalidate();
    }

    /**
     * Positions gathered by getSelectionViews() without duplicates. Each report and each new found
     * word clears it.
     */
    List<Integer> listPos = new ArrayList<>();

    @SuppressLint({"SetTextI18n"})
    public void wordFound(final Word word) {
        if (!mGameState.mFoundWords.contains(word)) {

            listPos.clear();

            foundIndex++;
            if (foundIndex == 10) foundIndex = 0;
            // A floating label starts at the last touch point and fades out. touchPoint is only
            // set by the touch listener, so before any touch it starts at 0, 0.
            final TextView tv = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(word.getWord());
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(Color.parseColor(colors[colorIndex]));
            tv.setTextSize(20);
            tv.setAllCaps(true);
            // The label goes into the activity's static layout, and the cast below requires
            // getContext() to be a WS_muliplayer, or it throws ClassCastException.
            WS_muliplayer.lay_wordsearch.addView(tv);
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setFillAfter(true);
            fadeOut.setStartOffset(100);
            fadeOut.setDuration(1500);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = ((WS_muliplayer) getContext())
                    .getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float realWidth = metrics.xdpi;
            float realHeight = metrics.ydpi;
            float density = metrics.density;
            float widthDp = width / density;
            float heightDp = height / density;
            float smallestWidth = Math.min(widthDp, heightDp);
            TranslateAnimation slide;
            // The offsets are in pixels relative to the label's own position. The label starts
            // offset by the raw touch point and ends offset by 100, 100. For example, a touch at
            // (400, 900) moves the label from (+400, +900) to (+100, +100).
            slide = new TranslateAnimation(touchPoint[0], 100, touchPoint[1], 100);
            slide.setDuration(1500);
            slide.setFillAfter(true);
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(slide);
            animSet.addAnimation(fadeOut);
            tv.setAnimation(animSet);
            // The label is removed 1000 ms after it is added, on the calling thread's looper.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    WS_muliplayer.lay_wordsearch.removeView(tv);

                }
            }, 1000);

            // The word must be stored before the event is sent, because
            // dispatchPopulateAccessibilityEvent reads it while the event is being sent.
            mLastWordFound = word.getWord();
            sendAccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            mGameState.mFoundWords.add(word);
            // The cache is sized from the measured dimensions, so this must run after layout.
            // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
            if (mFoundCache == null)
                mFoundCache = Bitmap.createBitmap(
                        getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(mFoundCache);
            mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (sp.getString(getContext(), "MP_Challenge").equals("yes")) {
                mFoundPaint.setColor(Color.parseColor("#8bc34a"));
            } else {
                Random random = new Random();
                int index = random.nextInt(20);
                mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));
            }
            drawSelection(word, cacheCanvas, mFoundPaint);
            postInvalidate();
        }

    }

    /**
     * Paints word's bar in #ff0000 into the cache without adding the word to mFoundWords. A cache
     * rebuilt after reset() therefore no longer contains it.
     */
    public void me_loss(Word word) {

        if (mFoundCache == null)
            mFoundCache = Bitmap.createBitmap(
                    getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(mFoundCache);
        mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFoundPaint.setColor(Color.parseColor("#ff0000"));
        drawSelection(word, cacheCanvas, mFoundPaint);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Word hint = mGameState.mHint;

        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ =onDraw(Canvas canvas)");

        if (mGameState.foundWords.size() > 0) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ =if (mGameState.foundWords.size() > 0) ");
            for (Word wo : mGameState.foundWords) {
                mMtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mMtPaint.setColor(Color.parseColor("#8bc34a"));
                drawSelection(wo, canvas, mMtPaint);
            }

        }

        if (mFoundCache == null) {
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ =if onDraw(mFoundCache == null) { ");
            mFoundCache = Bitmap.createBitmap(
                    getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(mFoundCache);
            for (Word word : mGameState.mFoundWords)
                drawSelection(word, cacheCanvas, mFoundPaint);
        }
        canvas.drawBitmap(mFoundCache, 0, 0, mFoundPaint);
        if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
            drawCurrentSelection(canvas);
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ =if onDraw drawCurrentSelection(canvas); ");
        } else if (!isInTouchMode() && mSelStartPosition != null && mFocusSelected) {
            float size = mColumnWidth / 3.2f;
            RectF rectF = new RectF(-size, -size, size, size);
            canvas.save();
            canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
            canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, mPaint);
            canvas.restore();
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ = else if onDraw (!isInTouchMode()  ");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);
        } else {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            if (width > height) {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

            } else {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
            }

            mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);
        }
        mCornerRadius = getMeasuredWidth() / 28f;
    }

    /**
     * Builds a rounded rectangle around the origin with a half-side of cell width / 3.2. Its right
     * edge is stretched by the distance between the start and end cell centres, and it is then
     * moved to the start centre and turned by the direction angle. For example, with 120 px cells
     * and an end two cells to the right, the rectangle spans -37.5 to 277.5.
     */
    private void drawCurrentSelection(Canvas canvas) {
        float size = mColumnWidth / 3.2f;
        RectF rectF = new RectF(-size, -size, size, size);
        float w = (mSelEndRect.centerX() - mSelStartRect.centerX());
        float h = (mSelEndRect.centerY() - mSelStartRect.centerY()) * -1;
        double length = Math.hypot(w, h);
        rectF.right += length;
        canvas.save();
        canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
        canvas.rotate(mSelectionDirection.getAngleDegree());
        canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, mPaint);
        canvas.restore();
    }

    /**
     * Same shape as the live bar, but the length comes from the word: one cell step, or the
     * diagonal step for angled directions, per letter after the first. For example, with 120 px
     * cells, "CAT" gives 240 across, or about 339.4 on a diagonal.
     */
    private void drawSelection(Word word, Canvas canvas, Paint paint) {
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection=  word " + word);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection= canvas " + canvas);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection= paint " + paint);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection= mColumnWidth " + mColumnWidth);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection= mColumns " + mColumns);
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^ drawSelection= mCornerRadius " + mCornerRadius);

        float cnr;
        float diagonal = (float) Math.hypot(mColumnWidth, mColumnWidth);
        float size = mColumnWidth / 3.2f;
        cnr = word.getDirection().isAngle() ? diagonal : mColumnWidth;
        float length = cnr * (word.getWord().length() - 1);
        RectF rectF = new RectF(-size, -size, size, size);
        rectF.right += length;
        int loc = (word.getRow() * mColumns)
                + word.getCol();
        Rect startRect = getViewRect(getChildAtPosition(loc));
        canvas.save();
        canvas.translate(startRect.centerX(), startRect.centerY());

        canvas.rotate(word.getDirection().getAngleDegree());
        canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint);
        canvas.restore();
    }

    /**
     * Subtracts each colour channel from 255 and keeps alpha. For example, opaque white becomes
     * opaque black.
     */
    private int getInverseColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = 0xFF - red;
        green = 0xFF - green;
        blue = 0xFF - blue;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns null unless a full selection exists. Otherwise it merges the path into listPos,
     * skipping duplicates, and returns a cell view for every position in listPos, in insertion
     * order.
     */
    private List<View> getSelectionViews() {
        if (mSelStartPosition != null && mSelectionSteps != null && mSelectionDirection != null) {
            List<View> views = new ArrayList<>();
            List<Integer> positions = getPositionsOnPath(
                    mSelectionDirection, mSelStartPosition, mSelectionSteps);


            // positions accumulate in listPos until it is cleared
            for (Integer pos : positions) {
                if (!listPos.contains(pos)) {
                    listPos.add(pos);
                }
            }

            for (Integer pos : listPos) {
                views.add(getChildAtPosition(pos));
            }
            return views;
        }
        return null;
    }

    /**
     * Gives a cell's bounds in grid coordinates: its drawing rectangle offset by its left edge
     * within the row and the row's top within this grid. The view's parent must be a ViewGroup,
     * which holds for cells built in init().
     */
    private Rect getViewRect(View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());
        return rect;
    }

    /**
     * setWillNotDraw(false) is needed so that this LinearLayout calls onDraw. The loops build
     * mColumns rows of mColumns cells, each with weight 1 so that they share the square evenly,
     * and every cell is focusable with this as its key listener.
     */
    private void init() {
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        mDefaultColor = Color.WHITE;
        mSelectionColor = getInverseColor(mDefaultColor);

        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        childParams.weight = 1f;
        for (int i = 0; i < mColumns; i++) {
            LinearLayout parentLayout = new LinearLayout(getContext());
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int h = 0; h < mColumns; h++) {
                View child = LayoutInflater.from(getContext())
                        .inflate(R.layout.wordsearch_grid_cell, null);
                child.setFocusable(true);
                // While a key selection is open, gaining focus extends the selection to this cell,
                // and cells already on the path keep their colour. Otherwise the focused cell
                // shows 0xff3f51b5, and a cell that loses focus gets its theme default colour
                // back.
                child.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && mFocusSelected) {
                            Rect r = getViewRect(v);
                            selectionChanged(r.centerX(), r.centerY());
                        }
                        if (mFocusSelected) {
                            List<View> selection = getSelectionViews();
                            if (selection == null) return;
                            for (View view : selection) if (view.equals(v)) return;
                        }
                        if (sp.getInt(getContext(), "THEME") == 0) {
                            TextView tv = v.findViewById(R.id.lbl_char);
                            tv.setTextColor(hasFocus ? 0xff3f51b5 : Color.BLACK);
                        } else if (sp.getInt(getContext(), "THEME") == 1) {
                            TextView tv = v.findViewById(R.id.lbl_char);
                            tv.setTextColor(hasFocus ? 0xff3f51b5 : Color.BLACK);
                        } else if (sp.getInt(getContext(), "THEME") == 3) {
                            TextView tv = v.findViewById(R.id.lbl_char);
                            tv.setTextColor(hasFocus ? 0xff3f51b5 : Color.BLACK);
                        } else {
                            TextView tv = v.findViewById(R.id.lbl_char);
                            tv.setTextColor(hasFocus ? 0xff3f51b5 : Color.WHITE);
                        }

                    }
                });
                child.setOnKeyListener(this);
                parentLayout.addView(child, childParams);
            }

            addView(parentLayout, childParams);
        }

        mGameState = new WordsearchGameState();

        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHintPaint.setColor(Color.parseColor("#80d50000"));
        // Key selection draws with this until a touch down picks the next drag colour.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(colors[colorIndex]));

        // Records each event's raw position in touchPoint. Touch down clears the hint cell and
        // advances colorIndex, for example from 19 back to 0, to choose this drag's paints.
        // Because down does not call selectionChanged(), the first move sets the start cell. Up or
        // cancel ends and reports the selection. Returning true keeps the gesture's events coming.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Matrix inverse = new Matrix();

                matrix.invert(inverse);

                touchPoint = new float[2];
                touchPoint[0] = event.getRawX();
                touchPoint[1] = event.getRawY();

                inverse.mapPoints(touchPoint);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view != null) {
                            TextView tv = view.findViewById(R.id.lbl_char);

                            tv.clearAnimation();
                            if (sp.getInt(getContext(), "THEME") == 0) {
                                TextView textView = view.findViewById(R.id.lbl_char);
                                textView.setTextColor(Color.BLACK);
                            } else if (sp.getInt(getContext(), "THEME") == 1) {
                                TextView textView = view.findViewById(R.id.lbl_char);
                                textView.setTextColor(Color.BLACK);
                            } else if (sp.getInt(getContext(), "THEME") == 3) {

                                TextView textView = view.findViewById(R.id.lbl_char);
                                textView.setTextColor(Color.BLACK);
                            } else {
                                TextView textView = view.findViewById(R.id.lbl_char);
                                textView.setTextColor(Color.WHITE);
                            }
                        }

                        Random random = new Random();

                        colorIndex++;
                        if (colorIndex == 20) colorIndex = 0;

                        if (sp.getString(getContext(), "MP_Challenge").equals("yes")) {
                            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            mPaint.setColor(Color.parseColor("#8bc34a"));
                            mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            mFoundPaint.setColor(Color.parseColor("#8bc34a"));
                        } else {
                            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            mPaint.setColor(Color.parseColor(colors[colorIndex]));
                            mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        selectionChanged(event.getX(), event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        clearSelection();
                        break;
                }

                return true;
            }
        });
    }

    private boolean isPointInsideView(float x, float y, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());
        return rect.contains((int) x, (int) y);
    }

    /**
     * Scans all mColumns × mColumns cells in row-major order and returns the first one containing
     * the point. A point outside every cell, such as one beyond the grid, returns -1.
     */
    private int pointToPosition(float xPos, float yPos) {
        for (int i = 0; i < mColumns * mColumns; i++) {
            if (isPointInsideView(xPos, yPos, getChildAtPosition(i))) return i;
        }
        return -1;
    }

    /**
     * Receives the row-major positions of the current selection, on each change and again on
     * release.
     */
    public interface OnWordSelectedListener {
        void onWordSelected(List<Integer> positions);
    }

    /**
     * Saved game state: the found words, the hint, and the separate set filled by wordMaintain().
     * Only mFoundWords and mHint are written to the parcel; foundWords starts as an empty set in
     * every constructor.
     */
    private static final class WordsearchGameState extends BaseSavedState {
        public static final Creator<WordsearchGameState> CREATOR = new Creator<WordsearchGameState>() {
            public WordsearchGameState createFromParcel(Parcel in) {
                return new WordsearchGameState(in);
            }

            public WordsearchGameState[] newArray(int size) {
                return new WordsearchGameState[size];
            }
        };
        private Set<Word> foundWords = new HashSet<Word>();
        private Set<Word> mFoundWords;
        private Word mHint;
        private Word mMaintain;

        private WordsearchGameState() {
            super(Parcel.obtain());
            mFoundWords = new HashSet<>();
        }

        private WordsearchGameState(Parcel in) {
            super(in);
            mFoundWords = new HashSet<>();
            for (Parcelable p : in.readParcelableArray(Word.class.getClassLoader()))
                mFoundWords.add((Word) p);
            mHint = in.readParcelable(Word.class.getClassLoader());
        }

        /**
         * Leaves mFoundWords null. onSaveInstanceState fills it in before the state is used.
         */
        private WordsearchGameState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order, found words array first and then the hint, must match the reads in
            // the Parcel constructor.
            out.writeParcelableArray(mFoundWords.toArray(new Word[]{}), flags);
            out.writeParcelable(mHint, flags);
        }
    }
}
