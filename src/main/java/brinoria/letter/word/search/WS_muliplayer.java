/*
 * Runs a two-player online word race on Android. After Google Play Games sign-in, the welcome
 * screen lets a player with at least 100 coins auto-match one opponent. The two copies then trade
 * small byte packets to settle grid size, word level and start word before each builds its boards
 * from the chosen word list. Each board hides one word from a list of up to ten; finding it earns
 * coins, moves play_pos on and broadcasts progress, and the side that clears the list gets the win
 * report while the other gets the loss report. Integer flags (select_game, game_finish_done,
 * game_dismiss, continue_game) travel in every score packet and drive starting, quitting, rematch
 * requests and the finish dialog on both sides. Coins persist in SharedPreference under
 * Total_score, are charged in startGame and are topped up through rewarded video, share and
 * purchase dialogs.
 */
package brinoria.letter.word.search;

import android.animation.ValueAnimator;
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import brinoria.letter.word.search.Activities.Activity_Purchase;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Models.Direction;
import brinoria.letter.word.search.Models.Word;
import brinoria.letter.word.search.MyTableView.MyTableView;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.WS_multiplayer.MultiplayerGridView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * One activity is the UI and also the listener for grid word selections, Play Games connection
 * events, room lifecycle events and real-time messages. Every callback reads and writes the same
 * fields. Screen changes replace the whole content view with setContentView, so each screen method
 * looks its views up again and rewires them every time it runs.
 */
public class WS_muliplayer extends AppCompatActivity implements MultiplayerGridView.OnWordSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {
    public static String current_page = "";
    public static RelativeLayout lay_wordsearch;
    /**
     * Words placed on the current board. The set is static, so every instance of the activity
     * shares it for the life of the process. resetBoard clears it and placeWord adds to it;
     * onWordSelected only matches selections against words in this set.
     */
    public static Set<Word> mSolution = new HashSet<>();
    private static final int RC_SIGN_IN = 9001;
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    /**
     * Number of seconds that resetGameVars loads into mSecondsLeft. The countdowns shown on screen
     * use startTime and startTime1 instead.
     */
    static final int GAME_DURATION = 20;
    private static final String SHOWCASE_ID = "MP_show";
    /**
     * Words already found on the current board. In challenge mode this includes a word the
     * opponent found first. resetBoard clears it together with mSolution, and the hint click
     * handler checks it before showing a hint.
     */
    public static Set<Word> mFoundWords = new HashSet<>();
    /**
     * Running total of rewarded-video coins. The rewarded callback adds each grant to the
     * reward_video preference and stores the sum here.
     */
    private static int coinearn = 1;
    /**
     * Letter grid indexed [row][col]. A flat cell index from the grid view maps to row index /
     * mColumns and column index % mColumns.
     */
    private char[][] mBoard;
    private int mColumns;
    private int mRows;
    /**
     * Every flat cell index of the board in shuffled order. generateBoard rebuilds it so that
     * addWord tries start cells in a random order.
     */
    private int[] mRandomIndexes;
    private RecyclerAdapter mWordAdapter;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True for cells that already hold a letter of a placed word. canFit accepts overlap only
     * where the locked letter equals the word's letter.
     */
    private boolean[][] mLock;
    /**
     * Words whose hint has been asked for at least once. It is static like the word sets and is
     * never cleared between boards.
     */
    public static ArrayList<String> hints = new ArrayList<>();


    MultiplayerGridView wordsearchGridView;
    MediaPlayer msg_tone;
    MyTableView myTableView;
    RecyclerView recyclerView;
    LinearLayout n_icon_ad_welcome;
    FrameLayout adplaceholder_welcome;
    RelativeLayout Main_frame, counts_rl2;
    TextView plat_value_txt, screatch_txt, coins;
    RelativeLayout toptool, hintview;
    /**
     * wa and gp count successful shares through the two share targets. checked becomes 1 once the
     * first-time matchmaking dialog's button is pressed.
     */
    int wa = 0, gp = 0, checked = 0;

    /**
     * send_msg holds outgoing chat text. A non-empty go_message makes the next broadcastScore call
     * send a chat packet instead of a score packet; go_message is cleared as soon as that packet
     * is built. receive_msg holds the last decoded incoming chat text.
     */
    String send_msg = "", receive_msg = "", go_message = "";
    /**
     * total_score mirrors the persisted coin total. word_pos is where the ten-word list starts in
     * all_words, and levelid picks the database level. gameid holds the grid size used in the word
     * query, and play_pos indexes the word currently hidden on the board.
     */
    int total_score = 0, word_pos = 0, levelid = 0, gameid = 0, play_pos = 0;
    TextView me_counts, oppo_counts;
    byte[] mMsgBuf;
    DataBaseHelper dataBaseHelper;
    byte receive_bytes[];
    byte send_bytes[];
    ImageView chat_image, me_pro_img, opponent_pro_img;
    TextView chat_opponent, chat_me;
    TextView wp_more_coin;
    String reward_video = "";
    /**
     * Preset chat phrases listed in the message dialog; tapping one copies it into the text box.
     */
    ArrayList<String> msg_word = new ArrayList<>(Arrays.asList("Hai ...", "Good play", "You got lucky", "Better luck next time", "Thanks", "I am unlucky"));
    /**
     * Grid side lengths that random_game picks from. The chosen value becomes both the row and the
     * column count through the MP_GRID preference read in resetBoard.
     */
    ArrayList<Integer> game_selection = new ArrayList<>(Arrays.asList(6, 7, 8, 9, 10));
    Random random_gameselect = new Random();
    /**
     * Non-zero while a match start is pending. random_game sets it, byte 3 of each score packet
     * carries it, and updatePeerScoresDisplay or a word find clears it.
     */
    int select_game = 0;
    /**
     * Becomes 1 after the rules showcase has been started once, so rebuilding the welcome screen
     * does not start the sequence again in this activity instance.
     */
    int show_case_view = 0;
    ArrayList<String> mWordList = new ArrayList<>();

    /**
     * Full word list for the chosen grid size and level, split from the comma-separated database
     * column. lets_go picks the match's words from it.
     */
    ArrayList<String> all_words = new ArrayList<>();
    /**
     * Shuffled in place by each addWord call, so the direction order carries over from one
     * placement to the next.
     */
    private final Direction[] mDirections = Direction.values();
    private boolean timerHasStarted = false;
    /**
     * 21 seconds, so the first tick shows 20. This times the wait for the opponent's answer to
     * this side's rematch request.
     */
    private final long startTime = (20 * 1000) + 1000;
    private final long interval = 1 * 1000;
    private CountDownTimer countDownTimer;
    private boolean timerHasStarted1 = false;
    /**
     * 20-second window shown in the finish dialog for answering the opponent's rematch offer.
     */
    private final long startTime1 = 20 * 1000;
    private final long interval1 = 1 * 1000;
    private CountDownTimer countDownTimer1;

    Dialog exit_dia;

    double diagonalInches;

    /**
     * Layout id of the screen now shown. The back button compares it with the welcome layout to
     * choose between leaving the activity and opening the quit dialog.
     */
    int current_screen = 0, dia_show = 0;

    String mMyId = null;
    /**
     * Picture URLs and display names: the 1 values belong to this player and the 2 values to the
     * opponent. onConnectedToRoom fills them and mp_welcom_page clears them.
     */
    String img_url1 = "", img_url2 = "", player_name1 = "", player_name2 = "";

    LoginDataBaseAdapter loginDataBaseAdapter;

    SQLiteDatabase db;

    /**
     * mParticipantScore keeps the highest found-word count received from each sender.
     * mFinishedParticipants is cleared with it in resetGameVars.
     */
    int mSecondsLeft = -1, mScore = 0;
    Map<String, Integer> mParticipantScore = new HashMap<>();
    Set<String> mFinishedParticipants = new HashSet<>();
    boolean mMultiplayer;

    TextView timer;
    Dialog dialog, game_finish_dia, loading_dia;
    private boolean mSignInClicked = false;
    /**
     * True while a sign-in resolution started by onConnectionFailed is in progress. It is reset
     * when RC_SIGN_IN returns.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the first connection failure start sign-in without a button press; onConnectionFailed
     * spends it on that first failure.
     */
    private boolean mAutoStartSignInFlow = true;
    TextView cancel_loading_dia;

    LinearLayout sander_clock_lay;

    //multiplayer game vars
    ArrayList<Participant> mParticipants = null;
    String mRoomId = null;

    /**
     * Index in mWordList of the word this player found last. It is sent in byte 2 so the
     * opponent's copy can mark that word in challenge mode.
     */
    int loose_position = 0;

    /**
     * win_count counts words found this match. game_finish_done 1 marks a finishing packet and is
     * zeroed after each send. The receiver treats game_dismiss 1 as adopting the sender's grid, 2
     * as a decline and 3 as a quit. continue_game is 0 while playing, 1 once the result is shown,
     * 2 for a rematch request, 3 for an accepted rematch and 4 for a cancel.
     */
    int win_count = 0, game_finish_done = 0, game_dismiss = 0, continue_game = 0;

    SharedPreference sp = new SharedPreference();

    String game_report_content = "";
    /**
     * Win bonus in coins. game_finish_report sets it to 200 or 0 when a finishing packet is
     * handled, and the result dialog animates it.
     */
    int reward_point = 200;
    TextView timer_finish, loading_txt;
    Dialog score_dia, message_dia;

    /**
     * Set from the start of matchmaking until leaveRoom, so the display does not sleep while the
     * player waits or plays.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the per-room score bookkeeping before a new room is created, so counts from an
     * earlier opponent are not reused.
     */
    void resetGameVars() {
        mSecondsLeft = GAME_DURATION;
        mScore = 0;
        mParticipantScore.clear();
        mFinishedParticipants.clear();
    }

    /**
     * Ends the match. It leaves the Play Games room if one is open, rebuilds the welcome screen
     * and closes the loading dialog. continue_game 4 marks a cancelled match: a toast is shown
     * before the finish dialog closes. Any other non-zero value closes that dialog without a
     * toast.
     */
    void leaveRoom() {
        System.out.println("GoogleApiClient eaveRoom()");
        mSecondsLeft = 0;
        stopKeepingScreenOn();
        System.out.println("@@@@@@@@@@@@ leaveRoom continue_game : " + continue_game);
        if (mRoomId != null) {
            // Leaving is asynchronous. The id is cleared at once so later broadcasts and leave
            // calls see no room, and onLeftRoom rebuilds the welcome screen again when the leave
            // completes.
            Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
            mRoomId = null;

            mp_welcom_page();
            loading_dia.dismiss();
        } else {

            mp_welcom_page();
            loading_dia.dismiss();
        }
        if (continue_game == 4) {
            Utilities.showToast(WS_muliplayer.this);
            game_finish_dia.dismiss();
        } else if (continue_game != 0) {

            game_finish_dia.dismiss();

        }

        loading_dia.dismiss();


    }

    /**
     * Pads a score to at least three digits and clamps negatives to zero. 7 gives "007", 42 gives
     * "042", -5 gives "000", and 1234 stays "1234".
     */
    String formatScore(int i) {
        if (i < 0) {
            i = 0;
        }
        String s = String.valueOf(i);
        return s.length() == 1 ? "00" + s : s.length() == 2 ? "0" + s : s;
    }

    /**
     * Applies an opponent's score packet. i is their found-word count, loose_pos is the list index
     * of the word they just found, and game_finish_done 1 means they cleared their list. Nothing
     * happens while select_game is non-zero, because that packet was starting the match.
     * select_game is cleared at the end, so the next packet counts as progress.
     */
    void updatePeerScoresDisplay(int i, int loose_pos, int game_finish_done) {
        System.out.println("me_select game gride - updatePeerScoresDisplay  select_game : " + select_game);
        if (mWordList.size() > 0 && select_game == 0) {
            System.out.println("8888888888888888 ===updatePeerScoresDisplay mWordList : " + mWordList);
            System.out.println("8888888888888888 ===updatePeerScoresDisplay loose_pos : " + loose_pos);
            System.out.println("8888888888888888 **** ===updatePeerScoresDisplay continue_game : " + continue_game);
            System.out.println("value check ==== updatePeerScoresDisplay***************win_count i: " + i);
            chat_opponent.setVisibility(View.GONE);

            // Shows the opponent's progress as found over total, for example "3/10" after three of
            // ten words.
            oppo_counts.setText(i + "/" + mWordList.size());
            oppo_counts.startAnimation(fade_in_anim);
            // The opponent cleared every word. Unless this side has also found all of them, the
            // loss report is shown. The local game_finish_done is then left at 2.
            if (game_finish_done == 1) {
                message_dia.dismiss();
                this.game_finish_done = game_finish_done;
                game_report_content = "Alas! You lost the match";
                System.out.println("***************** updatePeerScoresDisplay");
                if (mWordList.size() != win_count) {
                    game_finish_report("updatePeerScoresDisplay");
                }
                this.game_finish_done = 2;
            }
            // The index comes from the network, so it is range-checked. An out-of-range value only
            // skips the lookup of the opponent's word.
            String loose_word_str = (loose_pos >= 0 && loose_pos < mWordList.size()) ? mWordList.get(loose_pos) : null;
            Word me_loose = null;
            if (loose_word_str != null) {
                for (Word word : mSolution) {
                    System.out.println("8888888888888888 ===updatePeerScoresDisplay loose_word_str : " + loose_word_str);

                    if (loose_word_str.equals(word.getWord())) {
                        System.out.println("8888888888888888 ===updatePeerScoresDisplay if - me_loose : " + word);
                        me_loose = word;
                        break;
                    }
                }
            }
            System.out.println("value check ==== updatePeerScoresDisplay***************game_finish_done1 : " + game_finish_done);

            // In challenge mode (MP_Challenge "yes"), the word the opponent found is shown in red
            // and marked found here too, so this player can no longer claim it on this board.
            if (me_loose != null) {
                if (sp.getString(this, "MP_Challenge").equals("yes")) {
                    screatch_txt.setTextColor(Color.parseColor("#ff0000"));
                    screatch_txt.setVisibility(View.VISIBLE);
                    screatch_txt.setText("" + loose_word_str.toUpperCase());
                    mFoundWords.add(me_loose);
                    wordsearchGridView.clearHint();
                    mWordAdapter.setWordFound(me_loose);
                    wordsearchGridView.me_loss(me_loose);
                }
                System.out.println("8888888888888888 ===updatePeerScoresDisplay if (me_loose!=null) : " + me_loose);

            }

        }
        select_game = 0;
    }

    /**
     * Sends one packet to every other joined participant, reliably when finalScore is true. A
     * score packet is nine bytes: 'U', win_count, loose_position, select_game, game_finish_done,
     * game_dismiss, continue_game, levelid, word_pos. Each value must fit a signed byte, because
     * the cast keeps only the low eight bits (200 arrives as -56). When go_message is set, a chat
     * packet goes out instead: 'F' followed by the UTF-8 bytes of send_msg.
     */
    void broadcastScore(boolean finalScore) {
        System.out.println("==========MessageReceived - broadcastScore : " + finalScore);
        System.out.println("=========broadcastScore==finalScore========" + finalScore);
        if (go_message.equals("")) {
            mMsgBuf = new byte[9];
            // Nothing is sent unless mMultiplayer is set, which is why every caller sets it to
            // true just before calling.
            if (!mMultiplayer) {
                return;
            }
            mMsgBuf[0] = (byte) 'U';
            mMsgBuf[1] = (byte) win_count;
            mMsgBuf[2] = (byte) loose_position;
            mMsgBuf[3] = (byte) select_game;
            mMsgBuf[4] = (byte) game_finish_done;
            mMsgBuf[5] = (byte) game_dismiss;
            mMsgBuf[6] = (byte) continue_game;
            System.out.println("value check ==== broadcastScore***************win_count : " + win_count);
            System.out.println("value check ==== broadcastScore***************game_finish_done : " + game_finish_done);
            mMsgBuf[7] = (byte) levelid;
            mMsgBuf[8] = (byte) word_pos;
            // Zeroed right after packing, so a finishing flag goes out once and is not repeated in
            // later progress packets.
            game_finish_done = 0;
            // Skips the local player and any participant whose status is not joined, such as one
            // who has already left.
            for (Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId)) {
                    continue;
                }
                if (p.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
                if (finalScore) {
                    Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null, mMsgBuf, mRoomId,
                            p.getParticipantId());
                } else {
                    Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, mMsgBuf,
                            mRoomId, p.getParticipantId());
                }
            }
        } else {
            go_message = "";
            // go_message is cleared first, so only this one call sends chat and the next call
            // falls back to a score packet.
            mMsgBuf = new byte[send_msg.length() + 1];
            mMsgBuf[0] = (byte) 'F';
            try {
                send_bytes = new byte[1];
                int i = 1;
                System.out.println("send_msg  : " + send_msg);
                send_bytes = send_msg.getBytes("UTF-8");
                System.out.println("send_msg send_bytes : " + send_bytes);
                // UTF-8 text can need more bytes than it has characters
                mMsgBuf = Arrays.copyOf(mMsgBuf, send_bytes.length + 1);
                // Copies the text bytes after the 'F' tag. "Thanks" is six bytes, so the packet is
                // seven bytes long.
                for (byte o : send_bytes) {
                    mMsgBuf[i] = o;
                    i++;

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                System.out.println("send_msg bytes e : " + e);

            }

            for (Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId)) {
                    continue;
                }
                if (p.getStatus() != Participant.STATUS_JOINED) {
                    continue;
                }
                if (finalScore) {
                    Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null, mMsgBuf, mRoomId,
                            p.getParticipantId());
                } else {
                    Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, mMsgBuf,
                            mRoomId, p.getParticipantId());
                }
            }
        }
    }

    /**
     * Picks this side's proposed grid size from game_selection and a level from 1 to 59. The
     * room's first score packets carry both, and each side compares them with what it receives.
     */
    public void random_game() {

        select_game = game_selection.get(random_gameselect.nextInt(game_selection.size()));
        System.out.println("*****************-------random_game() select_game : " + select_game);
        // nextInt(59) yields 0 to 58, so adding 1 gives a level from 1 to 59.
        levelid = new Random().nextInt(59) + 1;

    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info and treating
     * NameNotFoundException as not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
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
     * Shows a reward dialog whose counter animates from 0 to the value of the reward preference
     * over two seconds. Coins are credited only when the dialog is dismissed, which also zeroes
     * that preference. Callers must therefore store the amount in reward before calling, as
     * onActivityResult and the rewarded-video callback do, and pass the same amount as
     * reward_coins.
     */
    public void totalReward( final int reward_coins) {
        final Dialog total = new Dialog(WS_muliplayer.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        total.setContentView(R.layout.rewards_lay);
        total.setCancelable(false);

        final TextView text = total.findViewById(R.id.text);
        final TextView scoretxt = total.findViewById(R.id.rewards);

        Button close = total.findViewById(R.id.close);
        ImageView cls = total.findViewById(R.id.cls);
        RelativeLayout titlerl = total.findViewById(R.id.titlerl);

        Utilities.setTheme1(WS_muliplayer.this, titlerl);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        drawable.setColorFilter(Color.parseColor("#ff5722"), PorterDuff.Mode.SRC_ATOP);
        cls.setImageDrawable(drawable);

        Typeface ty = Typeface.createFromAsset(getAssets(), "watchword.otf");
        text.setTypeface(ty);
        scoretxt.setTypeface(ty);
        close.setTypeface(ty);

        // reward_video is set by the rewarded-video callback. It switches the dialog text and is
        // cleared at once, so share rewards keep the default text.
        if (!reward_video.equals("")) {
            reward_video = "";
            text.setText("Rewarded points will be successfully added in your account");
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, sp.getInt(WS_muliplayer.this, "reward"));
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoretxt.setText("" + (int) animation.getAnimatedValue());
            }
        });
        animator.start();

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
            public void onDismiss(DialogInterface dialog) {
                // Clearing the stored amount here keeps a later dialog from animating a stale
                // value.
                sp.putInt(WS_muliplayer.this, "reward", 0);

                WS_muliplayer.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The credit runs on the UI thread because the coin label on the welcome
                        // screen is updated right after it.
                        Total_score_update_fun( reward_coins);
                        wp_more_coin.setText("" + total_score);
                    }
                });

            }
        });
        total.show();
    }

    /**
     * Offers ways to gain coins: a rewarded video, sharing through two named apps whose results
     * return to onActivityResult with request codes 21 and 22, a plain share chooser with no
     * reward, and the purchase screen with request code 1000. The dialog cannot be cancelled by
     * touching outside it; only close and done dismiss it.
     */
    public void getMoreCoins() {
        final Dialog more = new Dialog(WS_muliplayer.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        more.setContentView(R.layout.morecoinslay);
        more.setCancelable(false);

        ImageView close = more.findViewById(R.id.close);
        RelativeLayout reward_lay = more.findViewById(R.id.reward_lay);
        RelativeLayout whatsapp = more.findViewById(R.id.whatsapp);
        RelativeLayout facebook = more.findViewById(R.id.facebook);
        RelativeLayout gplus = more.findViewById(R.id.gplus);
        RelativeLayout purchase = more.findViewById(R.id.purchase);
        CardView done = more.findViewById(R.id.done);
        TextView texts = more.findViewById(R.id.texts);
        RelativeLayout titlerl = more.findViewById(R.id.titlerl);

        Utilities.setTheme1(WS_muliplayer.this, titlerl);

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
        reward_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A video is shown only when the device is online and the ad SDK reports one
                // ready; otherwise a toast explains which condition failed.
                boolean available = IronSource.isRewardedVideoAvailable();
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    if (available) {
                        IronSource.showRewardedVideo("Reward_EarnCoin");
                    } else {
                        Toast.makeText(WS_muliplayer.this, "Video not available try later...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WS_muliplayer.this, "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    if (appInstalledOrNot("com.whatsapp")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Lumora is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: https://apps.example/wordsearch");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Lumora Word Search");
                        // Started for a result, so that RESULT_OK under request code 21 credits 20
                        // coins in onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "Share via"), 21);
                    } else {
                        Toast.makeText(WS_muliplayer.this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WS_muliplayer.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    if (appInstalledOrNot("com.google.android.apps.plus")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.google.android.apps.plus");
                        intent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Lumora is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: https://apps.example/wordsearch");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Lumora Word Search");
                        // Request code 22 credits 10 coins on RESULT_OK.
                        startActivityForResult(Intent.createChooser(intent, "Share via"), 22);
                    } else {
                        Toast.makeText(WS_muliplayer.this, "GPlus not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WS_muliplayer.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Lumora is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: https://apps.example/wordsearch");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Lumora Word Search");
                    // Started without a result, so this share earns no coins.
                    startActivity(Intent.createChooser(intent, "Share via"));
                } else {
                    Toast.makeText(WS_muliplayer.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    Intent intent = new Intent(WS_muliplayer.this, Activity_Purchase.class);
                    // The purchase screen answers with result code 1000, which onActivityResult
                    // checks before looking at the request code.
                    startActivityForResult(intent, 1000);
                } else {
                    Toast.makeText(WS_muliplayer.this, "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        more.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        more.show();
    }

    /**
     * Rebuilds the welcome screen from scratch. It zeros the per-match positions, inflates the
     * layout, stops any rematch wait timer, refreshes the coin total and wires the rules, back,
     * coins and play buttons. It runs after sign-in, leaving a room, a room error and a purchase,
     * so it is called many times per activity.
     */
    public void mp_welcom_page() {
        word_pos = 0;
        play_pos = 0;
        levelid = 0;
        gameid = 0;
        loose_position = 0;
        game_finish_done = 0;
        setContentView(R.layout.activity_ws_muliplayer);
        current_screen = R.layout.activity_ws_muliplayer;
        System.out.println("current_screen activity_ws_muliplayer : " + current_screen);

        RelativeLayout toolbar = findViewById(R.id.toolbar);
        RelativeLayout main_rel = findViewById(R.id.main_rel);
        img_url1 = "";
        img_url2 = "";
        player_name1 = "";
        player_name2 = "";
        Utilities.setTheme(getApplicationContext(), toolbar, main_rel);
        loading_dia.dismiss();
        // A rematch wait still counting here would time out later and broadcast a cancel, so the
        // timer is stopped before the player is back on this screen.
        if (timerHasStarted) {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
        System.out.println("me_select game gride - select_game welcome : " + select_game);

        LinearLayout ads_lay = findViewById(R.id.ads_lay);
        // The banner loads only when online and when no purchase has been recorded under
        // PointsPurchase; otherwise its container is hidden.
        if (Utils.isNetworkAvailable(WS_muliplayer.this) && sp.getString(WS_muliplayer.this, "PointsPurchase").equals("")) {
            MainActivity.IronSource_load_addFromMain(WS_muliplayer.this, ads_lay);
        } else {
            ads_lay.setVisibility(View.GONE);
        }

        wp_more_coin = findViewById(R.id.wp_more_coin);
        adplaceholder_welcome = findViewById(R.id.adplaceholder_welcome);
        n_icon_ad_welcome = findViewById(R.id.n_icon_ad_welcome);
        ImageView ad_icon_welcome = findViewById(R.id.ad_icon_welcome);
        ImageView rules_mp = findViewById(R.id.rules_mp);
        rules_mp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog rules_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                rules_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rules_dia.setContentView(R.layout.rules_dia);

                TextView rules_txt1 = rules_dia.findViewById(R.id.rules_txt1);
                TextView rules_txt2 = rules_dia.findViewById(R.id.rules_txt2);
                TextView rules_txt3 = rules_dia.findViewById(R.id.rules_txt3);
                TextView rules_txt4 = rules_dia.findViewById(R.id.rules_txt4);

                rules_txt1.setText(" 1. To start playing Multiplayer game, your 100 coins will be redeemed. Winning the Game will reward you 200 coins. Each word you discover will gain you 4 coins.");
                rules_txt2.setText(" 2. If you don\u2019t have adequate coins to continue the game, you can gain more coins using EARN MORE COINS option.");
                rules_txt3.setText(" 3. If you quit the game in-between game playing, your Opponent will be the Winner and rewarded with 200 coins.");
                rules_txt4.setText(" 4. To challenge and continue the game with your opponent, you have to afford 100 coins and then if you win further you will get rewarded with 200 coins.");

                if (sp.getString(WS_muliplayer.this, "txt_color").equals("white")) {
                    rules_txt1.setTextColor(Color.WHITE);
                    rules_txt2.setTextColor(Color.WHITE);
                    rules_txt3.setTextColor(Color.WHITE);
                    rules_txt4.setTextColor(Color.WHITE);
                }

                RelativeLayout rules_tool_lay = rules_dia.findViewById(R.id.rules_tool_lay);
                LinearLayout main_lay = rules_dia.findViewById(R.id.main_lay);
                Utilities.setTheme(getApplicationContext(), rules_tool_lay, main_lay);

                ImageView mp_rule_close = rules_dia.findViewById(R.id.mp_rule_close);
                mp_rule_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rules_dia.dismiss();
                    }
                });
                rules_dia.show();
            }
        });

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current_screen == R.layout.activity_ws_muliplayer) {
                    if (sp.getString(WS_muliplayer.this, "PointsPurchase").equals("")) {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial("Noti_Exit_Ins");
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });

        // Passing 0 only reloads total_score from preferences before it is displayed.
        Total_score_update_fun(0);
        System.out.println("Logo_Install WS- total_score 2 " + total_score);
        wp_more_coin.setText("" + total_score);

        final Animation animShake = AnimationUtils.loadAnimation(WS_muliplayer.this, R.anim.blink);
        // 250 coins is the warning threshold: at or below it the count blinks red, above it the
        // count shows in plain black. The text watcher below repeats the same check whenever the
        // label text changes.
        if (total_score > 250) {
            System.out.println("====total_score  if==" + total_score);
            wp_more_coin.clearAnimation();
            wp_more_coin.setTextColor(Color.parseColor("#FF000000"));
        } else {
            System.out.println("====total_score  else==" + total_score);
            wp_more_coin.startAnimation(animShake);
            wp_more_coin.setTextColor(Color.parseColor("#FFFF0000"));
        }
        wp_more_coin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (total_score > 250) {
                    System.out.println("====total_score  if==" + total_score);
                    wp_more_coin.clearAnimation();
                    wp_more_coin.setTextColor(Color.parseColor("#FF000000"));
                } else {
                    System.out.println("====total_score  else==" + total_score);
                    wp_more_coin.startAnimation(animShake);
                    wp_more_coin.setTextColor(Color.parseColor("#FFFF0000"));
                }
            }
        });

        LinearLayout multi_player_coin = findViewById(R.id.multi_player_coin);
        multi_player_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreCoins();
            }
        });

        LinearLayout multi_player = findViewById(R.id.multi_player);
        multi_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match flags are cleared first, so rematch or quit state from the previous
                // match is not packed into the new room's packets.
                win_count = 0;
                game_dismiss = 0;
                continue_game = 0;
                // mp_checked is stored only when the first-time dialog's checkbox was ticked.
                // Until then that dialog appears on each tap, and its button runs the same
                // matchmaking steps.
                if (sp.getString(WS_muliplayer.this, "mp_checked").equals("mp_checked")) {
                    if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            // 100 coins is the entry fee that startGame later charges. With fewer
                            // coins, the more-coins dialog opens instead.
                            if (total_score >= 100) {
                                loading_txt.setText("LOADING PLEASE WAIT ....");
                                sander_clock_lay.setVisibility(View.GONE);
                                loading_dia.show();
                                random_game();
                                // Auto-match exactly one opponent (minimum and maximum both 1)
                                // with an exclusive role mask of 0.
                                Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
                                RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(WS_muliplayer.this);
                                rtmConfigBuilder.setMessageReceivedListener(WS_muliplayer.this);
                                rtmConfigBuilder.setRoomStatusUpdateListener(WS_muliplayer.this);
                                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
                                keepScreenOn();
                                resetGameVars();
                                // Room creation is asynchronous. onRoomCreated and the room status
                                // callbacks carry the flow on from here.
                                Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
                            } else {
                                getMoreCoins();
                            }
                        } else {
                            System.out.println("GoogleApiClient mp_welcom_page() dialog.show()-else");
                            // The client is not connected, so the sign-in dialog is offered; its
                            // button connects the client.
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(WS_muliplayer.this, "Please check your internet ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final Dialog mp_intial_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    mp_intial_dia.setContentView(R.layout.mp_initial_dia);

                    ImageView mp_initial_close = mp_intial_dia.findViewById(R.id.mp_initial_close);
                    mp_initial_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mp_intial_dia.dismiss();
                        }
                    });

                    RelativeLayout initial_tool_lay = mp_intial_dia.findViewById(R.id.initial_tool_lay);
                    Utilities.setTheme1(getApplicationContext(), initial_tool_lay);

                    final AppCompatCheckBox checkbox_mp = mp_intial_dia.findViewById(R.id.checkbox_mp);
                    ImageView betting_now = mp_intial_dia.findViewById(R.id.betting_now);
                    betting_now.startAnimation(AnimationUtils.loadAnimation(WS_muliplayer.this, R.anim.bounce_anim));
                    betting_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The preference is written only for a ticked checkbox, but
                            // matchmaking starts either way.
                            checked = 1;
                            if (checkbox_mp.isChecked()) {
                                sp.putString(WS_muliplayer.this, "mp_checked", "mp_checked");
                            }
                            if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                    if (total_score >= 100) {
                                        loading_txt.setText("LOADING PLEASE WAIT ....");
                                        sander_clock_lay.setVisibility(View.GONE);
                                        loading_dia.show();
                                        random_game();
                                        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
                                        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(WS_muliplayer.this);
                                        rtmConfigBuilder.setMessageReceivedListener(WS_muliplayer.this);
                                        rtmConfigBuilder.setRoomStatusUpdateListener(WS_muliplayer.this);
                                        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
                                        keepScreenOn();
                                        resetGameVars();
                                        Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
                                    } else {
                                        getMoreCoins();
                                    }
                                } else {
                                    System.out.println("GoogleApiClient mp_welcom_page() dialog.show()-else");
                                    dialog.show();
                                }
                                mp_intial_dia.dismiss();
                            } else {
                                Toast.makeText(WS_muliplayer.this, "Please check your internet ...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    mp_intial_dia.show();
                }
            }
        });

        System.out.println("GoogleApiClient mp_welcom_page() mGoogleApiClient : " + mGoogleApiClient);
        System.out.println("GoogleApiClient mp_welcom_page() mGoogleApiClient.isConnected() : " + mGoogleApiClient.isConnected());

        // dia_show is reset whenever the sign-in dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dia_show = 0;
            }
        });

        // The rules showcase runs once per activity instance. The library also keys it by
        // SHOWCASE_ID.
        if (show_case_view == 0) {
            show_case_view = 1;
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(10);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(WS_muliplayer.this, SHOWCASE_ID);
            sequence.setConfig(config);
            sequence.addSequenceItem(rules_mp, "Click here to view the rules to play with your opponent.", "GOT IT");
            sequence.start();
        }
    }


    /**
     * Sets up objects that outlive screen swaps: ad SDK listeners, the Play Games client, the
     * loading dialog with its cancel button and rematch timer, and the sign-in dialog. No content
     * view is set here. The welcome screen appears once the client connects or fails, through
     * onConnected or onConnectionFailed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        IronSource.init(WS_muliplayer.this, "YOUR_IRONSOURCE_APP_KEY");

        // The rewarded-video listener is registered before any screen exists, so a reward granted
        // while the activity is open is always handled.
        IronSourceReward();
        if (Utils.isNetworkAvailable(this) && sp.getString(this, "PointsPurchase").equals(""))
            if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                IronSource_indus_load_MP();
            }
        if (Utils.isNetworkAvailable(WS_muliplayer.this) && sp.getString(WS_muliplayer.this,
                "PointsPurchase").equals("")) {
            if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                IronSource_indus_load_MP();
            }
        }

        // The client is built here and connected in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

        loading_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loading_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dia.setContentView(R.layout.mp_loading_screen);
        // The loading dialog cannot be dismissed by back or outside taps; only its cancel text or
        // the flow's own dismiss calls close it.
        loading_dia.setCancelable(false);

        sander_clock_lay = loading_dia.findViewById(R.id.sander_clock_lay);
        timer = loading_dia.findViewById(R.id.timer);

        // Created once; the rematch request flow restarts it with start.
        countDownTimer = new MyCountDownTimer(startTime, interval);

        cancel_loading_dia = loading_dia.findViewById(R.id.cancel_loading_dia);
        loading_txt = loading_dia.findViewById(R.id.loading_txt);
        loading_txt.setTextSize(20);
        cancel_loading_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading text tells the two uses apart. During matchmaking, cancel only
                // leaves the room. During a rematch wait, it first sends continue_game 4 so the
                // opponent's side stops waiting too.
                if (loading_txt.getText().equals("LOADING PLEASE WAIT ....")) {
                    sander_clock_lay.setVisibility(View.GONE);
                    leaveRoom();
                } else {
                    continue_game = 4;
                    mMultiplayer = true;
                    broadcastScore(true);
                    leaveRoom();
                }
            }
        });

        LinearLayout loading_main = loading_dia.findViewById(R.id.loading_main);
        RelativeLayout cancel_lay = loading_dia.findViewById(R.id.cancel_lay);
        Utilities.setTheme(getApplicationContext(), cancel_lay, loading_main);


        dialog = new Dialog(WS_muliplayer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.googleapiclient_connect);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout sign_in_btn = dialog.findViewById(R.id.sign_in_btn);
        sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start the sign-in flow
                if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                    mSignInClicked = true;
                    // The dialog closes only when a connect attempt was actually made; offline, a
                    // toast is shown and the dialog stays open.
                    mGoogleApiClient.connect();
                    dialog.dismiss();
                } else {
                    Toast.makeText(WS_muliplayer.this, "Please check your internet ...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        if (mGoogleApiClient == null && !mGoogleApiClient.isConnected()) {
            if (Utils.isNetworkAvailable(WS_muliplayer.this)) {
                mSignInClicked = true;
                mGoogleApiClient.connect();
            } else {
                Toast.makeText(WS_muliplayer.this, "Please check your internet ...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles results from the purchase screen, the two share targets, the sign-in resolution and
     * the Play Games waiting room.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        System.out.println("=========*******requestCode ===== " + requestCode);
        System.out.println("=========*******responseCode ===== " + responseCode);

        // The purchase screen replies with result code 1000 and the bought coin count in the
        // Purchase_coins extra. The coins are added and the welcome screen is rebuilt to show
        // them.
        if (responseCode == 1000) {

            Bundle extras = intent.getExtras();
            int purchase_coins = extras.getInt("Purchase_coins");
            System.out.println("-------resultCode Purchase_coins" + purchase_coins);
            Total_score_update_fun( purchase_coins);
            mp_welcom_page();

        }
        switch (requestCode) {
            case 21:
                if (responseCode == RESULT_OK) {

                    // The amount is written to the reward preference first, because totalReward
                    // animates that value; the coins are credited when the dialog is dismissed.
                    sp.putInt(WS_muliplayer.this, "reward", 20);
                    wa = wa + 1;
                    // The share count also persists under Wapp, alongside the in-memory wa
                    // counter.
                    sp.putInt(WS_muliplayer.this, "Wapp", sp.getInt(WS_muliplayer.this, "Wapp") + 1);
                    totalReward( 20);
                }
                break;
            case 22:
                if (responseCode == RESULT_OK) {
                    sp.putInt(WS_muliplayer.this, "reward", 10);
                    gp = gp + 1;
                    sp.putInt(WS_muliplayer.this, "GP", sp.getInt(WS_muliplayer.this, "GP") + 1);
                    totalReward( 10);
                }
                break;
            case RC_SIGN_IN:
                mSignInClicked = false;
                mResolvingConnectionFailure = false;
                // After a resolved sign-in the client is connected again, which ends in
                // onConnected.
                if (responseCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
                }
                break;
            case RC_WAITING_ROOM:
                // The waiting room closing with OK means the opponent has joined. The first score
                // packet carries this side's select_game and levelid, so each copy can pick the
                // larger grid and start the match.
                if (responseCode == RESULT_OK) {
                    System.out.println("GoogleApiClient RC_WAITING_ROOM Starting game (waiting room returned OK).");
                    mMultiplayer = true;
                    broadcastScore(true);
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // Player indicated that they want to leave the room
                    leaveRoom();
                } else if (responseCode == RESULT_CANCELED) {
                    // Waiting room was cancelled; this means leaving the room too.
                    leaveRoom();

                }
                break;
        }

    }

    /**
     * On the welcome screen, back leaves the activity: through an interstitial when one is ready
     * and nothing was purchased, otherwise at once. On any other screen it opens a quit
     * confirmation.
     */
    public void onBackPressed() {
        if (current_screen == R.layout.activity_ws_muliplayer) {
            if (sp.getString(this, "PointsPurchase").equals("")) {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("Noti_Exit_Ins");
                } else {
                    finish();
                }

            } else {
                finish();
            }

        } else {
            if (exit_dia == null) {
                exit_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                exit_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exit_dia.setContentView(R.layout.dia_mp_exit);
                exit_dia.setCancelable(false);
            }
            if (exit_dia != null) {
                TextView exit_head = exit_dia.findViewById(R.id.exit_head);
                LinearLayout content_exit = exit_dia.findViewById(R.id.content_lay);

                ImageView exit_close = exit_dia.findViewById(R.id.exit_close);
                TextView exit_txt = exit_dia.findViewById(R.id.exit_txt);
                TextView cancel_txt = exit_dia.findViewById(R.id.cancel_txt);
                TextView exit_content = exit_dia.findViewById(R.id.exit_content);
                if (sp.getString(WS_muliplayer.this, "txt_color").equals("white")) {
                    exit_content.setTextColor(Color.WHITE);
                }

                // The dialog is rethemed on each back press, so theme changes made since the last
                // press are applied.
                Utilities.setTheme(getApplicationContext(), exit_head, content_exit);


                exit_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit_dia.dismiss();
                    }
                });
                exit_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit_dia.dismiss();
                        // game_dismiss 3 tells the opponent that this player quit, which makes
                        // them the winner and credits their reward.
                        game_dismiss = 3;


                        mMultiplayer = true;
                        broadcastScore(true);
                        leaveRoom();
                    }
                });
                cancel_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit_dia.dismiss();
                    }
                });
                exit_dia.show();
            }


        }
    }

    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Connects the client each time the activity becomes visible, unless it is already connected.
     */
    @Override
    public void onStart() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            System.out.println("GoogleApiClient client was already connected on onStart()-if ");
        } else {
            System.out.println("GoogleApiClient Connecting client. on onStart() -else");
            mGoogleApiClient.connect();
        }
        super.onStart();


    }

    @Override
    public void onConnected(Bundle connectionHint) {
        System.out.println("GoogleApiClient onConnected() called. Sign in successful! ");
        System.out.println("mp_welcom_page called onConnected()");
        // A successful connection always lands on the welcome screen, including reconnections.
        mp_welcom_page();

    }

    @Override
    public void onConnectionSuspended(int cause) {
        System.out.println("GoogleApiClient onConnectionSuspended ");
        // A suspended connection is reconnected at once.
        mGoogleApiClient.connect();
    }

    /**
     * Resolves a connection failure at most once at a time. mResolvingConnectionFailure blocks
     * re-entry until RC_SIGN_IN returns. The automatic attempt is spent on the first failure, so
     * later failures are only resolved after the sign-in button sets mSignInClicked.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("GoogleApiClient onConnectionFailed() called, result: " + connectionResult);

        if (mResolvingConnectionFailure) {

            System.out.println("GoogleApiClient onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // The return value records whether a resolution is now in progress; the welcome screen
            // is shown behind it either way.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
                    connectionResult, RC_SIGN_IN, R.string.signin_other_error);
            System.out.println("mp_welcom_page called onConnectionFailed()");
            mp_welcom_page();


        }

    }

    /**
     * Dispatches on the first byte. A 'U' packet, laid out as in broadcastScore, updates the
     * opponent's score and handles quit and rematch flags. It then starts or restarts the match,
     * settles the level and start word, and finally updates the opponent's counter. An 'F' packet
     * is chat text, shown in the opponent's bubble with an optional tone.
     */
    @Override
    public void onRealTimeMessageReceived(final RealTimeMessage realTimeMessage) {
        System.out.println("GoogleApiClient RealTimeMessageReceivedListener Message received: ");

        byte[] buf = realTimeMessage.getMessageData();
        String sender = realTimeMessage.getSenderParticipantId();
        // Packets shorter than two bytes hold neither a score nor any chat text.
        if (buf == null || buf.length < 2) {
            return;
        }


        System.out.println("GoogleApiClient RealTimeMessageReceivedListener Message received: " + (char) buf[0] + "/" + (int) buf[1]);
        System.out.println("==========MessageReceived - buf[0] : " + (int) buf[0]);

        if (buf[0] == 'U') {
            // A score packet needs all nine fields, and a negative grid-size byte is rejected
            // before any state changes.
            if (buf.length < 9 || buf[3] < 0) {
                return;
            }
            int existingScore = mParticipantScore.containsKey(sender) ? mParticipantScore.get(sender) : 0;
            byte thisScore = buf[1];
            System.out.println("=========onRealTimeMessageReceived==existingScore========" + existingScore);
            System.out.println("=========onRealTimeMessageReceived==thisScore========" + thisScore);
            // Only a higher count is stored, so an out-of-order unreliable packet cannot lower the
            // recorded score.
            if (thisScore > existingScore) {
                mParticipantScore.put(sender, (int) thisScore);
            }
            byte get_gameselect = buf[3];
            game_dismiss = buf[5];
            System.out.println("==========MessageReceived - game_dismiss : " + game_dismiss);
            System.out.println("---------zzzz MessageReceived game_dismiss : " + game_dismiss);
            // game_dismiss 1 adopts the sender's grid size and resets the local counters. 2 means
            // the opponent declined, so this side leaves too. 3 means they quit, and this side
            // gets the winner report.
            if (game_dismiss == 1) {
                select_game = get_gameselect;
                sp.putInt(getApplicationContext(), "MP_GRID", select_game);
                sp.putInt(getApplicationContext(), "GRID", select_game);

                System.out.println("me_select game gride onRealTimeMessageReceived -game_dismiss(if)- select_game : " + select_game);
                game_dismiss = 0;
                win_count = 0;
                loose_position = 0;

            } else if (game_dismiss == 2) {
                leaveRoom();
                select_game = 0;
            } else if (game_dismiss == 3) {
                game_report_content = "Congratz! Your opponent has quit the game. You are the Winner!";
                game_finish_report("onRealTimeMessageReceived");
                System.out.println("***************** onRealTimeMessageReceived");
            }
            System.out.println("me_select game gride onRealTimeMessageReceived- get_gameselect : " + get_gameselect);
            System.out.println("me_select game gride onRealTimeMessageReceived- select_game : " + select_game);
            System.out.println("***************** continue_game bef : " + continue_game);
            System.out.println("***************** continue_game (int) buf[6] : " + (int) buf[6]);

            System.out.println("*****************------- continue_game (int) buf[6] : " + (int) buf[6]);
            System.out.println("*****************------- continue_game continue_game : " + continue_game);
            // An accept (3) is taken over only while this side's own request (2) is pending. Any
            // other incoming value replaces continue_game. An incoming 2 is the opponent asking
            // for a rematch, so the finish dialog is rebuilt with the offer and its 20-second
            // timer.
            if (continue_game == 2 && buf[6] == 3) {
                continue_game = 3;
            } else {

                continue_game = buf[6];
                if (continue_game == 2) {
                    game_finish_dia.dismiss();
                    game_finish_report("onRealTimeMessageReceived--else");
                }
                System.out.println("***************** continue_game else aft : " + continue_game);
            }

            System.out.println("***************** continue_game aft : " + continue_game);
            System.out.println("***************** continue_game select_game aft : " + select_game);
            System.out.println("aaaaaaaaaaaa onRealTimeMessageReceivedcontinue_game : " + continue_game);
            System.out.println("aaaaaaaaaaaa onRealTimeMessageReceived select_game : " + select_game);

            System.out.println("cccccccccccc MessageReceived continue_game " + continue_game);
            System.out.println("cccccccccccc MessageReceived select_game " + select_game);




            System.out.println("*****************-------af--- continue_game select_game : " + select_game);
            System.out.println("*****************-------af--- continue_game continue_game : " + continue_game);

            // A start is pending. Grid 13 turns on challenge mode for both sides. Otherwise the
            // larger grid is used: local 7 and received 9 give 9, and local 10 and received 6 give
            // 10.
            if (select_game > 0) {
                if (get_gameselect == 13 || select_game == 13) {
                    select_game = 13;
                    sp.putString(this, "MP_Challenge", "yes");
                    System.out.println("me_select game gride onRealTimeMessageReceived- get_gameselect if: " + get_gameselect);
                    sp.putInt(getApplicationContext(), "MP_GRID", select_game);
                    sp.putInt(getApplicationContext(), "GRID", select_game);
                } else {
                    System.out.println("me_select game gride onRealTimeMessageReceived- get_gameselect else: " + get_gameselect);
                    sp.putString(this, "MP_Challenge", "");
                    // the larger of the two grid sizes is used; in a rematch (continue_game 3)
                    // the asker takes the accepter's, which the accepting copy plays
                    if (get_gameselect < select_game && continue_game != 3) {
                        sp.putInt(getApplicationContext(), "MP_GRID", select_game);
                        sp.putInt(getApplicationContext(), "GRID", select_game);
                    } else {
                        sp.putInt(getApplicationContext(), "MP_GRID", get_gameselect);
                        sp.putInt(getApplicationContext(), "GRID", get_gameselect);
                    }
                }
                // continue_game 0 is a fresh match and starts at once. 3 (accepted rematch) and 4
                // (cancelled) both go through onPuzzleComplete, which starts a game only for 3.
                if (continue_game == 0) {
                    startGame(true);
                } else if (continue_game == 3 || continue_game == 4) {
                    // The rematch wait timer is stopped first, so it cannot time out and send a
                    // cancel after the rematch was accepted.
                    if (timerHasStarted) {
                        timerHasStarted = false;
                        countDownTimer.cancel();
                    }
                    onPuzzleComplete();
                }
            } else {
                if (continue_game == 4) {
                    Utilities.showToast(this);
                    onPuzzleComplete();
                }
            }

            System.out.println("value check ==== MessageReceived- levelid : " + levelid);
            System.out.println("value check ==== MessageReceived- (int) buf[7] : " + (int) buf[7]);
            // startGame clears the levelid preference, so the first packet after a start raises
            // levelid to the larger of the two values and loads the words once. select_data marks
            // the preference, so later packets skip this step.
            if (sp.getString(this, "levelid").equals("")) {
                if (levelid < buf[7]) {
                    levelid = buf[7];
                }
                select_data();
            }
            System.out.println("value check ==== MessageReceived- word_pos : " + word_pos);
            System.out.println("value check ==== MessageReceived- (int) buf[8] : " + (int) buf[8]);
            // A non-zero start index means the sender has chosen where the word list begins. The
            // larger of the two indexes is kept, and the list and first board are built from it.
            if (buf[8] != 0) {
                if (word_pos < buf[8]) {
                    word_pos = buf[8];
                }
                lets_go();
            }

            // Runs last, after any game start, so a packet that started the game is skipped as
            // progress while select_game is still set.
            updatePeerScoresDisplay(buf[1], buf[2], buf[4]);


            if (buf[0] == 'F') {
                mFinishedParticipants.add(realTimeMessage.getSenderParticipantId());
            }
        } else if (buf[0] == 'F') {

            // Each chat packet replaces the previous text instead of adding to it.
            receive_msg = "";
            receive_bytes = buf;
            String str = "";
            // decoded whole: a character can take more than one UTF-8 byte
            try {
                str = new String(receive_bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            receive_msg = receive_msg + str;
            System.out.println("send_msg bytes receive_msg : " + receive_msg);
            // The 'F' tag decodes to a single character, so substring(1) leaves only the message
            // text.
            chat_opponent.setText(receive_msg.substring(1));
            chat_opponent.setVisibility(View.VISIBLE);
            // The tone plays only when the Sound preference is 1.
            if (sp.getInt(getApplicationContext(), "Sound") == 1) {
                msg_tone.start();
            }
            System.out.println("send_msg bytes receive_msg === : " + receive_msg);

        }
    }

    /**
     * Refreshes the participant list from every room status callback, so broadcastScore sends to
     * the current set of players. A null room leaves the list as it was.
     */
    void updateRoom(Room room) {
        if (room != null) {
            mParticipants = room.getParticipants();
        }
    }

    /**
     * Shows the game-problem dialog and returns to the welcome screen.
     */
    void showGameError() {
        BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem));
        mp_welcom_page();
    }

    // Called when we are connected to the room. We're not ready to play yet! (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        System.out.println("GoogleApiClient onConnectedToRoom room : " + room);

        mParticipants = room.getParticipants();
        // Participant ids differ from player ids, so the current player's id is mapped to its id
        // in this room; broadcastScore uses it to skip itself.
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
        System.out.println("me_check player onConnectedToRoom mMyId : " + mMyId);
        System.out.println("me_check player onConnectedToRoom mParticipants : " + mParticipants);

        for (Participant p : mParticipants) {
            System.out.println("me_check player Participant p DisplayName : " + p.getDisplayName());
            System.out.println("me_check player Participant p getParticipantId : " + p.getParticipantId());
            System.out.println("me_check player Participant p getHiResImageUrl : " + p.getHiResImageUrl());


            if (mMyId.equals(p.getParticipantId())) {
                img_url1 = "" + p.getHiResImageUrl();
                player_name1 = "" + p.getDisplayName();
                System.out.println("me_check player player_name1 if : " + player_name1);

                System.out.println("me_check player img_url1: " + img_url1);
            } else {
                img_url2 = "" + p.getHiResImageUrl();
                player_name2 = "" + p.getDisplayName();
                System.out.println("me_check player img_url2: " + img_url2);
                System.out.println("me_check player player_name2: " + player_name2);

            }

        }


        // The id from onRoomCreated is kept if already set; a joining side takes it here.
        if (mRoomId == null) {
            mRoomId = room.getRoomId();
        }
        System.out.println("GoogleApiClient onConnectedToRoom mRoomId : " + mRoomId);
        System.out.println("GoogleApiClient onConnectedToRoom mMyId : " + mMyId);
        System.out.println("GoogleApiClient onConnectedToRoom room : " + room);

    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        System.out.println("GoogleApiClient room : " + room);
        // Losing the room connection drops the room id and returns to the welcome screen with an
        // error dialog.
        mRoomId = null;
        showGameError();
    }

    @Override
    public void onRoomConnecting(Room room) {
        System.out.println("GoogleApiClient onRoomConnecting room : " + room);
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        System.out.println("GoogleApiClient onRoomAutoMatching room : " + room);
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
        System.out.println("GoogleApiClient  onPeerInvitedToRoom room : " + room + " list : " + list);
        updateRoom(room);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {
        System.out.println("GoogleApiClient onPeerDeclined room : " + room + " list : " + list);
        updateRoom(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {
        System.out.println("GoogleApiClient onPeerJoined room : " + room + " list : " + list);
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {
        System.out.println("GoogleApiClient onPeerLeft room : " + room + " list : " + list);
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {
        System.out.println("GoogleApiClient onPeersConnected room : " + room + " list : " + list);
        updateRoom(room);
    }

    /**
     * A peer disconnect counts as the opponent quitting. It is ignored if a quit was already
     * handled (game_dismiss 3) or the match is already over or cancelled (continue_game 1 or 4).
     */
    @Override
    public void onPeersDisconnected(Room room, List<String> list) {
        System.out.println("GoogleApiClient onPeersDisconnected room : " + room + " list : " + list);
        System.out.println("---------zzzz game_dismiss : " + game_dismiss);
        System.out.println("---------zzzz continue_game : " + continue_game);
        if (game_dismiss != 3) {
            if (continue_game != 4 && continue_game != 1) {

                game_dismiss = 3;
                game_report_content = "Congratz! Your opponent has quit the game. You are the Winner!";
                game_finish_report("onPeersDisconnected");
            }
        }

        updateRoom(room);
    }

    @Override
    public void onP2PConnected(String participantId) {
        System.out.println("GoogleApiClient  onP2PConnected s : " + participantId);
    }

    @Override
    public void onP2PDisconnected(String participantId) {
        System.out.println("GoogleApiClient onP2PDisconnected s : " + participantId);
    }

    void showWaitingRoom(Room room) {

        // Passing Integer.MAX_VALUE as the minimum means the waiting room returns RESULT_OK only
        // once every player in the room is connected.
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // The result comes back to onActivityResult under RC_WAITING_ROOM.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient, room, MIN_PLAYERS);
        startActivityForResult(i, RC_WAITING_ROOM);
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        System.out.println("GoogleApiClient onRoomCreated statusCode : " + statusCode + " room : " + room);
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            System.out.println("GoogleApiClient onRoomCreated  GamesStatusCodes.STATUS_OK 0");
            showGameError();
            return;
        }
        // Stores the room id for broadcastScore and leaveRoom before the waiting room opens.
        mRoomId = room.getRoomId();

        showWaitingRoom(room);

    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        System.out.println("GoogleApiClient onJoinedRoom statusCode : " + statusCode + " room : " + room);
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            System.out.println("GoogleApiClient onJoinedRoom  GamesStatusCodes.STATUS_OK 0");
            showGameError();
            return;
        }
        // The joining side does not store the id here; onConnectedToRoom supplies it.
        showWaitingRoom(room);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        System.out.println("GoogleApiClient onLeftRoom statusCode : " + statusCode + " roomId : " + roomId);
        // Every completed leave, whatever its status code, ends on the welcome screen.
        mp_welcom_page();
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        System.out.println("GoogleApiClient onRoomConnected statusCode : " + statusCode + " room : " + room);
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            System.out.println("GoogleApiClient onRoomConnected  GamesStatusCodes.STATUS_OK 0");
            showGameError();
            return;
        }
        // On success, only the participant list is refreshed; the game starts from the waiting
        // room result.
        updateRoom(room);
    }


    /**
     * Adds a signed delta to the persisted coin total and keeps total_score in step. startGame
     * passes -100, so 150 coins become 50. Passing 0 only reloads the value. No lower bound is
     * applied.
     */
    public void Total_score_update_fun(int overall_coins) {
        total_score = sp.getInt(WS_muliplayer.this, "Total_score") + overall_coins;
        sp.putInt(WS_muliplayer.this, "Total_score", total_score);
    }

    /**
     * Charges the 100-coin entry fee, resets the match flags and swaps to the game layout, looking
     * up its views and creating the chat and quit dialogs. The board is not built here. Clearing
     * the levelid preference lets the next received score packet run select_data and lets_go.
     */
    void startGame(boolean multiplayer) {
        game_finish_done = 0;

        Total_score_update_fun( -100);
        // An empty value means no words are loaded yet; onRealTimeMessageReceived checks it before
        // calling select_data.
        sp.putString(WS_muliplayer.this, "levelid", "");
        System.out.println("value check ==== levelid : " + levelid);
        System.out.println("value check ==== gameid : " + gameid);
        mMultiplayer = multiplayer;
        // The win bonus is reset to 200 for each match, since game_finish_report may have set it
        // to 0.
        reward_point = 200;

        game_dismiss = 0;
        win_count = 0;
        continue_game = 0;
        game_finish_done = 0;
        // Loaded before the counters can animate; both score labels use this animation.
        fade_in_anim = AnimationUtils.loadAnimation(WS_muliplayer.this, R.anim.fadein_animation);
        setContentView(R.layout.ws_multiplay_gamepage);
        current_screen = R.layout.ws_multiplay_gamepage;


        msg_tone = MediaPlayer.create(getApplicationContext(), R.raw.msg_tone);

        coins = findViewById(R.id.coins);
        chat_opponent = findViewById(R.id.chat_opponent);
        chat_me = findViewById(R.id.chat_me);

        chat_image = findViewById(R.id.chat_image);
        chat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chat_opponent.setVisibility(View.GONE);
                message_con();
            }
        });
        me_pro_img = findViewById(R.id.me_pro_img);
        opponent_pro_img = findViewById(R.id.opponent_pro_img);

        System.out.println("me_check player player_name1: " + player_name1);
        System.out.println("me_check player player_name2: " + player_name2);
        System.out.println("me_check player img_url1: " + img_url1);
        System.out.println("me_check player img_url2: " + img_url2);

        message_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        message_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        message_dia.setContentView(R.layout.dia_message);


        // A fresh quit dialog is made for each game, so onBackPressed reuses this one instead of
        // building its own.
        exit_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exit_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dia.setContentView(R.layout.dia_mp_exit);
        exit_dia.setCancelable(false);


        // Profile pictures come from the URLs stored in onConnectedToRoom.
        Glide.with(getApplicationContext()).load(img_url1).into(me_pro_img);
        Glide.with(getApplicationContext()).load(img_url2).into(opponent_pro_img);
        // Shows the total after the entry fee has been deducted.
        coins.setText("" + total_score);

        me_counts = findViewById(R.id.me_counts);
        oppo_counts = findViewById(R.id.oppo_counts);


        lay_wordsearch = findViewById(R.id.lay_wordsearch);

        counts_rl2 = findViewById(R.id.counts_rl2);
        counts_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_opponent.setVisibility(View.GONE);
            }
        });
        chat_opponent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_opponent.setVisibility(View.GONE);
            }
        });
        wordsearchGridView = findViewById(R.id.grd_wordsearch);
        myTableView = findViewById(R.id.mytab);
        recyclerView = findViewById(R.id.grd_word_list);
        screatch_txt = findViewById(R.id.screatch_txt);
        plat_value_txt = findViewById(R.id.plat_value_txt);
        toptool = findViewById(R.id.toptool);
        hintview = findViewById(R.id.hintview);

        // The table view is shown only when the Grid preference is 1.
        if (sp.getInt(getApplicationContext(), "Grid") == 1) {
            myTableView.setVisibility(View.VISIBLE);

        }

        Utilities.setTheme(getApplicationContext(), toptool, lay_wordsearch);
        Utilities.setBtmTheme(getApplicationContext(), hintview);

        recyclerView.setVisibility(View.VISIBLE);
        wordsearchGridView.setVisibility(View.VISIBLE);

        // The loading dialog from matchmaking or from the rematch wait is closed now that the game
        // screen is up.
        loading_dia.dismiss();

    }

    /**
     * Loads the comma-separated word list for grid size MP_GRID and level levelid, then picks a
     * random start index and broadcasts it. With more than 11 words the start falls between 1 and
     * size minus 11, which leaves room for ten words: 20 words give a start from 1 to 9. Otherwise
     * the start is 1.
     */
    public void select_data() {
        // Marked first, so packets that arrive later do not load the words again.
        sp.putString(WS_muliplayer.this, "levelid", "yes");
        gameid = sp.getInt(getApplicationContext(), "MP_GRID");
        System.out.println("value check ==== levelid select_data() : " + levelid);
        System.out.println("value check ==== gameid select_data() : " + gameid);
        dataBaseHelper = new DataBaseHelper(WS_muliplayer.this);
        // gameid and levelid are ints read from preferences and the random level, so the query
        // text holds only numbers.
        Cursor c = dataBaseHelper.getQry("select Words from wordsearch where gameId='" + gameid + "' and levelId='" + levelid + "'");

        // An empty result keeps whatever all_words already held.
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            String Word = c.getString(c.getColumnIndex("Words"));
            String array[] = Word.split(",");
            all_words = new ArrayList<>(Arrays.asList(array));
            System.out.println("value check ==== all_words 1  : " + all_words);

        }
        c.close();
        dataBaseHelper.close();
        System.out.println("value check ==== all_words.size()  : " + all_words.size());
        if (all_words.size() > 11) {
            word_pos = all_words.size() - 10;
            word_pos = new Random().nextInt(word_pos - 1) + 1;

        } else {
            word_pos = 1;
        }
        System.out.println("value check ==== word_pos = all_words.size() - 10 : " + word_pos);

        System.out.println("value check ==== word_pos random : " + word_pos);
        mMultiplayer = true;
        broadcastScore(true);
    }

    /**
     * Builds the match's word list, up to ten words long, starting at word_pos and keeping only
     * words no longer than the grid side. It then resets the counters and builds the first board.
     * A word that is too long is skipped without using a slot: with MP_GRID 7, a nine-letter word
     * is passed over and the next one is tried.
     */
    public void lets_go() {
        System.out.println("value check ==== word_pos lets_go : " + word_pos);

        mWordList.clear();

        System.out.println("-----------------lets_go() all_words.size() : " + all_words.size());
        System.out.println("-----------------lets_go() MP_GRID size : " + sp.getInt(getApplicationContext(), "MP_GRID"));
        System.out.println("-----------------lets_go() word_pos : " + word_pos);

        if (all_words.size() > 10) {

            for (int i = 0; i < 10; i++) {
                if (all_words.size() > word_pos) {
                    // A word fits only if its length is at most the grid side, since every board
                    // is MP_GRID by MP_GRID.
                    if (sp.getInt(getApplicationContext(), "MP_GRID") >= all_words.get(word_pos).length()) {
                        mWordList.add(all_words.get(word_pos));
                        System.out.println("value check ==== all_words.get(word_pos)  : " + all_words.get(word_pos));
                    } else {
                        // Undoing the loop step gives the skipped word's slot to the next
                        // candidate.
                        i--;
                        System.out.println("-----------------lets_go() if (all_words.size()>word_pos) else : " + all_words.get(word_pos));

                    }
                    word_pos++;


                } else {

                    System.out.println("-----------------lets_go() if (all_words.size() > 10) main else : ");

                    // The end of all_words was reached before ten words fit, so the list is topped
                    // up from the front of all_words.
                    if (10 > mWordList.size()) {
                        int tot = 10 - mWordList.size();
                        System.out.println("-----------------lets_go() if (all_words.size() > 10) main else  --tot : " + tot);

                        for (int j = 0; j < tot && j < all_words.size(); j++) {
                            if (sp.getInt(getApplicationContext(), "MP_GRID") >= all_words.get(j).length()) {
                                mWordList.add(all_words.get(j));
                                System.out.println("-----------------lets_go() if (all_words.size() > 10) main else  --if  : " + all_words.get(j));

                            } else {
                                System.out.println("-----------------lets_go() if (all_words.size() > 10) main else  --else  : " + all_words.get(j));
                                // A too-long word at the front also extends the top-up loop by
                                // one, so that word does not cost a slot.
                                tot++;

                            }
                        }
                    }


                }

            }
        } else {
            System.out.println("-----------------lets_go()  if (all_words.size() > 10) **** else ***** : " + word_pos);

            for (int i = 0; i < all_words.size(); i++) {

                // With ten or fewer words, every word that fits the grid is taken.
                if (sp.getInt(getApplicationContext(), "MP_GRID") >= all_words.get(i).length() && mWordList.size() <= 10) {
                    mWordList.add(all_words.get(i));
                }
            }


        }


        // Both counters start at zero out of the list size.
        me_counts.setText("0/" + mWordList.size());
        oppo_counts.setText("0/" + mWordList.size());
        // Zeroed so that later packets carry 0 as the start index, which receivers ignore, and the
        // list is not rebuilt.
        word_pos = 0;
        levelid = 0;
        gameid = 0;
        // The first board hides mWordList[play_pos], with play_pos at 0 from the match start.
        resetBoard();
        generateBoard();
        wordsearchGridView.setOnWordSelectedListener(WS_muliplayer.this);
        initBoard();

    }


    /**
     * Called by the grid with the flat indexes of the selected cells. It shows the selected
     * letters while the player drags and, once the grid sets clearSelection to 1, checks the
     * selection against the hidden word. A match needs the letters to read forwards or backwards
     * and one end of the selection to sit on the word's start cell. The same letters elsewhere
     * only produce a toast.
     */
    @Override
    public void onWordSelected(List<Integer> positions) {

        int firstPos = positions.get(0);
        int lastPos = positions.get(positions.size() - 1);

        StringBuilder normalWord = new StringBuilder();
        StringBuilder reverseWord = new StringBuilder();
        for (int index : positions) {
            // With 8 columns, index 19 is row 2, column 3.
            int row = index / mColumns;
            int col = index % mColumns;
            char letter = mBoard[row][col];
            normalWord.append(letter);
            // The reverse string lets a word selected from its last letter to its first still
            // match.
            reverseWord.insert(0, letter);
        }

        StringBuilder builder = new StringBuilder();

        if (positions.size() > 0) {
            screatch_txt.setVisibility(View.VISIBLE);

            for (int i = 0; i < positions.size(); i++) {
                int currentIndex = positions.get(i);
                int rows = currentIndex / mColumns;
                int cols = currentIndex % mColumns;
                builder.append(mBoard[rows][cols]);
            }

            screatch_txt.setTextColor(Color.parseColor("#8bc34a"));
            screatch_txt.setText(builder.toString().toUpperCase());
        }
        // The grid sets this static flag when a selection ends. Clearing it here means each
        // release is checked once.
        if (MultiplayerGridView.clearSelection == 1) {
            MultiplayerGridView.clearSelection = 0;
            screatch_txt.setVisibility(View.INVISIBLE);

            for (Word word : mSolution) {
                Word match = null;
                // Flat index of the word's first letter, compared with both ends of the selection.
                int wordStartPosition = word.getRow() * mColumns + word.getCol();
                if (wordStartPosition == firstPos || wordStartPosition == lastPos) {
                    if (word.getWord().equals(normalWord.toString())) {
                        match = word;
                    } else if (word.getWord().equals(reverseWord.toString())) {
                        match = word;
                    }
                } else {
                    if (word.getWord().toLowerCase().equals(normalWord.toString().toLowerCase()) || word.getWord().toLowerCase().equals(reverseWord.toString().toLowerCase())) {
                        Toast.makeText(getApplicationContext(), "Word is located in another position", Toast.LENGTH_SHORT).show();
                    }
                }

                if (match != null) {
                    // Each find is worth 4 coins, added both to Total_score and to the mp_coins
                    // tally.
                    win_count = win_count + 1;
                    Total_score_update_fun(4);

                    sp.putInt(WS_muliplayer.this, "mp_coins", sp.getInt(WS_muliplayer.this, "mp_coins") + 4);

                    System.out.println("me_select game gride win_count--------------- " + win_count);
                    String point_str = match.getWord();
                    for (Word solutionWord : mSolution) {


                        if (solutionWord.getWord().equals(point_str)) {
                            // The index sent to the opponent is the word's place in mWordList,
                            // which both copies build the same way.
                            loose_position = mWordList.indexOf(point_str);
                            break;
                        }
                    }
                    screatch_txt.setVisibility(View.VISIBLE);
                    screatch_txt.setTextColor(Color.parseColor("#8bc34a"));
                    screatch_txt.setText("" + match.getWord().toUpperCase());
                    mFoundWords.add(match);
                    wordsearchGridView.clearHint();
                    // The grid marks the found word.
                    wordsearchGridView.wordFound(match);

                    me_counts.setText(win_count + "/" + mWordList.size());
                    me_counts.startAnimation(fade_in_anim);
                    System.out.println("me_select game gride mFoundWords.size()--------------- " + mFoundWords.size());

                    System.out.println("value check ====---------------* play_pos bef : " + play_pos);
                    System.out.println("value check ====---------------* win_count : " + win_count);
                    play_pos = play_pos + 1;
                    System.out.println("value check ====---------------* play_pos aft : " + play_pos);

                    // The last word of the list was found. The win bonus reward_point is credited,
                    // and the win report is shown unless a rematch state is active.
                    // game_finish_done 1 is broadcast so the opponent gets the loss report.
                    if (play_pos == mWordList.size()) {
                        win_count = mWordList.size();

                        Total_score_update_fun( reward_point);

                        sp.putInt(WS_muliplayer.this, "mp_coins", sp.getInt(WS_muliplayer.this, "mp_coins") + 10);
                        game_report_content = "Yahoo! You won the match";
                        if (continue_game == 0)
                            game_finish_report("onWordSelected");
                        game_finish_done = 1;



                        mMultiplayer = true;
                        broadcastScore(true);
                        // play_pos is reset so a rematch starts again from the first word.
                        play_pos = 0;
                        System.out.println("***************** onWordSelected(List<Integer> positions)");
                        return;
                    }

                    // Otherwise the progress is broadcast and a new board is built around the next
                    // word in mWordList.
                    game_finish_done = 0;
                    mMultiplayer = true;
                    broadcastScore(true);


                    System.out.println("value check ====---------------* select_game : " + select_game);
                    select_game = 0;
                    System.out.println("value check ====---------------* mWordList.get(play_pos) : " + mWordList.get(play_pos));
                    // The target label shows the next word before the board is rebuilt; placeWord
                    // sets it again from the placed word.
                    plat_value_txt.setText("" + mWordList.get(play_pos).toUpperCase());
                    screatch_txt.setVisibility(View.GONE);
                    resetBoard();
                    generateBoard();
                    wordsearchGridView.setOnWordSelectedListener(WS_muliplayer.this);
                    initBoard();
                    return;
                }
            }


        }

    }

    Animation fade_in_anim;


    /**
     * Builds the end-of-match dialog, replacing any one still showing. It shows 4 points per found
     * word (7 words give 28) and the reward_point credit. The layout depends on the state: a plain
     * result with continue and cancel buttons, a rematch offer with a 20-second answer timer when
     * continue_game is 2, or an OK-only result when the opponent quit (game_dismiss 3). In the
     * quit case the win reward is credited here.
     */
    public void game_finish_report(String caller) {

        System.out.println("---------zzzz game_finish_report -sss : " + caller);
        System.out.println("---------zzzz game_finish_report -total_score : " + total_score);
        if (game_finish_dia != null && game_finish_dia.isShowing()) {
            game_finish_dia.dismiss();
        }

        game_finish_dia = new Dialog(WS_muliplayer.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        game_finish_dia.setContentView(R.layout.mp_game_finish_report);
        game_finish_dia.setCancelable(false);

        final TextView credit_earned = game_finish_dia.findViewById(R.id.credit_earned);
        final TextView points_earned = game_finish_dia.findViewById(R.id.points_earned);
        TextView game_finish_head = game_finish_dia.findViewById(R.id.title);

        TextView okay = game_finish_dia.findViewById(R.id.ok_txt);
        LinearLayout cancel_lay = game_finish_dia.findViewById(R.id.cancel_lay);
        LinearLayout score_rl = game_finish_dia.findViewById(R.id.score_rl);
        LinearLayout sander_clock_lay_finish = game_finish_dia.findViewById(R.id.sander_clock_lay_finish);

        timer_finish = game_finish_dia.findViewById(R.id.timer_finish);

        TextView game_report_txt = game_finish_dia.findViewById(R.id.game_report_txt);

        TextView cancel_txt = game_finish_dia.findViewById(R.id.cancel_txt);
        TextView continue_txt = game_finish_dia.findViewById(R.id.continue_txt);
        LinearLayout game_report_lay = game_finish_dia.findViewById(R.id.game_report_lay);

        Utilities.setTheme1(getApplicationContext(), game_finish_head);

        System.out.println("---------zzzz game_finish_report -win_count : " + win_count);

        final int pointsEarned = win_count * 4;


        // With game_finish_done 1, reward_point becomes 200 when every word on the current board
        // is found and 0 otherwise. The flag is cleared once used.
        if (mFoundWords.size() == mSolution.size()) {

            if (game_finish_done == 1) {
                game_finish_done = 0;

                reward_point = 200;


            }
        } else {
            if (game_finish_done == 1) {
                game_finish_done = 0;
                reward_point = 0;


            }


        }


        System.out.println("*****************game_finish_report continue_game : " + continue_game);

        // The opponent asks for a rematch. The score area is hidden, and MyCountDownTimer1 gives
        // this player 20 seconds to answer.
        if (continue_game == 2) {
            game_report_content = "Your opponent likes to challenge again with you. Would you like to challenge him?";
            score_rl.setVisibility(View.GONE);


            countDownTimer1 = new MyCountDownTimer1(startTime1, interval1);
            timerHasStarted1 = true;
            countDownTimer1.start();

            sander_clock_lay_finish.setVisibility(View.VISIBLE);
        } else {
            // Marks the result as shown, so continue sends a rematch request and not an answer.
            continue_game = 1;
        }

        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, pointsEarned);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                points_earned.setText("" + (int) animation.getAnimatedValue());
            }
        });
        animator.start();

        ValueAnimator animator1 = new ValueAnimator();
        animator1.setObjectValues(0, reward_point);
        animator1.setDuration(2000);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                credit_earned.setText("" + (int) animation.getAnimatedValue());
            }
        });
        animator1.start();


        // The opponent quit. The win reward is credited at once, and only the OK button remains
        // because there is no one left to rematch.
        if (game_dismiss == 3) {
            Total_score_update_fun( reward_point);

            // no game screen yet when the opponent leaves from the waiting room
            if (exit_dia != null)
                exit_dia.dismiss();

            okay.setVisibility(View.VISIBLE);
            cancel_lay.setVisibility(View.GONE);
            game_report_lay.setVisibility(View.GONE);
        }

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK refreshes the welcome-screen coin label with the updated total.
                wp_more_coin.setText("" + total_score);

                game_finish_dia.dismiss();
            }
        });

        game_report_txt.setText(game_report_content);
        // Declining sets continue_game to 4. If the opponent already declined (game_dismiss 2),
        // the dialog only closes. Otherwise game_dismiss 2 is sent so the opponent's side leaves
        // too, and this side leaves the room.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (timerHasStarted1) {
                    timerHasStarted1 = false;
                    countDownTimer1.cancel();
                }
                continue_game = 4;
                System.out.println("cccccccccccc continue_game " + continue_game);
                System.out.println("cccccccccccc game_dismiss " + game_dismiss);

                if (game_dismiss == 2) {
                    game_dismiss = 0;
                    win_count = 0;
                    game_finish_dia.dismiss();
                } else {
                    game_finish_dia.dismiss();
                    screatch_txt.setText("");

                    game_dismiss = 2;


                    mMultiplayer = true;
                    broadcastScore(true);
                    leaveRoom();
                }
            }
        });

        // Asks for or accepts a rematch. A new random grid is chosen and stored first, then
        // continue_game decides the role. At 1, this side asks: it sends 2 and waits up to 20
        // seconds in the loading dialog. At 2, the opponent asked: this side sends 3 and starts
        // the new game at once. Both roles need more than 100 coins; otherwise a cancel (4) is
        // sent and the room is left.
        continue_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coins.setText("" + total_score);
                game_finish_dia.dismiss();
                System.out.println("aaaaaaaaaaaa game_dismiss : " + game_dismiss);
                System.out.println("aaaaaaaaaaaa continue_game : " + continue_game);
                System.out.println("***************** game_dismiss : " + game_dismiss);
                if (timerHasStarted1) {
                    timerHasStarted1 = false;
                    countDownTimer1.cancel();
                }
                if (game_dismiss == 2) {
                    game_dismiss = 0;
                    win_count = 0;
                } else {
                    screatch_txt.setVisibility(View.INVISIBLE);
                    play_pos = 0;
                    win_count = 0;
                    game_dismiss = 1;
                    loose_position = 0;
                    game_finish_done = 0;
                    select_game = 0;
                    game_dismiss = 0;
                    win_count = 0;
                    // The new proposal goes out in byte 3 of the next packet, where the receiving
                    // side compares it with its own.
                    random_game();
                    if (select_game == 13)
                        sp.putString(WS_muliplayer.this, "MP_Challenge", "yes");
                    else
                        sp.putString(WS_muliplayer.this, "MP_Challenge", "");
                    System.out.println("me_select game gride --------------- " + select_game);
                    sp.putInt(WS_muliplayer.this, "MP_GRID", select_game);
                    sp.putInt(WS_muliplayer.this, "GRID", select_game);

                    System.out.println("me_select game gride MP_GRID--------------- " + sp.getInt(WS_muliplayer.this, "MP_GRID"));

                    // Reloads the coin total before the more-than-100 check.
                    Total_score_update_fun( 0);

                    System.out.println("*****************--- continue_game --: " + continue_game);
                    System.out.println("*****************--- total_score --: " + total_score);
                    if (continue_game == 1) {
                        if (total_score > 100) {

                            continue_game = 2;
                            mMultiplayer = true;
                            broadcastScore(true);

                            loading_txt.setTextSize(15);
                            loading_txt.setText("Your opponent will respond you soon. Wait for a moment!");

                            // The 21-second timer sends a cancel and leaves the room if no accept
                            // arrives in time.
                            timerHasStarted = true;
                            countDownTimer.start();
                            sander_clock_lay.setVisibility(View.VISIBLE);
                            loading_dia.show();
                        } else {
                            Toast.makeText(WS_muliplayer.this, "You have below 100 coins ...", Toast.LENGTH_SHORT).show();

                            continue_game = 4;
                            win_count = 0;

                            mMultiplayer = true;
                            broadcastScore(true);
                            leaveRoom();
                        }

                    } else if (continue_game == 2) {
                        if (total_score > 100) {
                            continue_game = 3;

                            mMultiplayer = true;
                            broadcastScore(true);
                            // onPuzzleComplete starts the game because continue_game is 3 at this
                            // point. The flags are reset to 0 only afterwards.
                            onPuzzleComplete();
                            select_game = 0;
                            win_count = 0;
                            game_dismiss = 0;
                            continue_game = 0;
                        } else {
                            Toast.makeText(WS_muliplayer.this, "You have below 100 coins ...", Toast.LENGTH_SHORT).show();
                            continue_game = 4;
                            win_count = 0;

                            mMultiplayer = true;
                            broadcastScore(true);
                            leaveRoom();
                        }
                    }

                }


            }
        });

        game_finish_dia.show();
    }

    /**
     * Closes the loading and finish dialogs and starts a new game only for an accepted rematch
     * (continue_game 3); a cancel just leaves the dialogs closed.
     */
    private void onPuzzleComplete() {

        System.out.println("aaaaaaaaaaaa continue_game onPuzzleComplete : " + continue_game);
        loading_dia.dismiss();
        game_finish_dia.dismiss();

        System.out.println("---------zzzz onPuzzleComplete continue_game : " + continue_game);
        if (continue_game == 3) {
            startGame(true);
        }
    }

    /**
     * Prepares an empty square board whose side is the MP_GRID preference, overriding the counts
     * read from the view. It fills every cell with a random capital letter, unlocks all cells and
     * clears the solution and found sets. It must run before generateBoard, which reads mRows and
     * mColumns.
     */
    private void resetBoard() {

        mColumns = wordsearchGridView.getNumColumns();
        mRows = wordsearchGridView.getNumRows();
        mRows = sp.getInt(getApplicationContext(), "MP_GRID");
        mColumns = sp.getInt(getApplicationContext(), "MP_GRID");
        System.out.println("MP_GRID mRows : " + mRows);
        System.out.println("MP_GRID mColumns : " + mColumns);

        mBoard = new char[mRows][mColumns];
        mLock = new boolean[mRows][mColumns];

        mFoundWords.clear();
        mSolution.clear();
        wordsearchGridView.reset();

        for (int i = 0; i < mLock.length; i++) {
            for (int j = 0; j < mLock[i].length; j++) {
                mLock[i][j] = false;
            }
        }

        for (int i = 0; i < mBoard.length; i++) {
            for (int j = 0; j < mBoard[i].length; j++) {
                // Each cell gets one of the 26 capital letters, chosen uniformly.
                char ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(new Random().nextInt(26));
                mBoard[i][j] = ch;

            }
        }


    }

    /**
     * Rebuilds the shuffled list of all cell indexes, swapping each position with a random lower
     * one, then places the single word at play_pos in mWordList. Each board therefore hides at
     * most one word.
     */
    public void generateBoard() {
        mRandomIndexes = new int[mRows * mColumns];
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < mRandomIndexes.length; i++) {
            mRandomIndexes[i] = i;
        }
        for (int i = mRandomIndexes.length - 1; i >= 1; i--) {
            // nextInt(i) yields 0 to i-1, so position i always swaps with a lower position.
            int j = random.nextInt(i);
            int temp = mRandomIndexes[i];
            mRandomIndexes[i] = mRandomIndexes[j];
            mRandomIndexes[j] = temp;
        }
        ArrayList<String> words = new ArrayList<>();

        String txt = mWordList.get(play_pos);
        System.out.println("value check ====---------------* mWordList.get(play_pos) play_pos : " + play_pos);
        System.out.println("value check ====---------------* mWordList.get(play_pos) : " + mWordList.get(play_pos));
        addWord(txt);
    }

    /**
     * Hands the finished letter grid to the grid view for drawing and selection.
     */
    private void initBoard() {
        wordsearchGridView.setBoard(mBoard);
        List<Word> words = new ArrayList<>(mSolution);
    }

    /**
     * Tries every start cell in the shuffled order with every direction in a freshly shuffled
     * order, and keeps the placement with the highest overlap score. Right after resetBoard every
     * fitting placement scores 0, so the first one found is kept, because later ties do not
     * replace it. Returns null when no placement fits.
     */
    private Word addWord(String wordStr) {
        // If the word can't fit the board, do nothing
        System.out.println("Row" + mRows);
        System.out.println("Columns" + mColumns);
        if (wordStr.length() > mColumns && wordStr.length() > mRows)
            return null;

        Random random = new Random();

        // Shuffle the directions
        for (int i = mDirections.length - 1; i >= 1; i--) {
            int j = random.nextInt(i);
            Direction temp = mDirections[i];
            mDirections[i] = mDirections[j];
            mDirections[j] = temp;
        }

        int bestScore = -1;
        int bestRow = -1;
        int bestCol = -1;
        Direction bestDirection = null;

        // Loop through to find the best place to add the word
        for (int index : mRandomIndexes) {
            // Converts the flat index back to a cell: with 8 columns, index 45 is row 5, column 5.
            int row = index / mColumns;
            int col = index % mColumns;
            for (Direction direction : mDirections) {
                int score = canFit(wordStr, direction, row, col);
                // The strict comparison keeps the earliest of equally scored placements.
                if (score > bestScore) {
                    bestScore = score;
                    bestDirection = direction;
                    bestRow = row;
                    bestCol = col;

                }
            }
        }

        // If no valid place was found, do nothing
        if (bestScore < 0)
            return null;

        // Otherwise place the word
        Word word = new Word(wordStr, bestRow, bestCol, bestDirection);
        // Writes the letters, locks the cells and records the word as this board's solution.
        placeWord(word);

        return word;
    }

    /**
     * Returns -1 when the word runs past the board edge in that direction, or when it meets a
     * locked cell holding a different letter. Otherwise it returns the number of locked cells the
     * word would share. For "CAT" going RIGHT from column 6 of 8, only 2 cells remain, so the
     * result is -1.
     */
    private int canFit(String wordStr, Direction direction, int row, int col) {
        int score = 0;
        try {
            // If there isn't enough space, return -1
            if (getAvailableSpace(direction, row, col) < wordStr.length())
                return -1;

            // Walks the word one cell at a time along the direction, checking each cell against
            // the lock.
            for (int i = 0; i < wordStr.length(); i++) {
                char ch = wordStr.charAt(i);
                // If there is a letter that doesn't match, return -1
                if (mLock[row][col] && mBoard[row][col] != ch)
                    return -1;
                // If space is locked, increment score
                if (mLock[row][col])
                    score++;
                // Move to next position
                if (direction.isUp())
                    row--;
                else if (direction.isDown())
                    row++;

                // Diagonal directions change both the row and the column in the same step.
                if (direction.isLeft())
                    col--;
                else if (direction.isRight())
                    col++;

            }
        } catch (Exception e) {
            System.out.println("Exception6" + e.getMessage());
        }
        return score;
    }

    /**
     * Writes each letter along the word's direction, locks those cells, adds the word to mSolution
     * and shows it in the target label. Any exception is logged and ends the placement.
     */
    private void placeWord(Word word) {
        try {
            int row = word.getRow();
            int col = word.getCol();
            String wordStr = word.getWord();
            Direction direction = word.getDirection();

            for (int i = 0; i < wordStr.length(); i++) {
                char ch = wordStr.charAt(i);
                mBoard[row][col] = ch;
                mLock[row][col] = true;
                //Get the next position
                if (direction.isUp())
                    row--;
                else if (direction.isDown())
                    row++;

                if (direction.isLeft())
                    col--;
                else if (direction.isRight())
                    col++;


            }
            // Added only after all letters are written, so onWordSelected never matches a
            // half-placed word.
            mSolution.add(word);
            plat_value_txt.setText("" + word.getWord().toUpperCase());
            plat_value_txt.setVisibility(View.VISIBLE);

            System.out.println("mSolution :" + mSolution);
        } catch (Exception e) {
            System.out.println("Exception5" + e.getMessage());
        }
    }

    /**
     * Counts cells from the start toward the board edge in the given direction. Diagonals take the
     * smaller of the two axis limits. For DOWN_RIGHT from row 2, column 5 on an 8x8 board, the
     * result is min(8-2, 8-5) = 3.
     */
    private int getAvailableSpace(Direction direction, int row, int col) {
        switch (direction) {
            case UP:
                return row;
            case UP_RIGHT:
                return Math.min(row, mColumns - col);
            case UP_LEFT:
                return Math.min(row, col);
            case LEFT:
                return col;
            case RIGHT:
                return mColumns - col;
            case DOWN:
                return mRows - row;
            case DOWN_LEFT:
                return Math.min(mRows - row, col);
            case DOWN_RIGHT:
                return Math.min(mRows - row, mColumns - col);
        }
        return 0;
    }

    /**
     * Prepares and shows the chat dialog: a list of preset phrases that fill the text box when
     * tapped, a clear button and a send button. Sending sets go_message so broadcastScore sends a
     * chat packet, then shows the text in this player's bubble for three seconds.
     */
    public void message_con() {
        LinearLayout parent_lay = message_dia.findViewById(R.id.parent_lay);
        RelativeLayout tool_lay = message_dia.findViewById(R.id.tool_lay);

        final EditText msg_txt = message_dia.findViewById(R.id.msg_txt);

        ImageView msg_dismiss = message_dia.findViewById(R.id.msg_dismiss);
        ImageView msg_sender = message_dia.findViewById(R.id.msg_sender);
        ImageView clear_txt_img = message_dia.findViewById(R.id.clear_txt_img);

        msg_txt.setText("");
        ListView msg_listview = message_dia.findViewById(R.id.msg_list);
        msg_ListAdpater msg_listAdpater = new msg_ListAdpater();
        msg_listview.setAdapter(msg_listAdpater);

        msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                msg_txt.setText("" + msg_word.get(position));
                msg_txt.setSelection(msg_word.get(position).length());
            }
        });
        clear_txt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msg_txt.setText("");
            }
        });


        msg_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message_dia.dismiss();

            }
        });
        msg_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is not sent; a toast asks for a message instead.
                if (msg_txt.getText().length() > 0) {
                    message_dia.dismiss();
                    go_message = "go_message";
                    send_msg = msg_txt.getText().toString();

                    mMultiplayer = true;
                    broadcastScore(true);
                    // The delayed hide runs on the UI thread's looper, three seconds after the
                    // bubble is shown.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chat_me.setVisibility(View.GONE);
                        }
                    }, 3000);


                    chat_me.setVisibility(View.VISIBLE);
                    chat_me.setText(send_msg);

                } else {
                    Toast.makeText(WS_muliplayer.this, "Enter your message ...", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // The soft keyboard forced open below is toggled closed whenever the dialog is dismissed.
        message_dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        Utilities.setTheme(WS_muliplayer.this, tool_lay, parent_lay);

        message_dia.show();

    }

    /**
     * Registers the rewarded-video listener. Only onRewardedVideoAdRewarded acts; the other
     * callbacks only log.
     */
    public void IronSourceReward() {

        IronSource.init(WS_muliplayer.this, "YOUR_IRONSOURCE_APP_KEY");

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY" , IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                System.out.println("###########################onRewardedVideoAdOpened");
            }

            /**Invoked when the RewardedVideo ad view has closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("###########################onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                System.out.println("###########################onRewardedVideoAvailabilityChanged");
            }

            /** Invoked when the video ad was clicked.
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                System.out.println("###########################onRewardedVideoAdClicked");
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                System.out.println("###########################onRewardedVideoAdStarted");
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                System.out.println("###########################onRewardedVideoAdEnded");
            }

            /**
             * Invoked after the video has completed and it's time to reward the
             * user.
             *
             * @param placement - the placement to which the reward was earned
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                System.out.println("###########################onRewardedVideoAdRewarded");
                reward_video = "reward_video";
                // With a zero amount nothing is credited, and a toast asks the player to watch the
                // full video.
                int rewardamount = placement.getRewardAmount();
                if (rewardamount != 0) {
                    coinearn = sp.getInt(WS_muliplayer.this, "reward_video") + rewardamount;
                    sp.putInt(WS_muliplayer.this, "reward_video", coinearn);
                    // Stored under reward, because totalReward animates that value and clears it
                    // on dismiss.
                    sp.putInt(WS_muliplayer.this, "reward", rewardamount);
                    totalReward( rewardamount);
                } else {
                    Toast.makeText(WS_muliplayer.this, "Please watch the full video to earn 25 Coins", Toast.LENGTH_SHORT).show();
                }
            }

            /** Invoked when the RewardedVideo ad view failed to show.
             * @param error - A IronSourceError object which represents the reason of the error.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                System.out.println("###########################onRewardedVideoAdShowFailed");
            }
        });

    }

    /**
     * Loads an interstitial and registers its listener. Closing the ad finishes the activity, so
     * the back button's ad path ends by leaving this screen.
     */
    private void IronSource_indus_load_MP() {


        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        IronSource.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialAdReady() {
            }


            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
            }


            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                // Ad callbacks may arrive off the UI thread, so finish is posted to it.
                WS_muliplayer.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }


            @Override
            public void onInterstitialAdShowSucceeded() {
            }


            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }


            @Override
            public void onInterstitialAdClicked() {

            }
        });

    }

    /**
     * List adapter over the preset phrases in msg_word. getView inflates a fresh row on each call
     * and does not reuse the recycled view.
     */
    public class msg_ListAdpater extends BaseAdapter {
        TextView msg_content_txt;

        @Override
        public int getCount() {
            return msg_word.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater mInflter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflter.inflate(R.layout.msg_list_design, viewGroup, false);

            msg_content_txt = view.findViewById(R.id.msg_content_txt);
            msg_content_txt.setText(msg_word.get(i));


            return view;
        }
    }

    /**
     * Adapter for a word list in which found words are grey and struck through; tapping a word
     * that is not found shows its hint on the grid.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        Context context;

        List<Word> mWords;

        public void setWordsFound(Collection<Word> words) {
            mFoundWords.addAll(words);
        }

        /**
         * Moves the word to the end of the list, so found words collect at the bottom, and redraws
         * the list.
         */
        public void setWordFound(Word word) {
            mFoundWords.add(word);
            mWords.remove(word);
            mWords.add(word);
            notifyDataSetChanged();
        }

        public RecyclerAdapter(Context con, List<Word> words) {

            context = con;

            mWords = words;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv;

            MyViewHolder(View view) {
                super(view);

                tv = view.findViewById(R.id.lbl_word);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wordsearch_word, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Word word = mWords.get(position);
            System.out.println("Size wordStr mWords :" + mWords);
            holder.tv.setFocusable(false);
            String wordStr;

            if (word.getWord() != null) {
                wordStr = word.getWord().toLowerCase();
                // Capitalizes only the first letter: "TIGER" becomes "Tiger".
                wordStr = wordStr.substring(0, 1).toUpperCase() + wordStr.substring(1);
                System.out.println("Size wordStr mWords_sub_0,1 :" + wordStr.substring(0, 1).toUpperCase());
                System.out.println("Size wordStr mWords_sub_1 :" + wordStr.substring(1));
                System.out.println("Size wordStr mWords_sub_0,1+sub_1 :" + wordStr);
                holder.tv.setText(wordStr);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches show a hint only for words not yet found. The first tap on a
                    // word also records it in hints.
                    if (hints.contains(mWords.get(position).getWord())) {
                        if (!mFoundWords.contains(mWords.get(position))) {
                            wordsearchGridView.showHint(mWords.get(position));
                        }
                    } else {
                        if (!mFoundWords.contains(mWords.get(position))) {
                            if (!hints.contains(mWords.get(position).getWord())) {
                                hints.add(mWords.get(position).getWord());
                                wordsearchGridView.showHint(mWords.get(position));
                            }
                        }
                    }
                }
            });
            // The strike-through flag is set or cleared on each bind, because recycled holders
            // keep the paint flags from their last word.
            if (!mFoundWords.contains(word)) {
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setPaintFlags(holder.tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                holder.tv.setTextColor(Color.parseColor("#9e9e9e"));
                holder.tv.setPaintFlags(holder.tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        }

        @Override
        public int getItemCount() {
            return mWords.size();
        }
    }

    /**
     * Times the wait for an answer to this side's rematch request. On expiry it sends a cancel
     * (continue_game 4) and leaves the room.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds remaining, counting 20 down to 1 from the 21-second start.
            timer.setText("" + millisUntilFinished / 1000);

        }

        @Override
        public void onFinish() {
            Toast.makeText(WS_muliplayer.this, "Request Timeout..!!", Toast.LENGTH_LONG).show();
            loading_dia.dismiss();
            continue_game = 4;
            mMultiplayer = true;
            broadcastScore(true);
            leaveRoom();
            timer.setText("Time's up!");

        }
    }

    /**
     * Times the 20 seconds allowed to answer the opponent's rematch offer. On expiry this side
     * leaves the room and closes the finish dialog.
     */
    public class MyCountDownTimer1 extends CountDownTimer {
        public MyCountDownTimer1(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timer_finish.setText("" + millisUntilFinished / 1000);

        }

        @Override
        public void onFinish() {
            // Leaving sends no packet; the opponent's rematch wait ends through its own timer or a
            // peer-disconnect callback.
            leaveRoom();
            Toast.makeText(WS_muliplayer.this, "Request Timeout..!!", Toast.LENGTH_LONG).show();
            game_finish_dia.dismiss();

        }
    }
}
