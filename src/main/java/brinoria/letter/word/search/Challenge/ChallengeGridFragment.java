/*
 * Runs one timed challenge round of a word search: it fills a letter grid with words drawn from a
 * local database, shows one target word at a time, and rewards each find with points and five
 * extra seconds. onActivityCreated builds the board through resetBoard, generateBoard (which uses
 * addWord, canFit and placeWord) and initBoard, and the grid view reports swipes back through
 * onWordSelected. A balance stored under "Total_score" pays for hints (20) and extra time (100),
 * and reward videos, share results and purchases refill it through totalReward or
 * Total_score_update_fun. Any dialog pauses the clock and restarts it from mMillis when it closes,
 * while the static dilaog_show flag tells onResume and onStop whether a dialog currently owns the
 * clock. When the countdown ends, onFinish stores the best result and shows a summary whose
 * dismissal finishes the activity.
 */
package brinoria.letter.word.search.Challenge;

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
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_Challenge;
import brinoria.letter.word.search.Activities.Activity_Purchase;
import brinoria.letter.word.search.CoinsReceiver;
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
 * Receives swipe results from ChallengeGridView through OnWordSelectedListener. Many fields are
 * static, so the timer view, word sets, counters and remaining time are shared with any other
 * instance and outlive this one.
 */
public class ChallengeGridFragment extends Fragment implements ChallengeGridView.OnWordSelectedListener {
    /**
     * This fragment's own array of the Direction constants; addWord shuffles it in place before
     * each placement, so the order carries over from word to word.
     */
    private final Direction[] mDirections = Direction.values();
    /**
     * Static so the listeners and a later instance reach the same timer; onStop looks up this
     * view's own timer instead.
     */
    public static CountDownTimerView countDownTimerView;
    /**
     * Running total of reward-video payouts, read from and written back to the "reward_video"
     * preference on each reward.
     */
    private static int coinearn = 1;
    public static RelativeLayout lay_wordsearch;
    /**
     * Schedules or cancels the coins reminder, depending on the balance shown by Total_score_fun.
     */
    CoinsReceiver coinsReceiver = new CoinsReceiver();
    Dialog more, timeDia, total, hint;
    ImageView intimer;
    MediaPlayer mp, mp2, mp1;
    private static final String SHOWCASE_ID = "challenge1";
    RelativeLayout time_rl, coins_rl;
    private SharedPreference sp = new SharedPreference();
    private TinyDB tinyDB;
    SQLiteDatabase db;
    DataBaseHelper dataBaseHelper;
    TextView counts, coins, level, word_txt;
    LoginDataBaseAdapter loginDataBaseAdapter;
    private WordsearchListener mWordsearchListener;
    ArrayList<Integer> overall_score, cat_overall_score;
    /**
     * wa and gp count share rewards for this instance only; the lasting counts go to the "Wapp"
     * and "GP" preferences.
     */
    int sum, cat_sum, gp, wa, daily_score, ch_score;
    /**
     * Grid size, read from the grid view in onActivityCreated. Every cell index in this class is
     * row * mColumns + col, so in a 10-column grid row 2, column 3 is index 23.
     */
    public static int mRows;
    public static int mColumns;
    /**
     * A shuffled list of every cell index; addWord tries start cells in this order so that
     * placements differ from board to board.
     */
    private int[] mRandomIndexes;
    private char[][] mBoard;
    /**
     * True for cells that already hold a letter of a placed word; canFit lets a new word cross
     * such a cell only where the letters agree.
     */
    private boolean[][] mLock;
    /**
     * The words the player must find on the current board, at most 11 (see placeWord).
     */
    public static Set<Word> mSolution = new HashSet<>();
    /**
     * mFoundWords collects finds across every board of the round and is cleared only when the
     * summary closes; mFound is cleared with each new board and drives the x/y counter and the
     * completion check.
     */
    public static Set<Word> mFoundWords = new HashSet<>();
    public static Set<Word> mFound = new HashSet<>();
    /**
     * Holds the same words as mSolution, in placement order; i indexes it to choose the target
     * shown in word_txt.
     */
    public static List<Word> mWords = new ArrayList<>();
    /**
     * Words whose hint has already been paid for; tapping such a word again shows the hint at no
     * cost.
     */
    ArrayList<String> hints = new ArrayList<>();
    LinearLayout hintview;
    RelativeLayout toptool;
    /**
     * Index into mWords of the current target word; onWordSelected advances it and wraps it to 0
     * once it reaches the solution size.
     */
    int i = 0;
    /**
     * Set by the reward-video callback so that totalReward shows the video message once and then
     * clears it.
     */
    String reward_video = "";
    SharedPreference3 sp3 = new SharedPreference3();
    MyTableView myTableView;
    /**
     * Holds "dilaog_show" while a dialog or the tutorial owns the clock, and is empty otherwise;
     * onResume restarts the timer, and onStop stops it, only when it is empty.
     */
    public static String dilaog_show = "";
    /**
     * Words found and points earned this round; each find adds 1 and 3, and onFinish compares
     * tot_score with the stored best.
     */
    public static int tot_words = 0, tot_score = 0;
    /**
     * Remaining milliseconds, updated on every tick. Dialogs restart the clock from it, and 0
     * means no tick has happened yet, so onResume starts from total_game_time.
     */
    public static long mMillis = 0;
    /**
     * Full round length in milliseconds: 121000 ms is 121 seconds.
     */
    public static long total_game_time = 121000L;
    MediaPlayer mediaPlayer;
    Context context;

    /**
     * Registers the callback that onPuzzleComplete notifies; if none is set, completing a board
     * only rebuilds it.
     */
    public void setWordsearchListener(WordsearchListener callback) {
        this.mWordsearchListener = callback;
    }

    double diagonalInches;

    /**
     * Initialises the ad SDK for this activity and registers a rewarded-video listener. Every
     * callback only logs, except onRewardedVideoAdRewarded, which credits coins.
     */
    public void IronSourceReward(){
        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY");
        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                System.out.println("###########################onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("###########################onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                System.out.println("###########################onRewardedVideoAvailabilityChanged");
            }

            @Override
            public void onRewardedVideoAdStarted() {
                System.out.println("###########################onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                System.out.println("###########################onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                System.out.println("###########################onRewardedVideoAdRewarded");
                // Marks the next totalReward dialog as coming from a video so that it shows the
                // matching message.
                reward_video = "reward_video";
                int reward_amt = placement.getRewardAmount();
                // A zero amount counts as an unfinished video and grants nothing beyond the toast.
                if (reward_amt != 0) {
                    // Adds this payout to the lifetime video tally, e.g. a stored 50 plus 25 gives
                    // 75; the separate "reward" key holds only this payout, for totalReward's
                    // counter.
                    coinearn = sp.getInt(getActivity(), "reward_video") + reward_amt;
                    sp.putInt(getActivity(), "reward_video", coinearn);
                    sp.putInt(getContext(), "reward", reward_amt);
                    // The balance itself is credited only when the reward dialog is dismissed.
                    totalReward(reward_amt);
                } else {
                    Toast.makeText(getActivity(), "Please watch the full video to earn 25 Coins", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                System.out.println("###########################onRewardedVideoAdClicked");
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                System.out.println("###########################onRewardedVideoAdShowFailed");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_lay, null);
        // Permits every operation on the main thread, so StrictMode reports none of the database
        // queries these callbacks run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Each new screen starts with no remaining time recorded, so onResume uses the full round
        // length.
        mMillis = 0;
        IronSourceReward();
        // Dialogs in this class set MoreClick to 0 when they open; the hint, time and reward
        // dismissals set it back to 1.
        sp.putInt(getContext(), "MoreClick", 1);
        context = getActivity();
        tinyDB = new TinyDB(getActivity());
        dataBaseHelper = new DataBaseHelper(getContext());
        coins = view.findViewById(R.id.coins);
        level = view.findViewById(R.id.level);
        counts = view.findViewById(R.id.counts);
        word_txt = view.findViewById(R.id.word);
        intimer = view.findViewById(R.id.intimer);
        myTableView = view.findViewById(R.id.mytab);
        lay_wordsearch = view.findViewById(R.id.lay_wordsearch);
        time_rl = view.findViewById(R.id.time_rl);
        countDownTimerView = view.findViewById(R.id.timer);
        word_txt.setTextColor(Color.WHITE);
        mp = MediaPlayer.create(getContext(), R.raw.reach);
        mp2 = MediaPlayer.create(getContext(), R.raw.clock);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = width / widthDpi;
        float heightInches = height / heightDpi;
        diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        // The table view appears only when the "Grid" preference is 1.
        if (sp.getInt(getContext(), "Grid") == 1) {
            myTableView.setVisibility(View.VISIBLE);
        }

        more = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        coins_rl = view.findViewById(R.id.coins_rl);
        toptool = view.findViewById(R.id.toptool);
        hintview = view.findViewById(R.id.hints);
        Utilities.setTheme(getContext(), toptool, lay_wordsearch);
        Utilities.setBtmTheme1(getContext(), hintview);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");
        coins.setTypeface(tf);
        level.setTypeface(tf);
        loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
        loginDataBaseAdapter.open();
        db = loginDataBaseAdapter.getReadableDatabase();
        sp.putString(getContext(), "game_completed", "");

        // Builds a three-step tutorial covering the coins, the target word and the timer, with a
        // half-second delay between steps, keyed by SHOWCASE_ID.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence((Activity_Challenge) getContext(), SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(view.findViewById(R.id.coins), "Click here to share the app to your friends and get bonus points", "GOT IT");
        sequence.addSequenceItem(view.findViewById(R.id.word), "Click here to see hint for the particular word", "GOT IT");
        sequence.addSequenceItem(view.findViewById(R.id.intimer), "Click here to increase the time by 30 seconds", "GOT IT");
        sequence.start();
        System.out.println("------mmm showcase : " + sp.getString(getActivity(), "showcase"));
        // On a first run, when the "showcase" preference is still empty, the clock is held back
        // until the tutorial ends; later runs let onResume start it at once.
        if (sp.getString(getActivity(), "showcase").equals("")) {
            dilaog_show = "dilaog_show";
        } else {
            dilaog_show = "";
        }
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // Position 2 is the third and last tutorial step. Dismissing it records the
                // tutorial as seen and starts a full-length round.
                if (position == 2) {
                    dilaog_show = "";
                    sp.putInt(getContext(), "chstart", 1);
                    sp.putInt(getContext(), "chcomplete", 1);
                    sp.putInt(getContext(), "MoreClick", 1);
                    System.out.println("startCountDown mMillis showcase : " + mMillis);
                    sp.putString(getActivity(), "showcase", "showcase");
                    countDownTimerView.setTime(total_game_time);
                    countDownTimerView.startCountDown();
                }
            }
        });

        word_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the target shows its hint: free if already bought, otherwise for 20
                // points. A word that has already been found gets no hint.
                if (hints.contains(mWords.get(i).getWord())) {
                    if (!mFoundWords.contains(mWords.get(i))) {
                        getGridView().showHint(mWords.get(i));
                    }
                } else {
                    if (!mFoundWords.contains(mWords.get(i))) {
                        // HShow 0 means ask first. Ticking the checkbox and confirming sets it to
                        // 1, so later hints are charged without the dialog.
                        if (sp.getInt(getContext(), "HShow") == 0) {
                            dilaog_show = "dilaog_show";
                            sp.putInt(getContext(), "MoreClick", 0);
                            // The clock pauses while the dialog is up and restarts from mMillis
                            // when it is dismissed.
                            countDownTimerView.stopCountDown();
                            hint = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            hint.setContentView(R.layout.hintdialog);
                            hint.setCancelable(false);
                            CardView ok = hint.findViewById(R.id.show);
                            CardView cancel = hint.findViewById(R.id.cancel);
                            final AppCompatCheckBox checkbox = hint.findViewById(R.id.checkbox);
                            checkbox.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                                    sp.getString(getContext(), "Fonts")));
                            RelativeLayout rl = hint.findViewById(R.id.titlerl);
                            Utilities.setTheme1(getContext(), rl);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkbox.isChecked()) {
                                        sp.putInt(getContext(), "HShow", 1);
                                    }
                                    // Below 20 points the more-coins dialog takes over. HintDia 1
                                    // keeps this dialog's dismissal from restarting the clock that
                                    // getMoreCoins has just stopped.
                                    if (sp.getInt(getActivity(), "Total_score") < 20) {
                                        getMoreCoins();
                                        sp.putInt(getContext(), "HintDia", 1);
                                        hint.dismiss();
                                    } else {
                                        // Only the first hint per word is charged; with 45 points
                                        // the first tap leaves 25, and a repeat tap still leaves
                                        // 25.
                                        if (!hints.contains(mWords.get(i).getWord())) {
                                            hints.add(mWords.get(i).getWord());
                                            // Hints counts every paid hint, across rounds.
                                            sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                            Total_score_update_fun(-20);
                                            getGridView().showHint(mWords.get(i));
                                        } else {
                                            getGridView().showHint(mWords.get(i));
                                        }
                                        sp.putInt(getContext(), "HintDia", 0);
                                        hint.dismiss();
                                    }

                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling with the box ticked keeps HShow at 0, so the
                                    // dialog keeps appearing.
                                    if (checkbox.isChecked()) {
                                        sp.putInt(getContext(), "HShow", 0);
                                    }
                                    sp.putInt(getContext(), "HintDia", 0);
                                    hint.dismiss();
                                }
                            });
                            hint.show();
                            hint.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Restarts the clock from the saved remaining time unless the
                                    // more-coins dialog now owns it.
                                    if (sp.getInt(getContext(), "HintDia") == 0) {
                                        dilaog_show = "";
                                        sp.putInt(getContext(), "MoreClick", 1);
                                        System.out.println("startCountDown mMillis S_hint : " + mMillis);
                                        countDownTimerView.setTime(mMillis);
                                        countDownTimerView.startCountDown();
                                        sp.putInt(getContext(), "HintDia", 0);
                                    }
                                }
                            });
                        } else if (sp.getInt(getActivity(), "Total_score") < 20) {
                            countDownTimerView.stopCountDown();
                            getMoreCoins();
                        } else {
                            if (!hints.contains(mWords.get(i).getWord())) {
                                hints.add(mWords.get(i).getWord());
                                sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                Total_score_update_fun(-20);
                                getGridView().showHint(mWords.get(i));
                            } else {
                                getGridView().showHint(mWords.get(i));
                            }
                        }
                    }
                }
            }
        });

        // Tapping the coin area always opens the more-coins dialog, which pauses the clock.
        coins_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreCoins();
            }
        });
        // The timer icon sells 30 extra seconds for 100 points, asking first unless TmShow is 1.
        intimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getInt(getActivity(), "TmShow") == 0) {
                    dilaog_show = "dilaog_show";
                    sp.putInt(getActivity(), "MoreClick", 0);
                    countDownTimerView.stopCountDown();
                    timeDia = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    timeDia.setContentView(R.layout.hintdialog);
                    timeDia.setCancelable(false);
                    CardView ok = timeDia.findViewById(R.id.show);
                    CardView cancel = timeDia.findViewById(R.id.cancel);
                    TextView text = timeDia.findViewById(R.id.text);
                    TextView title = timeDia.findViewById(R.id.title);
                    TextView ctext = timeDia.findViewById(R.id.ctext);
                    TextView etext = timeDia.findViewById(R.id.etext);
                    final AppCompatCheckBox checkbox = timeDia.findViewById(R.id.checkbox);
                    checkbox.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                            sp.getString(getActivity(), "Fonts")));
                    RelativeLayout rl = timeDia.findViewById(R.id.titlerl);
                    RelativeLayout bground = timeDia.findViewById(R.id.background);
                    Utilities.setTheme1(getActivity(), rl);
                    title.setText("Timer");
                    text.setText("30 seconds will be added to \n timer for 100 points \n Do you wish to continue?");
                    ctext.setText("NO");
                    etext.setText("YES");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkbox.isChecked()) {
                                sp.putInt(getActivity(), "TmShow", 1);
                            }
                            // Extra time needs a balance of at least 100 and deducts 100.
                            if (sp.getInt(getActivity(), "Total_score") < 100) {
                                // MaxTime 1 keeps this dialog's dismissal from restarting the
                                // timer or clearing dilaog_show, because the more-coins dialog
                                // takes over.
                                sp.putInt(getActivity(), "MaxTime", 1);
                                getMoreCoins();
                            } else {
                                // IncTime counts extra-time purchases. The 30000 ms added to
                                // mMillis takes effect when the dismiss listener restarts the
                                // clock from it.
                                sp.putInt(getActivity(), "IncTime", sp.getInt(getActivity(), "IncTime") + 1);
                                Total_score_update_fun(-100);
                                mMillis = mMillis + 30000;
                                sp.putInt(getActivity(), "MaxTime", 0);
                            }
                            timeDia.dismiss();
                        }
                    });
                    // Cancel resets MaxTime to 0, so dismissing restarts the clock with its time
                    // unchanged.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkbox.isChecked()) {
                                sp.putInt(getActivity(), "TmShow", 0);
                            }
                            sp.putInt(getActivity(), "MaxTime", 0);
                            timeDia.dismiss();
                        }
                    });
                    timeDia.show();
                    timeDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (sp.getInt(getActivity(), "MaxTime") == 0) {
                                dilaog_show = "";
                                sp.putInt(getActivity(), "MoreClick", 1);
                                System.out.println("startCountDown mMillis intimer dia : " + mMillis);
                                countDownTimerView.setTime(mMillis);
                                countDownTimerView.startCountDown();
                            }
                            // Resets MaxTime after each dismissal, so the next dialog restarts the
                            // clock by default.
                            sp.putInt(getActivity(), "MaxTime", 0);

                        }
                    });
                } else {
                    // Without the dialog the purchase applies at once: the running clock is
                    // stopped and restarted with 30000 ms more, so 45000 becomes 75000.
                    if (sp.getInt(getActivity(), "Total_score") < 100) {
                        getMoreCoins();
                    } else {
                        sp.putInt(getActivity(), "IncTime", sp.getInt(getActivity(), "IncTime") + 1);
                        Total_score_update_fun(-100);
                        System.out.println("startCountDown mMillis intimer dia : " + mMillis);
                        countDownTimerView.stopCountDown();
                        countDownTimerView.setTime(mMillis + 30000);
                        countDownTimerView.startCountDown();
                    }
                }

            }
        });

        countDownTimerView.setOnTimerListener(new CountDownTimerView.TimerListener() {
            @Override
            public void onTick(long time) {
                // Keeps the latest remaining time so that pausing dialogs and onResume can restart
                // from here.
                mMillis = time;
                // Recreates the preference helper if it is absent. In both branches the clock
                // sound plays on each tick while sound is on and the final-seconds mode (mPlay 1)
                // is off.
                if (sp == null) {
                    sp = new SharedPreference();
                    if (sp.getInt(getContext(), "Sound") == 1) {
                        if (sp.getInt(getActivity(), "mPlay") == 0) {
                            mediaPlayer = MediaPlayer.create(context, R.raw.clock);
                            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.release();
                                }
                            });
                        }
                    }
                } else {
                    if (sp.getInt(getActivity(), "Sound") == 1) {
                        if (sp.getInt(getActivity(), "mPlay") == 0) {
                            mediaPlayer = MediaPlayer.create(context, R.raw.clock);
                            // MediaPlayer.create returns null when it can't build a player, so
                            // this branch checks before starting; each player releases itself when
                            // it completes.
                            if (mediaPlayer != null) {
                                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                                mediaPlayer.start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mediaPlayer.release();
                                    }
                                });
                            }
                        }
                    }
                }

                // Below 16 seconds the display turns red, a beep plays each tick, and mPlay 1
                // silences the clock sound. The check above reads mPlay before this update, so the
                // first tick under 16000 ms still plays the clock sound once.
                if (time < 16000) {
                    sp.putInt(getActivity(), "mPlay", 1);
                    countDownTimerView.setTextColor(Color.RED);
                    if (sp.getInt(getActivity(), "Sound") == 1) {
                        mp1 = MediaPlayer.create(getActivity(), R.raw.beep);
                        mp1.start();
                        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp1.release();
                            }
                        });
                    }
                } else {
                    // Above 16 seconds, for example after buying time at 10 s, mPlay 0 restores
                    // the clock sound and the black text.
                    sp.putInt(getActivity(), "mPlay", 0);
                    countDownTimerView.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onFinish() {
                System.out.println("mycheck onfinish : called");
                sp.putInt(getActivity(), "CFinish", 1);
                // The summary now owns the stopped clock, so a return to the app leaves it stopped.
                dilaog_show = "dilaog_show";
                // Reopens the database adapter for the result queries below.
                loginDataBaseAdapter.close();
                loginDataBaseAdapter = new LoginDataBaseAdapter(getActivity());
                loginDataBaseAdapter.open();
                db = loginDataBaseAdapter.getReadableDatabase();
                sp.putInt(getActivity(), "chHints", 0);

                // Stops the clock sound if it is still playing, before the coin sound can replace
                // mp2.
                if (mp2 != null && mp2.isPlaying()) {
                    mp2.stop();
                }
                // Runs at round end on the store that holds the per-word "found" markers that
                // onWordSelected checks.
                sp3.clearSharedPreference(context);
                sp.putString(getActivity(), "chStop", "");
                sp.putInt(context, "chcomplete", 0);

                // Full-screen translucent summary showing words and score for this round, next to
                // the stored best.
                final Dialog coins = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                coins.setContentView(R.layout.challenge_coins_dia);
                final ValueAnimator animator = new ValueAnimator();
                final TextView cat = coins.findViewById(R.id.level_cnt);
                final TextView points = coins.findViewById(R.id.points_earned);
                final TextView credits = coins.findViewById(R.id.credit_earned);
                final TextView say = coins.findViewById(R.id.say);
                final TextView ptstxt = coins.findViewById(R.id.scoretxt);
                final TextView credtxt = coins.findViewById(R.id.wordtxt);
                final TextView best = coins.findViewById(R.id.pre_best);
                final TextView prepoints = coins.findViewById(R.id.pre_score);
                final TextView precredits = coins.findViewById(R.id.pre_word);
                final CardView next = coins.findViewById(R.id.next);
                final CardView playagain = coins.findViewById(R.id.play_again);
                final TextView cnext = coins.findViewById(R.id.cnext);
                final TextView play_txt = coins.findViewById(R.id.play_txt);
                final LinearLayout par_lay = coins.findViewById(R.id.par_lay);
                final FrameLayout adplaceholder = coins.findViewById(R.id.adplaceholder);

                Typeface tfdia = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");
                cat.setTypeface(tfdia);
                points.setTypeface(tfdia);
                credits.setTypeface(tfdia);
                say.setTypeface(tfdia);
                ptstxt.setTypeface(tfdia);
                credtxt.setTypeface(tfdia);
                cnext.setTypeface(tfdia);
                play_txt.setTypeface(tfdia);

                Typeface stamp = Typeface.createFromAsset(getActivity().getAssets(), "stamp.ttf");
                best.setTypeface(stamp);
                prepoints.setTypeface(stamp);
                precredits.setTypeface(stamp);

                // The same tinted drawable instance backs both buttons, so one tint covers both.
                Drawable drawable = getResources().getDrawable(R.drawable.next);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));
                next.setBackgroundDrawable(drawable);
                playagain.setBackgroundDrawable(drawable);

                // Closes the summary; its dismiss listener clears round state and finishes the
                // activity.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coins.dismiss();
                        if (animator != null) {
                            animator.cancel();
                        }
                    }
                });

                playagain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayAgain is set to 1 and a fresh challenge activity is launched
                        // straight away; the summary closes 500 ms later.
                        sp.putInt(getActivity(), "PlayAgain", 1);

                        Handler handler = new Handler(Looper.myLooper());
                        Runnable runnable = new Runnable() {
                            public void run() {
                                coins.dismiss();
                                if (animator != null) {
                                    animator.cancel();
                                }
                            }
                        };
                        handler.postDelayed(runnable, 500);
                        Intent playagain = new Intent(getActivity(), Activity_Challenge.class);
                        startActivity(playagain);
                    }
                });

                // Resets the static round counters, the target index and the hint list, then
                // finishes this activity.
                coins.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mFoundWords.clear();
                        tot_score = 0;
                        tot_words = 0;
                        i = 0;
                        hints.clear();
                        getActivity().finish();
                    }
                });

                // chbest holds the best round. An empty table gets its first row; otherwise the
                // row is replaced only when tot_score beats the stored Score, so 27 replaces 24
                // but 24 does not.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c.getTime());
                db = loginDataBaseAdapter.getReadableDatabase();
                Cursor cursor = db.rawQuery("select Words from chbest", null);
                if (cursor.getCount() == 0) {
                    loginDataBaseAdapter.insert_chbest(tot_words, tot_score, formattedDate);
                } else {
                    Cursor cursor1 = db.rawQuery("select Score from chbest", null);
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        if (tot_score > cursor1.getInt(cursor1.getColumnIndex("Score"))) {
                            loginDataBaseAdapter.update_chbest(tot_words, tot_score, formattedDate);
                        }
                    }
                    cursor1.close();
                }
                cursor.close();

                // Reads back the best row, which may be this round's, for the summary.
                Cursor cursor1 = db.rawQuery("select * from chbest", null);
                if (cursor1.getCount() != 0) {
                    cursor1.moveToFirst();
                    prepoints.setText("SCORE: " + cursor1.getInt(cursor1.getColumnIndex("Score")));
                    precredits.setText("WORDS: " + cursor1.getInt(cursor1.getColumnIndex("Words")));
                    best.setText("BEST ON: " + cursor1.getString(cursor1.getColumnIndex("Date")));
                }
                cursor1.close();

                coins.show();
                // Loads the coin sound that the word-count animation restarts on each frame, only
                // when sound is on.
                if (sp.getInt(getActivity(), "Sound") == 1) {
                    mp2 = MediaPlayer.create(getActivity(), R.raw.coins);
                }

                // Counts the words label up from 0 to tot_words over two seconds while animator1
                // counts the score the same way; next and play-again cancel this one.
                animator.setObjectValues(0, tot_words);
                animator.setDuration(2000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        points.setText("" + (int) animation.getAnimatedValue());
                        if (mp2 != null) {
                            mp2.start();
                        }
                    }
                });
                animator.start();

                ValueAnimator animator1 = new ValueAnimator();
                animator1.setObjectValues(0, tot_score);
                animator1.setDuration(2000);
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        credits.setText("" + (int) animation.getAnimatedValue());
                    }
                });
                animator1.start();

            }
        });
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("------mmm dilaog_show : " + dilaog_show);
        System.out.println("------mmm total_game_time : " + total_game_time);
        if (dilaog_show.equals("")) {
            if (mMillis == 0) {
                countDownTimerView.setTime(total_game_time);
            } else {
                countDownTimerView.setTime(mMillis);
            }
            countDownTimerView.startCountDown();
        }
        IronSource.onResume(getActivity());
        sp.putInt(getActivity(), "CFinish", 0);
        System.out.println("mycheck CFinish onresume : " + sp.getInt(getActivity(), "CFinish"));
        System.out.println("mycheck chStop onresume : " + sp.getString(getActivity(), "chStop"));
        System.out.println("mycheck game_completed onresume : " + sp.getString(getActivity(), "game_completed"));
        System.out.println("mycheck MoreClick onresume : " + sp.getInt(getActivity(), "MoreClick"));
        System.out.println("mycheck chstart onresume : " + sp.getInt(getActivity(), "chstart"));

    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("mycheck CFinish onstop PlayAgain : " + sp.getInt(getActivity(), "PlayAgain"));
        if (dilaog_show.equals("")) {
            // This screen's own clock: after Play again the static one is the new game's.
            ((CountDownTimerView) getView().findViewById(R.id.timer)).stopCountDown();
            if (mp2 != null && mp2.isPlaying()) {
                mp2.stop();
            }
        }
    }

    /**
     * Releases the database adapter still open and the summary's coin sound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loginDataBaseAdapter.close();
        if (mp2 != null) {
            mp2.release();
            mp2 = null;
        }
    }

    /**
     * Shows the stored balance. Below 100 points it arms the coins reminder through generateNoti;
     * otherwise it cancels it.
     */
    public void Total_score_fun() {
        int coins_c = sp.getInt(getActivity(), "Total_score");
        coins.setText("" + coins_c);
        if (coins_c < 100) {
            generateNoti();
        } else {
            coinsReceiver.cancelAlarm(getContext());
        }
    }

    /**
     * Adds score to the stored balance (a negative score spends) and refreshes the label on the UI
     * thread. It does not check the result, so callers check the balance first; 130 with -100
     * leaves 30, which also arms the reminder.
     */
    public void Total_score_update_fun(int score) {
        int coins_c = sp.getInt(getActivity(), "Total_score") + score;
        sp.putInt(getActivity(), "Total_score", coins_c);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Total_score_fun();
            }
        });
    }

    /**
     * Pauses the clock and shows the reusable more-coins dialog offering ways to earn points;
     * closing it in any way restarts the clock from mMillis.
     */
    public void getMoreCoins() {
        dilaog_show = "dilaog_show";
        sp.putInt(getActivity(), "MoreClick", 0);
        countDownTimerView.stopCountDown();
        sp.putString(getActivity(), "chStop", "");
        // The content view is set again on each call, so every listener below binds to freshly
        // inflated views.
        more.setContentView(R.layout.morecoinslay);
        more.setCancelable(false);

        ImageView close = more.findViewById(R.id.close);
        RelativeLayout video = more.findViewById(R.id.reward_lay);
        RelativeLayout whatsapp = more.findViewById(R.id.whatsapp);
        RelativeLayout share = more.findViewById(R.id.facebook);
        RelativeLayout gplus = more.findViewById(R.id.gplus);
        RelativeLayout pur = more.findViewById(R.id.purchase);
        CardView done = more.findViewById(R.id.done);
        TextView texts = more.findViewById(R.id.texts);
        RelativeLayout rl = more.findViewById(R.id.titlerl);
        Utilities.setTheme1(getActivity(), rl);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more.dismiss();
            }
        });

        // Shows a reward video only with a network connection and a loaded ad; the payout arrives
        // later through the listener set in IronSourceReward.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isadsshowable = IronSource.isRewardedVideoAvailable();
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (isadsshowable) {
                        IronSource.showRewardedVideo("Reward_EarnCoin");
                    } else {
                        Toast.makeText(getActivity(), "Video not available try later...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares through one specific installed app with request code 21; onActivityResult grants
        // 20 points when it returns RESULT_OK.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
                    if (isAppInstalled) {
                        Intent myIntent = new Intent(Intent.ACTION_SEND);
                        myIntent.setType("text/plain");
                        myIntent.setPackage("com.whatsapp");
                        String shareBody = "I am playing the best word search game. The Word Search of Example Games" +
                                " is created for entertainment and to train our mind. It is suitable for both adults and children.\n" +
                                " To download click here: https://download.example/wordsearch";
                        String shareSub = "Example Word Search";
                        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(Intent.createChooser(myIntent, "Share via"), 21);
                    } else {
                        Toast.makeText(getActivity(), "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow with request code 22, worth 10 points.
        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    boolean isAppInstalled = appInstalledOrNot("com.google.android.apps.plus");
                    if (isAppInstalled) {
                        Intent myIntent = new Intent(Intent.ACTION_SEND);
                        myIntent.setType("text/plain");
                        myIntent.setPackage("com.google.android.apps.plus");
                        String shareBody = "I am playing the best word search game. The Word Search of Example Games" +
                                " is created for entertainment and to train our mind. It is suitable for both adults and children.\n" +
                                " To download click here: https://download.example/wordsearch";
                        String shareSub = "Example Word Search";
                        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivityForResult(Intent.createChooser(myIntent, "Share via"), 22);
                    } else {
                        Toast.makeText(getActivity(), "GPlus not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares through the system chooser without asking for a result, so this path grants
        // nothing.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String shareBody = "I am playing the best word search game. The Word Search of Example Games" +
                            " is created for entertainment and to train our mind. It is suitable for both adults and children.\n" +
                            " To download click here: https://download.example/wordsearch";
                    String shareSub = "Example Word Search";
                    i.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    i.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(i, "Share via"));
                } else {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the purchase screen; onActivityResult credits the coins it returns with result
        // code 1000.
        pur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    Intent pur = new Intent(getContext(), Activity_Purchase.class);
                    startActivityForResult(pur, 1000);
                } else {
                    Toast.makeText(getActivity(), "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clears the dialog flag and resumes from the saved time; MoreClick is not reset here.
        more.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dilaog_show = "";
                System.out.println("startCountDown mMillis morecoin : " + mMillis);
                countDownTimerView.setTime(mMillis);
                countDownTimerView.startCountDown();
            }
        });
        more.show();
    }

    /**
     * Shows an animated reward counter and credits coins to the balance only when the dialog is
     * dismissed, by either close control. Callers first store the same amount under "reward" so
     * that the counter matches.
     */
    public void totalReward(final int coins) {
        dilaog_show = "dilaog_show";
        total = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        total.setContentView(R.layout.rewards_lay);
        total.setCancelable(false);
        TextView text = total.findViewById(R.id.text);
        final TextView scoretxt = total.findViewById(R.id.rewards);
        Button close = total.findViewById(R.id.close);
        ImageView cls = total.findViewById(R.id.cls);
        RelativeLayout rl = total.findViewById(R.id.titlerl);
        RelativeLayout back = total.findViewById(R.id.background);

        Utilities.setTheme1(getActivity(), rl);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        drawable.setColorFilter(Color.parseColor("#ff5722"), PorterDuff.Mode.SRC_ATOP);
        cls.setImageDrawable(drawable);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");
        text.setTypeface(tf);
        scoretxt.setTypeface(tf);
        close.setTypeface(tf);

        // The video message appears once; other rewards keep the layout's default text.
        if (!reward_video.equals("")) {
            reward_video = "";
            text.setText("Rewarded points will be successfully added in your account");
        }
        final ValueAnimator animator1 = new ValueAnimator();
        // Counts from 0 up to the stored "reward" value over two seconds.
        animator1.setObjectValues(0, sp.getInt(getActivity(), "reward"));
        animator1.setDuration(2000);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                scoretxt.setText("" + (int) animation.getAnimatedValue());
            }
        });
        animator1.start();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                total.dismiss();
            }
        });

        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                total.dismiss();
            }
        });

        total.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dilaog_show = "";
                sp.putInt(getActivity(), "MoreClick", 1);
                // Clears "reward" once the dialog is gone, so the next reward's counter starts
                // from a fresh value.
                sp.putInt(getActivity(), "reward", 0);
                Total_score_update_fun(coins);
            }
        });
        total.show();
    }

    /**
     * Arms the coins reminder at a time computed by CoinsReceiver; if that computation throws
     * ParseException, the trace is printed and no alarm is set.
     */
    public void generateNoti() {
        if (coinsReceiver != null) {
            try {
                coinsReceiver.SetAlarm1(getActivity(), CoinsReceiver.armTodayOrTomo1("0", "15"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the package manager knows the given package name; getPackageInfo throws
     * NameNotFoundException otherwise.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-------resultCode " + resultCode);
        if (resultCode == 1000) {
            Bundle extras = data.getExtras();
            int coins = extras.getInt("Purchase_coins");
            System.out.println("-------resultCode Purchase_coins" + coins);
            Total_score_update_fun(coins);
        }

        // A confirmed share is worth 20 points for request 21 and 10 for 22 or 23. Each also bumps
        // its counter and stores the amount under "reward" before totalReward shows it.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getActivity(), "reward", 20);
                wa++;
                sp.putInt(getActivity(), "Wapp", sp.getInt(getActivity(), "Wapp") + 1);
                totalReward(20);
            }
        } else if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getActivity(), "reward", 10);
                gp++;
                sp.putInt(getActivity(), "GP", sp.getInt(getActivity(), "GP") + 1);
                totalReward(10);
            }
        } else if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getActivity(), "reward", 10);
                gp++;
                sp.putInt(getActivity(), "GP", sp.getInt(getActivity(), "GP") + 1);
                totalReward(10);
            }
        }
    }

    @Override
    public void onWordSelected(List<Integer> positions) {
        int start = positions.get(0);
        int end = positions.get(positions.size() - 1);
        StringBuilder word = new StringBuilder();

        StringBuilder reverseword = new StringBuilder();
        int col;
        int row;
        char letter;
        for (int position : positions) {
            // Turns a cell index back into row and column; with 10 columns, 23 gives row 2, column
            // 3.
            row = position / mColumns;
            col = position % mColumns;
            letter = mBoard[row][col];
            word.append(letter);
            reverseword.insert(0, letter);
        }
        for (Word w : mSolution) {
            // Only the solution word shown in word_txt can be found; swiping any other hidden word
            // does nothing.
            if (word_txt.getText().toString().equals(w.getWord())) {
                int initial = (w.getRow() * mColumns + w.getCol());
                Word foundWord = null;
                // The word's first cell must be one end of the selection: the start for a forward
                // swipe, or the end for a backward one.
                if (initial == start || initial == end) {
                    if (w.getWord().equals(word.toString())) {
                        foundWord = w;
                    }
                    if (foundWord == null) {
                        if (w.getWord().equals(reverseword.toString())) {
                            foundWord = w;
                        }
                    }
                    if (foundWord != null) {
                        // A non-empty entry for this word in the second preference store means it
                        // already counted, so it scores nothing.
                        if (sp3.getString(getActivity(), "" + w.getWord()).equals("")) {
                            mFoundWords.add(foundWord);
                            mFound.add(foundWord);
                            getGridView().clearHint();
                            getGridView().wordFound(foundWord);
                            if (sp.getInt(getActivity(), "Sound") == 1) {
                                MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.reach);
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
                            // Each find adds 3 to the balance, to tot_score and to chword, and 1
                            // to tot_words.
                            Total_score_update_fun(3);
                            counts.setText(mFound.size() + "/" + mSolution.size());
                            sp3.putString(getActivity(), "" + w.getWord(), "found");
                            sp.putInt(getActivity(), "chword", sp.getInt(getActivity(), "chword") + 3);
                            // Passes the found word to update_flags; generateBoard draws only
                            // words whose Flag is '0', and it resets every flag when fewer than 15
                            // are left.
                            loginDataBaseAdapter.update_flags(w.getWord());

                            // A floating "+5" label travels from the timer icon toward the time
                            // area over 500 ms and is removed after one second, alongside the five
                            // seconds added below.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            final TextView value = new TextView(getActivity());
                            value.setLayoutParams(params);
                            value.setPadding(10, 10, 10, 10);
                            value.setText("+5");
                            value.setTypeface(null, Typeface.BOLD);
                            value.setTextColor(Color.BLACK);
                            value.setTextSize(15.0f);
                            value.setAllCaps(true);
                            lay_wordsearch.addView(value);

                            TranslateAnimation animation = new TranslateAnimation(Utilities.getXY(intimer)[0], Utilities.getXY(time_rl)[0], Utilities.getXY(intimer)[1], Utilities.getXY(time_rl)[1]); // new TranslateAnimation(xFrom,xTo, yFrom,yTo)
                            animation.setDuration(500); // animation duration
                            animation.setFillAfter(true);
                            value.startAnimation(animation); // Apply animation to the text view
                            Handler handler = new Handler(Looper.myLooper());
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    lay_wordsearch.removeView(value);
                                }
                            };
                            handler.postDelayed(runnable, 1000);

                            tot_words++;
                            tot_score = tot_score + 3;

                            // Moves to the next target. After the last word, i returns to 0 and
                            // the completion check below starts a new board.
                            i++;
                            if (i != mSolution.size()) {
                                word_txt.setText("" + mWords.get(i).getWord());
                            } else {
                                i = 0;
                            }
                            System.out.println("mycheck CFinish : " + sp.getInt(getActivity(), "CFinish"));
                            // Adds five seconds only while the round is still running; once
                            // onFinish has set CFinish to 1, a late find can't restart the clock.
                            if (sp.getInt(getActivity(), "CFinish") == 0) {
                                System.out.println("startCountDown mMillis w_select : " + mMillis);
                                countDownTimerView.stopCountDown();
                                countDownTimerView.setTime(mMillis + 5000);
                                countDownTimerView.startCountDown();
                            }
                            // Stops after the first match, so one swipe scores once.
                            break;
                        }
                    }
                } else {
                    // The letters match the target but its recorded start is at neither end of the
                    // selection, so the player is told to look elsewhere; this comparison ignores
                    // case.
                    if (w.getWord().toLowerCase().equals(word.toString().toLowerCase()) || w.getWord().toLowerCase().equals(reverseword.toString().toLowerCase())) {
                        Toast.makeText(getActivity(), "Word is located in another position", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // When every solution word on this board is found, a new board is built while the clock
        // keeps running.
        if (mFound.size() == mSolution.size()) {
            i = 0;
            onPuzzleComplete();
        }

    }

    /**
     * Fades the grid out over 500 ms, rebuilds it when the fade ends and fades it back in. The
     * listener is notified at once, before the new board exists.
     */
    private void onPuzzleComplete() {
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The order matters: resetBoard clears the word sets and locks that generateBoard
                // fills, and initBoard reads the first of the new mWords.
                resetBoard();
                generateBoard();
                initBoard();

                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(500);
                getGridView().startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        getGridView().startAnimation(fadeOut);

        AlphaAnimation fadeOut2 = new AlphaAnimation(1, 0);
        fadeOut2.setFillAfter(true);
        fadeOut2.setDuration(500);
        fadeOut2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getWordListGridView().startLayoutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (mWordsearchListener != null) {
            mWordsearchListener.onPuzzleComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mColumns = getGridView().getNumColumns();
        mRows = getGridView().getNumRows();
        // Replaces the adapter opened in onCreateView with a fresh one.
        loginDataBaseAdapter.close();
        loginDataBaseAdapter = new LoginDataBaseAdapter(getActivity());
        loginDataBaseAdapter.open();
        mBoard = new char[mRows][mColumns];
        mLock = new boolean[mRows][mColumns];
        // Shows the current balance and arms or cancels the reminder accordingly.
        Total_score_fun();

        tinyDB = new TinyDB(getActivity());
        resetBoard();
        generateBoard();
        mp = MediaPlayer.create(getActivity(), R.raw.reach);
        getGridView().setOnWordSelectedListener(this);
        initBoard();
    }

    /**
     * Hands the board to the grid view, shows the word at index i as the target and resets the
     * found counter. mWords must hold more than i entries, so an empty word list throws here.
     */
    private void initBoard() {
        getGridView().setBoard(mBoard);

        List<Word> wordList = new ArrayList<>(mSolution);
        Collections.sort(wordList);
        word_txt.setText("" + mWords.get(i).getWord());
        counts.setText("" + "0" + "/" + mSolution.size());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("solution", new ArrayList<Word>(mSolution));
        outState.putParcelableArrayList("found", new ArrayList<Word>(mFoundWords));
    }

    /**
     * Shuffles the start-cell order, draws 15 unused words from the chwords table and places each
     * one with addWord on the board that resetBoard prepared.
     */
    private void generateBoard() {
        mRandomIndexes = new int[mRows * mColumns];
        Random rand = new Random(System.currentTimeMillis());
        for (int i = 0; i < mRandomIndexes.length; i++) {
            mRandomIndexes[i] = i;
        }
        // Each position, from the end down, swaps with a random position below it (nextInt(i)
        // never returns i), giving an ordering of every cell, e.g. 0 to 99 for a 10 by 10 grid.
        for (int i = mRandomIndexes.length - 1; i >= 1; i--) {
            int j = rand.nextInt(i);
            int tmp = mRandomIndexes[i];
            mRandomIndexes[i] = mRandomIndexes[j];
            mRandomIndexes[j] = tmp;
        }
        List<String> wordlist = new ArrayList<>();
        db = loginDataBaseAdapter.getReadableDatabase();
        Cursor cursor = db.rawQuery("select Words from chwords where Flag='0' order by RANDOM() limit 15", null);
        // With no unused words at all, the list stays empty and the board shows only random
        // letters.
        if (cursor.getCount() != 0) {
            if (cursor.getCount() < 15) {
                // Too few unused words left: mark all words unused again and retry
                ContentValues contentValues = new ContentValues();
                contentValues.put("Flag", 0);
                db.update("chwords", contentValues, "", null);
                // The retry call places its own words; the list in this call stays empty, so the
                // loop below adds nothing.
                generateBoard();
            } else {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    wordlist.add(cursor.getString(cursor.getColumnIndex("Words")));
                }
                // Shuffling sets the placement order on top of the query's random pick, and
                // earlier words get first choice of space.
                Collections.shuffle(wordlist);
            }
        }

        for (String word : wordlist) {
            addWord(word);
        }
    }

    /**
     * Looked up from the fragment's view on each call, so it works only while that view exists.
     */
    private RecyclerView getWordListGridView() {
        return getView().findViewById(R.id.grd_word_list);
    }

    /**
     * Same lookup rule as above; every board method reaches the grid view through here.
     */
    private ChallengeGridView getGridView() {
        return getView().findViewById(R.id.grd_wordsearch);
    }

    /**
     * Places a word at the start cell and direction that share the most letters with words already
     * placed, or returns null when nothing fits. Words longer than both grid dimensions are
     * rejected up front.
     */
    private Word addWord(String word) {
        if (word.length() > mColumns && word.length() > mRows) {
            return null;
        }
        Random rand = new Random();
        // Shuffles the shared direction array in place, so diagonal and straight placements vary
        // between words.
        for (int i = mDirections.length - 1; i >= 1; i--) {
            int j = rand.nextInt(i);
            Direction tmp = mDirections[i];
            mDirections[i] = mDirections[j];
            mDirections[j] = tmp;
        }
        int max = -1;
        int strow = -1;
        int stcol = -1;
        Direction dir = null;
        // Tries every cell, in shuffled order, with every direction. Only a strictly higher score
        // replaces the best, so ties keep the first candidate; a free spot scores 0 and a clash
        // scores -1, so max stays -1 only when no spot fits.
        for (int index : mRandomIndexes) {
            int row = index / mColumns;
            int col = index % mColumns;
            for (Direction direction : mDirections) {
                int score = canFit(word, direction, row, col);
                if (score > max) {
                    max = score;
                    dir = direction;
                    strow = row;
                    stcol = col;
                }
            }
        }
        if (max >= 0) {
            Word w = new Word(word, strow, stcol, dir);
            placeWord(w);
            return w;
        }
        return null;
    }

    /**
     * Writes the word's letters along its direction from its start cell and locks those cells,
     * then adds the word to mSolution and mWords unless it is already there or 11 words are held.
     * Letters of later words still go on the board.
     */
    private void placeWord(Word w) {
        int row = w.getRow();
        int col = w.getCol();
        String word = w.getWord();
        Direction dir = w.getDirection();
        char c;
        for (int i = 0; i < word.length(); i++) {
            c = word.charAt(i);
            mBoard[row][col] = c;
            mLock[row][col] = true;
            // Row and column step separately, so diagonal directions move both; addWord only
            // passes paths that canFit has accepted.
            if (dir.isUp()) {
                row--;
            } else if (dir.isDown()) {
                row++;
            }
            if (dir.isLeft()) {
                col--;
            } else if (dir.isRight()) {
                col++;
            }
        }
        if (!mSolution.contains(w) && mSolution.size() < 11) {
            mSolution.add(w);
            mWords.add(w);
        }

    }

    /**
     * Returns -1 when the word would run off the grid or clash with a locked cell holding a
     * different letter; otherwise returns the number of locked cells it reuses. For example, CAT
     * laid across a locked A scores 1.
     */
    private int canFit(String word, Direction direction, int row, int col) {
        int common = 0;
        int space = getAvailableSpace(direction, row, col);
        if (space < word.length()) {
            return -1;
        }
        char letter;
        for (int i = 0; i < word.length(); i++) {
            letter = word.charAt(i);
            if (mLock[row][col] && mBoard[row][col] != letter) {
                return -1;
            }
            if (mLock[row][col]) {
                common++;
            }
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
        }
        return common;
    }

    /**
     * Counts cells from the start cell toward the edge in the given direction, taking the smaller
     * limit for diagonals. For UP and LEFT the count equals the row or column itself, so row 4
     * gives 4; for DOWN with 10 rows, row 7 gives 3.
     */
    private int getAvailableSpace(Direction direction, int row, int col) {
        int space = 0;
        switch (direction) {
            case UP:
                space = row;
                break;
            case DOWN:
                space = mRows - row;
                break;
            case LEFT:
                space = col;
                break;
            case RIGHT:
                space = mColumns - col;
                break;
            case UP_LEFT:
                space = Math.min(row, col);
                break;
            case UP_RIGHT:
                space = Math.min(row, mColumns - col);
                break;
            case DOWN_LEFT:
                space = Math.min(mRows - row, col);
                break;
            case DOWN_RIGHT:
                space = Math.min(mRows - row, mColumns - col);
                break;
        }
        return space;
    }

    /**
     * Clears this board's word sets (mFoundWords is kept for the round), resets the grid view,
     * unlocks every cell and fills every cell with a random letter from A to Z; mBoard and mLock
     * must already be allocated.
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
        final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random rand = new Random();
        char letter;
        for (int i = 0; i < mBoard.length; i++) {
            for (int j = 0; j < mBoard[i].length; j++) {
                letter = letters.charAt(rand.nextInt(letters.length()));
                mBoard[i][j] = letter;
            }
        }
    }

    /**
     * Callback run each time every word on a board has been found.
     */
    public interface WordsearchListener {
        public void onPuzzleComplete();
    }

}
