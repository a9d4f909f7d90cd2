/*
 * Hosts a word-search grid fragment full screen and handles leaving the puzzle with the Back key.
 * onCreate sets up IronSource. When the device is online and no "PointsPurchase" value is stored,
 * it also preloads an interstitial. It then puts the fragment in place and builds the exit dialog
 * once for reuse. onKeyDown stores the clock offset, then either shows that dialog or leaves at
 * once. onExit saves progress under keys that end in gridcount followed by levelId. Leaving goes
 * to Activity_GenSubCategory, either directly or, when an interstitial is ready, from the
 * listener's ad-closed callback.
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import brinoria.letter.word.search.General.WordsearchGridFragment;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Activity_General extends AppCompatActivity implements WordsearchGridFragment.MyInterface {
    FrameLayout mainframe;
    WordsearchGridFragment wordsearchGridFragment;  // GridFragment
    SharedPreference sp = new SharedPreference();
    /**
     * Built once in onCreate and reused by every Back press, so the listeners set in onKeyDown are
     * replaced on each press.
     */
    Dialog exit = null;
    FrameLayout banner_adplaceholder_exit;
    TinyDB tinyDB;
    /**
     * Clock base minus elapsedRealtime, which is the negative of the elapsed time: a clock started
     * 90,000 ms ago gives -90000.
     */
    long ttstop = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_general);

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // The interstitial is preloaded only when there is no purchase record and a network is
        // available; otherwise isInterstitialReady later reports false and exits navigate
        // directly.
        if ((Utils.isNetworkAvailable(Activity_General.this)) && (sp.getString(Activity_General.this, "PointsPurchase").equals("")) && (Utils.isNetworkAvailable(Activity_General.this))) {
            IronSource_indus_load_General();
        }

        tinyDB=new TinyDB(this);
        mainframe = findViewById(R.id.mainframe);
        wordsearchGridFragment = new WordsearchGridFragment();  // grid fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment replaces the window's content root, android.R.id.content, not mainframe.
        fragmentTransaction.replace(android.R.id.content, wordsearchGridFragment);
        fragmentTransaction.commit();

        exit = new Dialog(Activity_General.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        exit.setContentView(R.layout.exit);
        // Not cancelable, so Back does not close it; only its exit and cancel cards dismiss it.
        exit.setCancelable(false);
        banner_adplaceholder_exit=exit.findViewById(R.id.banner_adplaceholder_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saved before the dialog decision so the offset survives on both paths and cancel can
            // restore it.
            ttstop = WordsearchGridFragment.chronometerView.getBase() - SystemClock.elapsedRealtime(); // for puzzle

            // The key joins the prefix with gridcount and levelId, so each grid and level pair
            // keeps its own timer, e.g. gridcount 8 and levelId 3 give "wtimer83".
            tinyDB.putLong("wtimer"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId, ttstop);

            // The confirmation dialog appears only while "DShow" reads 0. Any other value exits at
            // once.
            if (sp.getInt(getApplicationContext(), "DShow") == 0) {
                sp.putString(Activity_General.this,"exit_native","exit_native");
                WordsearchGridFragment.chronometerView.stop();
                // Stopping the clock and rewriting its current text freezes the displayed time
                // while the dialog is open.
                WordsearchGridFragment.chronometerView.setText(WordsearchGridFragment.chronometerView.getText().toString());


                // Buyers of any of these three point packs do not see the exit dialog's banner
                // placeholder.
                if (sp.getString(getApplicationContext(), "PointsPurchase").equals("1K")
                        || sp.getString(getApplicationContext(), "PointsPurchase").equals("2.5K")
                        || sp.getString(getApplicationContext(), "PointsPurchase").equals("5K")) {
                    banner_adplaceholder_exit.setVisibility(View.GONE);
                    System.out.println("----jjj General--advancads_Install_exit---PointsPurchase");
                }

                final CardView exitview = exit.findViewById(R.id.exit);
                final CardView cancel = exit.findViewById(R.id.cancel);
                final AppCompatCheckBox checkBox = exit.findViewById(R.id.checkbox);
                // The checkbox font is loaded from the asset path stored under "Fonts".
                checkBox.setTypeface(Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts")));
                RelativeLayout titlerl = exit.findViewById(R.id.titlerl);
                Utilities.setTheme1(getApplicationContext(),titlerl);
                exitview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tinyDB.putString("Exit"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId, "Exit");
                        exit.dismiss();
                        onExit();
                        // A ticked box sets "DShow" to 1, so later Back presses skip the dialog
                        // and take the else branch below.
                        if (checkBox.isChecked()) {
                            sp.putInt(getApplicationContext(), "DShow", 1);
                        }

                        // When an interstitial is shown, this handler does not navigate;
                        // onInterstitialAdClosed finishes and opens the category screen.
                        if (sp.getString(Activity_General.this, "PointsPurchase").equals("") ) {
                                if (IronSource.isInterstitialReady()) {
                                    IronSource.showInterstitial("Noti_Exit_Ins");
                                } else {
                                    Intent intent = new Intent(Activity_General.this, Activity_GenSubCategory.class);
                                    finish();
                                    startActivity(intent);
                                }
                        } else {
                            Intent intent = new Intent(Activity_General.this, Activity_GenSubCategory.class);
                            finish();
                            startActivity(intent);
                        }


                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding the saved negative offset back to elapsedRealtime rebuilds the
                        // base. With -90000 the clock resumes at 1:30.
                        WordsearchGridFragment.chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("wtimer"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId, 0));
                        WordsearchGridFragment.chronometerView.start();

                        // A ticked box on cancel writes 0, keeping the confirmation enabled.
                        if (checkBox.isChecked()) {
                            sp.putInt(getApplicationContext(), "DShow", 0);
                        }
                        exit.dismiss();

                    }
                });
                exit.show();
            } else {
                // Dismissing a dialog that is not showing does nothing; this path exits without
                // confirmation.
                exit.dismiss();
                onExit();
                if (sp.getString(Activity_General.this, "PointsPurchase").equals("") ) {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial("Noti_Exit_Ins");
                        } else {
                            Intent intent = new Intent(Activity_General.this, Activity_GenSubCategory.class);
                            finish();
                            startActivity(intent);
                        }

                }
                else {
                    Intent intent = new Intent(Activity_General.this, Activity_GenSubCategory.class);
                    finish();
                    startActivity(intent);
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Saves the in-progress grid only if at least one word was found; otherwise it blanks the
     * "Exit" flag so the grid is not treated as resumable. It reads all state from
     * WordsearchGridFragment's static fields, so it must run before that fragment is replaced.
     */
    public void onExit() {
        if (WordsearchGridFragment.mFoundWords.size() > 0) {

            sp.putString(getApplicationContext(), "Exit"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,"Exit");

            tinyDB.putInt("curscore"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,WordsearchGridFragment.cur_score);

            tinyDB.putInt("grid"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,WordsearchGridFragment.gridcount);

            tinyDB.putInt("mLevel"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,WordsearchGridFragment.levelId);

            // The solution and found lists are wrapped in new ArrayLists before being stored.
            tinyDB.putListObject("solutions"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,new ArrayList<>(WordsearchGridFragment.mSolution));

            tinyDB.putListObject("found"+ WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId, new ArrayList<>(WordsearchGridFragment.mFoundWords));

            // The timer offset is recomputed here instead of reusing ttstop.
            tinyDB.putLong("wtimer"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,WordsearchGridFragment.chronometerView.getBase() - SystemClock.elapsedRealtime());

            tinyDB.putList("Hints"+ WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId, WordsearchGridFragment.hints);


        }
        else {
            sp.putString(getApplicationContext(), "Exit"+WordsearchGridFragment.gridcount+WordsearchGridFragment.levelId,"");
        }
    }

    /**
     * Copies the app's wsearch.db to Brinoria/Wordsearch on external storage on a worker thread. A
     * progress dialog stays up until the handler, bound to the calling thread's looper, dismisses
     * it.
     */
    public void backup() {

        final ProgressDialog dialog = ProgressDialog.show(this, "Tamil SMS", "Creating Backup Please wait....", true);
        final Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
            }
        };
        new Thread() {
            public void run() {
                try {

                    File source = new File(Environment.getDataDirectory()
                            + "/data/brinoria.letter.word.search/databases/wsearch.db");
                    FileInputStream fis = new FileInputStream(source);
                    File sd = Environment.getExternalStorageDirectory();
                    File destination = new File(sd.getAbsolutePath() + "/Brinoria/Wordsearch/");
                    // mkdirs creates any missing folders and does nothing if they already exist.
                    destination.mkdirs();
                    File fileName = new File(destination, "wsearch.db");

                    // Both streams are closed however the copy ends.
                    try (fis; FileOutputStream fos = new FileOutputStream(fileName)) {
                        byte[] buf = new byte[1024];
                        int i;
                        // read returns -1 at end of file, which ends the loop; the copy runs in
                        // 1024-byte chunks.
                        while ((i = fis.read(buf)) > 0) {
                            fos.write(buf, 0, i);
                        }
                    }

                } catch (Exception e) {
                }
                // Sent after the try block, so the progress dialog closes whether the copy
                // succeeded or threw.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void reCall() {
        WordsearchGridFragment gridFragment1 = new WordsearchGridFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, gridFragment1);
        transaction.commit();
    }



    /**
     * Initialises IronSource for interstitials, starts a load and sets a listener. Of the
     * listener's callbacks, only the close callback acts.
     */
    private void IronSource_indus_load_General() {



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


                // The listener callback runs outside any known thread, so the activity switch is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(Activity_General.this, Activity_GenSubCategory.class);
                        finish();
                        startActivity(intent);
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
}
