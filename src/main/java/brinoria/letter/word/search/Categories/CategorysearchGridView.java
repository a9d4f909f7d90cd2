/*
 * Builds a square word-search board of letter cells and turns touch drags, or D-pad presses and
 * focus moves, into a straight selection from a start cell along one Direction. Touch and key
 * handlers feed points into selectionChanged, which sets the shared start, direction and step
 * count, recolours the cells, reports the row-major positions to the OnWordSelectedListener and
 * requests a redraw. onDraw paints found words from a cached bitmap and draws the live selection
 * as a rotated rounded bar. Words passed to wordFound are added to the cache. The listener must be
 * set before the first multi-cell selection, because it is called without a null check. Hint and
 * found words are saved and restored through the nested WordsearchGameState.
 */
package brinoria.letter.word.search.Categories;

import android.app.Activity;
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
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_General;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;

public class CategorysearchGridView extends LinearLayout implements View.OnKeyListener {

    public static Set<Integer> nums = new HashSet<>();
    /**
     * Set to 1 each time clearSelection reports a finished path; this class never sets it to any
     * other value.
     */
    public static int clearSelection;
    /**
     * Last touch in raw screen coordinates, mapped through the inverse of matrix; wordFound uses
     * it as the start point of the floating word.
     */
    public static float[] touchPoint = new float[2];
    /**
     * Screen density, used to turn the minimum drag distance from dp into pixels.
     */
    private final float mScale = getResources().getDisplayMetrics().density;
    /**
     * About 50 dp in pixels, rounded to a whole number: at density 2.0, 50 * 2 + 0.5 = 100.5
     * becomes 100.
     */
    private final float mMinDistance = (int) ((50.0 * mScale) + 0.5);
    /**
     * Palette of 20 colours; colorIndex steps through it once per touch-down and wraps from 19
     * back to 0.
     */
    String[] colors = {"#F44336", "#9C27B0", "#2196F3", "#4CAF50", "#FFC107", "#00BCD4", "#E91E63", "#673AB7", "#009688", "#CDDC39", "#FF5722", "#607D8B", "#3F51B5", "#FF1744", "#0091EA",
            "#00C853", "#FFAB00", "#795548", "#827717", "#006064"};
    SharedPreference sharedPreference = new SharedPreference();
    /**
     * Index into colors for the live selection paint, the found-word paint and the floating word's
     * text.
     */
    int colorIndex = 0;
    /**
     * Counts found words from 0 to 9 and then wraps back to 0.
     */
    int wordCount = 0;
    Animation wobble;
    MediaPlayer mediaPlayer;
    /**
     * Never changed in this class, so it stays the identity and inverting it leaves touch points
     * as they are.
     */
    private Matrix matrix = new Matrix();
    private int mColumnWidth;
    private WordsearchGameState mGameState;
    private int mColumns, mRows;
    private float mCornerRadius;
    private int mDefaultColor, mSelectionColor;
    private boolean mFocusSelected;
    /**
     * Cells highlighted by the last selection change; the next change uses it to find cells that
     * have left the path.
     */
    private List<View> mPreviousSelection;
    private Paint mPaint, mFoundPaint, mHintPaint, mMtPaint;
    private String mLastWordFound;
    /**
     * Selection state shared by selectionChanged, getSelectionViews, onDraw and clearSelection; a
     * path exists only when direction, start and steps are all non-null.
     */
    private Direction mSelectionDirection;
    private Integer mSelStartPosition;
    /**
     * Start and end cells in this grid's coordinates; the distance between their centres gives the
     * length of the live bar.
     */
    private Rect mSelStartRect, mSelEndRect;
    private Integer mSelectionSteps;
    /**
     * Bitmap holding the highlight of every found word; reset and restore leave it null so that
     * onDraw rebuilds it from mFoundWords.
     */
    private Bitmap mFoundCache;
    private OnWordSelectedListener mOnWordSelectedListener;
    /**
     * Cell marked by the last showHint; a touch-down or the delayed task restores its colour.
     */
    View hintView;

    /**
     * Grid positions of the current path, in path order and without duplicates; it is cleared
     * after each reported change so that the next lookup starts empty.
     */
    List<Integer> listPos = new ArrayList<>();

    public CategorysearchGridView(Context context) {
        super(context);

        // A board built from code alone is always 12 x 12.
        mColumns = mRows = 12;
        init();
    }

    public CategorysearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wordsearch);
        // Without the attribute a category board is 12 x 12; the general game's takes the GRID
        // preference, 5 to 12.
        mColumns = mRows = typedArray.getInt(R.styleable.wordsearch_numColumns, context instanceof Activity_General ? sharedPreference.getInt(context, "GRID") : 12);
        // The TypedArray is recycled before init, which needs only mColumns.
        typedArray.recycle();
        // init builds mColumns x mColumns cells, so the size has to be set before it runs.
        init();
    }

    public void clearHint() {
        // Only drops the stored hint; any hint colouring or animation already on a cell stays.
        mGameState.mHint = null;
    }

    public void clearSelection() {
        // When a full path exists, restores the theme colour on its cells and reports it one last
        // time. Themes 0, 1 and 3 use black and every other theme uses white.
        if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
            List<View> selViews = getSelectionViews();
            for (View selection : selViews) {
                if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                    ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                    ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                    ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else {
                    ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                }
            }
            // Cleared before the report, so that a later selection does not reuse these positions.
            listPos.clear();
            clearSelection = 1;
            // The listener gets the same path it was last sent while dragging, now marked final
            // through the static flag.
            mOnWordSelectedListener.onWordSelected(getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps));
        }

        // The selection is reset even when no path had formed, for example after a tap that never
        // moved far enough.
        mSelStartPosition = null;
        mSelectionSteps = null;
        mSelectionDirection = null;
        postInvalidate();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Announces a word only once: wordFound sets mLastWordFound and sends this event type, and
        // this method consumes the value.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED && mLastWordFound != null) {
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
        // Positions are row-major, so position / columns gives the row and position % columns the
        // column. With 12 columns, position 30 is row 2, column 6.
        int gridPosition = (int) Math.floor(position / (double) (mColumns));
        int linearPosition = position % (mColumns);

        // Each child of this layout is a horizontal row, and each child of a row is a cell.
        return ((LinearLayout) getChildAt(gridPosition)).getChildAt(linearPosition);
    }

    public int getEndPosition(Direction direction, int position, int n) {
        // Steps from n down to 0, so the longest run that stays inside the grid wins. With step 0
        // the result is the start cell itself.
        int row = position / mColumns, col = position % mColumns;
        int newRow = row, newCol = col;

        // From n steps back towards the start, the first cell inside the grid is the end.
        for (int step = n; step >= 0; step--) {
            if (direction.isUp()) {
                newRow = row - step;
            } else if (direction.isDown()) {
                newRow = row + step;
            }

            if (direction.isLeft()) {
                newCol = col - step;
            } else if (direction.isRight()) {
                newCol = col + step;
            }

            // With 12 columns, start 14 (row 1, column 2), direction up-left and n = 5: steps 5,
            // 4, 3 and 2 all land outside the grid, and step 1 gives (0, 1), so the method returns
            // 1.
            if (newRow >= 0 && newCol >= 0 && newRow < mRows && newCol < mColumns) {
                break;
            }
        }

        return newRow * mColumns + newCol;
    }

    public int getNumColumns() {
        return mColumns;
    }

    public int getNumRows() {
        return mRows;
    }

    public List<Integer> getPositionsOnPath(Direction direction, int position, int n) {
        // Collects the start cell and up to n further cells. The list holds between 1 and n + 1
        // entries, or none if n is negative.
        List<Integer> positions = new ArrayList<>();
        int row = position / mColumns, col = position % mColumns;

        for (int step = 0; step <= n; step++) {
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

            // Stops before adding a cell outside the grid. With 12 columns, start 10, direction
            // right and n = 4, the list is [10, 11].
            if (row < 0 || col < 0 || row >= mRows || col >= mColumns) {
                break;
            }
        }

        return positions;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter or D-pad centre on key-up toggles key selection mode. The first press sets the
        // start through selectionChanged; the second press extends to this cell and then ends the
        // selection through clearSelection.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            Rect viewRect = getViewRect(v);
            selectionChanged(viewRect.centerX(), viewRect.centerY());

            // mFocusSelected still holds the state from before this press, so true means this
            // press ends the selection.
            if (mFocusSelected) {
                clearSelection();
            }

            // The focused child of this grid is a row, and that row's focused child is the cell
            // that received the key.
            TextView tv = ((ViewGroup) getFocusedChild()).getFocusedChild().findViewById(R.id.lbl_char);

            if (tv != null) {
                if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                    tv.setTextColor(this.mFocusSelected ? -12627531 : Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                    tv.setTextColor(this.mFocusSelected ? -12627531 : Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                    tv.setTextColor(this.mFocusSelected ? -12627531 : Color.BLACK);

                } else {
                    tv.setTextColor(this.mFocusSelected ? -12627531 : Color.WHITE);
                }
            }

            // Flipped last, so the colour above reflects the mode as it was when the key arrived.
            mFocusSelected = !mFocusSelected;
        }

        // Returning false lets the key event go on to the default handling.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable st) {
        // Only state written by onSaveInstanceState is adopted; anything else goes straight to the
        // superclass.
        if (st instanceof WordsearchGameState) {
            WordsearchGameState ss = (WordsearchGameState) st;
            super.onRestoreInstanceState(ss.getSuperState());
            // mFoundCache is not rebuilt here; onDraw rebuilds it from mFoundWords the next time
            // it finds the cache null.
            mGameState = ss;
        } else {
            super.onRestoreInstanceState(st);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        WordsearchGameState ss = new WordsearchGameState(superState);

        // Only the hint and the mFoundWords set are saved; the set handed in through wordMaintain
        // is not.
        ss.mHint = mGameState.mHint;
        ss.mFoundWords = mGameState.mFoundWords;
        return ss;
    }

    public void reset() {
        if (mPreviousSelection != null) {
            mPreviousSelection.clear();
        }

        // A fresh state empties the found words, the hint and the maintained words.
        mGameState = new WordsearchGameState();

        mSelStartPosition = null;
        mSelStartRect = mSelEndRect = null;
        mSelectionDirection = null;
        // A null cache makes the next onDraw allocate an empty bitmap for the new board.
        mFoundCache = null;
        mSelectionSteps = null;
    }

    public boolean selectionChanged(float x, float y) {
        // The first point picks the start cell. If the point misses every cell, the start stays
        // null and the next call tries again.
        if (mSelStartPosition == null) {
            int position = pointToPosition((int) x, (int) y);
            if (position >= 0) {
                mSelStartPosition = position;
                mSelStartRect = getViewRect(getChildAtPosition(position));
            }

            postInvalidate();
        } else {
            float dx = x - mSelStartRect.centerX();
            // Screen y grows downward, so dy is negated to make atan2 measure angles
            // counter-clockwise from the right, with up as positive.
            float dy = (y - mSelStartRect.centerY()) * -1;
            double dist = Math.hypot(dx, dy);
            Log.d("Angle", "DIST: " + (int) dist + ", MIN: " + mMinDistance);
            // Moves closer than mMinDistance to the start centre are ignored in touch mode; key
            // moves are never filtered.
            if (isInTouchMode() && dist < mMinDistance) {
                return false;
            }

            Direction oldDirection = mSelectionDirection;
            Integer oldSteps = mSelectionSteps;
            mSelectionDirection = Direction.getDirection((float) Math.atan2(dy, dx));

            // A diagonal step covers the cell diagonal, so distance is divided by cell * sqrt(2).
            // With 80 px cells, a 250 px drag to the right gives round(3.125) = 3 steps, while a
            // 250 px diagonal drag gives round(2.21) = 2.
            float mult = mSelectionDirection.isAngle() ? (float) Math.hypot(mColumnWidth, mColumnWidth) : mColumnWidth;

            mSelectionSteps = Math.round((float) dist / mult);
            // Zero steps means no path yet; getSelectionViews then returns null and the method
            // returns false.
            if (mSelectionSteps == 0) {
                mSelectionSteps = null;
            }

            // Steps are boxed Integers compared by reference; autoboxing reuses the same objects
            // for -128 to 127, so equal small counts compare as equal.
            if (mSelectionDirection != oldDirection || mSelectionSteps != oldSteps) {
                List<View> selViews = getSelectionViews();
                if (selViews == null) {
                    return false;
                }

                // Cells that were on the old path but are not on the new one get their theme
                // colour back.
                if (mPreviousSelection != null && !mPreviousSelection.isEmpty()) {
                    List<View> toRemove = new ArrayList<>(mPreviousSelection);

                    toRemove.removeAll(selViews);

                    for (View tr : toRemove) {
                        if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                            ((TextView) tr.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                            ((TextView) tr.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                            ((TextView) tr.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else {
                            ((TextView) tr.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                        }
                    }
                }

                mPreviousSelection = selViews;

                // getSelectionViews returned a list, so all three fields are set and the listener
                // is told of every change of direction or length.
                if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
                    List<View> selections = getSelectionViews();

                    for (View selection : selections) {
                        if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                            ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                            ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                            ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else {
                            ((TextView) selection.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                        }
                    }
                    // Clearing here means the next change builds its view list from the new path
                    // alone.
                    listPos.clear();
                    mOnWordSelectedListener.onWordSelected(getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps));
                }

                if (!selViews.isEmpty()) {
                    if (sharedPreference.getInt(getContext(), "Sound") == 1) {
                        Utilities.startMedia(getContext(), R.raw.btn);
                    }
                    for (View view : selViews) {
                        if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                            ((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                            ((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                            ((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                        } else {
                            ((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                        }

                        ((TextView) view.findViewById(R.id.lbl_char)).clearAnimation();
                    }

                    // The last view is the last cell actually on the path, because
                    // getPositionsOnPath stops at the border; drawCurrentSelection measures the
                    // bar to it.
                    mSelEndRect = getViewRect(selViews.get(selViews.size() - 1));
                }

                postInvalidate();
            }
        }

        return true;
    }

    public void setBoard(char[][] board) {
        // The board may be no larger than the grid; each character goes into cell r * mColumns +
        // c.
        for (int r = 0; r < board.length; r++) {
            for (int c = 0; c < board[r].length; c++) {
                View v = getChildAtPosition(r * mColumns + c);
                ((TextView) v.findViewById(R.id.lbl_char)).setText(board[r][c] + "");

                if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                    ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                    ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                    ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else {
                    ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                }
            }
        }
    }

    public void setOnWordSelectedListener(OnWordSelectedListener onWordSelectedListener) {
        mOnWordSelectedListener = onWordSelectedListener;
    }

    public void showHint(Word hintWord) {
        mGameState.mHint = hintWord;

        // Only the word's first cell is marked.
        View view = getChildAtPosition(hintWord.getRow() * mColumns + hintWord.getCol());

        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);

        ((TextView) view.findViewById(R.id.lbl_char)).startAnimation(animation1);
        ((TextView) view.findViewById(R.id.lbl_char)).startAnimation(animation2);
        ((TextView) view.findViewById(R.id.lbl_char)).startAnimation(animation3);
        ((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.parseColor("#d50000"));
        // Kept so that the delayed task and the next touch-down can restore this cell.
        hintView = view;
        // After 4000 ms the theme colour comes back on whichever cell hintView holds at that
        // moment.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                    ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                    ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                    ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                } else {
                    ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                }
            }
        }, 4000);
    }

    /**
     * Replaces the set that onDraw paints in a fixed green every frame; these words never enter
     * the bitmap cache.
     */
    public void wordMaintain(Set<Word> word) {
        mGameState.foundWords = word;
        postInvalidate();

    }

    public void wordFound(Word foundWord) {

        // A word already in mFoundWords is ignored, so reporting it again neither animates nor
        // redraws.
        if (!mGameState.mFoundWords.contains(foundWord)) {
            listPos.clear();
            wordCount++;
            if (wordCount == 10) {
                wordCount = 0;
            }
            // A floating copy of the word, in the current palette colour, is added to the
            // fragment's layout and animated from the last touch point.
            final TextView tv = new TextView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(lp);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(foundWord.getWord());
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(Color.parseColor(colors[colorIndex]));
            tv.setTextSize(20);
            tv.setAllCaps(true);

            // Uses the static layout held by CategorysearchGridFragment, so that layout must exist
            // before a word is found.
            CategorysearchGridFragment.lay_wordsearch.addView(tv);

            // Fade the found word out while it moves away
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setFillAfter(true);
            // The fade waits 100 ms and then runs for 1500 ms alongside the move.
            fadeOut.setStartOffset(100);
            fadeOut.setDuration(1500);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int dwidth = displayMetrics.widthPixels;
            int dheight = displayMetrics.heightPixels;
            float dpx = displayMetrics.xdpi;
            float dpy = displayMetrics.ydpi;
            float density = displayMetrics.density;
            float sw = Math.min(dwidth / density, dheight / density);


            // touchPoint holds the last touch in raw screen coordinates; a word found with the
            // keys before any touch starts from (0, 0).
            TranslateAnimation anim2 = new TranslateAnimation(touchPoint[0], 100, touchPoint[1], 100);
            anim2.setDuration(1500);
            anim2.setFillAfter(true);

            AnimationSet s = new AnimationSet(true);
            s.addAnimation(anim2);
            s.addAnimation(fadeOut);

            tv.setAnimation(s);

            Handler handler = new Handler(Looper.myLooper());
            // The floating text is removed from the layout 1000 ms after it was added.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CategorysearchGridFragment.lay_wordsearch.removeView(tv);
                }
            }, 1000);

            // Picked up by dispatchPopulateAccessibilityEvent when the event below is sent.
            mLastWordFound = foundWord.getWord();
            sendAccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);

            mGameState.mFoundWords.add(foundWord);
            // The bitmap is allocated at the measured size, so a word can be found only after the
            // first measure pass.
            if (mFoundCache == null) {
                mFoundCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas c = new Canvas(mFoundCache);
            // Drawn once with the paint colour current at this moment, so each found word keeps
            // the colour it was found with until the cache is rebuilt.
            drawSelection(foundWord, c, mFoundPaint);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn bottom to top: maintained words, then the cached found words, then the
        // live selection.
        Word hint = mGameState.mHint;

        // Draw the words handed in through wordMaintain
        if (mGameState.foundWords.size() > 0) {
            for (Word word : mGameState.foundWords) {
                mMtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mMtPaint.setColor(Color.parseColor("#8bc34a"));

                drawSelection(word, canvas, mMtPaint);
            }
        }

        // After reset or restore, all found words are redrawn with the current mFoundPaint colour.
        if (mFoundCache == null) {
            mFoundCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mFoundCache);

            for (Word word : mGameState.mFoundWords) {
                drawSelection(word, c, mFoundPaint);
            }
        }

        canvas.drawBitmap(mFoundCache, 0, 0, mFoundPaint);

        // Draw current selection
        if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {
            drawCurrentSelection(canvas);
        } else if (!isInTouchMode() && mSelStartPosition != null && mFocusSelected) {
            float radius = mColumnWidth / 3.2f;
            RectF selectRect = new RectF(-radius, -radius, radius, radius);

            canvas.save();
            canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());

            canvas.drawRoundRect(selectRect, mCornerRadius, mCornerRadius, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The layout preview sizes the square from the height spec.
        if (this.isInEditMode()) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);
        } else {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            // The board is a square: its side is the width spec on portrait screens and the height
            // spec on landscape screens.
            if (screenWidth <= screenHeight) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));

            } else {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }

            // Whole-pixel cell size: 1080 / 12 = 90.
            mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);
        }

        // The corner radius scales with the board: 1080 / 28 is about 38.6 px.
        mCornerRadius = getMeasuredWidth() / 28.0f;
    }

    private void drawCurrentSelection(Canvas c) {
        // The bar is 2 * radius thick and starts radius before the start centre. It is lengthened
        // by the centre-to-centre distance, so it also ends radius past the end centre.
        float radius = mColumnWidth / 3.2f;
        RectF selectRect = new RectF(-radius, -radius, radius, radius);
        double dist = Math.hypot(mSelEndRect.centerX() - mSelStartRect.centerX(), (mSelEndRect.centerY() - mSelStartRect.centerY()) * -1);
        selectRect.right += dist;

        c.save();
        c.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
        // The canvas is rotated around the start centre, so the bar drawn along the x axis follows
        // the selection direction.
        c.rotate(mSelectionDirection.getAngleDegree());

        c.drawRoundRect(selectRect, mCornerRadius, mCornerRadius, mPaint);
        c.restore();
    }

    private void drawSelection(Word selection, Canvas c, Paint p) {
        float radius = mColumnWidth / 3.2f;
        // A word of n letters spans n - 1 steps: five letters in 90 px cells give 360 px straight
        // or about 509 px diagonally.
        float width = ((selection.getWord().length() - 1) * (selection.getDirection().isAngle() ? (float) Math.hypot(mColumnWidth, mColumnWidth) : mColumnWidth));
        RectF selectRect = new RectF(-radius, -radius, radius, radius);

        selectRect.right += width;

        // Anchored at the word's first cell, given by its row and column.
        Rect rect = getViewRect(getChildAtPosition(selection.getRow() * mColumns + selection.getCol()));

        c.save();
        c.translate(rect.centerX(), rect.centerY());
        c.rotate(selection.getDirection().getAngleDegree());

        c.drawRoundRect(selectRect, mCornerRadius, mCornerRadius, p);
        c.restore();
    }

    private int getInverseColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        // Each colour channel is flipped and alpha is kept, so opaque white becomes opaque black.
        return Color.argb(alpha, 255 - red, 255 - green, 255 - blue);
    }

    private List<View> getSelectionViews() {
        // Returns null unless start, direction and steps are all set; callers treat null as "no
        // path".
        if (mSelStartPosition != null && mSelectionSteps != null && mSelectionDirection != null) {

            List<View> selection = new ArrayList<>();
            List<Integer> positions = getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps);

            // Positions accumulate in listPos until it is cleared
            for (Integer position : positions) {
                if (!listPos.contains(position)) {
                    listPos.add(position);
                }
            }

            // Views come back in listPos order, which is path order starting from the start cell.
            for (Integer position : listPos) {
                selection.add(getChildAtPosition(position));
            }
            return selection;
        } else {
            return null;
        }
    }

    private Rect getViewRect(View v) {
        Rect viewRect = new Rect();
        v.getDrawingRect(viewRect);
        // The cell's own rect is shifted by its left inside the row and by the row's top inside
        // this grid, which gives coordinates in this view's space.
        viewRect.offset(v.getLeft(), ((ViewGroup) v.getParent()).getTop());

        return viewRect;
    }

    private void init() {
        // Without this, a LinearLayout skips onDraw and no highlights would be painted.
        setWillNotDraw(false);
        setOrientation(VERTICAL);

        mDefaultColor = Color.WHITE;
        mSelectionColor = getInverseColor(Color.WHITE);

        LayoutParams layoutCell = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every row and cell splits the square evenly into mColumns x mColumns cells.
        layoutCell.weight = 1;

        // The row loop also uses mColumns; the grid is square, since mRows always equals mColumns.
        for (int r = 0; r < mColumns; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            for (int c = 0; c < mColumns; c++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.wordsearch_grid_cell, null);
                view.setFocusable(true);

                view.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // In key selection mode, moving focus to a cell extends the selection to
                        // it.
                        if (hasFocus && mFocusSelected) {
                            Rect coords = getViewRect(v);

                            selectionChanged(coords.centerX(), coords.centerY());
                        }

                        if (mFocusSelected) {
                            List<View> selViews = getSelectionViews();

                            if (selViews == null) {
                                return;
                            }

                            // A cell on the current path keeps its selection colour instead of
                            // getting the focus colour.
                            for (View selView : selViews) {
                                if (selView.equals(v)) {
                                    return;
                                }
                            }
                        }
                        if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                            ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? -12627531 : Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                            ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? -12627531 : Color.BLACK);

                        } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                            ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? -12627531 : Color.BLACK);

                        } else {
                            ((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? -12627531 : Color.WHITE);

                        }
                    }
                });

                // Each cell forwards Enter and D-pad centre to onKey.
                view.setOnKeyListener(this);
                row.addView(view, layoutCell);
            }

            addView(row, layoutCell);
        }

        mGameState = new WordsearchGameState();

        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHintPaint.setColor(Color.parseColor("#80d50000"));

        // Until a touch-down picks the next palette color, the live and found paints take the
        // current one, so a selection made with the keys can be drawn.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Before any touch, both paints use colors[0].
        mPaint.setColor(Color.parseColor(colors[colorIndex]));
        mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));


        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Matrix matrix = new Matrix();
                CategorysearchGridView.this.matrix.invert(matrix);
                // Raw screen coordinates are stored for the floating-word animation; selection
                // itself uses the view-local coordinates below.
                touchPoint = new float[]{event.getRawX(), event.getRawY()};
                matrix.mapPoints(touchPoint);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down cancels any running hint animation and restores that cell's
                        // colour right away.
                        if (hintView != null) {
                            ((TextView) hintView.findViewById(R.id.lbl_char)).clearAnimation();
                            if (sharedPreference.getInt(getContext(), "THEME") == 0) {
                                ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                            } else if (sharedPreference.getInt(getContext(), "THEME") == 1) {
                                ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                            } else if (sharedPreference.getInt(getContext(), "THEME") == 3) {
                                ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

                            } else {
                                ((TextView) hintView.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
                            }
                        }

                        Random rand = new Random();

                        // Each touch-down moves to the next palette colour, so each new selection
                        // and the word it finds get their own colour.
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
                        // The first move event sets the start cell, because a touch-down alone
                        // does not start a selection.
                        selectionChanged(event.getX(), event.getY());
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Lifting or cancelling reports the final path and resets the selection.
                        clearSelection();
                        break;
                }
                // Consuming every event keeps the move and up events coming to this listener.
                return true;

            }
        });
    }

    private boolean isPointInsideView(float x, float y, View view) {
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        bounds.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());

        // Rect.contains excludes the right and bottom edges, so a point on a shared border belongs
        // to the cell on its right or below.
        return bounds.contains((int) x, (int) y);
    }

    private int pointToPosition(float x, float y) {
        // Scans every cell in row-major order and returns the first one that contains the point,
        // or -1 if none does.
        for (int index = 0; index < mColumns * mColumns; index++) {
            if (isPointInsideView(x, y, getChildAtPosition(index))) {
                return index;
            }
        }

        return -1;
    }

    public interface OnWordSelectedListener {
        /**
         * Positions are row-major indices, row * columns + col, from the start cell to the end
         * cell.
         */
        void onWordSelected(List<Integer> positions);
    }

    /**
     * Saved view state holding the hint, the found words that are parcelled, and the
     * maintained-word set, which is kept only in memory.
     */
    private static final class WordsearchGameState extends BaseSavedState {
        public static final Creator<WordsearchGameState> CREATOR = new Creator<WordsearchGameState>() {
            @Override
            public WordsearchGameState createFromParcel(Parcel parcel) {
                return new WordsearchGameState(parcel);
            }

            @Override
            public WordsearchGameState[] newArray(int count) {
                return new WordsearchGameState[count];
            }
        };

        private Word mHint;
        /**
         * Words set through wordMaintain; this set is not written to the parcel.
         */
        private Set<Word> foundWords = new HashSet<>();
        private Set<Word> mFoundWords;

        private WordsearchGameState() {
            // Used for in-memory state: starts with no found words and no hint.
            super(Parcel.obtain());
            mFoundWords = new HashSet<>();
        }

        private WordsearchGameState(Parcel p) {
            super(p);
            mFoundWords = new HashSet<>();

            // Reads fields in the order writeToParcel writes them: the found-word array first,
            // then the hint.
            for (Parcelable parcelable : p.readParcelableArray(Word.class.getClassLoader())) {
                mFoundWords.add((Word) parcelable);
            }

            mHint = p.readParcelable(Word.class.getClassLoader());
        }

        /**
         * Leaves mFoundWords null; onSaveInstanceState fills it in before the state is written.
         */
        private WordsearchGameState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeParcelableArray(mFoundWords.toArray(new Word[0]), flags);
            dest.writeParcelable(mHint, flags);
        }
    }
}
