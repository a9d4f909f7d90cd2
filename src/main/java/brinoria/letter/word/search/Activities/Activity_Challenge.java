/*
 * Hosts a timed word-search challenge grid and handles every way of leaving it. A back press stops
 * the grid's countdown and then either ends the round at once or asks first through a reusable
 * exit dialog. Rounds with found words go through scoreDia. It adds the score to the Challenge
 * total in SQLite, updates the chbest record when beaten, and after short delays shows an animated
 * result dialog. The endings remove the grid fragment through destroy() and then either show an
 * IronSource interstitial, whose close or show-failure callback finishes the activity, or call
 * finish() directly. The fragment's tot_score, tot_words and mFoundWords are read and reset from
 * here, while shared preferences carry flags between rounds.
 */
package brinoria.letter.word.search.Activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import brinoria.letter.word.search.Challenge.ChallengeGridFragment;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.SharedPreference.SharedPreference3;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

/**
 * Activity that owns one ChallengeGridFragment for its lifetime. It reaches into that fragment's
 * public fields (countDownTimerView, mFoundWords, tot_score, tot_words, mMillis, dilaog_show) to
 * pause, resume and reset the round.
 */
public class Activity_Challenge extends AppCompatActivity {
    ChallengeGridFragment challengeGridFragment;
    FragmentTransaction fragmentTransaction;
    FrameLayout mainframe;
    /**
     * sp holds the persistent flags read throughout; sp3 is only touched once, when scoreDia
     * clears all of it after a round is scored.
     */
    SharedPreference3 sp3 = new SharedPreference3();
    SharedPreference sp = new SharedPreference();
    /**
     * Assigned in scoreDia rather than onCreate, so both stay null for rounds that end without a
     * score; onDestroy checks for that before closing.
     */
    LoginDataBaseAdapter loginDataBaseAdapter;
    SQLiteDatabase db;
    /**
     * Built once in onCreate and reused for every back press; each showing calls
     * setOnClickListener again, which replaces the previous button listeners instead of stacking
     * them.
     */
    Dialog exit = null;
    /**
     * Created only when the Sound preference is 1; released and cleared in onDestroy.
     */
    MediaPlayer mp1;
    TinyDB tinyDB;
    /**
     * Banner slot inside the exit dialog, hidden only for the 1K, 2.5K and 5K purchase values.
     */
    FrameLayout banner_adplaceholder_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_challenge);

        tinyDB = new TinyDB(this);
        mainframe = findViewById(R.id.mainframe);
        challengeGridFragment = new ChallengeGridFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is placed in android.R.id.content, the activity's whole content area,
        // rather than in the mainframe view looked up above.
        fragmentTransaction.replace(android.R.id.content, challengeGridFragment);
        fragmentTransaction.commit();

        // With setCancelable(false), back presses and outside touches cannot close this dialog, so
        // closing it goes through a button that either resumes the timer or ends the round.
        exit = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        exit.setContentView(R.layout.exit);
        exit.setCancelable(false);
        banner_adplaceholder_exit = exit.findViewById(R.id.banner_adplaceholder_exit);

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");


        // An interstitial is requested only with a network connection and an empty PointsPurchase
        // value, so rounds played offline or after a purchase never request one.
        if (Utils.isNetworkAvailable(this)) {
            if (sp.getString(this, "PointsPurchase").equals("")) {
                if (Utils.isNetworkAvailable(this)) {
                    IronSource_indus_load_Challenge();
                }
            }
        }
    }


    /**
     * Loads an interstitial and registers the listener. The close and show-failure callbacks end
     * the activity; a load failure leaves isInterstitialReady() false, so the exit paths call
     * finish() directly.
     */
    private void IronSource_indus_load_Challenge() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

                Activity_Challenge.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing the interstitial is what ends the activity. Every exit path that
                        // shows an ad skips finish() and relies on this callback, or on the
                        // show-failure one, instead.
                        Activity_Challenge.this.finish();
                    }
                });
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            // Without this, a failed show would leave the screen open after destroy() had already
            // removed the grid fragment.
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                Activity_Challenge.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity_Challenge.this.finish();
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
    }


    /**
     * Back first pauses the countdown. When ChShow_exit is non-zero (a checked exit was
     * remembered), the dialog is skipped and the round ends at once. Otherwise the exit dialog is
     * shown and the timer stays paused until one of its buttons is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            challengeGridFragment.countDownTimerView.stopCountDown();
            if (challengeGridFragment.mFoundWords.size() >= 0) {
                System.out.println("--------");
                if (sp.getInt(getApplicationContext(), "ChShow_exit") != 0) {
                    challengeGridFragment.countDownTimerView.stopCountDown();
                    // tot_words above 0 means there is something to record, so scoreDia takes over
                    // the ending; with no words the counters are zeroed and the round ends without
                    // touching the database.
                    if (challengeGridFragment.tot_words > 0) {
                        scoreDia();
                    } else {
                        challengeGridFragment.tot_score = 0;
                        challengeGridFragment.tot_words = 0;
                        destroy();

                        // An empty PointsPurchase value means an ad may be shown at exit, leaving
                        // finish() to the interstitial callbacks; any purchased value such as 1K
                        // goes straight to finish().
                        if (sp.getString(this, "PointsPurchase").equals("")) {
                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial("Noti_Exit_Ins");
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                    // Returning false here skips super.onKeyDown, so the superclass does not also
                    // handle this back press while scoreDia or the interstitial is ending the
                    // screen.
                    return false;

                } else {
                    // Only these three purchase values hide the exit banner; any other non-empty
                    // value leaves it visible.
                    if (sp.getString(getApplicationContext(), "PointsPurchase").equals("1K")
                            || sp.getString(getApplicationContext(), "PointsPurchase").equals("2.5K")
                            || sp.getString(getApplicationContext(), "PointsPurchase").equals("5K")) {

                        banner_adplaceholder_exit.setVisibility(View.GONE);

                        System.out.println("----jjj challenge--advancads_Install_exit---PointsPurchase");
                    }


                    // Marks the dialog as open for the grid fragment; the cancel button sets it
                    // back to an empty string.
                    challengeGridFragment.dilaog_show = "dilaog_show";
                    challengeGridFragment.countDownTimerView.stopCountDown();
                    CardView ye = exit.findViewById(R.id.exit);
                    CardView no = exit.findViewById(R.id.cancel);
                    TextView text = exit.findViewById(R.id.text);
                    TextView ctext = exit.findViewById(R.id.ctext);
                    AppCompatCheckBox checkBox = exit.findViewById(R.id.checkbox);
                    // The checkbox font is loaded from the asset path stored under the Fonts
                    // preference; createFromAsset throws if that asset cannot be found.
                    checkBox.setTypeface(Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts")));
                    RelativeLayout titlerl = exit.findViewById(R.id.titlerl);
                    Utilities.setTheme1(getApplicationContext(), titlerl);
                    text.setText("Do you want to exit?");

                    ctext.setText("CLOSE");
                    ye.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exit.dismiss();

                            if (checkBox.isChecked()) {
                                // The checkbox stores the choice under ChShow_exit, with 1 when
                                // exiting and 0 when cancelling.
                                sp.putInt(getApplicationContext(), "ChShow_exit", 1);

                            }
                            if (challengeGridFragment.tot_words > 0) {
                                scoreDia();
                            } else {
                                challengeGridFragment.tot_score = 0;
                                challengeGridFragment.tot_words = 0;
                                destroy();

                                if (sp.getString(Activity_Challenge.this, "PointsPurchase").equals("")) {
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
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit.dismiss();
                            challengeGridFragment.dilaog_show = "";

                            if (checkBox.isChecked()) {
                                sp.putInt(getApplicationContext(), "ChShow_exit", 0);

                            }

                            // setTime must come before startCountDown so the restarted clock
                            // begins from the fragment's mMillis value.
                            challengeGridFragment.countDownTimerView.setTime(challengeGridFragment.mMillis);
                            challengeGridFragment.countDownTimerView.startCountDown();
                        }
                    });
                    // show() does not block, so after this line onKeyDown continues to
                    // super.onKeyDown while the dialog waits for a button.
                    exit.show();
                }
            } else {
                challengeGridFragment.countDownTimerView.stopCountDown();
                sp.putString(getApplicationContext(), "chStop", "");
                sp.putInt(getApplicationContext(), "Noresume", 0);
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records a finished round and then presents it. The database writes happen immediately on the
     * calling thread, and the result dialog is built 100 ms later. About 1.5 s after that, the
     * dialog is shown, or it is skipped in favour of the plain exit when no words were found. The
     * db and loginDataBaseAdapter set here are reused by the delayed code.
     */
    public void scoreDia() {
        sp.putInt(getApplicationContext(), "chHints", 0);
        // The result owns the stopped clock, as the exit dialog does, so a return to the app
        // leaves it stopped.
        challengeGridFragment.dilaog_show = "dilaog_show";

        // A fresh adapter is opened on every call; the field keeps only the latest one, and that
        // is the one onDestroy closes.
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();
        db = loginDataBaseAdapter.getReadableDatabase();
        Cursor cp = db.rawQuery("Select Total from Challenge", null);
        // Challenge holds one running total. The first scored round inserts it, and later rounds
        // add to the first row: a stored 120 plus a round of 30 is written back as 150.
        if (cp.getCount() == 0) {
            loginDataBaseAdapter.insert_challenge(challengeGridFragment.tot_score);
        } else {
            cp.moveToFirst();
            int total = cp.getInt(cp.getColumnIndex("Total"));

            int total_sco = total + challengeGridFragment.tot_score;
            loginDataBaseAdapter.update_challenge(total_sco);
        }
        cp.close();

        // Looper.myLooper() is the main looper here because scoreDia is reached from click and key
        // handlers, which run on the UI thread.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // chStop is emptied, Noresume zeroed and all of sp3 cleared before the dialog is
                // even built, so these resets happen even when the dialog is later skipped.
                sp.putString(getApplicationContext(), "game_completed", "completed");

                sp.putString(getApplicationContext(), "chStop", "");
                sp.putInt(getApplicationContext(), "Noresume", 0);
                sp3.clearSharedPreference(getApplicationContext());

                final Dialog coins = new Dialog(Activity_Challenge.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                coins.setContentView(R.layout.challenge_coins_dia);

                // The result dialog's ad row is filled only when online and without a purchase; in
                // both other cases it is set to GONE so the layout keeps no empty slot.
                LinearLayout ads_lay = (LinearLayout) coins.findViewById(R.id.ads_lay);
                if (Utils.isNetworkAvailable(Activity_Challenge.this)) {
                    if (sp.getString(Activity_Challenge.this, "PointsPurchase").equals("")) {
                        MainActivity.IronSource_load_addFromMain(Activity_Challenge.this, ads_lay);
                    } else {
                        ads_lay.setVisibility(View.GONE);
                    }
                } else {
                    ads_lay.setVisibility(View.GONE);
                }

                TextView leve_cnt = coins.findViewById(R.id.level_cnt);
                final TextView points_earned = coins.findViewById(R.id.points_earned);
                final TextView credit_earned = coins.findViewById(R.id.credit_earned);
                TextView say = coins.findViewById(R.id.say);
                TextView scoretxt = coins.findViewById(R.id.scoretxt);
                TextView wordtxt = coins.findViewById(R.id.wordtxt);
                TextView pre_best = coins.findViewById(R.id.pre_best);
                TextView pre_score = coins.findViewById(R.id.pre_score);
                TextView pre_word = coins.findViewById(R.id.pre_word);

                TextView header = coins.findViewById(R.id.tot_score);


                CardView next = coins.findViewById(R.id.next);

                CardView play_again = coins.findViewById(R.id.play_again);


                TextView cnext = coins.findViewById(R.id.cnext);

                TextView play_txt = coins.findViewById(R.id.play_txt);
                LinearLayout par_lay = coins.findViewById(R.id.par_lay);
                FrameLayout adplaceholder = coins.findViewById(R.id.adplaceholder);
                // countAnim is created before the listeners below so the next, back and play-again
                // handlers can cancel it; it is given values and started only in the 1.5 s
                // callback.
                final ValueAnimator countAnim;

                countAnim = new ValueAnimator();
                // Total is a separate table from Challenge, and an empty table leaves the header
                // at its layout text. chHints was set to 0 at the top of scoreDia, so a stored
                // Total of 500 shows as Overall Score: 500 unless chHints changes in between.
                Cursor cp = db.rawQuery("Select Total from Total", null);
                if (cp.getCount() == 0) {

                } else {

                    cp.moveToFirst();
                    int total = cp.getInt(cp.getColumnIndex("Total"));
                    int total_sco = total - sp.getInt(getApplicationContext(), "chHints");
                    header.setText("Overall Score: " + total_sco);
                }
                cp.close();
                Typeface roboto;
                roboto = Typeface.createFromAsset(getAssets(), "watchword.otf");
                credit_earned.setTypeface(roboto);
                leve_cnt.setTypeface(roboto);
                points_earned.setTypeface(roboto);
                say.setTypeface(roboto);

                scoretxt.setTypeface(roboto);
                wordtxt.setTypeface(roboto);
                play_txt.setTypeface(roboto);

                Typeface stamp;
                stamp = Typeface.createFromAsset(getAssets(), "stamp.ttf");
                pre_best.setTypeface(stamp);
                pre_score.setTypeface(stamp);
                pre_word.setTypeface(stamp);


                Drawable drawable;

                // One drawable instance, tinted red with SRC_ATOP, backs both buttons, so a later
                // change to its filter shows on both.
                drawable = getResources().getDrawable(R.drawable.next);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));
                next.setBackgroundDrawable(drawable);
                play_again.setBackgroundDrawable(drawable);

                // Next only closes the dialog; the dismiss listener below does the cleanup and
                // exit, as it does for the back key and play-again paths.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coins.dismiss();

                        if (countAnim != null) {
                            countAnim.cancel();
                        }


                    }
                });

                coins.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            coins.dismiss();
                            if (countAnim != null) {
                                countAnim.cancel();
                            }
                        }
                        // Returning false lets the dialog's own back handling still run after this
                        // dismiss and cancel.
                        return false;
                    }
                });


                play_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayAgain is set and a new challenge is started at once. This dialog is
                        // dismissed 500 ms later, and that dismissal runs the exit path that
                        // finishes this activity, leaving the new instance in front.
                        sp.putInt(getApplicationContext(), "PlayAgain", 1);

                        Handler handler = new Handler(Looper.myLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                coins.dismiss();
                                if (countAnim != null) {
                                    countAnim.cancel();
                                }

                            }
                        }, 500);
                        Intent intent = new Intent(getApplicationContext(), Activity_Challenge.class);
                        startActivity(intent);
                    }
                });
                // Every way of closing the result dialog ends here. The fragment's found words and
                // counters are cleared before the fragment is removed, and the activity then exits
                // through the interstitial or finish().
                coins.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        challengeGridFragment.mFoundWords.clear();
                        challengeGridFragment.tot_score = 0;
                        challengeGridFragment.tot_words = 0;
                        destroy();

                        if (sp.getString(Activity_Challenge.this, "PointsPurchase").equals("")) {
                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial("Noti_Exit_Ins");
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }


                    }
                });

                // Today's date in dd/MM/yyyy form; it is stored with a new or beaten best.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c.getTime());

                pre_best.setText("BEST ON: " + formattedDate);
                db = loginDataBaseAdapter.getReadableDatabase();
                Cursor pnt = db.rawQuery("select Words from chbest", null);

                // chbest keeps a single best row. It is inserted on the first scored round and
                // replaced only when this round's score is strictly higher, so a tie with a stored
                // best of 40 keeps the old row and its date.
                if (pnt.getCount() == 0) {
                    loginDataBaseAdapter.insert_chbest(challengeGridFragment.tot_words, challengeGridFragment.tot_score, formattedDate);

                } else {
                    Cursor ct = db.rawQuery("select Score from chbest", null);
                    if (ct.getCount() == 0) {

                    } else {
                        ct.moveToFirst();
                        int hst = ct.getInt(ct.getColumnIndex("Score"));
                        if (challengeGridFragment.tot_score > hst) {
                            loginDataBaseAdapter.update_chbest(challengeGridFragment.tot_words, challengeGridFragment.tot_score, formattedDate);

                        }

                    }
                    ct.close();
                }
                pnt.close();
                // The row is read back after the write, so the panel shows the stored best; its
                // DATE text replaces the BEST ON text set above whenever a row exists.
                Cursor pt = db.rawQuery("select * from chbest", null);
                if (pt.getCount() == 0) {

                } else {

                    pt.moveToFirst();
                    int hst = pt.getInt(pt.getColumnIndex("Score"));
                    int high_wo = pt.getInt(pt.getColumnIndex("Words"));
                    String date = pt.getString(pt.getColumnIndex("Date"));

                    pre_score.setText("BEST SCORE: " + hst);
                    pre_word.setText("WORDS FOUND: " + high_wo);
                    pre_best.setText("DATE: " + date);

                }
                pt.close();

                // The choice to show the dialog waits a further 1.5 s, so mFoundWords is checked
                // at that moment, not when scoreDia was called.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // With no found words the dialog is never shown, so its dismiss listener
                        // never runs; this branch repeats that cleanup and exit itself.
                        if (challengeGridFragment.mFoundWords.size() > 0) {
                            coins.show();
                        } else {
                            challengeGridFragment.mFoundWords.clear();
                            destroy();

                            if (sp.getString(Activity_Challenge.this, "PointsPurchase").equals("")) {
                                if (IronSource.isInterstitialReady()) {
                                    IronSource.showInterstitial("Noti_Exit_Ins");
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }

                        }

                        if (sp.getInt(getApplicationContext(), "Sound") == 1) {

                            mp1 = MediaPlayer.create(getApplicationContext(), R.raw.coins);

                        }

                        // Both counters animate from 0 to the round's totals over 2 s: with 12
                        // words and 340 points, points_earned counts up to 12 and credit_earned to
                        // 340.
                        countAnim.setObjectValues(0, challengeGridFragment.tot_words);
                        countAnim.setDuration(2000);
                        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                points_earned.setText("" + value);
                                // mp1 stays null when Sound is not 1, which silences the count;
                                // otherwise start() is called on every animation frame.
                                if (mp1 != null) {
                                    mp1.start();
                                }

                            }
                        });
                        countAnim.start();
                        final ValueAnimator countAnim1;

                        countAnim1 = new ValueAnimator();
                        countAnim1.setObjectValues(0, challengeGridFragment.tot_score);
                        countAnim1.setDuration(2000);
                        countAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (Integer) animation.getAnimatedValue();
                                credit_earned.setText("" + value);

                            }
                        });
                        countAnim1.start();


                    }
                }, 1500);
            }
        }, 100);


    }


    /**
     * Removes the grid fragment with commitAllowingStateLoss, so the removal is still committed if
     * the activity's state has already been saved by the time a delayed or ad callback calls this.
     * fragmentTransaction is set in onCreate, so the null check only matters for calls made before
     * that.
     */
    public void destroy() {

        if (fragmentTransaction != null && challengeGridFragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(challengeGridFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Releases what the result dialog used: the database adapter scoreDia opened and the coin
     * sound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDataBaseAdapter != null) {
            loginDataBaseAdapter.close();
        }
        if (mp1 != null) {
            mp1.release();
            // Clearing mp1 after release keeps a late animation frame, which checks mp1 for null,
            // from calling start() on a released player.
            mp1 = null;
        }
    }


}
