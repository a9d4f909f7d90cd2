/*
 * Runs a timed missing-letter word search. Words drawn from the chwords table are laid into a
 * random letter grid, and one target word at a time is shown with some letters blanked. A drag
 * over that word on the grid scores it, moves to the next target and adds five seconds to the
 * countdown. When the countdown ends, the round's score goes into the Challenge and chbest tables
 * and a summary opens; closing the summary finishes the activity. Coins come from overallScore and
 * pay for hints and extra time, while preference flags such as MoreClick, chStop and chcomplete
 * decide when dialogs, onResume and onStop restart, resume or save the clock.
 */
package brinoria.letter.word.search.Missing_Letter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_MissingLetters;
import brinoria.letter.word.search.CountDownTimerView.CountDownTimerView;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.MyTableView.MyTableView;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.SharedPreference.SharedPreference3;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements the grid's word-selected callback. onActivityCreated registers this fragment with the
 * grid view, so each finished drag on the grid arrives in onWordSelected as a list of cell
 * numbers.
 */
public class MissingLetterGridFragment extends Fragment implements MissingLetterGridView.OnWordSelectedListener {

    /**
     * A copy of the enum's values taken once. addWord reshuffles this array in place on each call,
     * so the direction order carries over from one word to the next.
     */
    private final Direction[] mDirections = Direction.values();
    /**
     * Letter grid indexed [row][column]. resetBoard fills it with random capitals, placeWord
     * overwrites cells with word letters, and onWordSelected reads it back to spell the dragged
     * cells.
     */
    private char[][] mBoard;
    /**
     * True where a placed word owns the cell. canFit lets a later word cross a locked cell only
     * when that cell already holds the same letter.
     */
    private boolean[][] mLock;
    /**
     * Permutation of the cell numbers row * mColumns + col, rebuilt and shuffled by generateBoard
     * so that addWord visits cells in random order. With 8 columns, cell 19 is row 2, column 3.
     */
    private int[] mRandomIndexes;
    /**
     * Optional; onPuzzleComplete calls it only when it is not null.
     */
    private WordsearchListener mWordsearchListener;
    /**
     * Grid size read from the grid view in onActivityCreated. Because the fields are static, every
     * instance sees the latest values, and the cell-number arithmetic in onWordSelected depends on
     * mColumns.
     */
    public static int mColumns, mRows;
    private TinyDB tinyDB;
    /**
     * Words placed on the current board, capped at 11 by placeWord. resetBoard clears it for each
     * new board.
     */
    public static Set<Word> mSolution = new HashSet<Word>();
    /**
     * Every word found in the session, kept across new boards. Only the summary dialog's dismissal
     * clears it, and onStop saves the clock only when it is non-empty.
     */
    public static Set<Word> mFoundWords = new HashSet<Word>();
    /**
     * Words found on the current board only. resetBoard clears it, and reaching mSolution's size
     * completes the board.
     */
    public static Set<Word> mFound = new HashSet<Word>();
    /**
     * The same words as mSolution, kept in placement order so that the index i picks the current
     * target.
     */
    public static List<Word> mWords = new ArrayList<Word>();
    /**
     * Raised by 3 for each found word.
     */
    int cur_score = 0;
    Context context;
    /**
     * Words whose hint has already been paid for in this session. A listed word shows its hint
     * again at no cost; the list is cleared when the summary dialog closes.
     */
    ArrayList<String> hints = new ArrayList<>();

    /**
     * Holds a "found" marker per word text. onWordSelected ignores a word that already has one,
     * and onFinish clears all markers for the next session.
     */
    SharedPreference3 sp3 = new SharedPreference3();
    /**
     * Session totals: each found word adds 1 here and 3 to tot_score. onFinish adds tot_score to
     * the Challenge table, and the summary animates both values.
     */
    public static int tot_words = 0;
    public static int tot_score = 0;
    Dialog seeWord, more;
    /**
     * i is the index into mWords of the word shown in word_txt, wa and gp count rewarded shares,
     * and total_score is the coin balance shown in coins.
     */
    int i = 0, wa, gp, total_score;
    TextView coins, level, counts, word_txt;
    ImageView intimer;
    /**
     * Shared countdown view, driven by onResume, the showcase sequence, the dialogs and the find
     * bonus.
     */
    public static CountDownTimerView countDownTimerView;
    /**
     * Last remaining time reported by onTick. Pauses, dialogs and bonuses restart the clock from
     * this value.
     */
    public static long mMillis;
    /**
     * Hosts the floating "+5" labels added after each find.
     */
    public static RelativeLayout lay_wordsearch;

    /**
     * Identifies the tutorial sequence to the showcase library.
     */
    private static final String SHOWCASE_ID = "challenge";

    Dialog total, hint, timeDia;
    RelativeLayout coins_rl;

    /**
     * The listener is told each time every target on a board has been found.
     */
    public void setWordsearchListener(WordsearchListener wordsearchListener) {
        mWordsearchListener = wordsearchListener;
    }

    /**
     * Builds the view and wires the hint, coin and timer controls and the countdown listener. The
     * board itself is built later in onActivityCreated, once the grid view can report its size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.missing_lay, null);
        // Permits everything on this thread, so StrictMode does not flag the database and asset
        // reads done on the main thread below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Kept for the timer callbacks; onFinish clears sp3 and writes chcomplete through it.
        context = getActivity();
        // No dialog holds a new game's clock yet, whatever held the last game's.
        sp.putInt(getContext(), "MoreClick", 1);
        tinyDB = new TinyDB(getActivity());
        dataBaseHelper = new DataBaseHelper(getContext());


        coins = v.findViewById(R.id.coins);
        level = v.findViewById(R.id.level);
        counts = v.findViewById(R.id.counts);
        word_txt = v.findViewById(R.id.word);
        intimer = v.findViewById(R.id.intimer);
        myTableView = v.findViewById(R.id.mytab);
        lay_wordsearch = v.findViewById(R.id.lay_wordsearch);
        time_rl = v.findViewById(R.id.time_rl);
        countDownTimerView = v.findViewById(R.id.timer);

        word_txt.setTextColor(Color.WHITE);

        // Players for the find and clock sounds. mp2 is later replaced by the coin sound in
        // onFinish and released in onDestroy.
        mp = MediaPlayer.create(getContext(), R.raw.reach);
        mp2 = MediaPlayer.create(getContext(), R.raw.clock);

        // Screen diagonal in inches from pixel size and density. Example: 1080 × 1920 px at 480
        // dpi gives 2.25 × 4 inches, about 4.59.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));


        // A "Grid" preference of 1 makes the table view visible.
        if (sp.getInt(getContext(), "Grid") == 1)
            myTableView.setVisibility(View.VISIBLE);





        // One dialog reused by getMoreCoins, which sets its content again each time it opens.
        more = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        coins_rl = v.findViewById(R.id.coins_rl);
        toptool = v.findViewById(R.id.toptool);
        hintview = v.findViewById(R.id.hints);

        Utilities.setTheme(getContext(), toptool, lay_wordsearch);
        Utilities.setBtmTheme1(getContext(), hintview);

        // The font asset is named by the "Fonts" preference and is shared by the header texts and
        // the timer.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), sp.getString(getContext(), "Fonts"));

        coins.setTypeface(typeface);
        level.setTypeface(typeface);
        word_txt.setTypeface(typeface);
        countDownTimerView.setTypeface(typeface);

        // Opens the database before overallScore, which reopens it, computes the balance and
        // writes it into coins. For that reason coins must be looked up above first.
        loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
        loginDataBaseAdapter.open();
        db = loginDataBaseAdapter.getReadableDatabase();
        overallScore();

        ShowcaseConfig config2 = new ShowcaseConfig();
        config2.setDelay(500); // half second between each showcase view

        // The cast expects Activity_MissingLetters as host. The three items are shown in order:
        // coins, the target word, then the timer button.
        MaterialShowcaseSequence sequence2 = new MaterialShowcaseSequence((Activity_MissingLetters) getContext(), SHOWCASE_ID);
        sequence2.setConfig(config2);

        sequence2.addSequenceItem(v.findViewById(R.id.coins), "Click here to share the app to your friends and get bonus points", "GOT IT");

        sequence2.addSequenceItem(v.findViewById(R.id.word), "Click here to see hint for the particular word", "GOT IT");
        sequence2.addSequenceItem(v.findViewById(R.id.intimer), "Click here to increase the time by 30 seconds", "GOT IT");
        sequence2.start();
        sequence2.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // Position 2 is the last item, the timer button. Dismissing it marks the challenge
                // as started and running, hands the clock back (MoreClick 1) and starts the first
                // 181,000 ms clock, three minutes and one second.
                if (position == 2) {
                    sp.putInt(getContext(),"chstart",1);
                    sp.putInt(getContext(),"chcomplete",1);
                    sp.putInt(getContext(),"MoreClick",1);
                    countDownTimerView.setTime(181000);
                    countDownTimerView.startCountDown();
                }
            }
        });


        word_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                // The see-word dialog takes the whole click: the hint handling below runs only
                // when it is turned off.
                if (sp.getInt(getContext(), "SeeWord") == 0 && sp.getInt(getContext(), "swShow") == 0) {
                    seeWord = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    seeWord.setContentView(R.layout.hintdialog);
                    seeWord.setCancelable(false);
                    CardView show = seeWord.findViewById(R.id.show);
                    CardView cancel = seeWord.findViewById(R.id.cancel);
                    AppCompatCheckBox checkBox = seeWord.findViewById(R.id.checkbox);
                    TextView magtext = seeWord.findViewById(R.id.text);
                    magtext.setText("To see the word 30 points will be reduced. Do you wish to continue?");
                    checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), sp.getString(getContext(), "Fonts")));
                    RelativeLayout titlerl = seeWord.findViewById(R.id.titlerl);
                    Utilities.setTheme1(getContext(), titlerl);

                    show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A ticked box sets swShow to 1, so later clicks skip this dialog and
                            // fall through to the hint code below.
                            if (checkBox.isChecked())
                                sp.putInt(getContext(), "swShow", 1);
                            // Short of 30 coins. MoreClick 0 marks a coin dialog as holding the
                            // clock, and HintDia 1 keeps this dialog's dismiss listener from
                            // restarting it; morecoinsDialog restarts it instead.
                            if (total_score < 30) {
                                sp.putInt(getContext(), "MoreClick",0);
                                morecoinsDialog();
                                sp.putInt(getContext(), "HintDia", 1);
                                seeWord.dismiss();

                            } else {
                                // Only the first hint for a word costs anything. It records the
                                // word in hints, raises the stored Hints count that overallScore
                                // subtracts at 20 each, and takes 20 from the balance: 150 coins
                                // become 130.
                                if (!hints.contains(mWords.get(i).getWord())) {
                                    hints.add(mWords.get(i).getWord());
                                    sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                    total_score = total_score - 20;
                                    coins.setText("" + total_score);
                                    getGridView().showHint(mWords.get(i));
                                } else
                                    getGridView().showHint(mWords.get(i));
                                // HintDia 0 lets the dismiss listener restart the clock.
                                sp.putInt(getContext(), "HintDia", 0);
                                seeWord.dismiss();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked())
                                sp.putInt(getContext(), "swShow", 0);
                            sp.putInt(getContext(), "HintDia", 0);
                            seeWord.dismiss();
                        }
                    });
                    seeWord.show();
                    // Restarts the clock from mMillis unless a coin dialog has taken it over
                    // (HintDia 1).
                    seeWord.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (sp.getInt(getContext(), "HintDia") == 0) {
                                countDownTimerView.setTime(mMillis);
                                countDownTimerView.startCountDown();
                                sp.putInt(getContext(), "HintDia", 0);
                            }
                        }
                    });
                    // The clock pauses while the dialog is up. The return keeps the hint code
                    // below from running on the same click.
                    countDownTimerView.stopCountDown();
                    return;
                }
                // A word already paid for shows its hint again for free, unless it has already
                // been found.
                if (hints.contains(mWords.get(i).getWord())) {
                    if (!mFoundWords.contains(mWords.get(i)))
                        getGridView().showHint(mWords.get(i));
                } else {
                    // Paused here. The branches below resume it from mMillis directly, through the
                    // hint dialog's dismissal, or through morecoinsDialog.
                    countDownTimerView.stopCountDown();
                    if (!mFoundWords.contains(mWords.get(i))) {
                        // HShow 0 asks first. HShow 1 means the box was ticked earlier, so the
                        // hint is bought straight away in the else branch.
                        if (sp.getInt(getContext(), "HShow") == 0) {
                            hint = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            hint.setContentView(R.layout.hintdialog);
                            hint.setCancelable(false);
                            CardView show = hint.findViewById(R.id.show);
                            CardView cancel = hint.findViewById(R.id.cancel);
                            AppCompatCheckBox checkBox = hint.findViewById(R.id.checkbox);
                            checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), sp.getString(getContext(), "Fonts")));
                            RelativeLayout titlerl = hint.findViewById(R.id.titlerl);
                            Utilities.setTheme1(getContext(), titlerl);
                            show.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkBox.isChecked())
                                        sp.putInt(getContext(), "HShow", 1);
                                    // Needs 20 coins; hands the clock to morecoinsDialog in the
                                    // same way as the see-word dialog does.
                                    if (total_score < 20) {
                                        sp.putInt(getContext(), "MoreClick", 0);
                                        morecoinsDialog();
                                        sp.putInt(getContext(), "HintDia", 1);
                                        hint.dismiss();

                                    } else {

                                        // Same one-time charge as above: the word goes into hints,
                                        // Hints rises by one and 20 coins are taken.
                                        if (!hints.contains(mWords.get(i).getWord())) {
                                            hints.add(mWords.get(i).getWord());
                                            sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                            total_score = total_score - 20;
                                            coins.setText("" + total_score);
                                            getGridView().showHint(mWords.get(i));


                                        } else
                                            getGridView().showHint(mWords.get(i));
                                        // HintDia 0 lets this dialog's dismiss listener resume the
                                        // clock.
                                        sp.putInt(getContext(), "HintDia", 0);
                                        hint.dismiss();
                                    }

                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkBox.isChecked())
                                        sp.putInt(getContext(), "HShow", 0);
                                    sp.putInt(getContext(), "HintDia", 0);
                                    hint.dismiss();
                                }
                            });
                            hint.show();
                            // Resumes from mMillis after a plain close or a purchase, but not when
                            // a coin dialog was opened.
                            hint.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (sp.getInt(getContext(), "HintDia") == 0) {
                                        countDownTimerView.setTime(mMillis);
                                        countDownTimerView.startCountDown();
                                        sp.putInt(getContext(), "HintDia", 0);
                                    }
                                }
                            });
                        } else {
                            // No confirmation is asked. The hint is bought directly, or the coin
                            // dialog opens when fewer than 20 coins remain. The buying branch
                            // restarts the clock itself because no dialog dismissal will.
                            if (total_score < 20) {
                                sp.putInt(getContext(), "MoreClick", 0);
                                morecoinsDialog();
                            } else {

                                if (!hints.contains(mWords.get(i).getWord())) {
                                    hints.add(mWords.get(i).getWord());
                                    sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                    total_score = total_score - 20;
                                    coins.setText("" + total_score);
                                    getGridView().showHint(mWords.get(i));

                                } else
                                    getGridView().showHint(mWords.get(i));
                                countDownTimerView.setTime(mMillis);
                                countDownTimerView.startCountDown();
                            }


                        }
                    }
                }
            }
        });


        // MoreClick 0 while the share dialog is open keeps onResume from starting a fresh clock
        // when the player returns from a share target. The dialog's dismissal sets MoreClick back
        // to 1.
        coins_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(getContext(), "MoreClick",0);
                getMoreCoins();
            }
        });


        // Buying 30 seconds costs 100 coins. The clock is paused first, which freezes mMillis
        // while the player decides.
        intimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                countDownTimerView.stopCountDown();
                // TmShow 0 asks first. TmShow 1 means the box was ticked, so the purchase happens
                // directly in the else branch.
                if (sp.getInt(getContext(), "TmShow") == 0) {
                    timeDia = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    timeDia.setContentView(R.layout.hintdialog);
                    timeDia.setCancelable(false);
                    CardView show2 = timeDia.findViewById(R.id.show);
                    CardView cancel = timeDia.findViewById(R.id.cancel);
                    TextView magtext = timeDia.findViewById(R.id.text);
                    TextView title = timeDia.findViewById(R.id.title);
                    TextView ctxt = timeDia.findViewById(R.id.ctext);
                    TextView etxt = timeDia.findViewById(R.id.etext);
                    AppCompatCheckBox checkBox = timeDia.findViewById(R.id.checkbox);
                    checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), sp.getString(getContext(), "Fonts")));
                    RelativeLayout titlerl = timeDia.findViewById(R.id.titlerl);

                    Utilities.setTheme1(getContext(), titlerl);
                    title.setText("Timer");
                    magtext.setText("30 seconds will be added to \n timer for 100 points \n Do you wish to continue?");
                    ctxt.setText("NO");
                    etxt.setText("YES");

                    show2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked())
                                sp.putInt(getContext(), "TmShow", 1);
                            // Too few coins. MaxTime 1 stops this dialog's dismiss listener from
                            // restarting the clock and leaves that to morecoinsDialog.
                            if (total_score < 100) {
                                sp.putInt(getContext(), "MoreClick", 0);
                                sp.putInt(getContext(), "MaxTime", 1);
                                morecoinsDialog();

                            } else {
                                // Raises IncTime, which overallScore subtracts at 100 each, and
                                // restarts from mMillis plus 30,000 ms: 42,000 ms left becomes
                                // 72,000. MaxTime 1 keeps the dismiss listener from setting the
                                // clock again.
                                sp.putInt(getContext(), "IncTime", sp.getInt(getContext(), "IncTime") + 1);
                                total_score = total_score - 100;
                                coins.setText("" + total_score);
                                countDownTimerView.stopCountDown();
                                countDownTimerView.setTime(mMillis + 30000);
                                countDownTimerView.startCountDown();
                                sp.putInt(getContext(), "MaxTime", 1);
                            }
                            timeDia.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked())
                                sp.putInt(getContext(), "TmShow", 0);
                            // MaxTime 0 lets the dismiss listener resume from mMillis.
                            sp.putInt(getContext(), "MaxTime",0);
                            timeDia.dismiss();
                        }
                    });
                    timeDia.show();
                    timeDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (sp.getInt(getContext(), "MaxTime") == 0) {
                                countDownTimerView.setTime(mMillis);
                                countDownTimerView.startCountDown();
                                sp.putInt(getContext(), "MaxTime", 0);
                            }
                        }
                    });
                } else {
                    // The box was ticked earlier: buy without asking, or open the coin dialog when
                    // short of 100.
                    if (total_score < 100) {
                        sp.putInt(getContext(), "MoreClick", 0);
                        morecoinsDialog();

                    } else {
                        sp.putInt(getContext(), "IncTime", sp.getInt(getContext(), "IncTime") + 1);
                        total_score = total_score - 100;
                        coins.setText("" + total_score);
                        countDownTimerView.stopCountDown();
                        countDownTimerView.setTime(mMillis + 30000);
                        countDownTimerView.startCountDown();
                    }

                }
            }
        });

        countDownTimerView.setOnTimerListener(new CountDownTimerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Recorded on every tick so that pauses and bonuses can restart from here.
                mMillis = millisUntilFinished;

                // With sound on and mPlay 0, each tick calls Utilities.startMedia with the clock
                // sound.
                if (sp.getInt(getContext(), "Sound") == 1) {
                    if (sp.getInt(getContext(), "mPlay") == 0) {
                        Utilities.startMedia(getContext(), R.raw.clock);
                    }
                }

                // Below 16,000 ms, mPlay becomes 1, which stops the clock-sound calls above, the
                // text turns red, and each tick plays a new beep player that releases itself on
                // completion. At 16,000 ms or more, mPlay returns to 0 and the text turns black
                // again, which also covers time bought back above that mark.
                if (millisUntilFinished < 16000) {
                    sp.putInt(getContext(), "mPlay",1);
                    countDownTimerView.setTextColor(Color.RED);
                    if (sp.getInt(getContext(), "Sound") == 1) {
                        mp1 = MediaPlayer.create(getContext(), R.raw.beep);
                        mp1.start();
                        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp1.release();


                            }
                        });
                    }
                } else {
                    sp.putInt(getContext(), "mPlay",0);
                    countDownTimerView.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onFinish() {
                // CFinish 1 stops onWordSelected from posting its five-second bonus after time is
                // up. onResume sets it back to 0.
                sp.putInt(getContext(), "CFinish", 1);
                // The summary holds the clock like a coin dialog, so a return to the app doesn't
                // start a new one under it.
                sp.putInt(getContext(), "MoreClick", 0);
                loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
                loginDataBaseAdapter.open();
                db = loginDataBaseAdapter.getReadableDatabase();
                sp.putInt(getContext(), "chHints", 0);


                // Challenge holds one running total. The first session inserts its score and later
                // ones add to it: a stored 120 plus a round's 27 gives 147.
                Cursor chcursor = db.rawQuery("Select Total from Challenge", null);
                if (chcursor.getCount() == 0) {
                    loginDataBaseAdapter.insert_challenge(tot_score);

                } else {
                    chcursor.moveToFirst();
                    int chtotal = chcursor.getInt(chcursor.getColumnIndex("Total"));
                    chtotal = chtotal + tot_score;
                    loginDataBaseAdapter.update_challenge(chtotal);

                }

                // Stops whichever player mp2 holds before the coin sound replaces it below.
                if (mp2 != null) {
                    if (mp2.isPlaying()) {
                        mp2.stop();
                    }
                }


                // Drops the per-word "found" markers so the same words score again in the next
                // session.
                sp3.clearSharedPreference(context);


                // An empty chStop means onResume will not restore a saved time, and chcomplete 0
                // means onStop will not save one.
                sp.putString(getContext(), "chStop", "");
                sp.putInt(context, "chcomplete", 0);

                final Dialog coins = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                coins.setContentView(R.layout.challenge_coins_dia);
                // Recomputes the coin balance now that Challenge includes this round.
                overallScore();

                final ValueAnimator valueAnimator = new ValueAnimator();
                TextView points_cnt = coins.findViewById(R.id.level_cnt);
                final TextView points_earned = coins.findViewById(R.id.points_earned);
                final TextView credits_earned = coins.findViewById(R.id.credit_earned);

                TextView say = coins.findViewById(R.id.say);
                TextView scoretxt = coins.findViewById(R.id.scoretxt);
                TextView wordtxt = coins.findViewById(R.id.wordtxt);

                TextView pre_best = coins.findViewById(R.id.pre_best);
                final TextView pre_score = coins.findViewById(R.id.pre_score);
                final TextView pre_words = coins.findViewById(R.id.pre_word);

                CardView next = coins.findViewById(R.id.next);

                LinearLayout par_lay = coins.findViewById(R.id.par_lay);
                LinearLayout ads_lay = coins.findViewById(R.id.ads_lay);

                Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");

                credits_earned.setTypeface(type);
                points_cnt.setTypeface(type);
                points_earned.setTypeface(type);
                say.setTypeface(type);
                scoretxt.setTypeface(type);
                wordtxt.setTypeface(type);
                Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(), "kotta.ttf");

                pre_best.setTypeface(type1);
                pre_score.setTypeface(type1);
                pre_words.setTypeface(type1);

                // The next-button background is tinted with a fixed red through SRC_ATOP.
                Drawable next_dr = getResources().getDrawable(R.drawable.next);
                next_dr.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));

                next.setBackgroundDrawable(next_dr);

                // Closing the summary also cancels the word-count animation if it is still
                // running.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        coins.dismiss();
                        if (valueAnimator != null) {
                            valueAnimator.cancel();
                        }
                    }
                });
                // Dismissal ends the session. The session counters, found words, target index and
                // paid hints are reset before the host activity finishes.
                coins.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mFoundWords.clear();
                        tot_score = 0;
                        tot_words = 0;
                        i = 0;
                        hints.clear();
                        ((Activity_MissingLetters) getContext()).finish();
                    }
                });

                Calendar calendar = Calendar.getInstance();

                // The date is stored with a new best, formatted day/month/year.
                SimpleDateFormat year_sdf = new SimpleDateFormat("dd/MM/yyyy");
                String year_cal_values = year_sdf.format(calendar.getTime());


                db = loginDataBaseAdapter.getReadableDatabase();
                // chbest keeps one best round. It is inserted when the table is empty and replaced
                // only when this round's score is strictly higher, so a tie keeps the older row
                // and its date.
                Cursor words_cursor = db.rawQuery("select Words from chbest", null);
                if (words_cursor.getCount() == 0) {
                    loginDataBaseAdapter.insert_chbest(tot_words, tot_score, year_cal_values);
                } else {
                    Cursor score_cur = db.rawQuery("select Score from chbest", null);
                    if (score_cur.getCount() != 0) {
                        score_cur.moveToFirst();
                        int score = score_cur.getInt(score_cur.getColumnIndex("Score"));
                        if (tot_score > score) {
                            loginDataBaseAdapter.update_chbest(tot_words, tot_score, year_cal_values);
                        }
                    }
                    score_cur.close();

                }
                words_cursor.close();

                // Shows the stored best, which may be the row just written.
                Cursor best_cur = db.rawQuery("select * from chbest", null);
                if (best_cur.getCount() != 0) {
                    best_cur.moveToFirst();
                    int best_score = best_cur.getInt(best_cur.getColumnIndex("Score"));
                    int words = best_cur.getInt(best_cur.getColumnIndex("Words"));
                    String date = best_cur.getString(best_cur.getColumnIndex("Date"));
                    pre_score.setText("SCORE: " + best_score);
                    pre_words.setText("WORDS: " + words);
                    pre_best.setText("BEST ON: " + date);
                }
                best_cur.close();


                coins.show();
                // With sound on, mp2 becomes the coin sound, which each animation frame below
                // starts.
                if (sp.getInt(getContext(), "Sound") == 1) {
                    mp2 = MediaPlayer.create(getContext(), R.raw.coins);
                }
                // Counts from 0 up to tot_words over 2,000 ms in points_earned.
                valueAnimator.setObjectValues(0, tot_words);
                valueAnimator.setDuration(2000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        points_earned.setText("" + (int) valueAnimator.getAnimatedValue());
                        if (mp2 != null)
                            mp2.start();
                    }
                });
                valueAnimator.start();


                // Runs alongside the first animation and counts from 0 up to tot_score in
                // credits_earned.
                final ValueAnimator valueAnimator1 = new ValueAnimator();
                valueAnimator1.setObjectValues(0, tot_score);
                valueAnimator1.setDuration(2000);
                valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        credits_earned.setText("" + (int) valueAnimator1.getAnimatedValue());


                    }
                });
                valueAnimator1.start();

            }

        });

        return v;
    }

    int daily_score;
    DataBaseHelper dataBaseHelper;
    private SharedPreference sp = new SharedPreference();
    ArrayList<Integer> overall_score, cat_overall_score;
    int sum, cat_sum, ch_score;
    SQLiteDatabase db;
    double diagonalInches;
    LoginDataBaseAdapter loginDataBaseAdapter;

    /**
     * Resumes the clock in one of two ways. A time saved by onStop (chStop "Stop") is restored
     * from TinyDB and the marker cleared. Otherwise, when no dialog holds the clock (MoreClick not
     * 0) and a challenge was started before (chstart 1), a fresh 181,000 ms clock starts. With
     * MoreClick 0 nothing starts, and the open dialog restarts the clock itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Time can run out again, so clearing CFinish re-enables the five-second find bonus.
        sp.putInt(getContext(), "CFinish", 0);
        if (sp.getString(getContext(), "chStop").equals("Stop")) {
            countDownTimerView.setTime(tinyDB.getLong("chTime", 0));
            countDownTimerView.startCountDown();
            sp.putString(getContext(), "chStop", "");
        } else if (sp.getInt(getContext(), "MoreClick") != 0) {
            if (sp.getInt(getContext(), "chstart") == 1) {
                countDownTimerView.setTime(181000);
                countDownTimerView.startCountDown();
                sp.putInt(getContext(), "chcomplete", 1);
                sp.putInt(getContext(), "MoreClick",1);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping first freezes mMillis at the value saved below.
        countDownTimerView.stopCountDown();
        // Remaining time is saved only when no coin dialog or result holds the clock ("MoreClick"
        // 1), at least one word has been found, and the challenge is running ("chcomplete" 1).
        if (sp.getInt(getContext(), "MoreClick") == 1) {
            if (mFoundWords.size() > 0) {
                if (sp.getInt(getContext(), "chcomplete") == 1) {
                    sp.putString(getContext(), "chStop", "Stop");
                    tinyDB.putLong("chTime", mMillis);
                }
            }

        }

        // Stops mp2 without releasing it; onDestroy releases it.
        if (mp2 != null) {
            if (mp2.isPlaying()) {
                mp2.stop();

            }
        }

    }

    /**
     * Releases the summary's coin sound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp2 != null) {
            mp2.release();
            mp2 = null;
        }
    }

    RelativeLayout time_rl, toptool;
    MediaPlayer mp, mp1, mp2;
    LinearLayout hintview;
    MyTableView myTableView;

    /**
     * Recomputes the coin balance from the database and preferences, stores it as the single Total
     * row and shows it. The balance is the sum of finished Best scores + 250 + Daily scores +
     * Category scores + Challenge totals + 20 per Wapp share + 10 per GP share − 20 per paid hint
     * − 100 per time purchase. Example: 300 + 250 + 50 + 40 + 147 + 40 + 10 = 837, which becomes
     * 677 after 3 hints and 1 time purchase.
     */
    public void overallScore() {
        Cursor cursor1 = null, cursor = null, cursor2 = null, cursor4 = null, cursor5 = null, tot_cursor = null, chcursor = null;
        try {
            /**
             * Open database
             */
            loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
            loginDataBaseAdapter.open();
            // Both the adapter and db are replaced, so later queries in this fragment use this
            // connection.
            db = loginDataBaseAdapter.getReadableDatabase();
            /**
             * Challenge score
             */


            chcursor = db.rawQuery("Select sum(Total) from Challenge",null);
            // sum() yields one row even on an empty table, so this branch always reads column 0.
            if(chcursor.getCount()!=0){
                chcursor.moveToFirst();
                ch_score = chcursor.getInt(0);

            }

            cursor2 = db.rawQuery("select sum(Scores) from Daily", null);
            if (cursor2.getCount() != 0) {
                cursor2.moveToFirst();
                daily_score = cursor2.getInt(0);


            }
            cursor2.close();

            /**
             * Finished level scores
             */
            overall_score = new ArrayList<>();
            cat_overall_score = new ArrayList<>();
            sum = 0;
            cat_sum = 0;
            // Only levels marked finished (isFinish '1') count toward the balance.
            cursor4 = db.rawQuery("select Scores from Best where isFinish='1'", null);
            System.out.println("C counts=="+cursor4.getCount());
            if (cursor4.getCount() != 0) {
                for (int i = 0; i < cursor4.getCount(); i++) {
                    cursor4.moveToPosition(i);
                    overall_score.add(cursor4.getInt(cursor4.getColumnIndex("Scores")));
                }
                cursor4.close();
            }
            // Adds up the finished-level scores collected above; with no rows, sum stays 0.
            for (int i = 0; i < overall_score.size(); i++) {
                sum += overall_score.get(i);
            }

            /**
             * Category Score
             */
            cursor5 = db.rawQuery("select Score from Category", null);
            if (cursor5.getCount() != 0) {
                for (int i = 0; i < cursor5.getCount(); i++) {
                    cursor5.moveToPosition(i);
                    cat_overall_score.add(cursor5.getInt(cursor5.getColumnIndex("Score")));
                }
                cursor5.close();
            }
            // Adds up the category scores in the same way; with no rows, cat_sum stays 0.
            for (int j = 0; j < cat_overall_score.size(); j++) {
                cat_sum += cat_overall_score.get(j);
            }

            System.out.println("sum=="+sum);

            System.out.println("cat sum=="+cat_sum);
            System.out.println("daily=="+daily_score);
            System.out.println("total=="+total_score);
            System.out.println("chtotal=="+ch_score);

            tot_cursor = db.rawQuery("select * from Total", null);

            // No Total row yet. The balance is inserted without the hint and time deductions. The
            // coins text set here is overwritten by the re-read below, which shows the inserted
            // value.
            if (tot_cursor.getCount() == 0) {
                total_score = sum + 250 + daily_score + cat_sum + ch_score + (sp.getInt(getContext(), "Wapp") * 20) + (sp.getInt(getContext(), "GP") * 10);
                loginDataBaseAdapter.insert_total(total_score);
                coins.setText(""+(total_score-sp.getInt(getContext(), "Hints")*20-sp.getInt(getContext(), "IncTime") * 100) );

            } else {
                // An existing row is read, but its value is replaced by the full recalculation,
                // deductions included, which is written back.
                tot_cursor.moveToFirst();
                total_score = tot_cursor.getInt(tot_cursor.getColumnIndex("Total"));

                total_score = sum + 250 + daily_score + cat_sum+ch_score + (sp.getInt(getContext(), "Wapp") * 20) + (sp.getInt(getContext(), "GP") * 10) -sp.getInt(getContext(), "Hints")*20-sp.getInt(getContext(), "IncTime") * 100;
                loginDataBaseAdapter.update_total(total_score);
            }
            tot_cursor.close();
            // Re-reads the stored row so that total_score and coins match what the table holds.
            cursor = db.rawQuery("select * from Total", null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                total_score = cursor.getInt(cursor.getColumnIndex("Total"));

                coins.setText("" + total_score);
            }
            cursor.close();
        } catch (Exception e) {
            // Any exception prints its message and runs the whole calculation again.
            System.out.println("Exception=="+e.getMessage());
            overallScore();
        } finally {
            // Closes whatever cursors were opened, including those already closed above.
            if (tot_cursor != null)
                tot_cursor.close();
            if (cursor != null)
                cursor.close();
            if (cursor1 != null)
                cursor1.close();
            if (cursor4 != null)
                cursor4.close();
            if (cursor5 != null)
                cursor5.close();
            if (cursor2 != null)
                cursor2.close();
            if (chcursor != null)
                chcursor.close();

        }
    }


    /**
     * Pauses the clock and opens the share dialog. chStop is cleared so that a return from a share
     * target does not restore an older saved time. Two share options use request codes 21 and 22,
     * which onActivityResult turns into rewards; the third uses startActivity and earns nothing.
     * The dialog's dismissal sets MoreClick back to 1 and restarts the clock from mMillis.
     */
    public void getMoreCoins() {
        countDownTimerView.stopCountDown();
        sp.putString(getContext(), "chStop", "");
        more.setContentView(R.layout.morecoinslay);
        more.setCancelable(false);
        ImageView close = more.findViewById(R.id.close);
        RelativeLayout whatsapp = more.findViewById(R.id.whatsapp);
        RelativeLayout facebook = more.findViewById(R.id.facebook);
        RelativeLayout gplus = more.findViewById(R.id.gplus);
        CardView done = more.findViewById(R.id.done);
        RelativeLayout titlerl = more.findViewById(R.id.titlerl);
        RelativeLayout background = more.findViewById(R.id.background);

        Utilities.setTheme(getContext(), titlerl, background);

        // Closing, or pressing done, triggers the dismiss listener below, which restarts the
        // clock.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.dismiss();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs a network connection and the target package installed. The chooser is
                // limited to that package, and request code 21 is answered in onActivityResult.
                if (Utils.isNetworkAvailable(getContext())) {
                    if (appInstalledOrNot("com.whatsapp")) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.setPackage("com.whatsapp");
                        String shareBody = "I am playing the best word search game. The Word Search of Puzzlewood is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: " + "https://wordsearch.example/download";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Puzzlewood Word Search");
                        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 21);
                    } else {
                        Toast.makeText(getContext(), "Whatsapp not installed", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same checks as above for the second target, answered under request code 22.
                if (Utils.isNetworkAvailable(getContext())) {
                    if (appInstalledOrNot("com.google.android.apps.plus")) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.setPackage("com.google.android.apps.plus");
                        String shareBody = "I am playing the best word search game. The Word Search of Puzzlewood is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: " + "https://wordsearch.example/download";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Puzzlewood Word Search");
                        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 22);
                    } else {
                        Toast.makeText(getContext(), "GPlus not installed", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain chooser with no package filter and no request code, so no reward comes
                // back.
                if (Utils.isNetworkAvailable(getContext())) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    String shareBody = "I am playing the best word search game. The Word Search of Puzzlewood is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: " + "https://wordsearch.example/download";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Puzzlewood Word Search");
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } else {
                    Toast.makeText(getContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every way out of the share dialog hands the clock back (MoreClick 1) and resumes from
        // mMillis.
        more.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sp.putInt(getContext(), "MoreClick", 1);

                countDownTimerView.setTime(mMillis);
                countDownTimerView.startCountDown();

            }
        });
        more.show();

    }


    /**
     * Shows the reward stored under "reward", counting up over 2,000 ms. On dismissal the reward
     * is added to total_score, coins shows the balance less 20 per chHints, and "reward" is reset
     * to 0 so it cannot be added twice.
     */
    public void totalReward() {
        total = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        total.setContentView(R.layout.rewards_lay);
        total.setCancelable(false);
        TextView say = total.findViewById(R.id.text);
        final TextView scoretxt = total.findViewById(R.id.rewards);
        Button close = total.findViewById(R.id.close);
        ImageView cls = total.findViewById(R.id.cls);
        RelativeLayout titlerl = total.findViewById(R.id.titlerl);
        RelativeLayout background = total.findViewById(R.id.background);
        Utilities.setTheme(getContext(), titlerl, background);

        Drawable d = getResources().getDrawable(R.drawable.ic_close);
        d.setColorFilter(Color.parseColor("#ff5722"), PorterDuff.Mode.SRC_ATOP);
        cls.setImageDrawable(d);

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");
        say.setTypeface(type);
        scoretxt.setTypeface(type);
        close.setTypeface(type);


        final ValueAnimator valueAnimator = new ValueAnimator();

        // The animation counts from 0 to the stored reward: 20 for request code 21, 10 for codes
        // 22 and 23.
        valueAnimator.setObjectValues(0, sp.getInt(getContext(), "reward"));
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoretxt.setText("" + (int) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total.dismiss();
            }
        });

        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total.dismiss();
            }
        });


        total.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The reward is added only to the in-memory balance. The share counts kept by
                // onActivityResult make overallScore include it on its next run.
                total_score = total_score + sp.getInt(getContext(), "reward");
                coins.setText("" + (total_score-sp.getInt(getContext(), "chHints") * 20));
                sp.putInt(getContext(), "reward", 0);


            }
        });
        total.show();
    }

    /**
     * Offered when a purchase lacks coins; callers set MoreClick to 0 first. Close and no set
     * MoreClick back to 1 and restart the clock from mMillis. Yes opens getMoreCoins, whose own
     * dismissal does the same.
     */
    public void morecoinsDialog() {
        final Dialog morecoins = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        morecoins.setContentView(R.layout.more_credits);
        morecoins.setCancelable(false);
        TextView magtext = morecoins.findViewById(R.id.texts);

        CardView yes = morecoins.findViewById(R.id.yes);
        CardView no = morecoins.findViewById(R.id.no);
        ImageView close = morecoins.findViewById(R.id.close);

        RelativeLayout titlerl = morecoins.findViewById(R.id.titlerl);
        RelativeLayout background = morecoins.findViewById(R.id.background);
        Utilities.setTheme(getContext(), titlerl, background);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morecoins.dismiss();
                sp.putInt(getContext(), "MoreClick", 1);
                countDownTimerView.setTime(mMillis);
                countDownTimerView.startCountDown();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morecoins.dismiss();
                getMoreCoins();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morecoins.dismiss();
                sp.putInt(getContext(), "MoreClick", 1);
                countDownTimerView.setTime(mMillis);
                countDownTimerView.startCountDown();
            }
        });
        morecoins.show();

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Only RESULT_OK for one of the three request codes pays. Code 21 stores a 20-point reward and
     * raises Wapp; codes 22 and 23 store 10 and raise GP. totalReward then shows the reward and
     * adds it to total_score on dismissal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // The counts stored here are the same ones overallScore multiplies by 20 and 10, so
            // the reward outlasts a recalculation.
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 20);
                wa++;
                sp.putInt(getContext(), "Wapp", sp.getInt(getContext(), "Wapp") + 1);
                totalReward();

            }
        } else if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 10);
                gp++;
                sp.putInt(getContext(), "GP", sp.getInt(getContext(), "GP") + 1);
                totalReward();

            }
        } else if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 10);
                gp++;
                sp.putInt(getContext(), "GP", sp.getInt(getContext(), "GP") + 1);
                totalReward();

            }
        }
    }

    /**
     * Scores a drag only when it covers the current target (word_txt's tag) and starts or ends on
     * that word's first cell, read in either direction. Example with 10 columns: indices 25, 24,
     * 23 give row 2, columns 5 down to 3, the text "TAC" and the reverse "CAT". A target "CAT"
     * placed at row 2, column 3 begins at cell 23, which equals end, so the reverse matches.
     */
    @Override
    public void onWordSelected(final List<Integer> indices) {
        // Get start and end of indices as well as the word that was selected.
        final int start = indices.get(0);
        // The first and last cells of the drag; the target must begin at one of them.
        final int end = indices.get(indices.size() - 1);
        final StringBuilder word = new StringBuilder();

        final StringBuilder reveresedWord = new StringBuilder();

        // Converts a cell number to row and column: with 10 columns, 37 is row 3, column 7. The
        // word is built in drag order, and the reversed copy is built by prepending.
        for (final int i : indices) {
            final int row = i / mColumns;
            final int col = i % mColumns;

            final char c = mBoard[row][col];
            word.append(c);
            reveresedWord.insert(0, c);
        }

        // Loop through all the words and find if a word is at these indices.
        for (final Word w : mSolution) {


            // Only the target word is checked; every other solution word is skipped.
            if (!word_txt.getTag().toString().equals(w.getWord())) {

                continue;
            } else {
                // Match the selected word with the word in the list
                final int initial = (w.getRow() * mColumns) + w.getCol();

                if (initial == start || initial == end) {
                    // Tries the drag's forward reading, then its reverse, so a drag in either
                    // direction along the word matches.
                    Word foundWord = w.getWord().equals(word.toString()) ? w : null;
                    if (foundWord == null)
                        foundWord = w.getWord().equals(reveresedWord.toString()) ? w : null;

                    if (foundWord != null) {
                        // A word text already marked "found" in sp3 this session is ignored, so
                        // each word scores once per session.
                        if (sp3.getString(getContext(), "" + w.getWord()).equals("")) {
                            mFoundWords.add(foundWord);
                            mFound.add(foundWord);
                            // Any hint highlight is cleared before the grid marks the word as
                            // found.
                            getGridView().clearHint();
                            getGridView().wordFound(foundWord);

                            if (sp.getInt(getContext(), "Sound") == 1) {
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.reach);
                                if (mp != null) {
                                    mp.start();
                                }
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                            }


                            // Each find is worth 3 points to total_score, tot_score and the chword
                            // counter. coins shows the balance less 20 per chHints.
                            cur_score = cur_score + 3;
                            // The counter shows the found count over the number of targets on this
                            // board, for example 4/11.
                            counts.setText("" + mFound.size() + "/" + mSolution.size());

                            sp3.putString(getContext(), "" + w.getWord(), "found");

                            total_score = total_score + 3;

                            sp.putInt(getContext(), "chword", sp.getInt(getContext(), "chword") + 3);
                            coins.setText("" + (total_score-sp.getInt(getContext(), "chHints") * 20));
                            // update_flags receives the word; generateBoard only draws words whose
                            // Flag is '0'.
                            loginDataBaseAdapter.update_flags(w.getWord());
                            // A floating "+5" label, matching the five-second bonus below, slides
                            // from intimer's position to time_rl's over 1,500 ms and is removed
                            // from lay_wordsearch after 1,000 ms.
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            final TextView tv1 = new TextView(getContext());
                            tv1.setLayoutParams(params);
                            tv1.setPadding(10, 10, 10, 10);


                            tv1.setText("+5");
                            tv1.setTypeface(null, Typeface.BOLD);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setTextSize(15);
                            tv1.setAllCaps(true);

                            lay_wordsearch.addView(tv1);


                            TranslateAnimation animation = new TranslateAnimation(Utilities.getXY(intimer)[0], Utilities.getXY(time_rl)[0], Utilities.getXY(intimer)[1], Utilities.getXY(time_rl)[1]);
                            animation.setDuration(1500);
                            animation.setFillAfter(true);
                            tv1.startAnimation(animation);

                            final Handler handler = new Handler(Looper.myLooper());
                            final Runnable textRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    lay_wordsearch.removeView(tv1);
                                }
                            };
                            handler.postDelayed(textRunnable, 1000);


                            tot_words = tot_words + 1;
                            tot_score = tot_score + 3;


                            // Moves to the next target. After the last one the index wraps to 0
                            // without changing the text, and the completion check below then
                            // builds a new board.
                            i = i + 1;

                            if (i != mSolution.size())
                                setoneText(i);
                            else
                                i = 0;

                            // Unless time has run out, 5,000 ms are added one second later, with
                            // mMillis read when the runnable runs: 40,000 ms left becomes 45,000.
                            if ((sp.getInt(getContext(), "CFinish") == 0)) {
                                final Handler handler1 = new Handler(Looper.myLooper());
                                final Runnable r = new Runnable() {
                                    public void run() {
                                        countDownTimerView.stopCountDown();
                                        countDownTimerView.setTime(mMillis + 5000);
                                        countDownTimerView.startCountDown();
                                    }
                                };
                                handler1.postDelayed(r, 1000);


                            }
                            // Stops after the first match, so one drag scores at most one word.
                            break;

                        }
                    }
                } else {
                    // Right letters but not anchored at the target's first cell. The comparison
                    // ignores case, and the player is told the word lies elsewhere. This can
                    // happen when the random fill spells the word a second time.
                    if (w.getWord().toLowerCase().equals(word.toString().toLowerCase()) || w.getWord().toLowerCase().equals(reveresedWord.toString().toLowerCase())) {
                        Toast.makeText(getContext(), "Word is located in another position", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // If the size of the solution is the same as size of number of words found,
        // the puzzle has been completed.



        if (mFound.size() == mSolution.size()) {
            // The index is reset so that the new board starts at its first target.
            i = 0;
            coins.setText("" + (total_score-sp.getInt(getContext(), "chHints") * 20));
            onPuzzleComplete();

        }
    }

    /**
     * Shows mWords[i] with fixed positions blanked according to its length, and stores the full
     * word as word_txt's tag, which onWordSelected compares against. Example: "PLANET" has 6
     * letters, so positions 1 and 4 are blanked and it shows as "P_AN_T". Lengths outside 3 to 10
     * leave missingtxt null, which the concatenation below shows as "null".
     */
    public void setoneText(final int i) {

        StringBuilder missingtxt = null;


        if (mWords.get(i).getWord().length() == 3) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(1, '_');

        } else if (mWords.get(i).getWord().length() == 4) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(0, '_');
            missingtxt.setCharAt(2, '_');

        } else if (mWords.get(i).getWord().length() == 5) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(0, '_');
            missingtxt.setCharAt(3, '_');

        } else if (mWords.get(i).getWord().length() == 6) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(1, '_');
            missingtxt.setCharAt(4, '_');

        } else if (mWords.get(i).getWord().length() == 7) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(3, '_');
            missingtxt.setCharAt(6, '_');

        } else if (mWords.get(i).getWord().length() == 8) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(3, '_');
            missingtxt.setCharAt(6, '_');

        } else if (mWords.get(i).getWord().length() == 9) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(0, '_');
            missingtxt.setCharAt(5, '_');
            missingtxt.setCharAt(7, '_');

        } else if (mWords.get(i).getWord().length() == 10) {
            missingtxt = new StringBuilder(mWords.get(i).getWord());
            missingtxt.setCharAt(1, '_');
            missingtxt.setCharAt(6, '_');
            missingtxt.setCharAt(8, '_');

        }


        // The tag carries the unblanked word; the visible text carries only the blanked one.
        word_txt.setTag(mWords.get(i).getWord());
        word_txt.setText("" + missingtxt);
    }

    /**
     * Called when all the words on the board are found
     */
    private void onPuzzleComplete() {
        // Fade the board out, reset its variables, generate a new puzzle, then fade it back in.
        final AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        // FillAfter keeps the board faded out until the rebuild in onAnimationEnd replaces it and
        // fades it back in.
        outAnimation.setFillAfter(true);
        outAnimation.setDuration(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The order matters. Reset clears the sets and the grid, generate places new
                // words, and initBoard shows them along with the first target, since i is already
                // 0.
                resetBoard();
                generateBoard();

                initBoard();

                final AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
                inAnimation.setDuration(500);
                getGridView().startAnimation(inAnimation);
            }
        });
        getGridView().startAnimation(outAnimation);

        // A second fade whose end starts the word list's layout animation.
        final AlphaAnimation outAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        outAnimation2.setFillAfter(true);
        outAnimation2.setDuration(500);
        outAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                getWordListGridView().startLayoutAnimation();
            }
        });

        // Notify the listener
        if (mWordsearchListener != null) {
            // The listener is told right away, while the fade-out is still running.
            mWordsearchListener.onPuzzleComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Builds the first board once the view exists. The grid size comes from the grid view and
     * sizes the arrays, and only after that can resetBoard, generateBoard and initBoard run. The
     * listener is attached before initBoard so that drags reach onWordSelected.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mColumns = getGridView().getNumColumns();
        mRows = getGridView().getNumRows();
        // generateBoard reads chwords through this adapter, so it must be open before the call
        // below.
        loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
        loginDataBaseAdapter.open();

        mBoard = new char[mRows][mColumns];
        mLock = new boolean[mRows][mColumns];

        tinyDB = new TinyDB(getActivity());


        resetBoard();
        generateBoard();
        mp = MediaPlayer.create(getContext(), R.raw.reach);

        getGridView().setOnWordSelectedListener(this);
        initBoard();
    }

    /**
     * Hands the board to the grid view, shows target i and resets the counter to 0 of the placed
     * total. mWords must hold an entry at index i.
     */
    private void initBoard() {
        getGridView().setBoard(mBoard);
        List<Word> words = new ArrayList<Word>(mSolution);
        Collections.sort(words);
        setoneText(i);
        counts.setText("0/" + mSolution.size());


    }

    /**
     * Saves the placed and found words as parcelable lists under "solution" and "found". The
     * copies compile only because Word is Parcelable.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("solution",
                new ArrayList<Parcelable>(mSolution));
        outState.putParcelableArrayList("found",
                new ArrayList<Parcelable>(mFoundWords));
    }

    /**
     * Shuffles the cell order, draws 15 random unflagged words from chwords and places each with
     * addWord. If fewer than 15 remain (but at least one), every Flag is reset to 0 and the method
     * runs again. With no rows at all, the word list stays empty and nothing is placed.
     */
    private void generateBoard() {

        mRandomIndexes = new int[mRows * mColumns];

        // Seeded with the current time, so each board gets a different cell order.
        final Random random = new Random(System.currentTimeMillis());

        // Fill the random indices
        for (int i = 0; i < mRandomIndexes.length; i++)
            mRandomIndexes[i] = i;

        // Shuffle the random indices
        for (int i = mRandomIndexes.length - 1; i >= 1; i--) {
            // Swaps position i with a random j below i, since nextInt(i) yields 0 to i − 1.
            final int j = random.nextInt(i);
            final int index = mRandomIndexes[i];
            mRandomIndexes[i] = mRandomIndexes[j];
            mRandomIndexes[j] = index;
        }
        List<String> words = new ArrayList<>();
        db = loginDataBaseAdapter.getReadableDatabase();
        Cursor cur = db.rawQuery("select Words from chwords where Flag='0' order by RANDOM() limit 15", null);
        if (cur.getCount() != 0) {
            if (cur.getCount() < 15) {
                ContentValues cv = new ContentValues();
                cv.put("Flag", 0);
                // An empty where clause applies the update to every row of chwords.
                db.update("chwords", cv, "", null);
                generateBoard();
            } else {
                for (int i = 0; i < cur.getCount(); i++) {
                    cur.moveToPosition(i);
                    words.add(cur.getString(cur.getColumnIndex("Words")));
                }
                // The placement order is shuffled again. This also sets mWords' order and so the
                // order in which targets are shown.
                Collections.shuffle(words);

            }


        }


        // Every fetched word is tried, but placeWord lists only the first 11 as targets.
        for (String word : words) {
            addWord(word);
        }
    }

    /**
     * Looks the view up on each call through getView, so it works only while the fragment's view
     * exists.
     */
    private RecyclerView getWordListGridView() {
        return getView().findViewById(R.id.grd_word_list);
    }

    /**
     * Same lookup rule as above; every board operation and hint goes through this grid view.
     */
    private MissingLetterGridView getGridView() {
        return getView().findViewById(
                R.id.grd_wordsearch);
    }

    /**
     * Finds the placement with the most letter crossings and places the word there. Returns null
     * when no cell and direction fit.
     */
    private Word addWord(final String word) {
        // Rejected only when the word is longer than both dimensions; a word longer than one side
        // can still fit along the other.
        if (word.length() > mColumns && word.length() > mRows)
            return null;

        final Random random = new Random();

        // Suffle the word directions
        for (int i = mDirections.length - 1; i >= 1; i--) {
            final int j = random.nextInt(i);
            final Direction tmp = mDirections[i];
            mDirections[i] = mDirections[j];
            mDirections[j] = tmp;
        }
        int bestScore = -1;
        Direction bestDirection = null;
        int bestRow = -1;
        int bestColumn = -1;

        // Tries every cell in the shuffled order against every direction and keeps the highest
        // canFit score. The strict > keeps the first best, which the random orders make a random
        // one. More crossings of matching letters score higher, so crossing placements win over
        // free ones.
        for (final int randomIndex : mRandomIndexes) {
            final int row = randomIndex / mColumns;
            final int col = randomIndex % mColumns;

            for (Direction mDirection : mDirections) {
                final int score = canFit(word, mDirection, row, col);

                if (score > bestScore) {
                    bestScore = score;
                    bestDirection = mDirection;
                    bestRow = row;
                    bestColumn = col;
                }
            }
        }

        // A score of 0 or more means some position fit; otherwise the word is not placed.
        if (bestScore >= 0) {
            final Word w = new Word(word, bestRow, bestColumn, bestDirection);
            placeWord(w);
            return w;
        }

        return null;
    }

    /**
     * Writes and locks each letter, stepping row and column by the direction. Diagonal directions
     * change both on each step.
     */
    private void placeWord(final Word w) {
        int row = w.getRow();
        int col = w.getCol();

        final String word = w.getWord();

        final Direction direction = w.getDirection();

        // Loop through all the letters of the word and place them on the board
        for (int i = 0; i < word.length(); i++) {
            final char c = word.charAt(i);

            mBoard[row][col] = c;
            mLock[row][col] = true;

            // Move to the next position depending on the direction.
            if (direction.isUp())
                row--;
            else if (direction.isDown())
                row++;

            if (direction.isLeft())
                col--;
            else if (direction.isRight())
                col++;
        }

        // Only the first 11 distinct words become targets. Later ones leave their letters on the
        // board but are not listed.
        if (!mSolution.contains(w) && (mSolution.size() < 11)) {

            mSolution.add(w);
            mWords.add(w);
        }
    }

    /**
     * Returns −1 when the word runs off the grid or meets a locked cell holding a different
     * letter. Otherwise it returns the number of locked cells the word shares: placing "TREE"
     * across an already placed E scores 1, and a free path scores 0.
     */
    private int canFit(final String word, final Direction direction,
                       final int row, final int col) {
        // Check if the word CAN fit in at all
        if (getAvailableSpace(direction, row, col) < word.length())
            return -1;

        int score = 0;
        int r = row;
        int c = col;

        // Loop through all characters of this word
        for (int i = 0; i < word.length(); i++) {
            final char currentChar = word.charAt(i);

            // A locked cell holding a different letter blocks the word
            if (mLock[r][c] && mBoard[r][c] != currentChar)
                return -1;

            // Increase the score for matching characters
            if (mLock[r][c])
                score++;

            // Increase/decrease the row and column depending on direction
            if (direction.isUp()) {
                r--;
            } else if (direction.isDown()) {
                r++;
            }

            if (direction.isLeft()) {
                c--;
            } else if (direction.isRight()) {
                c++;
            }
        }

        return score;
    }

    /**
     * Counts cells from (row, col) toward the edge in the given direction; diagonals take the
     * smaller of the two counts. Example on a 10 × 10 grid: DOWN from row 2 gives 8, and UP from
     * row 3 gives 3. Any other value gives 0, which canFit rejects for any non-empty word.
     */
    private int getAvailableSpace(final Direction direction, final int row,
                                  final int col) {

        switch (direction) {
            case UP:
                return row;
            case DOWN:
                return mRows - row;
            case LEFT:
                return col;
            case RIGHT:
                return mColumns - col;
            case UP_LEFT:
                return Math.min(row, col);
            case UP_RIGHT:
                return Math.min(row, mColumns - col);
            case DOWN_LEFT:
                return Math.min(mRows - row, col);
            case DOWN_RIGHT:
                return Math.min(mRows - row, mColumns - col);
        }

        return 0;
    }

    /**
     * Clears the board's sets, but not mFoundWords, which spans the whole session. It then resets
     * the grid view, unlocks all cells and fills each with a random capital from A to Z. mLock and
     * mBoard must already be allocated.
     */
    private void resetBoard() {

        mFound.clear();
        mSolution.clear();
        mWords.clear();
        getGridView().reset();
        for (int i = 0; i < mLock.length; i++) {
            for (int j = 0; j < mLock[i].length; j++) {
                mLock[i][j] = false;
            }
        }
        for (int i = 0; i < mBoard.length; i++) {
            for (int j = 0; j < mBoard[i].length; j++) {
                String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

                // Each cell draws from a new Random, picking an index from 0 to 25 into the
                // alphabet string.
                char nextLetter = letters.charAt(new Random().nextInt(26));
                mBoard[i][j] = nextLetter;
            }
        }

    }

    /**
     * Implemented by the host to learn when a board has been completed; registered through
     * setWordsearchListener.
     */
    public interface WordsearchListener {
        void onPuzzleComplete();
    }
}
