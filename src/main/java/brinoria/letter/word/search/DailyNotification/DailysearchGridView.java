/*
 * Lays out a square grid of letter cells as rows of inflated cell views and turns finger drags or
 * D-pad/Enter key presses into straight-line selections. Both input paths feed selectionChanged,
 * which fixes a start cell and then derives a direction and a step count from the distance to the
 * current point. clearSelection reports the cells on that path to the listener, which can call
 * wordFound to record the word, show a flying label and paint the word's pill into a cached bitmap
 * that onDraw blits. The found-word set and hint live in a BaseSavedState subclass that survives
 * configuration changes, and cell text colors follow the "THEME" preference: black for 0, 1 and 3,
 * white otherwise.
 */
package brinoria.letter.word.search.DailyNotification;

import android.app.Activity;
import android.content.Context;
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
import java.util.Set;

import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;

public class DailysearchGridView extends LinearLayout implements View.OnKeyListener {

	private final float mScale = getResources().getDisplayMetrics().density;
	/**
	 * Minimum drag distance before a touch selection gets a direction: 50 dp in pixels, truncated
	 * to a whole number; at density 2 this is 100.5 → 100.
	 */
	private final float mMinDistance = (int) (50.0 * mScale + 0.5);
	MediaPlayer mp;
	View view;
	/**
	 * Palette of 20 colors; colorIndex moves to the next entry on each touch-down and wraps back
	 * to 0 after the last.
	 */
	String[] colors = {
			"#F44336",
			"#9C27B0",
			"#2196F3",
			"#4CAF50",
			"#FFC107",
			"#00BCD4",
			"#E91E63",
			"#673AB7",
			"#009688",
			"#CDDC39",
			"#FF5722",
			"#607D8B",
			"#3F51B5",
			"#FF1744",
			"#0091EA",
			"#00C853",
			"#FFAB00",
			"#795548",
			"#827717",
			"#006064"

	};
	SharedPreference sp = new SharedPreference();
	/**
	 * foundCount rises by one per new word and wraps from 10 back to 0.
	 */
	int colorIndex = 0, foundCount = 0;
	/**
	 * Static, so every instance shares the last touch point; it holds raw screen coordinates
	 * passed through the inverse of matrix.
	 */
	public static float touchPoint[] = new float[2];
	Animation wobble;
	/**
	 * Stays the identity matrix in this class, so inverting it leaves touch coordinates unchanged.
	 */
	private Matrix matrix = new Matrix();

	/**
	 * Receives the grid positions (row * columns + column) of a finished selection, in order from
	 * the start cell.
	 */
	public static interface OnWordSelectedListener {
		void onWordSelected(List<Integer> positions);
	}

	private int mColumnWidth;
	private int mColumns;

	private float mCornerRadius;
	private int mDefaultColor;
	private boolean mFocusSelected;
	private Bitmap mFoundCache;
	private Paint mFoundPaint, mHintPaint, mPaint;
	private WordsearchGameState mGameState;
	private String mLastWordFound;
	private OnWordSelectedListener mOnWordSelectedListener;
	/**
	 * Cells colored by the previous selection change; cells in it but not in the new selection are
	 * reset to the theme color.
	 */
	private List<View> mPreviousSelection;
	private int mRows;
	private Rect mSelEndRect;
	/**
	 * Selection state: a null start means no selection; a start with null steps or direction means
	 * only the first cell is chosen.
	 */
	private Integer mSelStartPosition;
	private Rect mSelStartRect;
	private int mSelectionColor;
	private Direction mSelectionDirection;
	private Integer mSelectionSteps;

	/**
	 * Create a new instance.
	 * 
	 * @param context The current application context.
	 */
	public DailysearchGridView(final Context context) {
		super(context);
		mColumns = 10;
		mRows = 10;
		init();
	}

	/**
	 * Create a new instance.
	 * 
	 * @param context The current application context.
	 * @param attrs   Attributes from layout resource file.
	 */
	public DailysearchGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Reads the first styleable attribute, defaulting to 10, and uses it for both rows and
		// columns, so the grid is always square.
		int number = context.obtainStyledAttributes(attrs, R.styleable.wordsearch).getInt(0, 10);
		mColumns = number;
		mRows = number;
		init();
	}

	/** @see #showHint(Word) */
	public void clearHint() {
		mGameState.mHint = null;
	}

	/** Clear the selection and report the selected positions to the listener. */
	public void clearSelection() {
		// Only a selection with a direction and at least one step is reported; a lone start cell
		// is just dropped.
		if (mSelectionDirection != null && mSelectionSteps != null) {
			final List<View> selectedViews = getSelectionViews();
			for (View child : selectedViews) {

				if (sp.getInt(getContext(), "THEME") == 0) {

					((TextView) child.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 1) {

					((TextView) child.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 3) {

					((TextView) child.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);
				} else {

					((TextView) child.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
				}


			}
			// Cleared before reporting so the next drag starts without the cells gathered during
			// this one.
			listPos.clear();
			final List<Integer> positions = getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps);
			// The listener must be set before any selection completes, since it is called without
			// a null check.
			mOnWordSelectedListener.onWordSelected(positions);

		}



		// Clearing all three fields ends the selection, so the next selectionChanged call picks a
		// new start cell.
		mSelStartPosition = null;
		mSelectionSteps = null;
		mSelectionDirection = null;
		postInvalidate();
	}

	/**
	 * Announces the last word found.
	 * 
	 * @see {@link android.view.ViewGroup#dispatchPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent)}
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
		final int eventType = event.getEventType();
		// wordFound sets mLastWordFound and sends this event type; the name is spoken once and
		// then cleared, so a later event of the same type falls through to the default handling.
		if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED && mLastWordFound != null) {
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
	 * @param position The position.
	 * @return The view found at the position.
	 */
	public View getChildAtPosition(final int position) {
		// Splits a position into row and column; with 10 columns, 37 gives row 3, column 7.
		final int row = (int) Math.floor((double) position / mColumns);
		final int column = position % mColumns;
		return ((LinearLayout) getChildAt(row)).getChildAt(column);
	}

	/**
	 * @param startPos  The start position.
	 * @param direction The direction in which to move the cursor.
	 * @param steps     The number of steps to move the cursor.
	 * @return The position of the new cursor location.
	 */
	public int getEndPosition(final Direction direction, final int startPos, final int steps) {
		// Moves steps cells from the start in the direction, one step less each time until the
		// cell is on the grid. With 10 columns, start 23 moved down-right by 2 is row 4, column 5,
		// which gives 45.
		int currentRow = startPos / mColumns;
		int currentCol = startPos % mColumns;
		int newRow = currentRow;
		int newCol = currentCol;
		for (int i = steps; i >= 0; i--) {
			if (direction.isUp()) {
				newRow = currentRow - i;
			} else if (direction.isDown()) {
				newRow = currentRow + i;
			}
			if (direction.isLeft()) {
				newCol = currentCol - i;
			} else if (direction.isRight()) {
				newCol = currentCol + i;
			}
			if (newRow >= 0 && newCol >= 0 && newRow < mRows && newCol < mColumns) {
				break;
			}
		}
		return newRow * mColumns + newCol;
	}

	/** @return The number of columns. */
	public int getNumColumns() {
		return mColumns;
	}

	/** @return The number of rows. */
	public int getNumRows() {
		return mRows;
	}

	/**
	 * @param direction The direction that the cursor is moving.
	 * @param startPos  The current position of the cursor.
	 * @param steps     The number of steps that the cursor will take.
	 * @return The absolute path of how to get from the start position to the
	 *         new position.
	 */
	public List<Integer> getPositionsOnPath(final Direction direction, final int startPos, final int steps) {
		// Walks from the start one cell at a time, stopping at the grid edge, so it may return
		// fewer than steps + 1 positions; with 10 columns, start 8 moving right by 3 gives [8, 9].
		final List<Integer> results = new ArrayList<Integer>();
		int row = startPos / mColumns;
		int col = startPos % mColumns;
		for (int i = 0; i <= steps; i++) {
			results.add(row * mColumns + col);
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
			if (row < 0 || col < 0 || row >= mRows || col >= mColumns) {
				break;
			}
		}
		return results;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Enter or D-pad center acts on key-up: the first press picks the start cell, and the
		// second extends the selection to the focused cell and reports it, because mFocusSelected
		// is true by then.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				final Rect rect = getViewRect(v);
				selectionChanged(rect.centerX(), rect.centerY());
				if (mFocusSelected) {
					clearSelection();
				}


				// Takes the focused row and then its focused cell, which assumes a cell inside
				// this grid holds focus when the key arrives.
				TextView ed = ((ViewGroup) getFocusedChild()).getFocusedChild().findViewById(R.id.lbl_char);

				if (ed != null) {
					if (sp.getInt(getContext(), "THEME") == 0) {
						ed.setTextColor(mFocusSelected ? 0xFF3F51B5 : Color.BLACK);
					} else if (sp.getInt(getContext(), "THEME") == 1) {
						ed.setTextColor(mFocusSelected ? 0xFF3F51B5 : Color.BLACK);
					} else if (sp.getInt(getContext(), "THEME") == 3) {
						ed.setTextColor(mFocusSelected ? 0xFF3F51B5 : Color.BLACK);
					} else {

						ed.setTextColor(!mFocusSelected ? Color.WHITE : 0xFF3F51B5);
					}

				}


				// Flipped after the color is chosen, so the color above depends on the value from
				// before this press.
				mFocusSelected = !mFocusSelected;


			}

		}
		// Returning false lets the key event continue to other handlers.
		return false;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable parcelable = super.onSaveInstanceState();
		// Hands the live found-word set and hint to the saved state together with the superclass
		// state.
		final WordsearchGameState wordSearchState = new WordsearchGameState(parcelable);
		wordSearchState.mHint = mGameState.mHint;
		wordSearchState.mFoundWords = mGameState.mFoundWords;
		return wordSearchState;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final Word hint = mGameState.mHint;
		// The found-word bitmap is built lazily at the measured size, and every found word is
		// redrawn into it whenever it has been set to null.
		if (mFoundCache == null) {
			mFoundCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			final Canvas c = new Canvas(mFoundCache);
			for (Word wordFound : mGameState.mFoundWords) {
				drawSelection(wordFound, c, mFoundPaint);
			}
		}
		canvas.drawBitmap(mFoundCache, 0, 0, mFoundPaint);
		// Draws the live pill for a drag or key selection; in key mode with only a start chosen, a
		// single rounded square marks that cell.
		if (mSelectionDirection != null && mSelectionSteps != null && mSelStartPosition != null) {

			drawCurrentSelection(canvas);
		} else if (!isInTouchMode() && mSelStartPosition != null && mFocusSelected) {

			// The pill's half-height; a 108 px cell gives 33.75 px.
			final float radius = (mColumnWidth / 3.2f);
			final RectF selection = new RectF(-radius, -radius, radius, radius);
			canvas.save();
			canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
			canvas.drawRoundRect(selection, mCornerRadius, mCornerRadius, mPaint);
			canvas.restore();
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		if (isInEditMode()) {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);
		} else {

			// Keeps the grid square, sized from the height spec when the display is wider than
			// tall and from the width spec otherwise.
			if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
				super.onMeasure(heightMeasureSpec, heightMeasureSpec);
				setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

			} else {
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
			}
			// Cell size is the width divided by the column count, truncated; 1080 px over 10
			// columns gives 108.
			mColumnWidth = (int) ((float) getMeasuredWidth() / mColumns);

		}
		// Corner radius grows with the grid; 1080 px gives about 38.6 px.
		mCornerRadius = getMeasuredWidth() / 28f;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof WordsearchGameState) {
			final WordsearchGameState wordsearchGameState = (WordsearchGameState) state;
			super.onRestoreInstanceState(wordsearchGameState.getSuperState());
			// Adopts the restored found words and hint as the current game state.
			mGameState = wordsearchGameState;
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Resets the board for a new game.
	 */
	public void reset() {
		if (mPreviousSelection != null) {
			mPreviousSelection.clear();
		}
		// A fresh state empties the found words and hint, and the null cache makes the next draw
		// start from a blank bitmap.
		mGameState = new WordsearchGameState();
		mSelStartPosition = null;
		mSelStartRect = null;
		mSelEndRect = null;
		mSelectionDirection = null;
		mFoundCache = null;
		mSelectionSteps = null;
	}

	/**
	 * Set the board letters.
	 * 
	 * @param board                     The list of characters.
	 */
	public void setBoard(final char[][] board) {
		// Cell [i][j] goes to position i * columns + j, so the board must not be larger than the
		// grid.
		for (int i = 0; i < board.length; i++) {
			for (int j = 0; j < board[i].length; j++) {

				((TextView) getChildAtPosition(i * mColumns + j).findViewById(R.id.lbl_char)).setText(board[i][j] + "");

				if (sp.getInt(getContext(), "THEME") == 0) {

					((TextView) getChildAtPosition(i * mColumns + j).findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 1) {

					((TextView) getChildAtPosition(i * mColumns + j).findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 3) {

					((TextView) getChildAtPosition(i * mColumns + j).findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else {

					((TextView) getChildAtPosition(i * mColumns + j).findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);

				}

			}
		}

	}

	/**
	 * Set the listener for when words are found in the puzzle.
	 * 
	 * @param onWordSelectedListener The listener for when a word is selected.
	 */
	public void setOnWordSelectedListener(final OnWordSelectedListener onWordSelectedListener) {
		mOnWordSelectedListener = onWordSelectedListener;
	}

	/**
	 * Animate the first letter of the word and show it in a different color
	 * for four seconds.
	 * 
	 * @param word The Word that will be given the hint.
	 */
	public void showHint(Word word) {
		mGameState.mHint = word;
		// The hint marks the word's first cell, found from its row and column.
		final View cell = getChildAtPosition(word.getRow() * mColumns + word.getCol());
		Animation blink = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
		Animation zoomin = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
		Animation zoomout = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
		((TextView) cell.findViewById(R.id.lbl_char)).startAnimation(blink);
		((TextView) cell.findViewById(R.id.lbl_char)).startAnimation(zoomin);
		((TextView) cell.findViewById(R.id.lbl_char)).startAnimation(zoomout);
		((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.parseColor("#d50000"));
		// Remembered so a touch-down can stop the hint's animation and color before the four
		// seconds run out.
		view = cell;
		Handler handler = new Handler(Looper.myLooper());
		// After 4000 ms the hint cell goes back to the theme color.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (sp.getInt(getContext(), "THEME") == 0) {

					((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 1) {

					((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

				} else if (sp.getInt(getContext(), "THEME") == 3) {

					((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);
				} else {

					((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
				}


			}
		}, 4000);
	}


	/**
	 * Positions gathered across all paths of the current selection; it is cleared when a selection
	 * is reported or a word is found.
	 */
	List<Integer> listPos = new ArrayList<>();

	public void wordFound(final Word word) {
		// A word already in the found set is ignored, so it is not announced or drawn twice.
		if (!mGameState.mFoundWords.contains(word)) {
			listPos.clear();
			foundCount++;
			if (foundCount == 10) {
				foundCount = 0;
			}

			final TextView txt = new TextView(getContext());
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			txt.setLayoutParams(lay);
			txt.setPadding(10, 10, 10, 10);

			txt.setText(word.getWord());
			txt.setTypeface(null, Typeface.BOLD);
			// The label uses the same palette entry as the pill painted for this word.
			txt.setTextColor(Color.parseColor(colors[colorIndex]));
			txt.setTextSize(20);
			txt.setAllCaps(true);


			labelLayer().addView(txt);

			Animation finalAnim;
			// Fades out over 1500 ms after a 100 ms delay, while the translate below moves the
			// label from the touch point offset to (100, 100) relative to its own position.
			Animation fade = new AlphaAnimation(1.00f, 0.00f);
			fade.setInterpolator(new AccelerateInterpolator());
			fade.setFillAfter(true);
			fade.setStartOffset(100);
			fade.setDuration(1500);

			// The context must be an Activity, because it is cast to one to reach the window
			// manager.
			DisplayMetrics m = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(m);
			int heightPixels = m.heightPixels;
			int widthPixels = m.widthPixels;
			float xdpi = m.xdpi;
			float ydpi = m.ydpi;
			float density = m.density;
			// touchPoint is set by the touch listener; a word found with the keys before any touch
			// starts from (0, 0).
			finalAnim = new TranslateAnimation(touchPoint[0], 100, touchPoint[1], 100);
			finalAnim.setDuration(1500);
			finalAnim.setFillAfter(true);
			AnimationSet as = new AnimationSet(true);
			as.addAnimation(finalAnim);
			as.addAnimation(fade);

			txt.setAnimation(as);

			Handler handler = new Handler(Looper.myLooper());
			// The label is removed after 1000 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					labelLayer().removeView(txt);
				}
			}, 1000);

			// Together with dispatchPopulateAccessibilityEvent, this makes accessibility services
			// announce the found word.
			mLastWordFound = word.getWord();
			sendAccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
			mGameState.mFoundWords.add(word);
			// The word is drawn straight into the cache so the cache need not be rebuilt; it is
			// created first if no draw has happened yet.
			if (mFoundCache == null) {
				mFoundCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			}
			drawSelection(word, new Canvas(mFoundCache), mFoundPaint);
			postInvalidate();
		}

	}

	/** The layer found-word labels fly over: the daily puzzle's, or another host's. */
	protected RelativeLayout labelLayer() {
		return DailysearchGridFragment.lay_wordsearch;
	}

	private void drawCurrentSelection(final Canvas canvas) {
		// The pill is stretched by the distance between the start and end cell centers, then
		// rotated by the selection angle around the start cell's center.
		final float radius = (mColumnWidth / 3.2f);
		final RectF selection = new RectF(-radius, -radius, radius, radius);
		final double hypot = Math.hypot(mSelEndRect.centerX() - mSelStartRect.centerX(),
				-(mSelEndRect.centerY() - mSelStartRect.centerY()));
		selection.right = (float) (selection.right + hypot);
		canvas.save();
		canvas.translate(mSelStartRect.centerX(), mSelStartRect.centerY());
		canvas.rotate(mSelectionDirection.getAngleDegree());
		canvas.drawRoundRect(selection, mCornerRadius, mCornerRadius, mPaint);
		canvas.restore();
	}

	/**
	 * Mark the word as found.
	 * 
	 * @param word  The word that was found.
	 * @param paint The paint for the word.
	 */
	private void drawSelection(final Word word, final Canvas canvas, final Paint paint) {

		float length;

		// Pill length is (letters − 1) cell steps, using the diagonal for angled words; a 5-letter
		// word with 108 px cells is 432 px straight or about 611 px diagonal.
		final float hypot = (float) Math.hypot(mColumnWidth, mColumnWidth);
		final float radius = (mColumnWidth / 3.2f);

		if (word.getDirection().isAngle()) {
			length = hypot * (word.getWord().length() - 1);
		} else {
			length = mColumnWidth * (word.getWord().length() - 1);
		}
		final RectF selection = new RectF(-radius, -radius, radius, radius);
		selection.right += length;
		final Rect rect = getViewRect(getChildAtPosition(word.getRow() * mColumns + word.getCol()));
		canvas.save();
		canvas.translate(rect.centerX(), rect.centerY());
		canvas.rotate(word.getDirection().getAngleDegree());
		canvas.drawRoundRect(selection, mCornerRadius, mCornerRadius, paint);
		canvas.restore();

	}

	private int getInverseColor(final int color) {
		// Inverts each RGB channel and keeps alpha; white gives black.
		final int red = Color.red(color);
		final int green = Color.green(color);
		final int blue = Color.blue(color);
		return Color.argb(Color.alpha(color), 255 - red, 255 - green, 255 - blue);
	}

	private List<View> getSelectionViews() {
		if (mSelStartPosition != null && mSelectionSteps != null && mSelectionDirection != null) {
			final List<View> selectedViews = new ArrayList<View>();

			// Adds the current path to the gathered positions, so the returned views include cells
			// from earlier directions of the same selection.
			for (Integer pos : getPositionsOnPath(mSelectionDirection, mSelStartPosition, mSelectionSteps)) {
				if (!listPos.contains(pos)) {
					listPos.add(pos);
				}
			}
			for (Integer pos : listPos) {
				selectedViews.add(getChildAtPosition(pos));

			}

			return selectedViews;
		}
		// Null when there is no complete selection; callers treat this as nothing to color.
		return null;
	}

	private Rect getViewRect(final View view) {
		final Rect rect = new Rect();
		// Turns a cell's bounds into grid coordinates by offsetting with the cell's left within
		// its row and the row's top within the grid.
		view.getDrawingRect(rect);
		final ViewGroup row = (ViewGroup) view.getParent();
		rect.offset(view.getLeft(), row.getTop());
		return rect;
	}

	private void init() {
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		mDefaultColor = Color.WHITE;
		mSelectionColor = getInverseColor(mDefaultColor);
		// Weight 1 on every row and cell splits the space evenly.
		final LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rowLayoutParams.weight = 1;
		// The outer loop also uses the column count, so the grid has mColumns rows.
		for (int i = 0; i < mColumns; i++) {
			final LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < mColumns; j++) {
				final View cell = LayoutInflater.from(getContext()).inflate(R.layout.wordsearch_grid_cell, null);
				cell.setFocusable(true);
				cell.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(final View v, final boolean hasFocus) {
						// While a key selection is active, moving focus to a cell extends the
						// selection to that cell.
						if (hasFocus && mFocusSelected) {
							final Rect rect = getViewRect(v);
							selectionChanged(rect.centerX(), rect.centerY());
						}
						if (mFocusSelected) {
							final List<View> selectedViews = getSelectionViews();
							if (selectedViews == null) {
								return;
							}
							// Cells already in the selection keep their color instead of getting
							// the focus color.
							for (View view : selectedViews) {
								if (view.equals(v)) {
									return;
								}
							}
						}


						if (sp.getInt(getContext(), "THEME") == 0) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? 0xFF3F51B5 : Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 1) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? 0xFF3F51B5 : Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 3) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(hasFocus ? 0xFF3F51B5 : Color.BLACK);
						} else {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(!hasFocus ? Color.WHITE : 0xFF3F51B5);
						}


					}
				});

				cell.setOnKeyListener(this);
				row.addView(cell, rowLayoutParams);
			}
			addView(row, rowLayoutParams);
		}

		mGameState = new WordsearchGameState();
		mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHintPaint.setColor(Color.parseColor("#80d50000"));
		// The first color until a touch picks the next one; a selection made with the keys draws
		// with these.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor(colors[colorIndex]));
		mFoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFoundPaint.setColor(Color.parseColor(colors[colorIndex]));

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Records the raw touch point before handling the action, so wordFound can start
				// its label from where the finger was.
				final Matrix inverse = new Matrix();
				matrix.invert(inverse);
				touchPoint = new float[] {event.getRawX(), event.getRawY()};
				inverse.mapPoints(touchPoint);
				final int action = event.getAction();
				switch (action) {

				case MotionEvent.ACTION_DOWN:
					// A touch-down stops any running hint on the last hinted cell and puts its
					// text back in the theme color.
					if (view != null) {
						((TextView) view.findViewById(R.id.lbl_char)).clearAnimation();

						if (sp.getInt(getContext(), "THEME") == 0) {

							((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 1) {

							((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 3) {

							((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);
						} else {

							((TextView) view.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);

						}

					}
					// Each new drag takes the next palette color for both the live pill and the
					// found-word pill.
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
					// Move events use coordinates local to this view; the first move after
					// touch-down sets the start cell.
					selectionChanged(event.getX(), event.getY());
					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Lifting or cancelling ends the selection and reports it to the listener.
					clearSelection();

					break;

				default:
					break;
				}
				// All touch events are consumed so the grid keeps receiving the whole gesture.
				return true;
			}
		});

	}

	/** Returns true if the point is within the view. */
	private boolean isPointInsideView(final float x, final float y, final View view) {
		final Rect rect = new Rect();
		view.getDrawingRect(rect);
		final ViewGroup row = (ViewGroup) view.getParent();
		rect.offset(view.getLeft(), row.getTop());
		return rect.contains((int) x, (int) y);
	}

	private int pointToPosition(final float x, final float y) {
		// Scans every cell in order and returns the first that contains the point, or -1 when the
		// point is outside every cell.
		for (int i = 0; i < mColumns * mColumns; i++) {
			if (isPointInsideView(x, y, getChildAtPosition(i))) {
				return i;
			}
		}
		return -1;
	}

	public boolean selectionChanged(final float x, final float y) {
		// The first point picks the start cell; a point outside the grid leaves no start, so the
		// next point tries again.
		if (mSelStartPosition == null) {
			final int start = pointToPosition((int) x, (int) y);
			if (start >= 0) {
				mSelStartRect = getViewRect(getChildAtPosition(start));
				mSelStartPosition = start;
			}
			postInvalidate();
		} else {
			final float deltaX = x - mSelStartRect.centerX();
			// Y is flipped so that up is positive for atan2; a point 216 px right of and below the
			// start center gives dx 216, dy −216.
			final float deltaY = -1 * (y - mSelStartRect.centerY());
			final double dist = Math.hypot(deltaX, deltaY);
			Log.d("Angle", "DIST: " + (int) dist + ", MIN: " + mMinDistance);
			// Only touch mode waits for the minimum distance, so key selections take effect at any
			// distance.
			if (isInTouchMode() && dist < mMinDistance) {
				// don't begin the selection until it is a reasonable distance away.
				return false;
			}
			final Direction oldDirection = mSelectionDirection;
			final Integer oldSteps = mSelectionSteps;
			final float angle = (float) Math.atan2(deltaY, deltaX);
			mSelectionDirection = Direction.getDirection(angle);
			float cellSize;
			if (mSelectionDirection.isAngle()) {
				cellSize = (float) Math.hypot(mColumnWidth, mColumnWidth);
			} else {
				cellSize = mColumnWidth;
			}
			// Steps are the distance over the cell size for that direction, rounded; with 108 px
			// cells, 216 px straight or about 305 px diagonal both give 2.
			mSelectionSteps = Math.round((float) dist / cellSize);
			// A rounded step count of 0 leaves no path, so getSelectionViews returns null and the
			// method returns false.
			if (mSelectionSteps == 0) {
				mSelectionSteps = null;
			}
			// Colors, the sound and the end rectangle are updated only when the direction or step
			// count has changed.
			if (mSelectionDirection != oldDirection || mSelectionSteps != oldSteps) {
				final List<View> selectedViews = getSelectionViews();
				if (selectedViews == null) {
					return false;
				}
				// Cells from the previous selection that are not in the new one are reset to the
				// theme color.
				if (mPreviousSelection != null && !mPreviousSelection.isEmpty()) {
					final List<View> oppositeOfPreviousSelection = new ArrayList<View>(mPreviousSelection);
					oppositeOfPreviousSelection.removeAll(selectedViews);
					for (View cell : oppositeOfPreviousSelection) {

						if (sp.getInt(getContext(), "THEME") == 0) {

							((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 1) {

							((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 3) {

							((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);
						} else {
							((TextView) cell.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
						}


					}
				}
				mPreviousSelection = selectedViews;

				if (!selectedViews.isEmpty()) {
					// The tick sound plays only when the "Sound" preference is 1.
					if (sp.getInt(getContext(), "Sound") == 1) {
						Utilities.startMedia(getContext(), R.raw.btn);
					}

					for (View v : selectedViews) {

						if (sp.getInt(getContext(), "THEME") == 0) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 1) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);

						} else if (sp.getInt(getContext(), "THEME") == 3) {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.BLACK);
						} else {

							((TextView) v.findViewById(R.id.lbl_char)).setTextColor(Color.WHITE);
						}

						((TextView) v.findViewById(R.id.lbl_char)).clearAnimation();


					}
					// The end cell is clamped to the grid by getEndPosition, so the drawn pill
					// never reaches past the board.
					mSelEndRect = getViewRect(getChildAtPosition(getEndPosition(mSelectionDirection, mSelStartPosition, mSelectionSteps)));
				}
				postInvalidate();
			}
		}
		// True means the point was taken as a start or as a selection update.
		return true;
	}


	/**
	 * Holds the found words and hint so they outlive the view, which is rebuilt on configuration
	 * changes.
	 */
	private static final class WordsearchGameState extends View.BaseSavedState {
		public static final Parcelable.Creator<WordsearchGameState> CREATOR = new Parcelable.Creator<WordsearchGameState>() {
			@Override
			public WordsearchGameState createFromParcel(Parcel source) {
				return new WordsearchGameState(source);
			}

			@Override
			public WordsearchGameState[] newArray(int size) {
				return new WordsearchGameState[size];
			}
		};

		private Set<Word> mFoundWords;
		private Word mHint;

		private WordsearchGameState() {
			super(Parcel.obtain());
			mFoundWords = new HashSet<Word>();
		}

		/**
		 * Reads the superclass state, the found-word array and the hint, in the order
		 * writeToParcel writes them.
		 */
		private WordsearchGameState(Parcel source) {
			super(source);
			mFoundWords = new HashSet<Word>();
			for (Parcelable p : source.readParcelableArray(Word.class.getClassLoader())) {
				mFoundWords.add((Word) p);
			}
			mHint = source.readParcelable(Word.class.getClassLoader());
		}

		/**
		 * Leaves both fields unset, so onSaveInstanceState must assign them before the state is
		 * written.
		 */
		private WordsearchGameState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			// The found words go out as an array before the hint; the Parcel constructor reads
			// them back in this same order.
			out.writeParcelableArray(mFoundWords.toArray(new Word[0]), flags);
			out.writeParcelable(mHint, flags);
		}
	}

}
