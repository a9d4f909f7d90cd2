/*
 * Runs a category word-search level by placing CategorysearchGridFragment full screen, and handles
 * leaving it with Back. Each Back press stores the fragment's static chronometer offset as
 * "ectimer". If "DShow" is 0, the chronometer is paused and the reusable exit dialog built in
 * onCreate is shown; otherwise the exit runs at once. Exiting calls onExit to save progress keyed
 * by category and level, then opens Activity_SubCategories. That happens either directly or, when
 * "PointsPurchase" is empty and an interstitial is ready, from the ad's closed callback. The
 * interstitial is loaded and its listener set only in onCreate, and only with a network connection
 * and an empty "PointsPurchase".
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;

import brinoria.letter.word.search.Categories.CategorysearchGridFragment;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB1;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Game_Category extends AppCompatActivity implements CategorysearchGridFragment.CatMyInterface {

    FrameLayout mainframe;
    CategorysearchGridFragment categorysearchGridFragment;
    /**
     * Holds the "ectimer" pause offset and the per-level progress written by onExit.
     */
    TinyDB1 tinyDB1;
    SharedPreference sp = new SharedPreference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_category);
        tinyDB1 = new TinyDB1(Game_Category.this);
        mainframe = findViewById(R.id.categoryframe);
        categorysearchGridFragment = new CategorysearchGridFragment();
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        // As in reCall, the fragment is placed in the window's root content container, on top of
        // the inflated layout rather than inside categoryframe.
        ft1.replace(android.R.id.content, categorysearchGridFragment);
        ft1.commit();
        // Built once here and reused on every Back press; its views are looked up and their click
        // listeners replaced each time it is shown.
        exit = new Dialog(Game_Category.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        exit.setContentView(R.layout.exit);
        exit.setCancelable(false);
        IronSource.init(Game_Category.this, "IRONSOURCE_APP_KEY");
        // Ads are loaded only with a network connection and an empty "PointsPurchase" value, so in
        // any other case no interstitial listener is set by this class.
        if (Utils.isNetworkAvailable(this) && sp.getString(this, "PointsPurchase").equals("")) {
            if (Utils.isNetworkAvailable(this)) {
                IronSource_indus_load_Cate();
            }
        }
    }

    /**
     * Last chronometer offset saved on Back, in negative elapsed milliseconds.
     */
    long ttstop = 0;
    Dialog exit = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Taken before the "DShow" check, so the offset is saved on both paths; a base 45,000
            // ms before now gives -45,000.
            ttstop = (CategorysearchGridFragment.chronometerView.getBase() - SystemClock.elapsedRealtime());
            tinyDB1.putLong("ectimer", ttstop);
            // When "DShow" is 0 the confirm dialog is shown. Any other value exits directly.
            if (sp.getInt(getApplicationContext(), "DShow") == 0) {
                System.out.println("Time value==" + CategorysearchGridFragment.chronometerView.getBase());
                CategorysearchGridFragment.chronometerView.stop();
                CategorysearchGridFragment.chronometerView.setText(CategorysearchGridFragment.chronometerView.getText().toString());
                CardView exit_text = exit.findViewById(R.id.exit);
                CardView cancel = exit.findViewById(R.id.cancel);
                AppCompatCheckBox checkbox = exit.findViewById(R.id.checkbox);
                Typeface fontStyle = Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts"));
                checkbox.setTypeface(fontStyle);
                RelativeLayout titlerl = exit.findViewById(R.id.titlerl);
                Utilities.setTheme1(getApplicationContext(), titlerl);
                exit_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onExit runs first, reading the fragment's static fields before this
                        // activity finishes.
                        onExit();
                        if (checkbox.isChecked()) {
                            // Checking the box on confirm stores 1, so later Back presses bypass
                            // the dialog.
                            sp.putInt(getApplicationContext(), "DShow", 1);
                        }
                        exit.dismiss();
                        if (sp.getString(Game_Category.this, "PointsPurchase").equals("")) {
                            // With an ad ready, navigation is left to onInterstitialAdClosed
                            // instead of happening here.
                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial("Noti_Exit_Ins");
                            } else {
                                Intent intent = new Intent(Game_Category.this, Activity_SubCategories.class);
                                finish();
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(Game_Category.this, Activity_SubCategories.class);
                            finish();
                            startActivity(intent);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the stored negative offset to now: -45,000 gives a base 45 s back,
                        // so the count resumes at 00:45 without the time spent in the dialog.
                        CategorysearchGridFragment.chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB1.getLong("ectimer", 0));
                        CategorysearchGridFragment.chronometerView.start();
                        if (checkbox.isChecked()) {
                            sp.putInt(getApplicationContext(), "DShow", 0);
                        }
                        exit.dismiss();
                    }
                });
                exit.show();
            } else {
                // Direct exit without pausing the chronometer, following the same save, ad and
                // navigation order as the confirm card.
                onExit();
                if (sp.getString(Game_Category.this, "PointsPurchase").equals("")) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("Noti_Exit_Ins");
                    } else {
                        Intent intent = new Intent(Game_Category.this, Activity_SubCategories.class);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Game_Category.this, Activity_SubCategories.class);
                    finish();
                    startActivity(intent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the level only when at least one word has been found. Each key joins its prefix with
     * category and levelId as text, so category 3 and level 5 give "catcurscore35". With no words
     * found, only the preference "CatExit" entry is set to empty, and nothing is written to
     * TinyDB1.
     */
    public void onExit() {
        System.out.println("Words count==" + CategorysearchGridFragment.mFoundWords.size());
        if (CategorysearchGridFragment.mFoundWords.size() > 0) {
            // The "Exit" marker is written both to the preference helper here and to TinyDB1
            // further down.
            sp.putString(getApplicationContext(), "CatExit" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, "Exit");
            tinyDB1.putInt("catcurscore" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.cur_score);
            tinyDB1.putInt("category" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.category);
            tinyDB1.putInt("mLevel" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.levelId);
            // Lists are copied into new ArrayLists, so the stored values are snapshots taken at
            // this moment.
            tinyDB1.putListObject("catsolutions" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, new ArrayList<>(CategorysearchGridFragment.mSolution));
            tinyDB1.putListObject("catfound" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, new ArrayList<>(CategorysearchGridFragment.mFoundWords));
            // Both chronometer keys hold the absolute base in elapsedRealtime milliseconds, not an
            // elapsed duration like "ectimer".
            tinyDB1.putLong("Chrono" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.chronometerView.getBase());
            tinyDB1.putLong("ctimer" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.chronometerView.getBase());
            tinyDB1.putList("CHints" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, CategorysearchGridFragment.hints);
            tinyDB1.putString("CatExit" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, "Exit");
        } else {
            sp.putString(getApplicationContext(), "CatExit" + CategorysearchGridFragment.category + CategorysearchGridFragment.levelId, "");
        }
    }

    @Override
    public void reCall() {
        // Called through CatMyInterface; replaces the current grid with a new
        // CategorysearchGridFragment in the same root container, discarding the old fragment
        // instance.
        CategorysearchGridFragment categorysearchGridFragment = new CategorysearchGridFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, categorysearchGridFragment);
        ft.commit();
    }


    private void IronSource_indus_load_Cate() {
        // Initializes the interstitial unit and requests a load; the listener set afterwards acts
        // only on the closed event.
        IronSource.init(Game_Category.this, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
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
                // Navigation is posted to the UI thread, so finish and startActivity run there
                // whichever thread delivers the callback.
                Game_Category.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Game_Category.this, Activity_SubCategories.class);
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
