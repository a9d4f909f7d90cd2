/*
 * Shows the daily word-search grid fragment full screen and controls what the Back key does. On
 * Back, while "NShow" is 0, the fragment's static chronometer is paused, its offset is saved to
 * TinyDB as "dctimer", and a non-cancelable confirm dialog opens. Confirming, or skipping the
 * dialog, clears the task and opens the splash screen or MainActivity, chosen by comparing the
 * stored "indroScreen" value with today's date. Cancelling restarts the chronometer from the saved
 * offset.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import brinoria.letter.word.search.DailyNotification.DailysearchGridFragment;
import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;

public class DailyNotification extends AppCompatActivity {

    DailysearchGridFragment dailysearchGridFragment;
    FrameLayout mainframe;
    SharedPreference sp = new SharedPreference();
    /**
     * Carries the paused chronometer offset ("dctimer") from the Back press to the cancel handler.
     */
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_daily_notification);
        tinyDB = new TinyDB(DailyNotification.this);
        sp.putInt(getApplicationContext(), "new", 0);
        mainframe = findViewById(R.id.mainframe);
        dailysearchGridFragment = new DailysearchGridFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the window's root content container, so it covers the inflated
        // layout rather than sitting inside mainframe.
        ft.replace(android.R.id.content, dailysearchGridFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Date currentTime = Calendar.getInstance().getTime();
            System.out.println("Current time => " + currentTime);
            // Formats today's date as dd-MMM-yyyy in the device locale for an exact string match
            // against "indroScreen" below.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            final String formattedDate = df.format(currentTime);
            // While "NShow" is 0 the player must confirm in a dialog. Any other value leaves at
            // once.
            if (sp.getInt(getApplicationContext(), "NShow") == 0) {
                // Saves the elapsed time as a negative offset: if the chronometer base is 30,000
                // ms before now, stopTimer is -30,000.
                long stopTimer = (DailysearchGridFragment.chronometerView.getBase() - SystemClock.elapsedRealtime());
                tinyDB.putLong("dctimer", stopTimer);
                DailysearchGridFragment.chronometerView.stop();
                DailysearchGridFragment.chronometerView.setText(DailysearchGridFragment.chronometerView.getText().toString());
                Dialog exit = new Dialog(DailyNotification.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                exit.setContentView(R.layout.exit);
                // Not cancelable, so only the two cards below close it, and only the cancel card
                // resumes the chronometer.
                exit.setCancelable(false);
                CardView exit_text = exit.findViewById(R.id.exit);
                CardView cancel = exit.findViewById(R.id.cancel);
                AppCompatCheckBox checkbox = exit.findViewById(R.id.checkbox);
                // The "Fonts" preference is used as an asset path for the checkbox typeface.
                Typeface fontStyle = Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts"));
                checkbox.setTypeface(fontStyle);
                RelativeLayout titlerl = exit.findViewById(R.id.titlerl);
                RelativeLayout background = exit.findViewById(R.id.background);
                Utilities.setTheme1(getApplicationContext(), titlerl);
                exit_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit.dismiss();
                        // A checked box on confirm sets "NShow" to 1, so later Back presses skip
                        // this dialog and exit at once.
                        if (checkbox.isChecked()) {
                            sp.putInt(getApplicationContext(), "NShow", 1);
                        }
                        // A stored "indroScreen" that differs from today's formatted date leads to
                        // the splash screen, and an exact match goes straight to MainActivity.
                        if (!sp.getString(DailyNotification.this, "indroScreen").equals(formattedDate)) {
                            // finishAffinity closes this activity and those below it in the task
                            // with the same affinity before the next screen starts.
                            finishAffinity();
                            Intent i = new Intent(DailyNotification.this, Activity_Splash.class);
                            startActivity(i);
                        } else {
                            finishAffinity();
                            Intent i = new Intent(DailyNotification.this, MainActivity.class);
                            startActivity(i);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the saved negative offset to the current time: with -30,000 saved,
                        // the new base is 30 s back, so counting resumes from 00:30 without the
                        // time spent in the dialog.
                        DailysearchGridFragment.chronometerView.setBase(SystemClock.elapsedRealtime() + tinyDB.getLong("dctimer", 0));
                        DailysearchGridFragment.chronometerView.start();
                        if (checkbox.isChecked()) {
                            sp.putInt(getApplicationContext(), "NShow", 0);
                        }
                        exit.dismiss();
                    }
                });
                exit.show();
            } else {
                // Same date-based choice as the confirm card, made without pausing the
                // chronometer.
                if (!sp.getString(DailyNotification.this, "indroScreen").equals(formattedDate)) {
                    finishAffinity();
                    Intent i = new Intent(DailyNotification.this, Activity_Splash.class);
                    startActivity(i);
                } else {
                    finishAffinity();
                    Intent i = new Intent(DailyNotification.this, MainActivity.class);
                    startActivity(i);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
