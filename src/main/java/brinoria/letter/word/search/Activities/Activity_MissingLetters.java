/*
 * Hosts the missing-letter challenge fragment full screen and ends a round with a score screen.
 * Back with no words found stops the countdown, clears "chStop" and "Noresume", and finishes.
 * Otherwise Back either shows a confirm dialog or, once "ChShow" is set, goes straight to
 * scoreDia. scoreDia adds the round score to the Challenge total and, 100 ms later, builds a
 * result dialog and updates the stored best. After another 1500 ms it shows that dialog with
 * count-up animations. Dismissing the dialog clears the fragment's static round state and
 * finishes. The fragment, these handlers and the dialogs share state through
 * MissingLetterGridFragment's static fields.
 */
package brinoria.letter.word.search.Activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.Missing_Letter.MissingLetterGridFragment;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.SharedPreference.SharedPreference3;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;

public class Activity_MissingLetters extends AppCompatActivity{

    SQLiteDatabase db;
    FrameLayout mainframe;
    TinyDB tinyDB;
    MediaPlayer mp1;
    SharedPreference3 sp3 = new SharedPreference3();
    SharedPreference sp = new SharedPreference();
    MissingLetterGridFragment missingLetterGridFragment;

    LoginDataBaseAdapter loginDataBaseAdapter;
    /**
     * Static, and rebuilt on every Back press that finds words.
     */
    public static Dialog exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_missing_letters);

        tinyDB=new TinyDB(this);

        mainframe = findViewById(R.id.mainframe);

        missingLetterGridFragment = new MissingLetterGridFragment();  // grid fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, missingLetterGridFragment);
        fragmentTransaction.commit();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Reads the fragment's static word list, so a round with no found words skips both
            // dialogs and ends directly.
            if (MissingLetterGridFragment.mFoundWords.size() > 0) {
                // A nonzero "ChShow" means the user ticked the box when exiting before, so the
                // round ends at once. Returning false skips the super call for this press.
                if (sp.getInt(getApplicationContext(),"ChShow") != 0) {
                    MissingLetterGridFragment.countDownTimerView.stopCountDown();
                    scoreDia();
                    return false;
                }
                exit = new Dialog(Activity_MissingLetters.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                exit.setContentView(R.layout.exit);
                exit.setCancelable(false);

                // The countdown is held while the dialog is open; cancel restarts it from mMillis.
                MissingLetterGridFragment.countDownTimerView.stopCountDown();

                final CardView exitview = exit.findViewById(R.id.exit);
                final CardView cancel = exit.findViewById(R.id.cancel);
                final TextView text = exit.findViewById(R.id.text);
                final TextView ctext = exit.findViewById(R.id.ctext);
                final AppCompatCheckBox checkBox = exit.findViewById(R.id.checkbox);
                checkBox.setTypeface(Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts")));
                RelativeLayout titlerl = exit.findViewById(R.id.titlerl);
                Utilities.setTheme1(getApplicationContext(),titlerl);
                text.setText("Do you want to exit?");
                ctext.setText("CLOSE");
                exitview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit.dismiss();
                        if (checkBox.isChecked()) {
                            // Ticking the box and exiting sets "ChShow" to 1, so future Back
                            // presses go straight to scoreDia.
                            sp.putInt(getApplicationContext(), "ChShow", 1);
                        }

                        scoreDia();

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit.dismiss();
                        if (checkBox.isChecked()) {
                            sp.putInt(getApplicationContext(), "ChShow", 0);
                        }
                        // Resumes from mMillis, the fragment's stored remaining time.
                        MissingLetterGridFragment.countDownTimerView.setTime(MissingLetterGridFragment.mMillis);
                        MissingLetterGridFragment.countDownTimerView.startCountDown();
                    }
                });
                exit.show();
            } else {
                MissingLetterGridFragment.countDownTimerView.stopCountDown();
                // These flags are blanked on the no-words exit, matching what scoreDia clears
                // later.
                sp.putString(getApplicationContext(), "chStop", "");
                sp.putInt(getApplicationContext(), "Noresume",0);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the round. It first adds tot_score to the single Challenge row, inserting the row on
     * the first round. Then it posts the dialog work so it runs after the current event.
     * loginDataBaseAdapter stays open for the delayed code and is closed in onDestroy.
     */
    public void scoreDia() {

        // Zeroed here; the overall score shown later is the Total row minus this value.
        sp.putInt(getApplicationContext(), "chHints", 0);
        // The result holds the clock like a coin dialog ("MoreClick" 0): stopped, and neither
        // saved nor started again when the app comes back.
        MissingLetterGridFragment.countDownTimerView.stopCountDown();
        sp.putInt(getApplicationContext(), "MoreClick", 0);
        loginDataBaseAdapter=new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();
        db=loginDataBaseAdapter.getReadableDatabase();
        Cursor cursor= db.rawQuery("Select Total from Challenge", null);
        // Challenge holds one running total: an empty table gets a new row; otherwise the round is
        // added, e.g. stored 120 plus a round score of 35 updates it to 155.
        if (cursor.getCount() == 0){
            loginDataBaseAdapter.insert_challenge(MissingLetterGridFragment.tot_score);
        }else {
            cursor.moveToFirst();
            int cursr=cursor.getInt(cursor.getColumnIndex("Total"));
            int total= cursr+MissingLetterGridFragment.tot_score;
            loginDataBaseAdapter.update_challenge(total);
        }
        // Closed before the delayed work, which opens its own cursors on the same db.
        cursor.close();

        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sp.putString(getApplicationContext(),"chStop","");
                sp.putInt(getApplicationContext(), "Noresume",0);
                // Clears every value in SharedPreference3, not just one key.
                sp3.clearSharedPreference(getApplicationContext());
                // Translucent full-screen theme, so the score screen covers the game.
                final Dialog coins = new Dialog(Activity_MissingLetters.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                coins.setContentView(R.layout.challenge_coins_dia);

                final TextView points = coins.findViewById(R.id.level_cnt);
                final TextView words = coins.findViewById(R.id.points_earned);
                final TextView score = coins.findViewById(R.id.credit_earned);
                final TextView say = coins.findViewById(R.id.say);

                final TextView scoretxt = coins.findViewById(R.id.scoretxt);
                final TextView wordtxt = coins.findViewById(R.id.wordtxt);

                final TextView pre_best = coins.findViewById(R.id.pre_best);
                final TextView pre_score = coins.findViewById(R.id.pre_score);
                final TextView pre_word = coins.findViewById(R.id.pre_word);

                final TextView total_score = coins.findViewById(R.id.tot_score);

                final ValueAnimator lis_valanimator = new ValueAnimator();
                final ValueAnimator lis_valanimator2 = new ValueAnimator();

                final CardView nextButton = coins.findViewById(R.id.next);

                final LinearLayout par_lay = coins.findViewById(R.id.par_lay);
                final LinearLayout ads_lay = coins.findViewById(R.id.ads_lay);

                Cursor cursor = db.rawQuery("Select Total from Total", null);
                // With no Total row, the overall score label keeps its layout text.
                if (cursor.getCount() != 0){
                    cursor.moveToFirst();
                    int cursor_total=cursor.getInt(cursor.getColumnIndex("Total"));
                    int tot=cursor_total-sp.getInt(getApplicationContext(),"chHints");
                    total_score.setText("Overall Score: "+ String.valueOf(tot));
                }
                cursor.close();
                Typeface font = Typeface.createFromAsset(getAssets(), "watchword.otf");
                score.setTypeface(font);
                points.setTypeface(font);
                words.setTypeface(font);
                say.setTypeface(font);
                scoretxt.setTypeface(font);
                wordtxt.setTypeface(font);

                Typeface kotta = Typeface.createFromAsset(getAssets(), "kotta.ttf");
                pre_best.setTypeface(kotta);
                pre_score.setTypeface(kotta);
                pre_word.setTypeface(kotta);

                // The background colour comes from Utilities.bgtheme, indexed by the stored
                // "THEME" value.
                par_lay.setBackgroundColor(Color.parseColor(Utilities.bgtheme[sp.getInt(Activity_MissingLetters.this, "THEME")]));

                Drawable drawable = getResources().getDrawable(R.drawable.next);
                // SRC_ATOP paints the red over the drawable's opaque pixels only, keeping its
                // shape.
                drawable.setColorFilter(new PorterDuffColorFilter( Color.parseColor("#d32f2f"), PorterDuff.Mode.SRC_ATOP));
                nextButton.setBackgroundDrawable(drawable);

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coins.dismiss();
                        // Cancels only the word count-up, which also stops its coin sound from
                        // replaying on each frame.
                        if (lis_valanimator!=null)
                            lis_valanimator.cancel();
                    }
                });
                // Runs on any dismissal. It clears the static found list and totals so the next
                // round starts from zero; finish() does not stop the rest of this method.
                coins.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MissingLetterGridFragment.mFoundWords.clear();
                        finish();

                        MissingLetterGridFragment.tot_score=0;
                        MissingLetterGridFragment.tot_words=0;
                    }
                });
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Today's date, shown by default and saved as the best date when this round sets a
                // record.
                String Date = sdf.format(calendar.getTime());
                pre_best.setText("BEST ON: "+Date);

                db=loginDataBaseAdapter.getReadableDatabase();
                Cursor cursor1=db.rawQuery("select Words from chbest", null);
                // chbest keeps one record: the first round inserts it. After that it is replaced
                // only when this score is strictly higher, so a stored 40 survives a round of 40
                // but not one of 41.
                if (cursor1.getCount() == 0){
                    loginDataBaseAdapter.insert_chbest(MissingLetterGridFragment.tot_words, MissingLetterGridFragment.tot_score, Date);
                }else {
                    Cursor cursor2 = db.rawQuery("select Score from chbest", null);
                    if (cursor2.getCount() != 0){
                        cursor2.moveToFirst();
                        int scr_cnt=cursor2.getInt(cursor2.getColumnIndex("Score"));
                        if(MissingLetterGridFragment.tot_score > scr_cnt){
                            loginDataBaseAdapter.update_chbest(MissingLetterGridFragment.tot_words, MissingLetterGridFragment.tot_score, Date);
                        }
                    }cursor2.close();
                }cursor1.close();
                // Read back after any update, so the labels show the stored best, which may be
                // this round.
                cursor=db.rawQuery("select * from chbest",null);
                if (cursor.getCount() != 0){
                    cursor.moveToFirst();
                    pre_score.setText("SCORE: "+String.valueOf(cursor.getInt(cursor.getColumnIndex("Score"))));
                    pre_word.setText("WORDS: "+String.valueOf(cursor.getInt(cursor.getColumnIndex("Words"))));
                    pre_best.setText("BEST ON: "+cursor.getString(cursor.getColumnIndex("Date")));

                }cursor.close();
                // show the result dialog and count up words and score
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    public void run() {
                        // The result dialog only appears when words were found; otherwise the
                        // activity just finishes. The animators below still start in both cases.
                        if (MissingLetterGridFragment.mFoundWords.size() > 0) {
                            coins.show();
                        }
                        else {
                            MissingLetterGridFragment.mFoundWords.clear();
                            finish();

                        }
                        // The coin sound is created only when "Sound" is 1. It is started on every
                        // animation frame, so it replays throughout the count-up.
                        if (sp.getInt(getApplicationContext(), "Sound") == 1) {
                            mp1 = MediaPlayer.create(getApplicationContext(), R.raw.coins);
                        }
                        // Counts 0 up to tot_words over 2000 ms. Integer object values make
                        // getAnimatedValue return an Integer, so the int cast holds.
                        lis_valanimator.setObjectValues(0, MissingLetterGridFragment.tot_words);
                        lis_valanimator.setDuration(2000);
                        lis_valanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                words.setText((int) animation.getAnimatedValue() + "");
                                if (mp1!=null)
                                    mp1.start();
                            }
                        });

                        lis_valanimator.start();

                        // The score counts up over the same 2000 ms, so both numbers finish
                        // together; it has no sound.
                        lis_valanimator2.setObjectValues(0, MissingLetterGridFragment.tot_score);
                        lis_valanimator2.setDuration(2000);
                        lis_valanimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                score.setText((int) animation.getAnimatedValue() + "");
                            }
                        });

                        lis_valanimator2.start();

                    }
                }, 1500);
            }
        }, 100);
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
            mp1 = null;
        }
    }
}
