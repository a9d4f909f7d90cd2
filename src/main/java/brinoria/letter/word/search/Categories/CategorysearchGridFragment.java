/*
 * Runs one level of a word search: it builds a letter grid from a level's comma-separated word
 * list, places each word where it overlaps most, fills the remaining cells with random letters,
 * and matches each drag reported by CategorysearchGridView against the placed words. Solution,
 * found words, bought hints, score, category and level are static fields, so the inner word
 * adapter and any other instance share them. A chronometer times play; dialogs pause it by saving
 * base minus now and restore it on close. Finding the last word scores the time from the credit
 * table and saves the result, and the result dialog then builds the next level.
 */
package brinoria.letter.word.search.Categories;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_Categories;
import brinoria.letter.word.search.Activities.Activity_Purchase;
import brinoria.letter.word.search.Activities.Activity_SubCategories;
import brinoria.letter.word.search.Activities.Game_Category;
import brinoria.letter.word.search.CoinsReceiver;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.MyTableView.MyTableView;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.SharedPreference.SharedPreference2;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.TinyDB.TinyDB1;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The host activity must implement CatMyInterface, and the grid view reports drags through
 * onWordSelected. Level lookups and score saves go through the protected hooks at the end (store,
 * key, levelList, levelRow, completeRow, scoreRow, saveScore, markComplete, markOpen), so a
 * subclass can point them at other tables, keys or screens by overriding them.
 */
public class CategorysearchGridFragment extends Fragment implements CategorysearchGridView.OnWordSelectedListener {

    private static final String SHOWCASE_ID = "sequence_category";
    /**
     * Every word placed on the current board, filled by placeWord. Being static, it outlives the
     * fragment, so resetBoard must clear it before a new board. Completion is judged by comparing
     * its size with mFoundWords.
     */
    public static Set<Word> mSolution = new HashSet<>();
    /**
     * Direction.values() returns a new array on each call, so addWord can shuffle this copy in
     * place without touching the enum. The shuffled order carries over from one word to the next.
     */
    private final Direction[] mDirections = Direction.values();
    /**
     * Words the player has found on this board. onWordSelected and the adapter add to it, the
     * restore path in onActivityCreated replaces it, and the adapter reads it to strike out found
     * words.
     */
    public static Set<Word> mFoundWords = new HashSet<>();
    /**
     * Current category id and level number. They are set from preferences, advanced by
     * onPuzzleComplete and onSetFinished, and appended to many storage keys, as in key("ctimer") +
     * category + levelId.
     */
    public static int category, levelId;
    public static RelativeLayout lay_wordsearch;
    /**
     * The level timer. A pause keeps its offset as base minus elapsedRealtime, a negative number
     * of milliseconds, and a restore sets base to now plus that offset. Example: base 1000 and now
     * 61000 give -60000; restoring at 200000 sets base 140000, so it shows 01:00 again.
     */
    public static Chronometer chronometerView;
    /**
     * Points for the current level: 2 per found word, plus the time credits at completion. It is
     * reset to 0 whenever a level starts.
     */
    public static int cur_score = 0;
    /**
     * Words whose hint was bought on this level. A later tap on one of them shows its hint again
     * for free, and any entry at all sets the time credits to 0 at completion.
     */
    public static ArrayList<String> hints = new ArrayList<>();


    TextView screatch_txt, counts, coins, level;
    LinearLayout addview;
    private WordsearchListener mWordsearchListener;
    int ch_score, sum, cat_sum, wa, gp, credits;
    CatMyInterface myInterface;
    MyTableView myTableView;

    protected DataBaseHelper dataBaseHelper;
    protected SQLiteDatabase db;
    protected LoginDataBaseAdapter loginDataBaseAdapter;
    ArrayList<Integer> overall_score, cat_overall_score;


    public void setWordsearchListener(WordsearchListener mWordsearchListener) {
        this.mWordsearchListener = mWordsearchListener;
    }

    CategorysearchGridView wordsearchGridView;
    /**
     * Letters indexed [row][col]. A cell index used by the grid view and mRandomIndexes is row *
     * mColumns + col.
     */
    private char[][] mBoard;
    /**
     * True where a placed word's letter sits. canFit treats these cells as fixed and lets a new
     * word cross one only when the letters agree.
     */
    private boolean[][] mLock;
    private RecyclerAdapter mWordAdapter;
    /**
     * All cell indexes in shuffled order, made by generateBoard before its addWord calls. addWord
     * tries cells in this order, so ties between equally good spots go to a random cell.
     */
    private int[] mRandomIndexes;
    /**
     * Read from the grid view in onActivityCreated. Together with mColumns it sizes mBoard and
     * mLock and converts cell indexes to rows and columns.
     */
    private int mRows;
    private int mColumns;
    RecyclerView recyclerView;
    RelativeLayout toptool, hintview;
    private SharedPreference sp = new SharedPreference();
    /**
     * Holds one entry per found word, keyed by the word with the value "found". It is cleared in
     * onStop and at completion and refilled from mFoundWords in onResume; onWordSelected only
     * accepts a word whose entry is empty.
     */
    SharedPreference2 sp2 = new SharedPreference2();
    private static int PURCHASE_ID = 1001;
    /**
     * Running total of video rewards, mirrored in the "reward_video" preference.
     */
    private static int coinearn = 1;
    /**
     * The coin store dialog. It is created once in onViewCreated and refilled by each getMoreCoins
     * call, and onResume skips its timer handling while this dialog is showing.
     */
    Dialog more;
    CoinsReceiver coinsReceiver = new CoinsReceiver();
    int best;
    private TinyDB tinyDB;
    RelativeLayout coins_rl;
    String reward_video = "";
    double diagonalInches;
    MediaPlayer mp, mp1;
    Context context;

    /**
     * Initialises the ad SDK and registers the rewarded-video listener; onCreateView calls it once
     * per view. Only the rewarded callback changes state. It adds the placement's reward amount to
     * the stored "reward_video" total, stores the amount under "reward" for the dialog's count-up,
     * and opens totalReward, which credits the coins when dismissed. A zero amount only shows a
     * toast.
     */
    public void IronSourceReward() {

        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY");
        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY",
                IronSource.AD_UNIT.REWARDED_VIDEO);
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
            public void onRewardedVideoAdClicked(Placement placement) {
                System.out.println("###########################onRewardedVideoAdClicked");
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
                // Flag read once by totalReward to show the video-reward message instead of the
                // layout's default text.
                reward_video = "reward_video";
                int totalcoins = placement.getRewardAmount();
                if (totalcoins != 0) {
                    coinearn = sp.getInt(getActivity(), "reward_video") + (totalcoins);
                    sp.putInt(getActivity(), "reward_video", (coinearn));
                    sp.putInt(getContext(), "reward", (totalcoins));
                    totalReward((totalcoins));
                } else {
                    Toast.makeText(getActivity(), "Please watch the full video to earn " + (25) + " Coins", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                System.out.println("###########################onRewardedVideoAdShowFailed");
            }
        });

    }


    /**
     * Inflates the layout, starts the ad SDK, computes the screen diagonal and starts the two-step
     * showcase. The timer does not start here: it starts when the second showcase item is
     * dismissed, or in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.categorywordsearch_view, null);
        IronSourceReward();
        // From here on, disk and network work may run on this thread without StrictMode objecting.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        DisplayMetrics metrics = new DisplayMetrics();
        int widthPixels, heightPixels;
        float widthDpi, heightDpi;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        widthDpi = metrics.xdpi;
        heightDpi = metrics.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        // Example: 1080 by 1920 pixels at 420 dpi each way is 2.57 by 4.57 inches, giving a
        // diagonal of about 5.24 inches.
        diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);


        loadInst();

        // cNotimer is raised to 1 on first use, and onStop saves the timer only while it is 1.
        if (sp.getInt(getContext(), "cNotimer") == 0) {
            sp.putInt(getContext(), "cNotimer", 1);
        }
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(v.findViewById(R.id.coins), "Click here to share the app to your friends and get bonus points", "GOT IT");
        sequence.addSequenceItem(v.findViewById(R.id.grd_word_list), "Click a word to see hint for that particular word", "GOT IT");
        sequence.start();
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // Positions count from 0, so this is the second item. Its dismissal marks the
                // timer as started through cStart, which onResume checks, and starts it from zero.
                if (position == 1) {
                    sp.putInt(getContext(), "cStart", 1);
                    chronometerView.setBase(SystemClock.elapsedRealtime());
                    chronometerView.start();
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds views and applies theme and font. onActivityCreated runs after this method and
        // relies on these fields, the grid view above all.
        super.onViewCreated(view, savedInstanceState);
        // component Init

        context = getActivity();
        wordsearchGridView = view.findViewById(R.id.grd_wordsearch);
        myTableView = view.findViewById(R.id.mytab);
        recyclerView = view.findViewById(R.id.grd_word_list);
        chronometerView = view.findViewById(R.id.chronometerView);
        coins = view.findViewById(R.id.coins);
        level = view.findViewById(R.id.level);
        counts = view.findViewById(R.id.counts);
        screatch_txt = view.findViewById(R.id.screatch_txt);
        lay_wordsearch = view.findViewById(R.id.lay_wordsearch);
        coins_rl = view.findViewById(R.id.coins_rl);
        toptool = view.findViewById(R.id.toptool);
        hintview = view.findViewById(R.id.hintview);
        Utilities.setTheme(getContext(), toptool, lay_wordsearch);
        Utilities.setBtmTheme(getContext(), hintview);
        // The "Fonts" preference holds the asset path of the typeface used across the screen and
        // its dialogs.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), sp.getString(getContext(), "Fonts"));
        chronometerView.setTypeface(face);
        coins.setTypeface(face);
        level.setTypeface(face);
        mp = MediaPlayer.create(getContext(), R.raw.reach);

        // this for whole row word-search
        if (sp.getInt(getContext(), "Grid") == 1) {
            myTableView.setVisibility(View.VISIBLE);
        }


        // Category and level are read from preferences here for the label; onActivityCreated reads
        // them again when it builds a fresh board.
        category = sp.getInt(getContext(), key("Category"));
        levelId = sp.getInt(getContext(), "LEVEL");
        System.out.println("Category==" + category + "/" + levelId);
        level.setText("" + levelId);
        more = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        coins_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreCoins();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // CatMyInterface. generateBoard calls its reCall after a failed level lookup.
        myInterface = (CatMyInterface) activity;
    }

    @Override
    public void onStop() {
        // While cNotimer is 1, this marks the level as left with "Exit" and stores the negative
        // elapsed offset for onResume. It also clears the found-word entries in sp2, which
        // onResume rebuilds from mFoundWords.
        super.onStop();
        System.out.println("timer check onStop cNotimer : " + sp.getInt(getContext(), "cNotimer"));
        if (sp.getInt(getContext(), "cNotimer") == 1) {
            tinyDB.putString(key("CatExit") + category + levelId, "Exit");
            long diff = (chronometerView.getBase()) - SystemClock.elapsedRealtime();
            tinyDB.putLong(key("ctimer") + category + levelId, diff);
            sp2.clearSharedPreference(getContext());
        }

        // mp1 exists only once the result dialog has created its coin sound.
        if (mp1 != null) {
            mp1.stop();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The ad SDK is told of pause and resume along with the fragment.
        IronSource.onPause(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(getActivity());

        // While the coin dialog is up, its own dismiss listener restores the timer, so this block
        // is skipped. Otherwise, with cStart at 1: a retry restarts at zero and clears the retry
        // and finished marks; a return after leaving resumes from the saved offset when words were
        // found, or from zero when none were; a plain resume restarts at zero.
        if (!more.isShowing()) {
            // Having found words counts as started even if the showcase was never dismissed.
            if (mFoundWords.size() > 0) {
                sp.putInt(getActivity(), "cStart", 1);
            }
            System.out.println("timer check Resume cStart : " + sp.getInt(getContext(), "cStart"));
            if (sp.getInt(getContext(), "cStart") == 1) {
                System.out.println("timer check Resume CatExit : " + tinyDB.getString(key("CatExit") + category + levelId));
                if (tinyDB.getString(key("CatExit") + category + levelId).equals("Exit")) {
                    System.out.println("timer check Resume catretry : " + sp.getString(getActivity(), key("catretry") + category + levelId));
                    if (sp.getString(getActivity(), key("catretry") + category + levelId).equals("retry")) {
                        chronometerView.setBase(SystemClock.elapsedRealtime());
                        chronometerView.start();
                        sp.putString(getActivity(), key("catretry") + category + levelId, "");
                        sp.putInt(getContext(), key("cfinished") + category + levelId, 0);
                    } else {
                        System.out.println("timer check Resume mFoundWords.size() : " + mFoundWords.size());
                        if (mFoundWords.size() > 0) {
                            // ctimer holds base minus now from onStop, so adding it to now resumes
                            // at the same elapsed time. A missing value gives the default 0 and a
                            // restart from zero.
                            chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong(key("ctimer") + category + levelId, 0));
                            chronometerView.start();
                        } else {
                            chronometerView.setBase(SystemClock.elapsedRealtime());
                            chronometerView.start();
                        }
                    }
                    // The exit mark is consumed so a later resume does not reuse the same offset.
                    // sp2 gets back the found-word entries that onStop cleared, since
                    // onWordSelected refuses a word whose entry is set and needs them to keep
                    // found words from counting twice.
                    tinyDB.putString(key("CatExit") + category + levelId, "");
                    if (mFoundWords.size() > 0) {
                        for (Word cat_hi : mFoundWords) {
                            sp2.putString(getContext(), "" + cat_hi.getWord(), "found");
                        }
                    }
                } else {
                    chronometerView.setBase(SystemClock.elapsedRealtime());
                    chronometerView.start();
                }
            }
        }
    }

    /**
     * Shows the stored coin total. Below 100 it schedules the CoinsReceiver alarm through
     * generateNoti, otherwise it cancels that alarm.
     */
    public void Total_score_fun() {
        int total = sp.getInt(getActivity(), "Total_score");
        coins.setText("" + total);
        if (total < 100) {
            generateNoti();
        } else {
            coinsReceiver.cancelAlarm(getContext());
        }
    }

    /**
     * Adds sc, which may be negative (a hint costs 20), to "Total_score" and refreshes the label
     * through runOnUiThread. No lower bound is applied. Example: a total of 35 and sc of -20 store
     * 15; the label then shows 15 and, being below 100, schedules the alarm.
     */
    public void Total_score_update_fun(int sc) {
        int total = sp.getInt(getActivity(), "Total_score");
        total = total + sc;
        sp.putInt(getActivity(), "Total_score", total);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Total_score_fun();
            }
        });
    }

    public void getMoreCoins() {

        // Pauses the timer and saves its offset under "cdtimer". The dialog's dismiss listener
        // resumes from that offset, whichever button closes it.
        long diff = (chronometerView.getBase()) - SystemClock.elapsedRealtime();
        tinyDB.putLong("cdtimer", diff);
        chronometerView.stop();
        chronometerView.setText(chronometerView.getText().toString());
        more.setContentView(R.layout.morecoinslay);
        // Not cancelable, so only the close and done buttons dismiss it, and the timer always
        // resumes through the dismiss listener.
        more.setCancelable(false);
        ImageView cls = more.findViewById(R.id.close);
        RelativeLayout reward_lay = more.findViewById(R.id.reward_lay);
        RelativeLayout whatsapp = more.findViewById(R.id.whatsapp);
        RelativeLayout facebook = more.findViewById(R.id.facebook);
        RelativeLayout gplus = more.findViewById(R.id.gplus);
        RelativeLayout purchase = more.findViewById(R.id.purchase);
        CardView done = more.findViewById(R.id.done);
        TextView texts = more.findViewById(R.id.texts);
        RelativeLayout titlerl = more.findViewById(R.id.titlerl);

        Utilities.setTheme1(getContext(), titlerl);
        cls.setOnClickListener(new View.OnClickListener() {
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

        // A rewarded video needs both a network and a loaded ad. The reward arrives later through
        // the listener set in IronSourceReward, not here.
        reward_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isIronSourceRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
                boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
                if (isNetworkAvailable) {
                    //Is IronSource Rewarded Video Available
                    if (isIronSourceRewardedVideoAvailable) {
                        IronSource.showRewardedVideo("Reward_EarnCoin");
                    } else {
                        Toast.makeText(getActivity(), "Video not available try later...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please check your internet..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = Utils.isNetworkAvailable(getContext());
                if (isNetworkAvailable) {
                    // The share target is checked by package name. Request code 21 brings the
                    // result to onActivityResult, which grants 20 coins on RESULT_OK.
                    boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                    if (isWhatsappInstalled) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Wordly is created for entertainment and to train our mind. It is suitable for both adults and children.\n" + " To download click here: https://download.example/word-search");//whatsapp
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordly Word Search");
                        startActivity(Intent.createChooser(whatsappIntent, "Share via"));

                        startActivityForResult(Intent.createChooser(whatsappIntent, "Share via"), 21);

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
                boolean isNetworkAvailable = Utils.isNetworkAvailable(getContext());
                if (isNetworkAvailable) {
                    // Check if Google Plus is installed or Not
                    boolean installed = appInstalledOrNot("com.google.android.apps.plus");
                    // Request code 22 brings the result to onActivityResult, which grants 10 coins
                    // on RESULT_OK.
                    if (installed) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.setPackage("com.google.android.apps.plus");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordly Word Search");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Wordly is created for entertainment and to train our mind. It is suitable for both adults and children.\n" + " To download click here: https://download.example/word-search");
                        startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 22);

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
                boolean isNetworkAvailable = Utils.isNetworkAvailable(getContext());
                if (isNetworkAvailable) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Wordly is created for entertainment and to train our mind. It is suitable for both adults and children.\n" + " To download click here: https://download.example/word-search");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordly Word Search");
                    // This share uses startActivity, so no result comes back and no coins are
                    // granted for it.
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else {
                    Toast.makeText(getContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
                if (isNetworkAvailable) {
                    // The purchase screen answers with result code 1000 and a "Purchase_coins"
                    // extra, which onActivityResult adds to the total.
                    Intent in = new Intent(getContext(), Activity_Purchase.class);
                    startActivityForResult(in, 1000);
                } else {
                    Toast.makeText(getActivity(), "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        more.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restoring through now plus the saved offset leaves out the time the dialog was
                // open.
                chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                chronometerView.start();
            }
        });

        more.show();
    }

    /**
     * Shows a reward dialog that counts up from 0 to the stored "reward" value over 2 seconds. The
     * coins passed in as ctota are credited only on dismissal, which also resets "reward" to 0, so
     * callers store "reward" first for the animation to show the amount credited.
     */
    public void totalReward(final int ctota) {
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.rewards_lay);
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.text);
        final TextView scoretxt = dialog.findViewById(R.id.rewards);
        Button close = dialog.findViewById(R.id.close);
        ImageView cls = dialog.findViewById(R.id.cls);
        RelativeLayout titlerl = dialog.findViewById(R.id.titlerl);
        Utilities.setTheme1(getContext(), titlerl);

        Drawable mDrawable = getResources().getDrawable(R.drawable.ic_close);
        mDrawable.setColorFilter(Color.parseColor("#ff5722"), PorterDuff.Mode.SRC_ATOP);
        cls.setImageDrawable(mDrawable);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "watchword.otf");
        text.setTypeface(tf);
        scoretxt.setTypeface(tf);
        close.setTypeface(tf);
        // The video message shows once per video reward, and the flag is cleared so a later share
        // reward keeps the layout's default text.
        if (!reward_video.equals("")) {
            reward_video = "";
            text.setText("Rewarded points will be successfully added in your account");
        }
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, sp.getInt(getContext(), "reward"));
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scoretxt.setText("" + (int) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                sp.putInt(getContext(), "reward", 0);
                Total_score_update_fun(ctota);
            }
        });
        dialog.show();

    }

    /**
     * Schedules the CoinsReceiver alarm for the time returned by armTodayOrTomo1. A ParseException
     * is only printed, and no alarm is set then.
     */
    public void generateNoti() {
        if (coinsReceiver != null) {
            try {
                coinsReceiver.SetAlarm1(getContext(), CoinsReceiver.armTodayOrTomo1("0", "15"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pauses the timer and asks whether to open the coin store. Yes hands over to getMoreCoins,
     * whose own dismiss listener resumes the timer, while close and no resume it here from the
     * saved offset.
     */
    public void morecoinsDialog() {
        long diff = (chronometerView.getBase()) - SystemClock.elapsedRealtime();
        tinyDB.putLong("cdtimer", diff);
        chronometerView.stop();
        chronometerView.setText(chronometerView.getText().toString());
        final Dialog moreCredits = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        moreCredits.setContentView(R.layout.more_credits);
        moreCredits.setCancelable(false);

        TextView txt = moreCredits.findViewById(R.id.texts);
        CardView yes = moreCredits.findViewById(R.id.yes);
        CardView no = moreCredits.findViewById(R.id.no);
        ImageView close = moreCredits.findViewById(R.id.close);
        RelativeLayout titlerl = moreCredits.findViewById(R.id.titlerl);
        Utilities.setTheme1(getContext(), titlerl);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreCredits.dismiss();
                chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                chronometerView.start();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreCredits.dismiss();
                getMoreCoins();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreCredits.dismiss();
                chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                chronometerView.start();
            }
        });

        moreCredits.show();

    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info.
     * NameNotFoundException means it is absent.
     */
    private boolean appInstalledOrNot(String uri) {

        PackageManager pm = getContext().getPackageManager();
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
        // Pays share rewards by request code and purchase coins by result code. Each share reward
        // stores "reward" before calling totalReward, so the dialog counts up to the amount it
        // credits.
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("-------resultCode " + resultCode);
        // Checked on the result code alone, whatever the request, and data must then carry extras.
        if (resultCode == 1000) {
            int coins = data.getExtras().getInt("Purchase_coins");
            System.out.println("-------resultCode Purchase_coins" + coins);
            Total_score_update_fun(coins);
        }

        if (requestCode == 21) {

            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 20);
                // wa and gp count rewards within this instance, while the stored "Wapp" and "GP"
                // counters persist.
                wa = wa + 1;
                int wapp = sp.getInt(getContext(), "Wapp");
                wapp = wapp + 1;
                sp.putInt(getContext(), "Wapp", wapp);
                totalReward(20);
            }
        } else if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 10);
                gp = gp + 1;
                int fapp = sp.getInt(getContext(), "GP");
                fapp = fapp + 1;
                sp.putInt(getContext(), "GP", fapp);
                totalReward(10);
            }
        } else if (requestCode == 23) {
            // Request code 23 takes the same path as 22: 10 coins and one more on "GP".
            if (resultCode == Activity.RESULT_OK) {
                sp.putInt(getContext(), "reward", 10);
                gp = gp + 1;
                int fapp = sp.getInt(getContext(), "GP");
                fapp = fapp + 1;
                sp.putInt(getContext(), "GP", fapp);
                totalReward(10);
            }
        }

    }


    @Override
    public void onWordSelected(List<Integer> selectedPath) {

        // Both ends are kept because a word may be dragged from either end; each is compared with
        // a word's start cell.
        int index_1 = selectedPath.get(0);
        int index_2 = selectedPath.get(selectedPath.size() - 1);

        StringBuilder selectedWord = new StringBuilder();
        StringBuilder selectedWordInverted = new StringBuilder();
        for (int pos : selectedPath) {
            // Converts a cell index to row and column: with 10 columns, index 23 is row 2, column
            // 3. The reversed copy lets a drag from last letter to first still match.
            int row = pos / mColumns;
            int col = pos % mColumns;

            char letter = mBoard[row][col];
            selectedWord.append(letter);
            selectedWordInverted.insert(0, letter);
        }
        if (selectedPath.size() > 0) {
            screatch_txt.setVisibility(View.VISIBLE);
            StringBuilder ts = new StringBuilder();
            for (int i = 0; i < selectedPath.size(); i++) {
                int row = selectedPath.get(i) / mColumns;
                int col = selectedPath.get(i) % mColumns;
                ts.append(mBoard[row][col]);
            }
            screatch_txt.setText(ts.toString().toUpperCase());
        }

        boolean found = false;
        if (CategorysearchGridView.clearSelection == 1) {
            // The flag is cleared, so the next call is treated as in progress until the view sets
            // it again.
            CategorysearchGridView.clearSelection = 0;
            screatch_txt.setVisibility(View.INVISIBLE);
            for (Word word : mSolution) {
                // A word matches when one end of the path is its start cell and the letters,
                // forward or reversed, equal it exactly. Example: MOON starting at cell 12 matches
                // a drag from 12 to 15 reading MOON, and one from 15 to 12 reading NOOM, whose
                // reversal is MOON.
                int matching_pos = word.getRow() * mColumns + word.getCol();
                if (matching_pos == index_1 || matching_pos == index_2) {
                    Word nextWord = null;
                    if (word.getWord().equals(selectedWord.toString())) {
                        nextWord = word;
                    }
                    if (nextWord == null && word.getWord().equals(selectedWordInverted.toString())) {
                        nextWord = word;
                    }

                    // The sp2 entry must be empty, so a word already found and marked is not
                    // counted again.
                    if (nextWord != null && sp2.getString(getContext(), "" + word.getWord()).equals("")) {
                        screatch_txt.setVisibility(View.VISIBLE);
                        screatch_txt.setText("" + nextWord.getWord().toUpperCase());
                        // add returns false for a word already in the set; found then stays false
                        // and the completion check is skipped.
                        found = mFoundWords.add(nextWord);
                        wordsearchGridView.clearHint();
                        wordsearchGridView.wordFound(nextWord);
                        if (sp.getInt(getContext(), "Sound") == 1) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.reach);
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                }
                            });
                        }
                        mWordAdapter.setWordFound(nextWord);

                        // Each word is worth 2 points.
                        cur_score = cur_score + 2;
                        counts.setText(mFoundWords.size() + "/" + mWordAdapter.getItemCount());
                        sp2.putString(getContext(), "" + word.getWord(), "found");
                        break;
                    }
                } else if (word.getWord().toLowerCase().equals(selectedWord.toString().toLowerCase())
                        || word.getWord().toLowerCase().equals(selectedWordInverted.toString().toLowerCase())) {
                    // the word itself matches but starts at a different cell
                    Toast.makeText(getContext(), "Word is located in another position", Toast.LENGTH_SHORT).show();
                }

            }
        }

        // Completion is a size comparison, so it holds only while mFoundWords contains nothing but
        // words from mSolution. It is checked only in a pass that added a word to mFoundWords, so
        // touching the board again before the result dialog shows (the finished board has
        // dropped its found marks) does not complete the level twice.
        if (found && mFoundWords.size() == mSolution.size()) {
            loadInst();
            // The timer is stopped first, so its text is the final time used for scoring and shown
            // in the dialog.
            chronometerView.stop();
            Cursor cursor1 = null, cursor2 = null;

            try {
                // chronometer text "MM:SS" turned into the number MMSS
                String in = String.valueOf(chronometerView.getText());
                // The chronometer text is "MM:SS", or "H:MM:SS" from an hour on. Dropping the
                // colons leaves the digits read as one number, so "01:45" becomes 145 and
                // "1:00:05" 10005. Seconds and minutes never exceed 59, so comparing these numbers
                // orders times the same way as comparing durations.
                final int ss = Integer.parseInt(in.replace(":", ""));
                // Bands of 30 seconds pick a column of the credit row whose Words equals the
                // number of words on the level: up to 0:30 is Time1, up to 1:00 Time2, and so on
                // to Time16 up to 8:00; anything longer is Time17. Example: 01:45 is 145, above
                // 130 and up to 200, so Time4. With no matching row, credits keeps its previous
                // value.
                if (ss <= Integer.parseInt("0030")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time1"));
                    }
                } else if (ss > Integer.parseInt("0030") && ss <= Integer.parseInt("0100")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time2"));
                    }
                } else if (ss > Integer.parseInt("0100") && ss <= Integer.parseInt("0130")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time3"));
                    }
                } else if (ss > Integer.parseInt("0130") && ss <= Integer.parseInt("0200")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time4"));
                    }
                } else if (ss > Integer.parseInt("0200") && ss <= Integer.parseInt("0230")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + (mWordAdapter.getItemCount()) + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time5"));
                    }
                } else if (ss > Integer.parseInt("0230") && ss <= Integer.parseInt("0300")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time6"));
                    }
                } else if (ss > Integer.parseInt("0300") && ss <= Integer.parseInt("0330")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time7"));
                    }
                } else if (ss > Integer.parseInt("0330") && ss <= Integer.parseInt("0400")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time8"));
                    }
                } else if (ss > Integer.parseInt("0400") && ss <= Integer.parseInt("0430")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time9"));
                    }
                } else if (ss > Integer.parseInt("0430") && ss <= Integer.parseInt("0500")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time10"));
                    }
                } else if (ss > Integer.parseInt("0500") && ss <= Integer.parseInt("0530")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time11"));
                    }
                } else if (ss > Integer.parseInt("0530") && ss <= Integer.parseInt("0600")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time12"));
                    }
                } else if (ss > Integer.parseInt("0600") && ss <= Integer.parseInt("0630")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time13"));
                    }
                } else if (ss > Integer.parseInt("0630") && ss <= Integer.parseInt("0700")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time14"));
                    }
                } else if (ss > Integer.parseInt("0700") && ss <= Integer.parseInt("0730")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time15"));
                    }
                } else if (ss > Integer.parseInt("0730") && ss <= Integer.parseInt("0800")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time16"));
                    }
                } else if (ss > Integer.parseInt("0800")) {
                    cursor1 = dataBaseHelper.getQry("select * from credit where Words='" + mWordAdapter.getItemCount() + "'");
                    if (cursor1.getCount() != 0) {
                        cursor1.moveToFirst();
                        credits = cursor1.getInt(cursor1.getColumnIndex("Time17"));
                    }
                }

                // Only one band matched, so this closes its cursor.
                if (cursor1 != null) {
                    cursor1.close();
                }

                // Buying any hint on this level forfeits the time credits.
                if (hints.size() > 0) {
                    credits = 0;
                }
                // Clears the found-word entries and flags this level as finished.
                sp2.clearSharedPreference(getContext());
                sp.putInt(getContext(), key("cfinished") + category + levelId, 1);

                final Dialog coins = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                coins.setContentView(R.layout.coins_dia);
                coins.setCancelable(false);
                // Example: 8 words at 2 points plus 30 credits make 46, which goes onto the coin
                // total straight away.
                cur_score = cur_score + credits;
                // add the earned score to the total
                Total_score_update_fun(cur_score);


                // The level row is looked up only to confirm the level exists before its score and
                // time are saved with both the finish and complete flags set to 1.
                cursor1 = levelRow(category, levelId);
                if (cursor1.getCount() != 0) {
                    cursor1.moveToFirst();

                    saveScore(category, levelId, cur_score, "" + chronometerView.getText().toString(), 1, 1);
                }
                cursor1.close();

                // Unless this is a retry, the next level gets a row with score 0, time 00:00 and
                // complete 0 when it has no complete row yet.
                if (!sp.getString(getContext(), key("catretry") + category + levelId).equals("retry")) {

                    db = loginDataBaseAdapter.getReadableDatabase();
                    cursor1 = completeRow(category, levelId + 1);
                    if (cursor1.getCount() == 0) {
                        saveScore(category, (levelId + 1), 0, "00:00", 1, 0);
                    }
                    cursor1.close();
                }

                // best getting

                cursor2 = scoreRow(category, levelId);
                // The stored Score for this level, read after the save above, is what the dialog
                // shows as best.
                if (cursor2.getCount() != 0) {
                    cursor2.moveToFirst();
                    System.out.println("Best==" + cursor2.getInt(cursor2.getColumnIndex("Score")));
                    best = cursor2.getInt(cursor2.getColumnIndex("Score"));
                }
                cursor2.close();
                sp.putString(getContext(), key("CatExit") + category + levelId, "");
                TextView complete = coins.findViewById(R.id.level_cnt);
                TextView level = coins.findViewById(R.id.level);
                TextView points_earned = coins.findViewById(R.id.points_earned);
                TextView credit_earned = coins.findViewById(R.id.credit_earned);
                TextView best_score = coins.findViewById(R.id.cbest);
                TextView rewardtxt = coins.findViewById(R.id.rewardtxt);
                TextView scoretxt = coins.findViewById(R.id.scoretxt);
                TextView time = coins.findViewById(R.id.time);
                Button next = coins.findViewById(R.id.next);
                Button retry = coins.findViewById(R.id.retry);
                RelativeLayout par_lay = coins.findViewById(R.id.par_lay);
                LinearLayout ads_lay = coins.findViewById(R.id.ads_lay);
                FrameLayout adplaceholder = coins.findViewById(R.id.adplaceholder);

                Typeface face = Typeface.createFromAsset(getActivity().getAssets(), sp.getString(getContext(), "Fonts"));
                points_earned.setTypeface(face);
                complete.setTypeface(face);
                credit_earned.setTypeface(face);
                best_score.setTypeface(face);
                scoretxt.setTypeface(face);
                rewardtxt.setTypeface(face);
                next.setTypeface(face);
                retry.setTypeface(face);
                time.setTypeface(face);

                Drawable mDrawable = getResources().getDrawable(R.drawable.next);
                mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));
                next.setBackgroundDrawable(mDrawable);
                Drawable mDrawable1 = getResources().getDrawable(R.drawable.next);
                mDrawable1.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));
                retry.setBackgroundDrawable(mDrawable);


                complete.setText("YOU COMPLETED LEVEL " + levelId);
                time.setText("Time " + chronometerView.getText().toString());
                best_score.setText("" + best);
                // Created here so the next button can cancel the count-up even before the delayed
                // runnable starts it.
                final ValueAnimator valueAnimator2 = new ValueAnimator();
                // After 2 seconds the dialog opens, the grid views are hidden, and three 2-second
                // count-ups run: best, the level points without credits (cur_score minus credits),
                // and the credits.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    public void run() {
                        coins.show();
                        screatch_txt.setVisibility(View.INVISIBLE);
                        if (wordsearchGridView.getVisibility() == View.VISIBLE) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            wordsearchGridView.setVisibility(View.INVISIBLE);
                            myTableView.setVisibility(View.INVISIBLE);
                        }
                        if (sp.getInt(getContext(), "Sound") == 1) {
                            mp1 = MediaPlayer.create(getContext(), R.raw.coins);
                        }
                        valueAnimator2.setObjectValues(0, best);
                        valueAnimator2.setDuration(2000);
                        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                best_score.setText("" + (int) valueAnimator.getAnimatedValue());
                                // While sound is on, the coin sound is started on each animation
                                // frame.
                                if (sp.getInt(context, "Sound") == 1 && mp1 != null) {
                                    mp1.start();
                                }
                            }
                        });
                        valueAnimator2.start();
                        final ValueAnimator valueAnimator = new ValueAnimator();
                        valueAnimator.setObjectValues(0, cur_score - credits);
                        valueAnimator.setDuration(2000);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                points_earned.setText("" + (int) valueAnimator.getAnimatedValue());
                            }
                        });
                        valueAnimator.start();

                        final ValueAnimator valueAnimator1 = new ValueAnimator();
                        valueAnimator1.setObjectValues(0, credits);
                        valueAnimator1.setDuration(2000);
                        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                credit_earned.setText("" + (int) valueAnimator.getAnimatedValue());
                            }
                        });
                        valueAnimator1.start();
                    }
                }, 2000);

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (valueAnimator2 != null) {
                            valueAnimator2.cancel();
                        }
                        // Either branch dismisses, and the dismiss listener builds the next level.
                        if (ss >= Integer.parseInt("0500")) {
                            coins.dismiss();
                        } else {
                            coins.dismiss();

                        }

                    }
                });
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry mark is read by onResume and by the next completion. levelId
                        // drops by one so that onPuzzleComplete's increment lands back on this
                        // level; markComplete in the dismiss listener then receives the lowered
                        // id.
                        sp.putString(getContext(), key("catretry") + category + levelId, "retry");
                        levelId = levelId - 1;
                        coins.dismiss();
                    }
                });
                // Every exit from the dialog except back ends here: the level is marked complete,
                // bought hints are dropped, and the next board is built.
                coins.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        loadInst();
                        markComplete(category, levelId);
                        hints.clear();
                        onPuzzleComplete();
                    }
                });
                // Back skips the dismiss flow: it builds a board, closes the game activity, opens
                // the level list and resets the score. The listener returns true for every key, so
                // no key reaches the dialog itself.
                coins.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:

                                generateBoard();
                                Intent in = new Intent(getContext(), levelList());
                                getActivity().finish();
                                startActivity(in);
                                cur_score = 0;
                        }

                        return true;
                    }
                });
            } catch (Exception e) {
                // Any failure in the completion flow is only printed; the finally block closes
                // whichever cursors are still open.
                System.out.println("Exception=" + e.getMessage());
            } finally {
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
            }

        }
    }

    /**
     * Moves to the next level and rebuilds the board in place. When the category has no row for
     * the next level, onSetFinished moves to level 1 of the next category and shows its dialog,
     * and the board is still generated for the new ids.
     */
    private void onPuzzleComplete() {

        mp = MediaPlayer.create(getContext(), R.raw.reach);
        levelId = levelId + 1;
        Cursor cur = levelRow(category, levelId);
        System.out.println("Cursor count==" + cur.getCount());
        if (cur.getCount() != 0) {
            // The category is read back from preferences, which still hold the one being played.
            category = sp.getInt(getContext(), key("Category"));
        } else {
            onSetFinished();
        }
        cur.close();
        // The preferences follow the level now played, so a reloaded screen opens it.
        sp.putInt(getContext(), "LEVEL", levelId);
        sp.putInt(getContext(), key("Category"), category);

        cur_score = 0;
        // Flags the new level as opened in the local table.
        markOpen(category, levelId);

        // Initialize the board
        resetBoard();
        // resetBoard has just cleared the static sets and the locks that placement checks;
        // initBoard then gives the board and a new word adapter to the views.
        generateBoard();
        initBoard();
        if (sp.getInt(context, "Grid") == 1) {
            myTableView.setVisibility(View.VISIBLE);
        }
        // The grid and word list were hidden when the result dialog opened; they return after 500
        // ms with a half-second fade-in.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
                wordsearchGridView.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                wordsearchGridView.startAnimation(alphaAnimation);
            }
        }, 500);

        // rating notification
        Cursor cursor = null, cursor1 = null;
        int categ1 = 0, cate2 = 0, sum;

        // The rating prompt fires when the completed rows in the Best and Category tables add up
        // to exactly 25, so only on the completion that reaches that count.
        db = loginDataBaseAdapter.getReadableDatabase();
        cursor = db.rawQuery("select count(Complete) from Best where Complete='1'", null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            categ1 = cursor.getInt(0);
        }
        cursor.close();

        cursor1 = db.rawQuery("select count(Complete) from Category where Complete='1'", null);
        if (cursor1.getCount() != 0) {
            cursor1.moveToFirst();
            cate2 = cursor1.getInt(0);
        }
        cursor1.close();
        sum = categ1 + cate2;

        if (sum == 25) {
            MainActivity main = new MainActivity();
            main.rating_fun(getActivity());
        }

        // The new level's timer starts from zero.
        chronometerView.setBase(SystemClock.elapsedRealtime());
        chronometerView.start();

        // Set through setWordsearchListener; without one nothing is told.
        if (mWordsearchListener != null) {
            mWordsearchListener.onPuzzleComplete();
        }

    }

    /**
     * After a category's last level: on to level 1 of the next category, with a message that sends
     * the player back to the category list (31 means every category is done).
     */
    protected void onSetFinished() {
        // Example: finishing the last level of category 4 sets category 5, level 1. Reaching 31
        // shows the all-done dialog; otherwise the finished category's name, under CatId one less,
        // is looked up for the message.
        category = category + 1;
        levelId = 1;
        System.out.println("Activity_Categories==" + category);
        if (category == 31) {

            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            dialog.setContentView(R.layout.levellayout);
            dialog.setCancelable(false);
            TextView say = dialog.findViewById(R.id.say);
            Button next = dialog.findViewById(R.id.next);

            next.setText("OK");
            say.setText("Great! You have successfully completed all 47 levels");

            // The button restarts the timer, finishes the game activity and opens the category
            // list; the cast assumes the fragment's context is a Game_Category.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    chronometerView.setBase(SystemClock.elapsedRealtime());
                    chronometerView.start();
                    ((Game_Category) getContext()).finish();
                    Intent intent = new Intent(getContext(), Activity_Categories.class);
                    ((Game_Category) getContext()).finish();
                    startActivity(intent);
                }
            });

            dialog.show();

        } else {
            Cursor c2 = dataBaseHelper.getQry("select * from categoryTab where CatId='" + (category - 1) + "'");
            if (c2.getCount() != 0) {

                c2.moveToFirst();
                // The timer is stopped and shows 00:00 while this dialog waits.
                chronometerView.stop();
                chronometerView.setText("00:00");
                final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.levellayout);
                dialog.setCancelable(false);
                TextView say = dialog.findViewById(R.id.say);
                Button next = dialog.findViewById(R.id.next);

                say.setText("You have successfully completed " + c2.getString(c2.getColumnIndex("Category")) + " level you may go for next level");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        chronometerView.setBase(SystemClock.elapsedRealtime());
                        chronometerView.start();
                        ((Game_Category) getContext()).finish();
                        Intent intent = new Intent(getContext(), Activity_Categories.class);
                        ((Game_Category) getContext()).finish();
                        startActivity(intent);
                    }
                });
                dialog.show();

            } else {
                // Reached when the finished category has no row in categoryTab. The button leaves
                // for MainActivity only when category is 31 with level 1, and otherwise just
                // closes the dialog.
                final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.completedia);
                dialog.setCancelable(false);
                TextView say = dialog.findViewById(R.id.say);
                Button next = dialog.findViewById(R.id.next);
                say.setText("You have successfully completed all levels you may go for next level");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (category == 31 && levelId == 1) {
                            ((Game_Category) getContext()).finish();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            ((Game_Category) getContext()).finish();
                            startActivity(intent);
                        }

                    }
                });

                dialog.show();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Builds or restores the board once views and host exist. The grid size is read first because
     * mBoard and mLock depend on it, the databases and store open before any lookup, and
     * resetBoard clears static state from earlier levels. Then either a fresh board is generated
     * or a left level is rebuilt from stored words, and the views are filled with found words
     * struck out.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mColumns = wordsearchGridView.getNumColumns();
        mRows = wordsearchGridView.getNumRows();

        loginDataBaseAdapter = new LoginDataBaseAdapter(getContext());
        loginDataBaseAdapter.open();
        db = loginDataBaseAdapter.getReadableDatabase();

        tinyDB = store();
        dataBaseHelper = new DataBaseHelper(getContext());
        Total_score_fun();


        mBoard = new char[mRows][mColumns];
        mLock = new boolean[mRows][mColumns];

        tinyDB = store();
        resetBoard(); // Define some initial values for the board

        System.out.println("CatExit==" + sp.getString(getActivity(), key("CatExit") + category + levelId));
        // A level counts as left when its "Exit" mark is set for the current category and level;
        // otherwise a fresh board is built for the ids in preferences.
        if (!sp.getString(getActivity(), key("CatExit") + category + levelId).equals("Exit")) {
            category = sp.getInt(getContext(), key("Category"));
            levelId = sp.getInt(getContext(), "LEVEL");
            System.out.println("Level Id" + levelId);
            cur_score = 0;
            generateBoard();
            loadInst();

        } else {
            levelId = sp.getInt(getContext(), "LEVEL");
            level.setText("" + levelId);
            System.out.println("Level Id" + levelId);
            // Rebuild path: the stored placed words go back through placeWord so the grid matches
            // the saved one, then found words, bought hints, score and category are reloaded. It
            // is used only when at least one stored word has non-null text; otherwise a fresh
            // board is generated.
            List words_done = tinyDB.getListObject(key("catsolutions") + category + levelId, Word.class);
            System.out.println("Size==" + words_done.size());
            String got = "";
            for (Word h : (List<Word>) words_done) {
                System.out.println("------gg word  : " + h);
                if (h.getWord() != null) {
                    got = "words_done";
                }
            }

            System.out.println("------gg words_done : " + got);
            if (got.equals("words_done")) {
                for (Word word : (List<Word>) words_done) {
                    placeWord(word);
                }
                List found = tinyDB.getListObject(key("catfound") + category + levelId, Word.class);
                // Assigns a new set to the static field in place of the one resetBoard cleared.
                mFoundWords = new HashSet<>(found);
                recyclerView.setLayoutAnimation(null);
                hints.addAll(tinyDB.getList(key("CHints") + category + levelId, String.class));
                cur_score = tinyDB.getInt(key("catcurscore") + category + levelId);
                category = tinyDB.getInt(key("category") + category + levelId);
                // The grid view repaints the marks of the restored found words.
                wordsearchGridView.wordMaintain(mFoundWords);

                counts.setText(mFoundWords.size() + "/" + mSolution.size());
            } else {
                generateBoard();
            }
            loadInst();

        }

        mp = MediaPlayer.create(getContext(), R.raw.reach);
        // The listener is attached only now, after the board exists, since onWordSelected reads
        // mBoard and mColumns.
        wordsearchGridView.setOnWordSelectedListener(this);

        initBoard();
        recyclerView.setVisibility(View.VISIBLE);
        wordsearchGridView.setVisibility(View.VISIBLE);

        // initBoard's adapter has the found words already; this loop also moves each one to the
        // end of the list.
        if (mFoundWords.size() > 0) {
            for (Word h : mFoundWords) {
                mWordAdapter.setWordFound(h);
            }
        }
    }

    /**
     * Gives mBoard to the grid view and builds a new word adapter over a copy of mSolution. A
     * GridLayoutManager with span 2 and HORIZONTAL lays the words out in two rows that scroll
     * sideways. Passing mFoundWords to setWordsFound adds the set to itself and so changes
     * nothing.
     */
    private void initBoard() {
        // Update the board
        wordsearchGridView.setBoard(mBoard);

        // Init the word list UI
        ArrayList<Word> mWordList = new ArrayList<>(mSolution);
        mWordAdapter = new RecyclerAdapter(getActivity(), mWordList);
        mWordAdapter.setWordsFound(mFoundWords);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2,
                GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mWordAdapter);
        recyclerView.setEnabled(false);
        recyclerView.setFocusable(false);

        counts.setText(mFoundWords.size() + "/" + mWordAdapter.getItemCount());
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // putParcelableArrayList requires Word to implement Parcelable. onActivityCreated does not
        // read these back; it rebuilds from preferences and the store.
        super.onSaveInstanceState(outstate);
        outstate.putParcelableArrayList("solution", new ArrayList<>(mSolution));
        outstate.putParcelableArrayList("found", new ArrayList<>(mFoundWords));
    }

    // This generate random board
    public void generateBoard() {
        // Init all the indexes in order to shuffle them
        mRandomIndexes = new int[mRows * mColumns];
        // Seeded with the clock, so each board's cell order differs.
        Random rnd = new Random(System.currentTimeMillis());
        for (int i = 0; i < mRandomIndexes.length; i++) {
            mRandomIndexes[i] = i;
        }
        // Shuffle the array
        for (int i = mRandomIndexes.length - 1; i >= 1; i--) {
            // Pick a random element between 0 and i - 1
            int j = rnd.nextInt(i);
            // Swap the element
            int a = mRandomIndexes[i];
            // Since j is always drawn below i, every index ends up moved from its starting slot.
            mRandomIndexes[i] = mRandomIndexes[j];
            mRandomIndexes[j] = a;
        }

        // The label first shows the number, then the row's Level text; with no row it is left
        // blank.
        level.setText("" + levelId);
        System.out.println("Cat Id" + category);
        System.out.println("Level Id" + levelId);
        String stlevel = "";

        Cursor cur = null;


        List<String> items = new ArrayList<>();
        try {
            dataBaseHelper = new DataBaseHelper(getContext());
            // Words is a comma-separated list, shuffled so that placement order and thus layout
            // vary. Arrays.asList gives a fixed-size list, which shuffle can still reorder. No row
            // leaves items empty, and the board then holds only random letters.
            cur = levelRow(category, levelId);
            System.out.println("cur count" + "==" + cur.getCount());
            if (cur.getCount() != 0) {
                System.out.println("cursor count" + cur.getCount());

                cur.moveToFirst();

                String m = cur.getString(cur.getColumnIndex("Words"));
                stlevel = cur.getString(cur.getColumnIndex("Level"));

                items = Arrays.asList(m.split(","));
                Collections.shuffle(items);
            }

            cur.close();
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
            // A failed lookup asks the host activity to try again through reCall.
            myInterface.reCall();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        level.setText("" + stlevel);

        // Words that addWord refuses (under 4 letters, too long, or with no free spot) are left
        // out, so mSolution can hold fewer words than the row lists.
        for (String s : items) {
            addWord(s);
        }
    }

    //Function to return Grid view on the board
    private RecyclerView getWordListGridView() {
        // getView returns the root inflated by onCreateView, and is null before that.
        return getView().findViewById(R.id.grd_word_list);
    }

    //Function to return Grid view on the board
    private CategorysearchGridView getGridView() {
        return getView().findViewById(R.id.grd_wordsearch);
    }

    //Function to add words in the board
    private Word addWord(String word) {
        System.out.println("Row" + mRows);
        System.out.println("Columns" + mColumns);
        // Example: with 10 columns and 12 rows, a 13-letter word is refused here, while an
        // 11-letter one passes and is left to canFit.
        if (word.length() < 4) {
            return null;
        } else if (word.length() > mColumns && word.length() > mRows) {
            return null;
        } else {
            Random rnd = new Random();
            // Shuffle the directions
            for (int i = mDirections.length - 1; i >= 1; i--) {
                // Pick a random element between 0 and i - 1
                int j = rnd.nextInt(i);
                // Swap the element
                Direction d = mDirections[i];
                mDirections[i] = mDirections[j];
                mDirections[j] = d;
            }
            // Each cell and direction is scored by canFit. The highest overlap wins, and the
            // strict comparison keeps the first of equal scores, which the two shuffles make
            // random. A best of 0 means only free cells were found; -1 means no fit anywhere.
            int bestScore = -1; // Best fit position
            int bestRow = -1;
            int bestCol = -1;
            Direction bestDirection = null;
            // Try every cell in the shuffled order
            for (int idx : mRandomIndexes) {
                // Get the row and column from the index
                int row = idx / mColumns;
                int col = idx % mColumns;
                // Get the intersection score
                for (Direction direction : mDirections) {
                    // Find out how good the current word could fit
                    int score = canFit(word, direction, row, col);
                    if (score > bestScore) {
                        bestScore = score;
                        bestRow = row;
                        bestCol = col;
                        bestDirection = direction;
                    }
                }
            }
            // Placement writes the letters, locks the cells and adds the word to mSolution.
            if (bestScore >= 0) {
                Word w = new Word(word, bestRow, bestCol, bestDirection);
                placeWord(w);
                return w;
            } else {
                return null;
            }
        }
    }

    /**
     * Writes the word along its direction from its start cell, locking each cell, and adds it to
     * mSolution. Bounds and letter clashes are not checked here: addWord passes only positions
     * canFit accepted, and the restore path passes stored words.
     */
    private void placeWord(Word word) {
        // Extract the word information
        int row = word.getRow();
        int col = word.getCol();
        String str = word.getWord();
        Direction direction = word.getDirection();

        // Word placement
        for (int i = 0; i < str.length(); i++) {
            // Insert the current character in the board
            char c = str.charAt(i);
            mBoard[row][col] = c;
            mLock[row][col] = true;
            // Compute the row and col coordinates of the next character
            // based on the direction
            if (direction.isUp()) row--;
            else if (direction.isDown()) row++;
            if (direction.isLeft()) col--;
            else if (direction.isRight()) col++;
        }
        mSolution.add(word);

    }

    //Function to check if word can fit
    private int canFit(String str, Direction direction, int row, int col) {
        // Check if we have enough space in the board for this word
        int available = getAvailableSpace(direction, row, col);
        // The word does not fit
        if (available < str.length()) return -1;
            // The word could fit, check if it overlaps and existing letter
        else {
            // Store the number of letters that overlap in the current position
            int overlap = 0;
            // Try to fit the word
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // The current cell is already filled
                if (mLock[row][col] && mBoard[row][col] != c) return -1;
                else if (mLock[row][col]) overlap++;
                // Compute the row and col coordinates of the next character
                if (direction.isUp()) row--;
                else if (direction.isDown()) row++;
                if (direction.isLeft()) col--;
                else if (direction.isRight()) col++;
            }
            // If the word overlap and existing word return the number of overlapping letters
            // It the word does not overlap an existing word, return 0
            return overlap;
        }
    }

    //Function to retrieve maximum space in the board
    private int getAvailableSpace(Direction direction, int row, int col) {
        // Counts cells from (row, col) towards the edge, taking the smaller count on diagonals.
        // Example with 10 columns: RIGHT from column 7 gives 3, exactly cells 7 to 9; LEFT from
        // column 3 gives 3, so a leftward word ends at column 1 at the earliest, and the same
        // holds for UP and row 0. The default of 0 makes canFit reject the direction.
        switch (direction) {
            case UP:
                return row;
            case UP_LEFT:
                return Math.min(row, col);
            case UP_RIGHT:
                return Math.min(row, mColumns - col);
            case DOWN:
                return mRows - row;
            case DOWN_LEFT:
                return Math.min(mRows - row, col);
            case DOWN_RIGHT:
                return Math.min(mRows - row, mColumns - col);
            case LEFT:
                return col;
            case RIGHT:
                return mColumns - col;
            default:
                return 0;
        }
    }

    //Function to reset variable for new board creation
    private void resetBoard() {
        // mFoundWords, mSolution and hints are static, so clearing them here clears them for every
        // instance of this fragment.
        mFoundWords.clear();
        mSolution.clear();
        hints.clear();
        wordsearchGridView.reset();
        for (int i = 0; i < mLock.length; i++) {
            for (int j = 0; j < mLock[i].length; j++) {
                mLock[i][j] = false;
            }
        }
        for (int i = 0; i < mBoard.length; i++) {
            for (int j = 0; j < mBoard[i].length; j++) {
                // Every cell gets a random capital letter; placed words overwrite their cells
                // afterwards.
                String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                Random r = new Random();
                char c = letters.charAt(r.nextInt(letters.length()));
                mBoard[i][j] = c;
            }
        }
    }

    /**
     * Empty body; it is called at view creation, when a board is built and at completion.
     */
    public void loadInst() {

    }

    /**
     * An inner class, so it shares the fragment's static sets, preferences and timer. Found words
     * move to the end of the list and are drawn grey and struck out; tapping an unfound word buys
     * or re-shows its hint.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {


        List<Word> mWords;
        Context context;

        public void setWordsFound(Collection<Word> wordFound) {
            // Adds into the shared static set rather than keeping a separate copy.
            mFoundWords.addAll(wordFound);
        }

        public void setWordFound(Word wordFound) {
            // Removing and re-adding moves the word to the end of the list. remove relies on
            // Word's equals; a word not in the list is simply appended.
            mFoundWords.add(wordFound);
            mWords.remove(wordFound);
            mWords.add(wordFound);
            notifyDataSetChanged();
        }


        public RecyclerAdapter(Context context, List<Word> words) {

            this.context = context;
            mWords = words;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wordsearch_word, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {


            // Example: "PLANET" is shown as "Planet".
            final Word word = mWords.get(i);
            myViewHolder.tv.setFocusable(false);
            String tempText = word.getWord().toLowerCase();
            tempText = tempText.substring(0, 1).toUpperCase() + tempText.substring(1);
            myViewHolder.tv.setText(tempText);

            myViewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // The offset is saved before any dialog stops the timer, so every path
                    // restores it the same way. The listener uses the position i from binding, and
                    // notifyDataSetChanged rebinds after each move.
                    final long diff = (chronometerView.getBase()) - SystemClock.elapsedRealtime();
                    tinyDB.putLong("cdtimer", diff);
                    // An already bought hint is shown again for free unless the word is found.
                    // Otherwise a hint costs 20 coins: with "HShow" at 0 a confirm dialog asks
                    // first, and with 1 the hint is bought at once. Below 20 coins the coin store
                    // opens instead.
                    if (hints.contains(mWords.get(i).getWord())) {
                        if (!mFoundWords.contains(mWords.get(i)))
                            wordsearchGridView.showHint(mWords.get(i));

                    } else {
                        if (!mFoundWords.contains(mWords.get(i))) {
                            if (sp.getInt(getContext(), "HShow") == 0) {
                                chronometerView.stop();
                                chronometerView.setText(chronometerView.getText().toString());

                                final Dialog hint = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                                hint.setContentView(R.layout.hintdialog);
                                hint.setCancelable(false);
                                CardView show = hint.findViewById(R.id.show);
                                CardView cancels = hint.findViewById(R.id.cancel);
                                AppCompatCheckBox checkBox = hint.findViewById(R.id.checkbox);
                                RelativeLayout titlerl = hint.findViewById(R.id.titlerl);
                                checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), sp.getString(getContext(), "Fonts")));
                                Utilities.setTheme1(getContext(), titlerl);
                                show.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A ticked box on show stops future confirmations; a
                                        // ticked box on cancel sets "HShow" back to 0.
                                        if (checkBox.isChecked()) {
                                            sp.putInt(getContext(), "HShow", 1);
                                        }
                                        if (sp.getInt(getActivity(), "Total_score") < 20) {
                                            getMoreCoins();
                                            hint.dismiss();

                                        } else {
                                            // The contains check keeps a repeated tap from
                                            // charging twice; "Hints" is a stored running count.
                                            if (!hints.contains(mWords.get(i).getWord())) {
                                                hints.add(mWords.get(i).getWord());
                                                sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                                Total_score_update_fun(-20);
                                                wordsearchGridView.showHint(mWords.get(i));
                                                hint.dismiss();
                                                chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                                                chronometerView.start();
                                            }
                                        }
                                    }
                                });
                                cancels.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkBox.isChecked()) {
                                            sp.putInt(getContext(), "HShow", 0);
                                        }
                                        chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                                        chronometerView.start();
                                        hint.dismiss();

                                    }
                                });
                                hint.show();
                            } else {
                                if (sp.getInt(getActivity(), "Total_score") < 20) {
                                    getMoreCoins();

                                } else {
                                    if (!hints.contains(mWords.get(i).getWord())) {
                                        hints.add(mWords.get(i).getWord());
                                        sp.putInt(getContext(), "Hints", sp.getInt(getContext(), "Hints") + 1);
                                        Total_score_update_fun(-20);
                                        wordsearchGridView.showHint(mWords.get(i));
                                        chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("cdtimer", 0));
                                        chronometerView.start();
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // The typeface is loaded from the "Fonts" asset on each bind.
            Typeface fonts = Typeface.createFromAsset(getContext().getAssets(), sp.getString(getContext(), "Fonts"));
            // Unfound words are white with no strike-through; found ones are grey and struck out,
            // both flags being set or cleared explicitly because views are reused.
            if (!mFoundWords.contains(mWords.get(i))) {
                myViewHolder.tv.setTextColor(Color.WHITE);
                myViewHolder.tv.setTypeface(fonts);
                myViewHolder.tv.setPaintFlags(myViewHolder.tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            } else {
                myViewHolder.tv.setTextColor(Color.parseColor("#9e9e9e"));
                myViewHolder.tv.setTypeface(fonts);
                myViewHolder.tv.setPaintFlags(myViewHolder.tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        @Override
        public int getItemCount() {
            return mWords.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;


            MyViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.lbl_word);
            }
        }
    }

    /** The store that keeps a left level; the general game keeps its own. */
    protected TinyDB store() {
        return new TinyDB1(getActivity());
    }

    /** The preference and saved-state key of the given category-game name. */
    protected String key(String name) {
        return name;
    }

    /** The level screen that back leads to from the result dialog. */
    protected Class<?> levelList() {
        return Activity_SubCategories.class;
    }

    /** The bundled row of a level, with its Words and Level. */
    protected Cursor levelRow(int set, int level) {
        return dataBaseHelper.getQry("select * from categoryTab where CatId='" + set + "' and Level='" + level + "'");
    }

    /** The local row of a level, if it is complete. */
    protected Cursor completeRow(int set, int level) {
        return db.rawQuery("select Complete from Category where CatId='" + set + "' and Level='" + level + "' and Complete='1'", null);
    }

    /** The stored Score of a level. */
    protected Cursor scoreRow(int set, int level) {
        return db.rawQuery("select Score from Category where CatId='" + set + "' and Level='" + level + "'", null);
    }

    /**
     * Stores score, time text and the finish and complete flags for a category level. The
     * completion flow saves the played level with both flags at 1 and gives the next level
     * complete 0.
     */
    protected void saveScore(int set, int level, int score, String time, int isfinish, int complete) {
        loginDataBaseAdapter.update_category_score(set, level, score, time, isfinish, complete);
    }

    /**
     * Called from the result dialog's dismiss listener, with the lowered id after a retry.
     */
    protected void markComplete(int set, int level) {
        loginDataBaseAdapter.update_cat_complete(set, level, 1);
    }

    /**
     * Called by onPuzzleComplete for the level it is about to show.
     */
    protected void markOpen(int set, int level) {
        loginDataBaseAdapter.update_category(set, level, 1);
    }

    /**
     * Told after the next board has been built, when the host has set a listener.
     */
    public interface WordsearchListener {
        void onPuzzleComplete();
    }

    /**
     * The host activity must implement this; reCall is asked for after a failed level lookup in
     * generateBoard.
     */
    public interface CatMyInterface {
        void reCall();
    }

}
