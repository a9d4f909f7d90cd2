/*
 * Runs a game on one screen in which the player fills the missing letter of each word.
 * words_collect_fun hides one random letter in each of ten words, puts the hidden letters plus
 * random fillers on eleven letter buttons, and reveals the word tiles in timed steps. Tapping a
 * letter button puts its letter into the blank of the current masked word in word_check_txt. The
 * TextWatcher on that field then judges the result: it either moves GAME_START on after a short
 * delay or restores the masked word with a shake. The click handlers and the watcher share
 * GAME_START and GAME_PLAY_now, and the word tiles are highlighted and filled by that same index.
 */
package brinoria.letter.word.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class WordGame extends AppCompatActivity implements View.OnClickListener {

    LinearLayout ans_lay1,ans_lay2;
    /**
     * Shows the current masked word. Every change to its text goes through the watcher set in
     * find_id_fun, so text set by the code is judged as well as text set by a tap.
     */
    EditText word_check_txt;
    TextView clear_txt;


    /**
     * Tiles for the ten words in list order. Each tile shows its word masked at first and the full
     * word once that word is solved.
     */
    TextView word_txt1,word_txt2,word_txt3,word_txt4,word_txt5,word_txt6,word_txt7,word_txt8,word_txt9,word_txt10;
    /**
     * Letter buttons. Each takes one entry of random_char_list by position, so the list must hold
     * at least eleven letters when the buttons are filled.
     */
    TextView ans_txt1,ans_txt2,ans_txt3,ans_txt4,ans_txt5,ans_txt6,ans_txt7,ans_txt8,ans_txt9,ans_txt10,ans_txt11;
    Typewriter text_writer;

    /**
     * Source words. Each is uppercased and masked in words_collect_fun, and its position picks its
     * word tile. Only the first ten positions have a tile and a highlight branch.
     */
    ArrayList<String> words_list = new ArrayList<>(Arrays.asList("YES", "WELL", "WHOLE","VISION","WILLING","WONDROUS","VIVACIOUS","UNWAVERING","SMOOTH","ORIGINAL"));
    /**
     * One entry per source word, in the same order, holding the full form and the masked form.
     */
    ArrayList<words_array> words_array_list = new ArrayList<>();
    /**
     * Letters dealt onto the eleven buttons: first the distinct hidden letters, then the fillers,
     * then the whole list is shuffled.
     */
    ArrayList<String> random_char_list = new ArrayList<>();

    /**
     * Index of the word being played, and also the index of its tile. It runs from 0 up to
     * words_array_list.size(); reaching the size means every word is solved.
     */
    int GAME_START = 0;
    /**
     * Non-empty only between a letter tap and the watcher's handling of that tap. Text that the
     * code sets itself (a reset, a clear, the next word) is therefore not reported as wrong.
     */
    String GAME_PLAY_now = "";

    Animation left_anim = null;
    Animation right_anim = null;

    /**
     * find_id_fun runs first because words_collect_fun needs the bound views and the attached
     * watcher.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide top bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_word_game);

        find_id_fun();

        words_collect_fun();

    }

    /**
     * Binds every view, routes all taps to onClick and attaches the watcher that decides right or
     * wrong for each change to word_check_txt.
     */
    public void find_id_fun() {

        ans_lay1 = findViewById(R.id.ans_lay1);
        ans_lay2 = findViewById(R.id.ans_lay2);
        word_check_txt = findViewById(R.id.word_check_txt);
        clear_txt = findViewById(R.id.clear_txt);

        word_txt1 = findViewById(R.id.word_txt1);
        word_txt2 = findViewById(R.id.word_txt2);
        word_txt3 = findViewById(R.id.word_txt3);
        word_txt4 = findViewById(R.id.word_txt4);
        word_txt5 = findViewById(R.id.word_txt5);
        word_txt6 = findViewById(R.id.word_txt6);
        word_txt7 = findViewById(R.id.word_txt7);
        word_txt8 = findViewById(R.id.word_txt8);
        word_txt9 = findViewById(R.id.word_txt9);
        word_txt10 = findViewById(R.id.word_txt10);


        ans_txt1 = findViewById(R.id.ans_txt1);
        ans_txt2 = findViewById(R.id.ans_txt2);
        ans_txt3 = findViewById(R.id.ans_txt3);
        ans_txt4 = findViewById(R.id.ans_txt4);
        ans_txt5 = findViewById(R.id.ans_txt5);
        ans_txt6 = findViewById(R.id.ans_txt6);
        ans_txt7 = findViewById(R.id.ans_txt7);
        ans_txt8 = findViewById(R.id.ans_txt8);
        ans_txt9 = findViewById(R.id.ans_txt9);
        ans_txt10 = findViewById(R.id.ans_txt10);
        ans_txt11 = findViewById(R.id.ans_txt11);



        clear_txt.setOnClickListener(this);
        word_txt1.setOnClickListener(this);
        word_txt2.setOnClickListener(this);
        word_txt3.setOnClickListener(this);
        word_txt4.setOnClickListener(this);
        word_txt5.setOnClickListener(this);
        word_txt6.setOnClickListener(this);
        word_txt7.setOnClickListener(this);
        word_txt8.setOnClickListener(this);
        word_txt9.setOnClickListener(this);
        word_txt10.setOnClickListener(this);

        ans_txt1.setOnClickListener(this);
        ans_txt2.setOnClickListener(this);
        ans_txt3.setOnClickListener(this);
        ans_txt4.setOnClickListener(this);
        ans_txt5.setOnClickListener(this);
        ans_txt6.setOnClickListener(this);
        ans_txt7.setOnClickListener(this);
        ans_txt8.setOnClickListener(this);
        ans_txt9.setOnClickListener(this);
        ans_txt10.setOnClickListener(this);
        ans_txt11.setOnClickListener(this);


        // All judging happens after the edit, on the whole new text. The setText calls made by the
        // watcher's own delayed runnables enter it again, and the empty GAME_PLAY_now keeps those
        // calls silent.
        word_check_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once GAME_START reaches the list size, every further change only shows Game
                // over.
                if (words_array_list.size() > GAME_START) {
                    // A masked word still holds '_', so it cannot match; only a filled-in word
                    // can. Example: masked Y_S plus a tap on E gives YES, which equals the stored
                    // uppercase word.
                    if (s.toString().equalsIgnoreCase(words_array_list.get(GAME_START).getGame_words())) {

                        // Cleared before the delay so that setting the next masked word is not
                        // taken as a wrong answer.
                        GAME_PLAY_now = "";
                        // A letter tapped during the delay leaves the solved word as it is and
                        // matches again; only the first advance for this word may run.
                        final int solved_word = GAME_START;
                        // The 800 ms pause keeps the completed word on screen before the next word
                        // replaces it.
                        Handler ha = new Handler(Looper.myLooper());
                        ha.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (solved_word != GAME_START) {
                                    return;
                                }
                                // Must run before the increment, because it fills the tile chosen
                                // by the current GAME_START, which is the word just solved.
                                set_answer_fun();
                                GAME_START++;

                                if (words_array_list.size() > GAME_START) {

                                    // Shows the next masked word. The watcher call this causes
                                    // neither matches nor counts as wrong, because the text has a
                                    // blank and GAME_PLAY_now is empty.
                                    word_check_txt.setText(words_array_list.get(GAME_START).getAlter_game_words());
                                    Animation test_anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.expand_in);
                                    word_check_txt.startAnimation(test_anim1);
                                    // Moves the highlight to the tile of the new GAME_START.
                                    default_bg();
                                } else {
                                    Toast.makeText(WordGame.this, "Game over", Toast.LENGTH_SHORT).show();
                                }
                                // For the last word this toast is made after the Game over toast,
                                // so both appear.
                                Toast.makeText(WordGame.this, "Right", Toast.LENGTH_SHORT).show();
                            }
                        }, 800);

                    } else if (!GAME_PLAY_now.equals("")) {
                        GAME_PLAY_now = "";
                        // Puts the masked word back after 500 ms so the wrong letter stays visible
                        // briefly. The size check guards the index before reading the list.
                        Handler ha = new Handler(Looper.myLooper());
                        ha.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (words_array_list.size() > GAME_START) {
                                    word_check_txt.setText(words_array_list.get(GAME_START).getAlter_game_words());
                                    Animation anim_shake = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_shake);
                                    word_check_txt.startAnimation(anim_shake);

                                }

                            }
                        }, 500);
                        Toast.makeText(WordGame.this, "Wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WordGame.this, "Game over", Toast.LENGTH_SHORT).show();
                }


            }
        });



    }

    /**
     * Builds a 3000 ms translation whose end offset is the position of from minus the position of
     * to, as given by getX and getY, which are relative to each view's parent. Played on to, it
     * ends over from when both views share a parent, and setFillAfter keeps it there.
     */
    public Animation move_anim(View from, View to) {
        TranslateAnimation anim = new TranslateAnimation(0, from.getX() - to.getX(), 0, from.getY() - to.getY());
        anim.setRepeatMode(0);
        anim.setDuration(3000);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Resets all ten word tiles to bg_category, then gives bg_challenge to the tile at GAME_START.
     * Once GAME_START is 10 or more, no tile is highlighted.
     */
    public void default_bg() {

        word_txt1.setBackgroundResource(R.drawable.bg_category);
        word_txt2.setBackgroundResource(R.drawable.bg_category);
        word_txt3.setBackgroundResource(R.drawable.bg_category);
        word_txt4.setBackgroundResource(R.drawable.bg_category);
        word_txt5.setBackgroundResource(R.drawable.bg_category);
        word_txt6.setBackgroundResource(R.drawable.bg_category);
        word_txt7.setBackgroundResource(R.drawable.bg_category);
        word_txt8.setBackgroundResource(R.drawable.bg_category);
        word_txt9.setBackgroundResource(R.drawable.bg_category);
        word_txt10.setBackgroundResource(R.drawable.bg_category);

        if (GAME_START == 0) {
            word_txt1.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 1) {
            word_txt2.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 2) {
            word_txt3.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 3) {
            word_txt4.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 4) {
            word_txt5.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 5) {
            word_txt6.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 6) {
            word_txt7.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 7) {
            word_txt8.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 8) {
            word_txt9.setBackgroundResource(R.drawable.bg_challenge);
        } else if (GAME_START == 9) {
            word_txt10.setBackgroundResource(R.drawable.bg_challenge);
        }
    }

    /**
     * Writes the full word for GAME_START into its tile, replacing the masked form. Indexes above
     * 9 have no branch and change nothing.
     */
    public void set_answer_fun() {

        if (GAME_START == 0) {
            word_txt1.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 1) {
            word_txt2.setText(words_array_list.get(GAME_START).getGame_words());

        } else if (GAME_START == 2) {
            word_txt3.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 3) {
            word_txt4.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 4) {
            word_txt5.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 5) {
            word_txt6.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 6) {
            word_txt7.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 7) {
            word_txt8.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 8) {
            word_txt9.setText(words_array_list.get(GAME_START).getGame_words());
        } else if (GAME_START == 9) {
            word_txt10.setText(words_array_list.get(GAME_START).getGame_words());
        }
    }

    /**
     * Dispatches by view id. The clear button restores the masked word, the word tiles only show a
     * toast, and each letter button feeds its letter into the current word.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.clear_txt:
                if (words_array_list.size() > GAME_START) {
                    // Restoring the masked text triggers the watcher with GAME_PLAY_now empty, so
                    // no Wrong toast appears. After the last word, the guard skips the reset.
                    word_check_txt.setText(words_array_list.get(GAME_START).getAlter_game_words());
                }
                break;
            case R.id.word_txt1:
                Toast.makeText(this, "ans_txt1", Toast.LENGTH_SHORT).show();

                break;
            case R.id.word_txt2:
                Toast.makeText(this, "word_txt2", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt3:
                Toast.makeText(this, "word_txt3", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt4:
                Toast.makeText(this, "word_txt4", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt5:
                Toast.makeText(this, "word_txt5", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt6:
                Toast.makeText(this, "word_txt6", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt7:
                Toast.makeText(this, "word_txt7", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt8:
                Toast.makeText(this, "word_txt8", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt9:
                Toast.makeText(this, "word_txt9", Toast.LENGTH_SHORT).show();
                break;
            case R.id.word_txt10:
                Toast.makeText(this, "word_txt10", Toast.LENGTH_SHORT).show();
                break;


            // Every letter button goes through replace_missing_char with its own view, so the
            // letter used is whatever that button shows at that moment.
            case R.id.ans_txt1:
                replace_missing_char(ans_txt1);
                break;
            case R.id.ans_txt2:
                replace_missing_char(ans_txt2);
                break;
            case R.id.ans_txt3:
                replace_missing_char(ans_txt3);
                break;
            case R.id.ans_txt4:
                replace_missing_char(ans_txt4);
                break;
            case R.id.ans_txt5:
                replace_missing_char(ans_txt5);
                break;
            case R.id.ans_txt6:
                replace_missing_char(ans_txt6);
                break;
            case R.id.ans_txt7:
                replace_missing_char(ans_txt7);
                break;
            case R.id.ans_txt8:
                replace_missing_char(ans_txt8);
                break;
            case R.id.ans_txt9:
                replace_missing_char(ans_txt9);
                break;
            case R.id.ans_txt10:
                replace_missing_char(ans_txt10);
                break;
            case R.id.ans_txt11:
                replace_missing_char(ans_txt11);
                break;
        }
    }

    /**
     * Pops the tapped button with a scale-up from zero about its centre, with overshoot, then
     * fills the blank in word_check_txt with the button's letter.
     */
    public void replace_missing_char(TextView tv_value) {
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator());
        tv_value.startAnimation(anim);

        String qs_txt_val = tv_value.getText().toString();
        // Must be set before the setText below, because the watcher runs during that call and
        // reads this flag to treat a mismatch as wrong.
        GAME_PLAY_now = "GAME_PLAY_now";
        // replace swaps every '_', but each masked word has exactly one. When no blank is left, as
        // while a check is pending, the text stays the same and the watcher still runs on it.
        word_check_txt.setText(word_check_txt.getText().toString().replace("_", qs_txt_val));
    }


    /**
     * Builds the round: masks the words, deals the letter buttons, then schedules the staged
     * reveal on the current looper. Tiles, input field and letter rows stay hidden until the
     * posted runnables show them.
     */
    public void words_collect_fun() {
        word_txt1.setVisibility(View.INVISIBLE);
        word_txt2.setVisibility(View.INVISIBLE);
        word_txt3.setVisibility(View.INVISIBLE);
        word_txt4.setVisibility(View.INVISIBLE);
        word_txt5.setVisibility(View.INVISIBLE);
        word_txt6.setVisibility(View.INVISIBLE);
        word_txt7.setVisibility(View.INVISIBLE);
        word_txt8.setVisibility(View.INVISIBLE);
        word_txt9.setVisibility(View.INVISIBLE);
        word_txt10.setVisibility(View.INVISIBLE);

        word_check_txt.setVisibility(View.INVISIBLE);
        ans_lay1.setVisibility(View.INVISIBLE);
        ans_lay2.setVisibility(View.INVISIBLE);

        // Clearing first makes each run start from empty lists.
        words_array_list.clear();
        random_char_list.clear();

        // hide one random letter of each word and collect the hidden letters
        for (int i = 0; i < words_list.size(); i++) {
            String collect_word = words_list.get(i).toUpperCase();
            // The position is drawn from 0 to length-1 inclusive, and a one-letter word would make
            // min equal max and throw. Example: YES with position 1 hides E and is stored masked
            // as Y_S.
            int random_pos = getRandomNumberInRange(0, collect_word.length() - 1);
            char[] array = collect_word.toCharArray();
            // A hidden letter shared by several words is added once, so one button serves all of
            // them. A tap does not use up a button.
            if (!random_char_list.contains(String.valueOf(array[random_pos]))) {
                random_char_list.add(String.valueOf(array[random_pos]));
            }
            array[random_pos] = '_';
            // word_solved is set to the fixed string word_solved for every entry.
            words_array_list.add(new words_array(collect_word, String.valueOf(array), "word_solved"));
        }


        // Candidate filler letters. Removing the hidden letters keeps every filler different from
        // every hidden letter, though fillers may repeat each other because they are drawn with
        // replacement.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("A","B","C","D","E","F","G","H","I","J","K","L","M","N","P","Q","R","S","T","U","V","W","X","Y","Z"));
        list.removeAll(random_char_list);

        // fill up to 11 letter buttons with random other letters
        Random random = new Random();
        // Ten words give at most ten distinct hidden letters, so at least one filler is drawn. For
        // example, seven distinct hidden letters leave four fillers, making eleven.
        int length = 11 - random_char_list.size();
        for (int i = 0; i < length; i++) {
            random_char_list.add(list.get(random.nextInt(list.size())));
        }

        // Shuffling stops the hidden letters from always filling the first button positions.
        Collections.shuffle(random_char_list);

        // Indices 0 to 10 match the eleven buttons, and the list holds at least eleven entries at
        // this point.
        ans_txt1.setText(random_char_list.get(0));
        ans_txt2.setText(random_char_list.get(1));
        ans_txt3.setText(random_char_list.get(2));
        ans_txt4.setText(random_char_list.get(3));
        ans_txt5.setText(random_char_list.get(4));
        ans_txt6.setText(random_char_list.get(5));
        ans_txt7.setText(random_char_list.get(6));
        ans_txt8.setText(random_char_list.get(7));
        ans_txt9.setText(random_char_list.get(8));
        ans_txt10.setText(random_char_list.get(9));
        ans_txt11.setText(random_char_list.get(10));

        left_anim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
        right_anim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);
        //strat Animation

        Handler h1 = new Handler(Looper.myLooper());
        // Tiles are revealed in pairs at 500, 800, 1100, 1400 and 1700 ms. The first tile of each
        // pair gets anim_slide_in_left and the second gets anim_slide_in_right, and each size
        // check lets a shorter list skip its unused tiles.
        h1.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Loaded again in each runnable, so every tile gets its own Animation instance.
                Animation anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_left);
                Animation anim2 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_right);
                if (words_array_list.size() > 0) {
                    word_txt1.setVisibility(View.VISIBLE);
                    word_txt1.startAnimation(anim1);
                    word_txt1.setText(words_array_list.get(0).getAlter_game_words());
                }
                if (words_array_list.size() > 1) {
                    word_txt2.setVisibility(View.VISIBLE);
                    word_txt2.startAnimation(anim2);
                    word_txt2.setText(words_array_list.get(1).getAlter_game_words());
                }

            }
        }, 500);

        Handler h2 = new Handler(Looper.myLooper());
        h2.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Animation anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_left);
                Animation anim2 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_right);
                if (words_array_list.size() > 2) {
                    word_txt3.setVisibility(View.VISIBLE);
                    word_txt3.startAnimation(anim1);
                    word_txt3.setText(words_array_list.get(2).getAlter_game_words());
                }
                if (words_array_list.size() > 3) {
                    word_txt4.setVisibility(View.VISIBLE);
                    word_txt4.startAnimation(anim2);
                    word_txt4.setText(words_array_list.get(3).getAlter_game_words());
                }

            }
        }, 800);

        Handler h3 = new Handler(Looper.myLooper());
        h3.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Animation anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_left);
                Animation anim2 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_right);
                if (words_array_list.size() > 4) {
                    word_txt5.setVisibility(View.VISIBLE);
                    word_txt5.startAnimation(anim1);
                    word_txt5.setText(words_array_list.get(4).getAlter_game_words());
                }
                if (words_array_list.size() > 5) {
                    word_txt6.setVisibility(View.VISIBLE);
                    word_txt6.startAnimation(anim2);
                    word_txt6.setText(words_array_list.get(5).getAlter_game_words());
                }

            }
        }, 1100);


        Handler h4 = new Handler(Looper.myLooper());
        h4.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Animation anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_left);
                Animation anim2 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_right);
                if (words_array_list.size() > 6) {
                    word_txt7.setVisibility(View.VISIBLE);
                    word_txt7.startAnimation(anim1);
                    word_txt7.setText(words_array_list.get(6).getAlter_game_words());
                }
                if (words_array_list.size() > 7) {
                    word_txt8.setVisibility(View.VISIBLE);
                    word_txt8.startAnimation(anim2);
                    word_txt8.setText(words_array_list.get(7).getAlter_game_words());
                }

            }
        }, 1400);

        Handler h5 = new Handler(Looper.myLooper());
        h5.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Animation anim1 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_left);
                Animation anim2 = AnimationUtils.loadAnimation(WordGame.this, R.anim.anim_slide_in_right);
                if (words_array_list.size() > 8) {
                    word_txt9.setVisibility(View.VISIBLE);
                    word_txt9.startAnimation(anim1);
                    word_txt9.setText(words_array_list.get(8).getAlter_game_words());
                }
                if (words_array_list.size() > 9) {
                    word_txt10.setVisibility(View.VISIBLE);
                    word_txt10.startAnimation(anim2);
                    word_txt10.setText(words_array_list.get(9).getAlter_game_words());
                }

            }
        }, 1700);

        Handler h6 = new Handler(Looper.myLooper());
        h6.postDelayed(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // At 2500 ms, after the last pair, the input field and both letter rows appear,
                // and default_bg highlights the tile of the current word.
                word_check_txt.setVisibility(View.VISIBLE);
                ans_lay1.setVisibility(View.VISIBLE);
                ans_lay2.setVisibility(View.VISIBLE);
                Animation up_in = AnimationUtils.loadAnimation(WordGame.this, R.anim.push_down_in);
                Animation down_in = AnimationUtils.loadAnimation(WordGame.this, R.anim.push_up_in);
                word_check_txt.startAnimation(up_in);
                ans_lay1.startAnimation(down_in);
                // Both rows share one Animation instance, so they play it together.
                ans_lay2.startAnimation(down_in);
                default_bg();
            }
        }, 2500);


        // Set while the field is still hidden. The masked text holds a blank and GAME_PLAY_now is
        // empty, so the watcher call this triggers changes nothing. An empty word list would make
        // this get throw.
        word_check_txt.setText(words_array_list.get(GAME_START).getAlter_game_words());


    }





    /**
     * Returns a value from min to max with both ends included. For example, min 0 and max 4 give
     * nextInt(5) + 0, so 0 to 4. A new Random is made on each call.
     */
    private static int getRandomNumberInRange(int min, int max) {

        // Equal bounds are rejected too, which is why every word must have at least two letters.
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Holds one entry of the round: game_words is the full uppercase word, alter_game_words is the
     * same word with one letter replaced by '_', and word_solved is a status string. As a
     * non-static inner class, each instance holds a reference to its WordGame.
     */
    public class words_array {

        String game_words;
        String alter_game_words;
        String word_solved;

        public String getGame_words() {
            return game_words;
        }

        public String getAlter_game_words() {
            return alter_game_words;
        }

        public String getWord_solved() {
            return word_solved;
        }

        public void setWord_solved(String word_solved) {
            this.word_solved = word_solved;
        }

        public words_array(String game_words, String alter_game_words, String word_solved) {
            this.game_words = game_words;
            this.alter_game_words = alter_game_words;
            this.word_solved = word_solved;

        }

    }

}
