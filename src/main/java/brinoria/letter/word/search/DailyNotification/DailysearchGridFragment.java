/*
 * Builds a random board sized by DailysearchGridView, writes the day's words into it, and scores
 * drags that the view reports back through onWordSelected. onViewCreated fills every cell with a
 * random letter, places each word with a dry run and then a write through trace, and only then
 * hands the board to the grid. The word list and the found count read mSolution and mFoundWords,
 * which onWordSelected updates. When every placed word is found, puzzleComplete adds the points to
 * the coins, records the Daily row and shows a dialog leading back to MainActivity.
 */
package brinoria.letter.word.search.DailyNotification;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;

/**
 * The daily puzzle. The words come from the gameId 10 row of wordsearch.db picked by the date, so
 * each day brings another board. Finding them all stores 2 points a word for that date in the
 * Daily table and adds them to the coins.
 */
public class DailysearchGridFragment extends Fragment implements DailysearchGridView.OnWordSelectedListener {

    /**
     * These are public and static, so other classes can reach the label layer and timer through
     * the class; onViewCreated sets them.
     */
    public static RelativeLayout lay_wordsearch;
    public static Chronometer chronometerView;

    private final SharedPreference sp = new SharedPreference();
    /**
     * Holds only the words that were actually placed, in placement order; a word that never fit is
     * neither listed nor needed to finish.
     */
    private final List<Word> mSolution = new ArrayList<>();
    /**
     * Checked before scoring, so the same word never scores twice.
     */
    private final Set<Word> mFoundWords = new HashSet<>();
    /**
     * Words a hint has already been paid for.
     */
    private final Set<Word> mHints = new HashSet<>();
    private DailysearchGridView grid;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mWordAdapter;
    private TextView coins, counts;
    private Typeface face;
    /**
     * mBoard holds each cell's letter; mUsed marks cells a placed word has written, so later words
     * may cross only where the letters agree.
     */
    private char[][] mBoard;
    private boolean[][] mUsed;
    /**
     * cur_score grows by 2 for each word found.
     */
    private int mRows, mColumns, cur_score;
    /**
     * The puzzle date as yyyy-MM-dd; dayWords sets it, and it keys the Daily row and appears in
     * the end message.
     */
    private String date;

    public DailysearchGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_wordsearch_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lay_wordsearch = view.findViewById(R.id.lay_wordsearch);
        chronometerView = view.findViewById(R.id.chronometerView);
        grid = view.findViewById(R.id.grd_wordsearch);
        coins = view.findViewById(R.id.coins);
        counts = view.findViewById(R.id.counts);
        RecyclerView recyclerView = view.findViewById(R.id.grd_word_list);
        Utilities.setTheme(getContext(), view.findViewById(R.id.toptool), lay_wordsearch);
        Utilities.setBtmTheme(getContext(), view.findViewById(R.id.hintview));
        face = Typeface.createFromAsset(getActivity().getAssets(), sp.getString(getContext(), "Fonts"));
        chronometerView.setTypeface(face);
        coins.setTypeface(face);
        // Adding 0 only shows the current coin total.
        addCoins(0);
        grid.setOnWordSelectedListener(this);

        mRows = grid.getNumRows();
        mColumns = grid.getNumColumns();
        mBoard = new char[mRows][mColumns];
        mUsed = new boolean[mRows][mColumns];
        Random rnd = new Random();
        // Index i maps to row i / mColumns and column i % mColumns, so with 10 columns i = 23 is
        // row 2, column 3.
        for (int i = 0; i < mRows * mColumns; i++) {
            mBoard[i / mColumns][i % mColumns] = (char) ('A' + rnd.nextInt(26));
        }
        Direction[] directions = Direction.values();
        // The day's words are one comma-separated string; each is trimmed and upper-cased to match
        // the board letters.
        for (String s : dayWords().split(",")) {
            String w = s.trim().toUpperCase();
            // A word of 4 or more letters gets up to 300 random starts; one that never fits is left out.
            for (int tries = 0; w.length() >= 4 && tries < 300; tries++) {
                Word word = new Word(w, rnd.nextInt(mRows), rnd.nextInt(mColumns), directions[rnd.nextInt(directions.length)]);
                // The dry run comes first, so a start that fails partway leaves the board
                // unchanged.
                if (trace(word, false)) {
                    trace(word, true);
                    mSolution.add(word);
                    break;
                }
            }
        }
        // The board goes to the view only after every word has been written.
        grid.setBoard(mBoard);

        mWordAdapter = new WordAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mWordAdapter);
        // The total is the number of words placed, which can be fewer than the number in the row.
        counts.setText("0/" + mSolution.size());
        // The clock starts from zero once the board is ready.
        chronometerView.setBase(SystemClock.elapsedRealtime());
        chronometerView.start();
    }

    /**
     * The words of the day's row: levelId is the day number since 1970-01-01 modulo the number of
     * rows, plus one.
     */
    private String dayWords() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // A date in the datee extra picks that day's puzzle; without one, today's date in the
        // device time zone is used.
        date = getActivity().getIntent().getStringExtra("datee");
        if (date == null) {
            date = format.format(new Date());
        }
        // Parsing in UTC makes the millisecond value a whole number of days, so dividing by
        // DAY_IN_MILLIS gives the day count exactly.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long day = format.parse(date, new ParsePosition(0)).getTime() / DateUtils.DAY_IN_MILLIS;
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("select count(*) from wordsearch where gameId=?", new String[]{"10"});
        cur.moveToFirst();
        // For example, day 45 with 30 rows gives 45 % 30 + 1 = 16.
        long levelId = day % cur.getInt(0) + 1;
        cur.close();
        cur = db.rawQuery("select Words from wordsearch where gameId=? and levelId=?", new String[]{"10", "" + levelId});
        // When no row matches, the empty string splits into one empty entry, which is shorter than
        // 4 letters, so no word is placed.
        String words = cur.moveToFirst() ? cur.getString(0) : "";
        cur.close();
        dataBaseHelper.close();
        return words;
    }

    /**
     * Walks the word's cells. Without write it tells whether every cell is on the board and empty
     * or already holding the same letter; with write it puts the letters there.
     */
    private boolean trace(Word word, boolean write) {
        int row = word.getRow(), col = word.getCol();
        Direction d = word.getDirection();
        for (char c : word.getWord().toCharArray()) {
            // The walk stops at the first cell that is off the board or holds a different placed
            // letter; filler letters are not marked in mUsed and may be overwritten.
            if (row < 0 || col < 0 || row >= mRows || col >= mColumns || (mUsed[row][col] && mBoard[row][col] != c)) {
                return false;
            }
            if (write) {
                mBoard[row][col] = c;
                mUsed[row][col] = true;
            }
            // Each step moves one cell: down adds a row and up takes one away, right and left do
            // the same for columns, and a diagonal does both.
            row += d.isDown() ? 1 : d.isUp() ? -1 : 0;
            col += d.isRight() ? 1 : d.isLeft() ? -1 : 0;
        }
        return true;
    }

    /**
     * Coins are the Total_score preference; n is negative when a hint is bought, and the label is
     * refreshed on every change.
     */
    private void addCoins(int n) {
        int total = sp.getInt(getContext(), "Total_score") + n;
        sp.putInt(getContext(), "Total_score", total);
        coins.setText("" + total);
    }

    @Override
    public void onWordSelected(List<Integer> positions) {
        // Each position is a cell index, row * mColumns + column, turned back into its letter
        // here.
        StringBuilder selected = new StringBuilder();
        for (int pos : positions) {
            selected.append(mBoard[pos / mColumns][pos % mColumns]);
        }
        String forward = selected.toString();
        // forward is read before this line because reverse changes the builder in place.
        String backward = selected.reverse().toString();
        int first = positions.get(0), last = positions.get(positions.size() - 1);
        for (Word word : mSolution) {
            // As in the category game, the drag must begin or end on the word's first cell.
            int start = word.getRow() * mColumns + word.getCol();
            // Accepting either spelling lets the drag run in either direction along the word.
            if (!mFoundWords.contains(word) && (start == first || start == last)
                    && (word.getWord().equals(forward) || word.getWord().equals(backward))) {
                mFoundWords.add(word);
                grid.clearHint();
                grid.wordFound(word);
                mWordAdapter.notifyDataSetChanged();
                if (sp.getInt(getContext(), "Sound") == 1) {
                    // Each sound gets its own player, which is released when it finishes; create
                    // can return null, and then no sound plays.
                    MediaPlayer player = MediaPlayer.create(getContext(), R.raw.reach);
                    if (player != null) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    }
                }
                cur_score = cur_score + 2;
                counts.setText(mFoundWords.size() + "/" + mSolution.size());
                if (mFoundWords.size() == mSolution.size()) {
                    puzzleComplete();
                }
                // Returning after the first match means one drag finds at most one word.
                return;
            }
        }
    }

    private void puzzleComplete() {
        chronometerView.stop();
        // The earned points go to the coins whether or not they beat the day's stored best.
        addCoins(cur_score);
        // One Daily row per date, keeping the best score of that day.
        LoginDataBaseAdapter loginDataBaseAdapter = new LoginDataBaseAdapter(getContext()).open();
        Cursor cur = loginDataBaseAdapter.db.rawQuery("select Scores from Daily where Date=?", new String[]{date});
        if (!cur.moveToFirst()) {
            loginDataBaseAdapter.insert_daily(cur_score, date);
        } else if (cur.getInt(0) < cur_score) {
            loginDataBaseAdapter.update_daily(cur_score, date);
        }
        cur.close();
        loginDataBaseAdapter.close();

        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.completedia);
        // The dialog cannot be cancelled, so its next button is the only way on; that button opens
        // MainActivity and closes this activity.
        dialog.setCancelable(false);
        TextView say = dialog.findViewById(R.id.say);
        Button next = dialog.findViewById(R.id.next);
        say.setTypeface(face);
        say.setText("You found all " + mSolution.size() + " words of the " + date + " puzzle in "
                + chronometerView.getText() + " and earned " + cur_score + " points");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * Lists the placed words in two rows that scroll sideways.
     */
    private class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wordsearch_word, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Word word = mSolution.get(position);
            TextView tv = holder.itemView.findViewById(R.id.lbl_word);
            String text = word.getWord().toLowerCase();
            // Each word is shown with only its first letter capitalised; every placed word has at
            // least 4 letters, so substring always has text to work on.
            tv.setText(text.substring(0, 1).toUpperCase() + text.substring(1));
            tv.setTypeface(face);
            boolean found = mFoundWords.contains(word);
            tv.setTextColor(found ? Color.parseColor("#9e9e9e") : Color.WHITE);
            // Found words turn grey and are struck through; otherwise the strike flag is removed,
            // since a recycled view may still carry it.
            tv.setPaintFlags(found ? tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFoundWords.contains(word)) {
                        return;
                    }
                    // A hint costs 20 coins once per word; showing it again is free.
                    if (!mHints.contains(word)) {
                        if (sp.getInt(getContext(), "Total_score") < 20) {
                            Toast.makeText(getContext(), "You need 20 coins for a hint", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mHints.add(word);
                        // The Hints preference counts every hint bought.
                        sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                        addCoins(-20);
                    }
                    grid.showHint(word);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSolution.size();
        }
    }
}
