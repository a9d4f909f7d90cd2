/*
 * Drives the home screen of a word-search game: it wires the menu tiles to the game screens and
 * keeps first-run defaults, scores and flags in SharedPreference. onCreate opens the local
 * databases, picks a push-token upload, starts the Play Games client and the install-referrer
 * query, then builds the menu. onResume refreshes fonts, the notification badge and the banner,
 * and sends daily progress to a server. Back presses go through exit_fun, which chooses a rating
 * prompt, an interstitial or exit_dia. Ad fields are static, so other screens can reuse the banner
 * views this activity loads.
 */
package brinoria.letter.word.search;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.lid.lib.LabelTextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import brinoria.letter.word.search.Activities.Activity_Categories;
import brinoria.letter.word.search.Activities.Activity_Challenge;
import brinoria.letter.word.search.Activities.Activity_GenCategory;
import brinoria.letter.word.search.Activities.Activity_MissingLetters;
import brinoria.letter.word.search.Activities.Activity_Progress;
import brinoria.letter.word.search.Activities.More_apps;
import brinoria.letter.word.search.Activities.Notifications_View;
import brinoria.letter.word.search.Activities.Settings;
import brinoria.letter.word.search.DailyNotification.Dailytest;
import brinoria.letter.word.search.Database.DataBaseHelper;
import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.TinyDB.TinyDB;
import brinoria.letter.word.search.Utility.Utilities;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Acts as its own GoogleApiClient callbacks and InstallReferrerStateListener, so connection and
 * referrer results arrive as calls on these same methods.
 */
public class MainActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, InstallReferrerStateListener {
    static LinearLayout add;
    /**
     * Log tag used only by the leaderboard click handler.
     */
    private static final String TAG = "TrivialQuest";
    /**
     * Static slots that the sendValues worker thread writes: the response stream, the text buffer
     * and the joined reply text.
     */
    private static String result = null;
    private static InputStream is = null;
    private static StringBuilder sb = null;
    /**
     * Two static SharedPreference helpers; sp is the one used throughout, and the static ad
     * methods also use it.
     */
    static SharedPreference spd = new SharedPreference();
    /**
     * Request code passed to BaseGameUtils.resolveConnectionFailure and matched again in
     * onActivityResult to recognise the sign-in result.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * Key under which the settings showcase sequence is registered.
     */
    private static final String SHOWCASE_ID = "main_1";
    public static FrameLayout add2;
    public static LinearLayout dummy_banner_lay;
    public static SharedPreference sp = new SharedPreference();
    static PublisherAdView publisherAdView;
    static PublisherAdRequest request;

    /**
     * Banner shared through static fields: IronSource_load_add creates it and
     * IronSource_load_addFromMain moves it into whichever layout it is given.
     */
    public static IronSourceBannerLayout banner2;
    LinearLayout ads_lay;
    FrameLayout banner_adplaceholder_exit;
    ImageView back, purchase, sett, apps, quiz, privacy_policy_img;
    RelativeLayout main_rel, cat1, cat2, cat3, cat4, cat5, cat6, progress_lay, noti, lq_lay, multiplayer_lay,
            toolbar,
            leader_board_lay;
    Animation slide_anim;
    Boolean status;
    TextView total_noti_count;
    /**
     * Dialog built from the exit layout in onCreate; exit_fun sets its Exit and Cancel buttons on
     * each back press after the first.
     */
    Dialog exit_dia = null;
    /**
     * Back-press state: 0 means the next press only shows a toast, 1 means it runs the rating or
     * ad logic. Only rating_fun's buttons set it back to 0.
     */
    int exit = 0;
    String[] newTheme = {"#80414141", "#80d4953c", "#8068879f", "#8067b46a", "#9E9E9E"};
    LabelTextView labelview;
    /**
     * Counts taps on the challenge tile, starting at 1; the label is hidden on the third tap.
     */
    int click = 1;
    TextView title_txt, category_txt, general_txt, challenge_txt, statistics_txt,
            leader_txt;
    LoginDataBaseAdapter loginDataBaseAdapter;
    SQLiteDatabase db, mydb1;
    DataBaseHelper dbh;
    /**
     * Holds the last parsed server reply in sendValues.
     */
    private static JSONArray jArray;
    /**
     * Today as yyyy-MM-dd, set in onCreate and compared as a string with the stored rating dates
     * in exit_fun.
     */
    String current_date = "";
    private GoogleApiClient mGoogleApiClient;
    TinyDB tinyDB;
    /**
     * Google sign-in state: set while a resolution is running so that repeat failures do not start
     * a second sign-in screen.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * True only until the first failure, so the sign-in flow starts on its own at most once per
     * activity instance.
     */
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
    /**
     * Total from the Total table, read once in onCreate and submitted to the leaderboard.
     */
    int my_score = 0;
    /**
     * Name of the table that holds notification rows, created in onCreate and counted in
     * noti_count_fun.
     */
    String tablenew = "noti_cal";
    //GCM
    BroadcastReceiver mRegistrationBroadcastReceiver;
    String finalString;
    double diagonalInches;
    AppUpdateManager appUpdateManager;

    LinearLayout topView;
    PackageInfo pInfo;
    int vercodenew, vercode;
    String vername;

    /**
     * On each broadcast it takes a wake lock through WakeLocker and releases it right away.
     */
    private final BroadcastReceiver mHandleMessageReceiverdic = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };
    InstallReferrerClient mReferrerClient;

    /**
     * Referrer values split out in onInstallReferrerSetupFinished and then read by the background
     * send.
     */
    String source = "", medium = "", comp = "";
    /**
     * Stays null until IronSource fails to load an interstitial; the exit paths check for null
     * before asking isLoaded.
     */
    PublisherInterstitialAd interstitialAd_AdManager = null;

    /**
     * Handles a back press. The first press only shows a toast. Later presses follow rate_call:
     * when it is empty, a rating date one day ahead is scheduled, and when it is 30days, a date 30
     * days ahead. If today equals the stored date, the rating dialog appears; otherwise an
     * interstitial or exit_dia is shown. Buyers of points skip the ads. The method then styles the
     * exit dialog field and sets its buttons.
     */
    public void exit_fun() {
        if (exit == 0) {
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            exit = 1;
        } else {
            // An empty rate_call means no rating has been asked yet; rating_fun switches it to
            // 30days.
            if (sp.getString(getApplicationContext(), "rate_call").equals("")) {
                // Tomorrow becomes the first rating date. Calendar.MONTH counts from 0, so 1 is
                // added, and one-digit parts get a leading zero so that the string matches
                // current_date exactly.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);

                String year = String.valueOf(c.get(Calendar.YEAR));
                String month = "" + (c.get(Calendar.MONTH) + 1);
                String day = "" + c.get(Calendar.DATE);
                if (month.length() == 1)
                    month = "0" + month;
                if (day.length() == 1)
                    day = "0" + day;
                String date = year + "-" + month + "-" + day;
                // The default is written only when no date is stored yet, so an earlier schedule
                // survives later back presses.
                if (sp.getString(getApplicationContext(), "my_call_date").equals("")) {
                    sp.putString(getApplicationContext(), "my_call_date", date);
                    System.out.println("rate_call if emt : " + sp.getString(getApplicationContext(), "my_call_date"));
                }

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String date11 = sp.getString(getApplicationContext(), "my_call_date");
                    // A stored date that has already passed is moved to 15 days from today. With
                    // my_call_date on day N, a back press on day N+1 shows the rating; a first
                    // press on day N+3 instead moves the date to day N+18.
                    if (myFormat.parse(current_date).after(myFormat.parse(date11))) {
                        Calendar c1 = Calendar.getInstance();
                        c1.add(Calendar.DATE, 15);

                        String year1 = String.valueOf(c1.get(Calendar.YEAR));
                        String month1 = "" + (c1.get(Calendar.MONTH) + 1);
                        String day1 = "" + c1.get(Calendar.DATE);
                        if (month1.length() == 1)
                            month1 = "0" + month1;
                        if (day1.length() == 1)
                            day1 = "0" + day1;
                        String date1 = year1 + "-" + month1 + "-" + day1;
                        sp.putString(getApplicationContext(), "my_call_date", date1);
                        System.out.println("rate_call if after : " + sp.getString(getApplicationContext(), "my_call_date"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-read after the possible reschedule; when the two strings match, the rating
                // dialog replaces the ad and the exit in this branch.
                String date1 = sp.getString(getApplicationContext(), "my_call_date");
                System.out.println("rate_call if : " + date1);
                if (current_date.equals(date1)) {
                    rating_fun(MainActivity.this);

                } else {
                    // An empty PointsPurchase means no points were bought, so an ad is tried
                    // first. IronSource is preferred, then the Ad Manager fallback, and exit_dia
                    // is used when neither is ready.
                    if (sp.getString(this, "PointsPurchase").equals("")) {


                        // The close callbacks of both interstitials call exit_dia, so the app
                        // still exits after the ad.
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial("App_Exit_Ins");
                        } else if (interstitialAd_AdManager != null && interstitialAd_AdManager.isLoaded()) {
                            interstitialAd_AdManager.show();
                        } else
                            exit_dia();

                    } else
                        exit_dia();
                }
            } else if (sp.getString(getApplicationContext(), "rate_call").equals("30days")) {


                // Same scheduling as the branch above, but the first date after a rating prompt is
                // 30 days out, because rating_fun clears my_call_date before this branch next
                // runs.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 30);

                String year = String.valueOf(c.get(Calendar.YEAR));
                String month = "" + (c.get(Calendar.MONTH) + 1);
                String day = "" + c.get(Calendar.DATE);
                if (month.length() == 1)
                    month = "0" + month;
                if (day.length() == 1)
                    day = "0" + day;
                String date = year + "-" + month + "-" + day;
                if (sp.getString(getApplicationContext(), "my_call_date").equals("")) {
                    sp.putString(getApplicationContext(), "my_call_date", date);
                    System.out.println("rate_call els emt : " + sp.getString(getApplicationContext(), "my_call_date"));
                }

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String date11 = sp.getString(getApplicationContext(), "my_call_date");
                    if (myFormat.parse(current_date).after(myFormat.parse(date11))) {
                        Calendar c1 = Calendar.getInstance();
                        c1.add(Calendar.DATE, 15);

                        String year1 = String.valueOf(c1.get(Calendar.YEAR));
                        String month1 = "" + (c1.get(Calendar.MONTH) + 1);
                        String day1 = "" + c1.get(Calendar.DATE);
                        if (month1.length() == 1)
                            month1 = "0" + month1;
                        if (day1.length() == 1)
                            day1 = "0" + day1;
                        String date1 = year1 + "-" + month1 + "-" + day1;
                        sp.putString(getApplicationContext(), "my_call_date", date1);
                        System.out.println("rate_call els after : " + sp.getString(getApplicationContext(), "my_call_date"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String date1 = sp.getString(getApplicationContext(), "my_call_date");
                System.out.println("rate_call else : " + date1);
                // Unlike the first branch, the rating dialog here does not stop the ad or exit
                // path that follows, so both can be started from one press.
                if (current_date.equals(date1)) {
                    rating_fun(MainActivity.this);
                }

                if (sp.getString(this, "PointsPurchase").equals("")) {


                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins");
                    } else if (interstitialAd_AdManager != null && interstitialAd_AdManager.isLoaded()) {
                        interstitialAd_AdManager.show();
                    } else
                        exit_dia();

                } else
                    exit_dia();
            }
        }
        // Any of these three purchase tiers hides the exit screen's banner placeholder. The
        // placeholder stays null unless assigned elsewhere, hence the check.
        if (sp.getString(getApplicationContext(), "PointsPurchase").equals("1K")
                || sp.getString(getApplicationContext(), "PointsPurchase").equals("2.5K")
                || sp.getString(getApplicationContext(), "PointsPurchase").equals("5K")) {
            if (banner_adplaceholder_exit != null)
                banner_adplaceholder_exit.setVisibility(View.GONE);
            System.out.println("----jjj MainActivity--" + "advancads_Install_exit" + "---PointsPurchase");
        }
        // From here on, the local named exit hides the int field of the same name. The lookups
        // read views from the exit dialog field made in onCreate.
        CardView exit = exit_dia.findViewById(R.id.exit);
        CardView cancel = exit_dia.findViewById(R.id.cancel);
        AppCompatCheckBox checkBox = exit_dia.findViewById(R.id.checkbox);
        // Font path comes from the Fonts preference, which is also read by setFont and rating_fun.
        checkBox.setTypeface(Typeface.createFromAsset(getAssets(), sp.getString(getApplicationContext(), "Fonts")));
        RelativeLayout titlerl = exit_dia.findViewById(R.id.titlerl);
        Utilities.setTheme1(getApplicationContext(), titlerl);

        // The Exit button repeats the back-press scheduling above: the rating check, then an
        // interstitial, then exit_dia. Since exit_fun runs on every later back press, each run
        // installs a new listener in place of the old one.
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same one-day and 15-day rules as the first branch of exit_fun, applied to the
                // same preference keys.
                if (sp.getString(getApplicationContext(), "rate_call").equals("")) {

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 1);

                    String year = String.valueOf(c.get(Calendar.YEAR));
                    String month = "" + (c.get(Calendar.MONTH) + 1);
                    String day = "" + c.get(Calendar.DATE);
                    if (month.length() == 1)
                        month = "0" + month;
                    if (day.length() == 1)
                        day = "0" + day;
                    String date = year + "-" + month + "-" + day;
                    if (sp.getString(getApplicationContext(), "my_call_date").equals("")) {
                        sp.putString(getApplicationContext(), "my_call_date", date);
                        System.out.println("rate_call if emt : " + sp.getString(getApplicationContext(), "my_call_date"));
                    }
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        String date11 = sp.getString(getApplicationContext(), "my_call_date");
                        if (myFormat.parse(current_date).after(myFormat.parse(date11))) {

                            Calendar c1 = Calendar.getInstance();
                            c1.add(Calendar.DATE, 15);

                            String year1 = String.valueOf(c1.get(Calendar.YEAR));
                            String month1 = "" + (c1.get(Calendar.MONTH) + 1);
                            String day1 = "" + c1.get(Calendar.DATE);
                            if (month1.length() == 1)
                                month1 = "0" + month1;
                            if (day1.length() == 1)
                                day1 = "0" + day1;
                            String date1 = year1 + "-" + month1 + "-" + day1;
                            sp.putString(getApplicationContext(), "my_call_date", date1);
                            System.out.println("rate_call if after : " + sp.getString(getApplicationContext(), "my_call_date"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date1 = sp.getString(getApplicationContext(), "my_call_date");
                    System.out.println("rate_call if : " + date1);
                    if (current_date.equals(date1)) {
                        rating_fun(MainActivity.this);

                    } else {
                        if (sp.getString(MainActivity.this, "PointsPurchase").equals("")) {


                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial("App_Exit_Ins");
                            } else if (interstitialAd_AdManager != null && interstitialAd_AdManager.isLoaded()) {
                                interstitialAd_AdManager.show();
                            } else
                                exit_dia();

                        } else
                            exit_dia();
                    }
                } else if (sp.getString(getApplicationContext(), "rate_call").equals("30days")) {


                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 30);

                    String year = String.valueOf(c.get(Calendar.YEAR));
                    String month = "" + (c.get(Calendar.MONTH) + 1);
                    String day = "" + c.get(Calendar.DATE);
                    if (month.length() == 1)
                        month = "0" + month;
                    if (day.length() == 1)
                        day = "0" + day;
                    String date = year + "-" + month + "-" + day;
                    if (sp.getString(getApplicationContext(), "my_call_date").equals("")) {
                        sp.putString(getApplicationContext(), "my_call_date", date);
                        System.out.println("rate_call els emt : " + sp.getString(getApplicationContext(), "my_call_date"));
                    }
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        String date11 = sp.getString(getApplicationContext(), "my_call_date");
                        if (myFormat.parse(current_date).after(myFormat.parse(date11))) {

                            Calendar c1 = Calendar.getInstance();
                            c1.add(Calendar.DATE, 15);

                            String year1 = String.valueOf(c1.get(Calendar.YEAR));
                            String month1 = "" + (c1.get(Calendar.MONTH) + 1);
                            String day1 = "" + c1.get(Calendar.DATE);
                            if (month1.length() == 1)
                                month1 = "0" + month1;
                            if (day1.length() == 1)
                                day1 = "0" + day1;
                            String date1 = year1 + "-" + month1 + "-" + day1;
                            sp.putString(getApplicationContext(), "my_call_date", date1);
                            System.out.println("rate_call els after : " + sp.getString(getApplicationContext(), "my_call_date"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date11 = sp.getString(getApplicationContext(), "my_call_date");
                    System.out.println("rate_call else : " + date11);
                    if (current_date.equals(date11)) {
                        rating_fun(MainActivity.this);
                    }

                    if (sp.getString(MainActivity.this, "PointsPurchase").equals("")) {


                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial("App_Exit_Ins");
                        } else if (interstitialAd_AdManager != null && interstitialAd_AdManager.isLoaded()) {
                            interstitialAd_AdManager.show();
                        } else
                            exit_dia();

                    } else
                        exit_dia();
                }

            }
        });
        // Cancel only closes the dialog and leaves exit at 1, so the next back press again takes
        // the rating or ad path.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dia.dismiss();
            }
        });
    }

    //gcm
    public void gcmpost_update1(final String refreshedToken) {
        // Bound to the calling thread's looper. Called from the token success listener, so the
        // marker write happens on the thread that made the call.
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                Runnable mUpdate = new Runnable() {

                    public void run() {
                        SharedPreference sp = new SharedPreference();
                        sp.putInt(MainActivity.this, "fcm_update",
                                Utils.versioncode_get(MainActivity.this));

                    }
                };
                // Records the current version code as fcm_update, which stops onCreate from
                // uploading the token again until the version code rises.
                MainActivity.this.runOnUiThread(mUpdate);
            }
        };

        // The upload runs on a new thread; the message goes out only once
        // ServerUtilities.gcmupdate returns, so the marker is not written if that call throws.
        Thread t = new Thread() {
            public void run() {
                ServerUtilities.gcmupdate(MainActivity.this,
                        Utils.versionname_get(MainActivity.this),
                        Utils.versioncode_get(MainActivity.this), refreshedToken);
                handler.sendEmptyMessage(0);

            }
        };
        t.start();

    }

    /**
     * Same thread-and-handler pattern as gcmpost_update1, but it sends the token with the device
     * id through ServerUtilities.gcmpost. onCreate picks this one while isvalid is 0.
     */
    public void gcmpost_update2(final String refreshedToken) {
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                Runnable mUpdate = new Runnable() {

                    public void run() {
                        SharedPreference sp = new SharedPreference();
                        sp.putInt(MainActivity.this, "fcm_update",
                                Utils.versioncode_get(MainActivity.this));

                    }
                };
                MainActivity.this.runOnUiThread(mUpdate);
            }
        };

        Thread t = new Thread() {
            public void run() {
                ServerUtilities.gcmpost(refreshedToken,
                        Utils.android_id(MainActivity.this),
                        Utils.versionname_get(MainActivity.this),
                        Utils.versioncode_get(MainActivity.this), MainActivity.this);
                handler.sendEmptyMessage(0);

            }
        };
        t.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so that the first layout pass already
        // runs without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // permitAll lifts the platform's default policy, under which network access on the main
        // thread throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // IronSource is started here for every user; the ad-unit inits further down run only for
        // users who bought no points.
        IronSource.init(this, "IRONSOURCE_APP_KEY");

        // Ads load only when online and no points were bought. The banner load, the Ad Manager
        // banner and the IronSource interstitial are started together.
        if (Utils.isNetworkAvailable(this) && sp.getString(this, "PointsPurchase").equals("")) {
            IronSource_load_add();
            load_banner_adsManager();
            IronSource_indus_load_Home();
        }


        // myDB holds local notifications. CREATE TABLE IF NOT EXISTS leaves existing rows alone on
        // later launches.
        mydb1 = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // isclose marks a notification as dismissed; noti_count_fun counts rows whose isclose is
        // 0.
        mydb1.execSQL("CREATE TABLE IF NOT EXISTS "
                + tablenew
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "title VARCHAR,message VARCHAR" +
                ",date VARCHAR,time VARCHAR"
                + ",isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR" + ");");

        mydb1.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR" +
                ",date VARCHAR,time VARCHAR" + ");");

        // One-time move of the score: Total from the Total table becomes Total_score, or 250 when
        // the table is empty. The marker is written in both cases, so this never runs again.
        if (sp.getString(MainActivity.this, "old_score_collect").equals("")) {

            loginDataBaseAdapter = new LoginDataBaseAdapter(MainActivity.this);
            loginDataBaseAdapter.open();
            db = loginDataBaseAdapter.getReadableDatabase();

            Cursor cur = db.rawQuery("select Total from Total", null);
            if (cur.getCount() != 0) {
                cur.moveToFirst();
                int Total = cur.getInt(cur.getColumnIndex("Total"));
                sp.putInt(MainActivity.this, "Total_score", Total);
                sp.putString(MainActivity.this, "old_score_collect", "old_score_collect");
            } else {
                sp.putInt(MainActivity.this, "Total_score", 250);
                sp.putString(MainActivity.this, "old_score_collect", "old_score_collect");
            }
        }

        // Saves the screen sizes in preferences before any other screen can read them.
        smallestWidth();

        // Subscribes to the global topic when a registrationComplete broadcast arrives. onResume
        // registers it and onPause unregisters it, so it only listens while the screen is in
        // front.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }

        };


        SharedPreference sp1 = new SharedPreference();
        // A stored token with isvalid 0 gets a full upload through gcmpost_update2. Otherwise the
        // token is refreshed only while fcm_update is below the installed version code.
        if (sp1.getInt(MainActivity.this, "isvalid") == 0) {
            if (sp1.getString(this, "token").length() > 0) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String token) {
                                gcmpost_update2(token);
                                System.out.println("----token--onSuccess");
                            }
                        });
            }
        } else if (sp1.getInt(MainActivity.this, "fcm_update") < Utils.versioncode_get(MainActivity.this)) {
            // For example, with fcm_update at 41 and version code 42 the token is sent once,
            // gcmpost_update1 stores 42, and later launches skip this.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String token) {
                            gcmpost_update1(token);
                            System.out.println("----token--onSuccess");
                        }
                    });
        }

        // Builds the Games client but does not connect it; onStart connects once, and the
        // leaderboard tile retries.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        // referrerCheck becomes 1 only when the referrer service answers OK, so a failed query is
        // retried on the next launch.
        if (sp.getInt(this, "referrerCheck") == 0) {
            mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            mReferrerClient.startConnection(this);
        }

        System.out.println("android id is : " + Utilities.android_id(this));
        // A second adapter is opened here and another in the step below; the db kept in this field
        // is the writable one, which sendValues later queries.
        loginDataBaseAdapter = new LoginDataBaseAdapter(MainActivity.this);
        loginDataBaseAdapter.open();
        db = loginDataBaseAdapter.getWritableDatabase();
        // my_score stays 0 when the Total table has no row.
        Cursor cur = db.rawQuery("select Total from Total", null);
        if (cur.getCount() != 0) {
            cur.moveToFirst();
            my_score = cur.getInt(cur.getColumnIndex("Total"));
        }
        dbh = new DataBaseHelper(this);
        // Builds today's date as yyyy-MM-dd by hand. It must match the format exit_fun writes,
        // because the two are compared as strings.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        month = month + 1;
        int day = c.get(Calendar.DATE);
        String monthstring = "" + month;
        if (monthstring.length() == 1) {
            monthstring = "0" + monthstring;
        }

        String daystring = "" + day;

        if (daystring.length() == 1) {
            daystring = "0" + daystring;
        }

        current_date = year + "-" + monthstring + "-" + daystring;
        // Connection state is read once here and not refreshed later.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        status = cd.connectiontointernet();

        // A missing package leaves vercodenew at 0.
        try {
            vername = MainActivity.this.getPackageManager().getPackageInfo(
                    MainActivity.this.getPackageName(), 0).versionName;
            vercode = MainActivity.this.getPackageManager().getPackageInfo(
                    MainActivity.this.getPackageName(), 0).versionCode;
            vercodenew = vercode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Offers an update when the stored flag is 1 and the stored gcmvcode is above the
        // installed version code. For example, with gcmvcode 45 and installed 44 the prompt shows.
        if (sp.getInt(getApplicationContext(), "isvupdate") == 1 && (vercodenew < sp.getInt(getApplicationContext(), "gcmvcode"))) {
            showvupdation();
        }
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();


        ads_lay = findViewById(R.id.ads_lay);
        toolbar = findViewById(R.id.toolbar);
        title_txt = findViewById(R.id.title_txt);
        general_txt = findViewById(R.id.general_txt);
        category_txt = findViewById(R.id.category_txt);
        challenge_txt = findViewById(R.id.challenge_txt);
        statistics_txt = findViewById(R.id.statistics_txt);
        leader_txt = findViewById(R.id.leader_txt);

        //Screen Size Start
        // Checking Screen Size
        DisplayMetrics metrics = new DisplayMetrics();
        // Physical size in inches is pixels divided by dots per inch on each axis, then combined
        // with Pythagoras. For example, 1080 by 2340 px at 420 dpi gives about 2.57 by 5.57
        // inches, so a diagonal of about 6.14.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;

        int heightPixels = metrics.heightPixels;

        float widthDpi = metrics.xdpi;

        float heightDpi = metrics.ydpi;

        float widthInches = widthPixels / widthDpi;

        float heightInches = heightPixels / heightDpi;

        diagonalInches = Math.sqrt(

                (widthInches * widthInches)

                        + (heightInches * heightInches));

        ///////////////ScreenSize END////////////////////

        leader_board_lay = findViewById(R.id.leader_board_lay);
        // The leaderboard needs a connected Games client. When connected, it submits my_score and
        // opens the board. Otherwise it asks for a connection and tries once more after the
        // background task ends.
        leader_board_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    if (mGoogleApiClient.isConnected()) {
                        Log.d(TAG, "Win button clicked");
                        Games.Leaderboards.submitScore(mGoogleApiClient,
                                getString(R.string.leaderboard_high_score), my_score);
                        // 1001 is only used to start the activity; onActivityResult does not act
                        // on that code.
                        startActivityForResult(
                                Games.Leaderboards.getLeaderboardIntent(
                                        mGoogleApiClient,
                                        getString(R.string.leaderboard_high_score)),
                                1001);
                        // Flag set whenever the board is opened while connected.
                        sp.putString(getApplicationContext(), "lead_achieve", "yes");
                    } else {
                        Log.d(TAG, "Sign-in button clicked");
                        // Marks the sign-in as user-started, so onConnectionFailed runs the
                        // sign-in flow even after the automatic try has been used up.
                        mSignInClicked = true;

                        AsyncTask<Void, Void, Void> task;

                        // The background step only calls connect through onConnectionSuspended.
                        // connect returns before the client is connected, so onPostExecute shows
                        // the board only if the connection has finished by then.
                        task = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                Log.d(TAG, "Sign-in button clicked");
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                System.out.println("leader board");
                                mSignInClicked = true;
                                onConnectionSuspended(0);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                if (mGoogleApiClient.isConnected()) {
                                    System.out.print("play u:");
                                    Games.Leaderboards.submitScore(
                                            mGoogleApiClient,
                                            getString(R.string.leaderboard_high_score),
                                            my_score);
                                    startActivityForResult(
                                            Games.Leaderboards.getLeaderboardIntent(
                                                    mGoogleApiClient,
                                                    getString(R.string.leaderboard_high_score)),
                                            1001);
                                }
                            }
                        };
                        task.execute();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please check your internet..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        multiplayer_lay = findViewById(R.id.multiplayer_lay);
        // Multiplayer needs the network; offline taps only show a toast.
        multiplayer_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, WS_muliplayer.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "Please check your internet ...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The exit dialog is built once here and set up later on each back press by exit_fun.
        exit_dia = new Dialog(MainActivity.this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

        exit_dia.setContentView(R.layout.exit);
        exit_dia.setCancelable(false);
        tinyDB = new TinyDB(MainActivity.this);
        topView = findViewById(R.id.topView);
        main_rel = findViewById(R.id.main_rel);
        progress_lay = findViewById(R.id.progress_lay);
        // Applies the saved theme colours; onResume applies them again so that changes made in
        // Settings show up.
        Utilities.setTheme(getApplicationContext(), toolbar, main_rel);
        cat1 = findViewById(R.id.cat1);

        cat2 = findViewById(R.id.cat2);
        cat3 = findViewById(R.id.cat3);
        cat4 = findViewById(R.id.cat4);
        cat5 = findViewById(R.id.cat5);
        noti = findViewById(R.id.noti);
        total_noti_count = findViewById(R.id.total_noti_count);

        noti.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                Intent ni = new Intent(getApplicationContext(), Notifications_View.class);
                startActivity(ni);

            }
        });

        sett = findViewById(R.id.settings);
        labelview = findViewById(R.id.labelview);

        apps = findViewById(R.id.napps);
        quiz = findViewById(R.id.quiz);
        lq_lay = findViewById(R.id.lq_lay);

        privacy_policy_img = findViewById(R.id.privacy_policy_img);

        privacy_policy_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    showPrivacy(MainActivity.this);

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // Points at the settings button once, with a 500 ms delay configured, to explain theme,
        // font and grid options.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(sett, "Click here to change theme, font style and also enable grid.", "GOT IT");
        sequence.start();

        if (!Utilities.appInstalledOrNot(this, "brinoria.logoquiz")) {
            lq_lay.setVisibility(View.GONE);
        }
        lq_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each open swaps between two promo images by flipping q between 0 and 1.
                final Dialog quiz_dia = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                quiz_dia.setCancelable(true);
                quiz_dia.setContentView(R.layout.logo_quiz);
                ImageView img = quiz_dia.findViewById(R.id.quiz);
                Button download = quiz_dia.findViewById(R.id.download);
                Button cancel = quiz_dia.findViewById(R.id.cancel);
                if (sp.getInt(getApplicationContext(), "q") == 0) {
                    img.setImageResource(R.drawable.logoquiz);
                    sp.putInt(getApplicationContext(), "q", 1);
                } else {
                    sp.putInt(getApplicationContext(), "q", 0);
                    img.setImageResource(R.drawable.logoquiz1);
                }

                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Records that the download link was used. onResume pays the install
                        // reward only when this flag is set and the package is present.
                        sp.putString(getApplicationContext(), "Logo_Install", "Download");

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=brinoria.logoquiz&referrer=utm_source%3DWordSearch"));
                        startActivity(i);

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quiz_dia.dismiss();
                    }
                });

                quiz_dia.show();

            }
        });

        cat1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Activity_GenCategory.class);
                startActivity(i);
            }
        });

        // Every later launch first shows the progress overlay. Each start is delayed (2 s here),
        // and the overlay is hidden 1.5 s after the next screen starts, so it covers the
        // transition.
        cat2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GRID is read by the next screen; the categories mode stores 12 and the challenge
                // mode stores 10.
                sp.putInt(getApplicationContext(), "GRID", 12);

                progress_lay.setVisibility(View.VISIBLE);
                final Handler h = new Handler(Looper.myLooper());

                int delay = 2000; //milliseconds

                h.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(getApplicationContext(), Activity_Categories.class);
                        startActivity(i);

                        final Handler h1 = new Handler(Looper.myLooper());

                        int delay1 = 1500; //milliseconds

                        h1.postDelayed(new Runnable() {
                            public void run() {
                                progress_lay.setVisibility(View.GONE);
                            }
                        }, delay1);
                    }
                }, delay);
            }
        });


        cat3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // click starts at 1, so the label is hidden when the third tap is handled; later
                // taps keep counting with no further effect.
                if (click == 3) {
                    labelview.setVisibility(View.GONE);
                }
                click = click + 1;


                sp.putInt(getApplicationContext(), "GRID", 10);

                progress_lay.setVisibility(View.VISIBLE);
                final Handler h = new Handler(Looper.myLooper());

                // The challenge screen gets a longer 3 s delay than the 2 s used by the other
                // modes.
                int delay = 3000; //milliseconds

                h.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(getApplicationContext(), Activity_Challenge.class);
                        startActivity(i);

                        final Handler h1 = new Handler(Looper.myLooper());

                        int delay1 = 1500; //milliseconds

                        h1.postDelayed(new Runnable() {
                            public void run() {
                                progress_lay.setVisibility(View.GONE);
                            }
                        }, delay1);
                    }
                }, delay);

            }
        });

        cat4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Activity_Progress.class);
                startActivity(i);
            }
        });

        cat5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cancelable loading dialog covers the 2 s wait; the runnable dismisses it
                // before finishing this activity.
                final ProgressDialog dialog = new ProgressDialog(MainActivity.this, R.style.MyTheme);
                dialog.setCancelable(true);
                dialog.setMessage("Loading...");
                dialog.show();

                final Handler h = new Handler(Looper.myLooper());

                int delay = 2000; //milliseconds

                h.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(getApplicationContext(), Activity_MissingLetters.class);
                        // This activity finishes before the next one starts, so the dialog is
                        // dismissed first: once the activity is destroyed its window is gone, and
                        // the later dismiss below finds the dialog already closed.
                        dialog.dismiss();
                        MainActivity.this.finish();
                        startActivity(i);
                        final Handler h1 = new Handler(Looper.myLooper());

                        int delay1 = 1500; //milliseconds

                        h1.postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, delay1);
                    }
                }, delay);

            }
        });

        sett.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(), Settings.class);
                startActivity(i);
            }
        });
        // More_apps replaces this screen: finish runs first, so going back from More_apps does not
        // return here.
        apps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, More_apps.class);
                finish();
                startActivity(i);
            }
        });

        if (sp.getString(MainActivity.this, "dailytest").equals("")) {
            // The flag is written before the alarm is set, so a ParseException still marks it done
            // and no retry happens on the next launch.
            sp.putString(MainActivity.this, "dailytest", "yes");
            Dailytest dailytest = new Dailytest();
            Context context = MainActivity.this.getApplicationContext();
            try {

                // Sets the daily reminder alarm with the time arguments 8 and 0.
                dailytest.SetAlarm1(context, Dailytest.armTodayOrTomo1("8", "0"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // First-run defaults: sound on and grid off. The s_on and g_on markers keep later choices
        // from being reset on each launch.
        if (sp.getInt(getApplicationContext(), "s_on") == 0) {
            sp.putInt(getApplicationContext(), "Sound", 1);
            sp.putInt(getApplicationContext(), "s_on", 1);
        }
        if (sp.getInt(getApplicationContext(), "g_on") == 0) {
            sp.putInt(getApplicationContext(), "Grid", 0);
            sp.putInt(getApplicationContext(), "g_on", 1);
        }

        // Shown only when the launching intent carries extra_coins "yes". OK adds the 250 coins,
        // records the grant in preferences and raises ExtraCoinsVal by one each time.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String Extra_Coins = extras.getString("extra_coins");
            if ("yes".equals(Extra_Coins)) {
                final Dialog alert = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                alert.setContentView(R.layout.alertdialog);
                alert.setCancelable(false);
                Button ok = alert.findViewById(R.id.ok);
                RelativeLayout toptool = alert.findViewById(R.id.toptool);

                TextView alert_txt = alert.findViewById(R.id.alerttxt);
                TextView title = alert.findViewById(R.id.title);
                title.setText("Additional Points");
                alert_txt.setText("Your 250 coins added successfully. Continue with your game.");
                Utilities.setTheme1(getApplicationContext(), toptool);
                ok.setTypeface(Typeface.createFromAsset(getAssets(), "watchword.otf"));
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sp.putString(getApplicationContext(), "ExtraCoins", "Add");
                        // Adds 250 to Total_score and counts the grant in ExtraCoinsVal. For
                        // example, a score of 1000 becomes 1250 and ExtraCoinsVal goes from 0 to
                        // 1.
                        sp.putInt(getApplicationContext(), "Total_score", sp.getInt(getApplicationContext(), "Total_score") + 250);
                        sp.putInt(getApplicationContext(), "ExtraCoinsVal", (sp.getInt(getApplicationContext(), "ExtraCoinsVal") + 1));
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        }
        // Shows the terms dialog until the user agrees; the flag is only written by its agree
        // button.
        if (sp.getString(MainActivity.this, "first_time_privacy").equals("")) {
            first_time_privacy();
        }
        // review_time is the first-launch time in milliseconds. It is written once and then used
        // as the baseline for the ten-day review delay.
        if (sp1.getString(this, "review_time").equals("")) {
            sp1.putString(this, "review_time", Calendar.getInstance().getTimeInMillis() + "");
        }
        app_update_manager();

    }

    /**
     * An available immediate update wins over everything else. Otherwise, if no review was done,
     * the in-app review starts once ten calendar days have passed since review_time and the device
     * is online.
     */
    public void app_update_manager() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // Request code 200 is not handled in onActivityResult, so the result of the
                    // update flow is not acted on here.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE, this, 200);

                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (sp.getString(this, "review_complete").equals("")) {
                // The empty check guards Long.parseLong, which would throw on an empty string.
                if (!sp.getString(this, "review_time").equals("")) {

                    long time = Long.parseLong(sp.getString(this, "review_time"));
                    long current_time = Calendar.getInstance().getTimeInMillis();

                    long diff = 0;
                    // Both times are formatted to dd/MM/yyyy and parsed back, which drops the time
                    // of day, so the difference counts calendar days. For example, 23:00 on day N
                    // and 01:00 on day N+10 give 10, even though under ten full days have passed.
                    SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                    String inputString2 = myFormat.format(current_time);
                    String inputString1 = myFormat.format(time);

                    try {

                        Date date1 = myFormat.parse(inputString2);
                        Date date2 = myFormat.parse(inputString1);
                        // TimeUnit.convert truncates, so a span a few hours short of a whole day
                        // counts as one day less; a ParseException leaves diff at 0.
                        diff = TimeUnit.DAYS.convert(date1.getTime() - date2.getTime(), TimeUnit.MILLISECONDS);
                        System.out.println("new Version " + diff);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Below 10 nothing happens, and the check runs again on the next launch.
                    if ((int) diff >= 10) {
                        System.out.println("new Version 1 " + diff);
                        if (Utils.isNetworkAvailable(this))
                            inapp_review_dialog();

                    }
                }
            }
        });

    }

    /**
     * Asks Play for a ReviewInfo and launches the review flow with it. A failed request does
     * nothing and leaves review_complete empty, so app_update_manager can try again on a later
     * launch.
     */
    public void inapp_review_dialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(request1 -> {
            if (request1.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = request1.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(flow1 -> {
                    // Marked complete whatever the outcome of the flow.
                    sp.putString(this, "review_complete", "review_completed");
                });
            }
        });
    }

    /**
     * Full-screen, non-cancelable terms dialog. The policy button opens showPrivacy only when
     * online, and only the agree button writes first_time_privacy and closes it.
     */
    public void first_time_privacy() {
        Dialog first_time_privacy_dia = new Dialog(MainActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        first_time_privacy_dia.setContentView(R.layout.dia_first_termsandpolicy);
        first_time_privacy_dia.setCancelable(false);
        first_time_privacy_dia.show();

        RippleView privacy_lay = first_time_privacy_dia.findViewById(R.id.privacy_lay);
        RippleView agree_lay = first_time_privacy_dia.findViewById(R.id.agree_lay);

        privacy_lay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    showPrivacy(MainActivity.this);

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                }
            }
        });
        agree_lay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                sp.putString(MainActivity.this, "first_time_privacy", "first_time_privacy");
                first_time_privacy_dia.dismiss();
            }
        });

    }

    /**
     * Pairs with onResume: the registration receiver is dropped here and re-registered there, and
     * IronSource gets the matching pause and resume calls.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);

        IronSource.onPause(this);
    }

    /**
     * Shakes the bell and shows how many notifications are not closed. With none, the badge is
     * hidden and the shake is cancelled. Counts above 9 show "9+", so 12 becomes "9+" and 4 shows
     * as 4. It needs mydb1 and the views that onCreate set up.
     */
    public void noti_count_fun() {

        Animation anim_shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        noti.startAnimation(anim_shake);
        Cursor c_noti_test = null;
        try {
            // Only the row count is used, so the selected columns do not matter.
            c_noti_test = mydb1.rawQuery("select * from noti_cal where isclose='0'", null);
            if (c_noti_test.getCount() == 0) {
                total_noti_count.setText("");
                total_noti_count.setText("");
                total_noti_count.setVisibility(View.GONE);
                if (noti.getAnimation() != null) {
                    noti.getAnimation().cancel();
                    noti.clearAnimation();
                }
            } else {
                total_noti_count.setVisibility(View.VISIBLE);
                if (c_noti_test.getCount() > 9) {
                    total_noti_count.setText("9+");
                    total_noti_count.setText("9+");
                } else {
                    total_noti_count.setText(c_noti_test.getCount() + "");
                    total_noti_count.setText(c_noti_test.getCount() + "");
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if a view update throws.
            if (c_noti_test != null)
                c_noti_test.close();
        }
    }

    /**
     * Reads the font from the asset path stored under Fonts; called from onResume so a font picked
     * in Settings applies on return.
     */
    public void setFont() {

        // One Typeface object is shared by all six titles.
        Typeface tfNTR = Typeface.createFromAsset(getAssets(),
                sp.getString(getApplicationContext(), "Fonts"));

        title_txt.setTypeface(tfNTR);
        general_txt.setTypeface(tfNTR);
        category_txt.setTypeface(tfNTR);
        challenge_txt.setTypeface(tfNTR);
        statistics_txt.setTypeface(tfNTR);
        leader_txt.setTypeface(tfNTR);
    }

    @Override
    public void onBackPressed() {
        exit_fun();
    }

    /**
     * Refreshes everything that another screen may have changed: font, badge, ads, the install
     * reward, the daily upload, the theme and the one-time word copy.
     */
    protected void onResume() {
        super.onResume();
        setFont();
        noti_count_fun();

        // Register mRegistrationBroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // Must pair with the IronSource.onPause call in onPause.
        IronSource.onResume(this);

        //ironSource

        if (Utils.isNetworkAvailable(this) && sp.getString(this, "PointsPurchase").equals("")) {

            // Reloads the interstitial only when none is ready, so a loaded ad is kept for the
            // next exit.
            if (!IronSource.isInterstitialReady()) {
                IronSource_indus_load_Home();
            }
            // Moves the shared banner into this screen's ad row, detaching it from any earlier
            // parent first.
            IronSource_load_addFromMain(this, ads_lay);
        } else {
            // Hides the ad row when offline or after a purchase.
            ads_lay.setVisibility(View.GONE);
        }

        // The install reward needs both the download flag and the package to be present, so
        // installing by other means gives no reward.
        if (sp.getString(getApplicationContext(), "Logo_Install").equals("Download") && Utilities.appInstalledOrNot(this, "brinoria.logoquiz")) {

            quiz.clearAnimation();
            lq_lay.setVisibility(View.GONE);
            sp.putString(getApplicationContext(), "LogoQuiz", "Installed");
            // LogoQuizIns goes from 0 to 1, so puc_coin is set to 2500 only once.
            if (sp.getInt(getApplicationContext(), "LogoQuizIns") == 0) {
                sp.putInt(this, "puc_coin", 2500);
                System.out.println("Logo_Install main- puc_coin" + sp.getInt(this, "puc_coin"));
                sp.putInt(getApplicationContext(), "LogoQuizIns", sp.getInt(getApplicationContext(), "LogoQuizIns") + 1);

            }

        }
        // sendData decides for itself whether today's upload is due; it is only asked when online.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            sendData();
        }
        Utilities.setTheme(getApplicationContext(), toolbar, main_rel);


        // The copy runs once per install, before Home can start a challenge that reads chwords.
        if (sp.getInt(getApplicationContext(), "movelocal") == 0) {
            insertChWords();
            sp.putInt(getApplicationContext(), "movelocal", 1);
        }
    }


    /**
     * Sends progress at most once per calendar day; the stored UpdateDate is the last day sent.
     */
    public void sendData() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd");
        String cur_date = s_format.format(c.getTime());
        // On the first ever run, today is stored and sent. After that, data is sent only when
        // today is the day after UpdateDate or later, and UpdateDate then moves to today. Example:
        // with UpdateDate on day N, opening on day N sends nothing, and opening on day N+1 (or
        // N+3 after days away) sends and stores that day.
        if (sp.getString(getApplicationContext(), "UpdateDate").equals("")) {
            sp.putString(getApplicationContext(), "UpdateDate", cur_date);
            sendValues(cur_date);
            System.out.println("date==" + cur_date);
        } else {
            String str_date = sp.getString(getApplicationContext(), "UpdateDate");
            SimpleDateFormat s_format1 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(s_format1.parse(str_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparsable UpdateDate leaves cal at now, so newFromDate becomes tomorrow and
            // today cannot reach it. yyyy-MM-dd dates compare in calendar order as strings.
            cal.add(Calendar.DATE, 1);
            String newFromDate = s_format.format(cal.getTime());
            System.out.println("date1==" + newFromDate);
            if (cur_date.compareTo(newFromDate) >= 0) {
                sp.putString(getApplicationContext(), "UpdateDate", cur_date);
                sendValues(cur_date);
            }
        }
    }

    /**
     * Reads the counts on the caller's thread, then posts them and reads the reply on a worker
     * thread, so onResume does not wait for the server. The form field "email"
     * carries Utilities.android_id. The reply must be a JSON array of objects that each have
     * isvalid. Each value is written in turn, so the last element's value is the one kept. A reply
     * equal to the literal "null" writes nothing, and malformed JSON is logged and ignored.
     */
    public void sendValues(String cur_date) {
        String email = Utilities.android_id(this);
        int total_points = 0, tot_levels_gen = 0, tot_levels_cat = 0, tot_levels_chal = 0;
        String qry;
        qry = "select (select count(Complete) from Best where Complete='1') as count1, "
                + "(select count(Complete) from Category where Complete='1') as count2";

        // count1 counts finished general levels in Best and count2 finished category levels; both
        // come back in one row.
        Cursor cursor = db.rawQuery(qry, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            tot_levels_gen = cursor.getInt(0);
            tot_levels_cat = cursor.getInt(1);
        }
        cursor.close();

        Cursor cur = db.rawQuery("select Total from Total", null);
        if (cur.getCount() != 0) {
            cur.moveToFirst();
            total_points = cur.getInt(cur.getColumnIndex("Total"));
        }
        cur.close();

        // Challenge progress counts chwords rows with Flag 1, the table that insertChWords fills.
        Cursor cur1 = db.rawQuery("select count(Words) from chwords where Flag='1'", null);
        if (cur1.getCount() != 0) {
            cur1.moveToFirst();
            tot_levels_chal = cur1.getInt(0);
        }
        cur1.close();

        System.out.println("General==" + tot_levels_gen + " Category==" + tot_levels_cat + " Total==" + total_points + "  Tot words==" + tot_levels_chal);
        // Form fields sent in the POST body. The names email, date, tot_points, gen_levels,
        // cat_levels and challenge_words are what the server receives.
        final List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("date", cur_date));
        params.add(new BasicNameValuePair("tot_points", String.valueOf(total_points)));
        params.add(new BasicNameValuePair("gen_levels", String.valueOf(tot_levels_gen)));
        params.add(new BasicNameValuePair("cat_levels", String.valueOf(tot_levels_cat)));
        params.add(new BasicNameValuePair("challenge_words",
                String.valueOf(tot_levels_chal)));

        // The POST and its reply are handled on a worker thread, so a slow or unreachable server
        // does not hold up the screen.
        Thread t = new Thread() {
            public void run() {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    String urls = "https://appmaker.example/wordsearch/get.php";

                    HttpPost httppost = new HttpPost(urls);
                    // Execute HTTP Post Request
                    httppost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (Exception e) {
                    System.out.println("Error==" + e.getMessage());
                }
                try {
                    // Decodes the reply as ISO-8859-1 through a reader with an 8-character buffer.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                            "iso-8859-1"), 8);
                    sb = new StringBuilder();
                    // The first line is read before the loop and every line gets a newline
                    // appended, so the joined text ends with a newline.
                    sb.append(reader.readLine() + "\n");

                    String line = "0";
                    // The loop stops at end of stream, when readLine returns null.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    result = sb.toString();

                } catch (Exception e) {

                }
                try {
                    System.out.println("ERROR----" + result);
                    if (result != null) {
                        if (result.equals("null")) {
                            System.out.println("ERROR----" + result + "1");
                        } else {
                            System.out.println("ERROR----" + result + "2");
                            // Parsing throws JSONException for anything that is not a JSON array,
                            // and that catch only logs.
                            jArray = new JSONArray(result);
                            System.out.println("result---/" + result);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = jArray.getJSONObject(i);
                                int isVaild = json.getInt("isvalid");

                                sp.putInt(MainActivity.this, "isvalid", isVaild);

                            }
                        }
                    }
                } catch (JSONException e) {
                    System.out.println("ERROR----" + result + "3");
                } catch (android.net.ParseException e1) {
                    System.out.println("ERROR----" + result + "4");
                }
            }
        };
        t.start();
    }

    /**
     * Copies each Challenge word into chwords only when chwords lacks it. Existing rows keep their
     * Flag, so saved progress is not overwritten.
     */
    public void insertChWords() {
        // Parallel lists: the same index gives a Challenge word and its Flag.
        ArrayList<String> words = new ArrayList<String>();
        ArrayList<Integer> flag = new ArrayList<Integer>();
        DataBaseHelper ldba = new DataBaseHelper(this);
        // Replaces db with the adapter's readable database; sendValues later runs its queries on
        // this one.
        db = loginDataBaseAdapter.getReadableDatabase();
        Cursor chcur = ldba.getQry("select Words,Flag from Challenge");
        if (chcur.getCount() != 0) {
            for (int j = 0; j < chcur.getCount(); j++) {
                chcur.moveToPosition(j);
                words.add(chcur.getString(chcur.getColumnIndex("Words")));
                flag.add(chcur.getInt(chcur.getColumnIndex("Flag")));
            }
        }
        chcur.close();
        for (int i = 0; i < words.size(); i++) {
            // Parameter binding lets a word with quotes match correctly; one lookup runs for each
            // Challenge word.
            Cursor chcur1 = db.rawQuery("select Words from chwords where Words=?", new String[]{words.get(i)});
            if (chcur1.getCount() == 0) {
                // Writes the Challenge flag only for words that chwords does not yet hold.
                loginDataBaseAdapter.insert_words(words.get(i), flag.get(i));
            }
            chcur1.close();
        }
    }

    /**
     * Non-cancelable dialog with only an OK button, so okListener runs whenever it is closed.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Lexo Word Search")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    /**
     * Both buttons set isvupdate to 0, so the onCreate check stops offering the update until the
     * flag is 1 again.
     */
    public void showvupdation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Update Available");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you want Update now?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int id) {
                                // The flag is cleared before the store opens, so a failed launch
                                // does not bring the prompt back.
                                sp.putInt(getApplicationContext(), "isvupdate",
                                        0);


                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri
                                        .parse("market://details?id=brinoria.letter.word.search"));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No store app takes market links; the store's web page
                                    // opens instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?id=brinoria.letter.word.search")));
                                }
                                dialog.cancel();
                            }
                        }).setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        sp.putInt(getApplicationContext(), "isvupdate", 0);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Density-independent size is pixels divided by density, and the smaller axis is the smallest
     * width. For example, 1080 by 2340 px at density 2.625 gives about 411 by 891 dp, so 411.
     */
    public void smallestWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        System.out.println("Width Pixels : " + widthPixels);
        System.out.println("Height Pixels : " + heightPixels);
        System.out.println("Dots per inch : " + metrics.densityDpi);
        System.out.println("Scale Factor : " + scaleFactor);
        System.out.println("Smallest Width : " + smallestWidth);
        // Values are stored as strings, so readers must parse them back into numbers.
        sp.putString(getApplicationContext(), "smallestWidth", smallestWidth + "");
        sp.putString(getApplicationContext(), "widthPixels", widthPixels + "");
        sp.putString(getApplicationContext(), "heightPixels", heightPixels + "");
        sp.putString(getApplicationContext(), "density", metrics.densityDpi + "");
    }

    /**
     * Joins manufacturer, model, brand and product with hyphens.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String name = Build.BRAND;
        String device = Build.PRODUCT;
        return manufacturer + "-" + model + "-" + name + "-" + device;
    }

    /**
     * Shows the hosted privacy page in a full-screen WebView dialog, with a spinner until loading
     * is done.
     */
    public void showPrivacy(Context cont) {
        final Dialog privacy = new Dialog(cont, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        privacy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacy.setContentView(R.layout.activity_main_policy);
        final ProgressBar progressBar = privacy
                .findViewById(R.id.progressBar);
        WebView webView = privacy.findViewById(R.id.webb);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner is hidden only when the progress callback reports 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl("https://www.appmaker.example/privacy.php");
        // Returning true consumes the long press, so the WebView shows no selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        privacy.show();
    }

    /**
     * Shows a full-screen, non-cancelable farewell screen, then closes this activity and the ones
     * below it in the task after 2 s. The local dialog hides the exit_dia field within this
     * method.
     */
    public void exit_dia() {

        final Dialog exit_dia = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        exit_dia.setContentView(R.layout.exit_lay);
        exit_dia.setCanceledOnTouchOutside(false);
        exit_dia.setCancelable(false);
        final Handler handler_exit = new Handler(Looper.myLooper());
        // The handler uses the calling thread's looper; the ad-close callbacks call this method
        // through runOnUiThread.
        handler_exit.postDelayed(new Runnable() {
            public void run() {

                finishAffinity();

            }
        }, 2000);
        exit_dia.show();
    }

    /**
     * Before showing the dialog it switches rate_call to 30days and clears my_call_date, so the
     * next back press schedules a date 30 days out. Either button sets exit back to 0, so the
     * following back press shows the toast again.
     */
    public void rating_fun(final Context context) {
        sp.putString(context, "rate_call", "30days");
        sp.putString(context, "my_call_date", "");
        final Dialog rating_dia = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rating_dia.setContentView(R.layout.rating_dia);
        TextView rate_txt = rating_dia.findViewById(R.id.rate_txt);
        TextView feedback_txt = rating_dia.findViewById(R.id.feedback_txt);
        TextView rate_con_txt = rating_dia.findViewById(R.id.rate_con_txt);
        Typeface tfNTR = Typeface.createFromAsset(context.getAssets(), sp.getString(context, "Fonts"));
        rate_txt.setTypeface(tfNTR);
        feedback_txt.setTypeface(tfNTR);
        rate_con_txt.setTypeface(tfNTR);
        rating_dia.show();
        rate_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp.putInt(context, "Yes", 1);
                rating_dia.dismiss();
                // Tapping Rate records Yes as 1 and opens the store page for this package.
                exit = 0;
                final String appPackageName = context.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app takes market links; the store's web page opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        // Feedback records nothing in preferences; it only hands off to Utilities.feedback_Dialog.
        feedback_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rating_dia.dismiss();
                exit = 0;
                Utilities.feedback_Dialog(context);
            }
        });
    }

    /**
     * Nothing runs on connection; the leaderboard click handler checks isConnected itself.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    /**
     * Also called directly from the leaderboard task as a way to start connect.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        mGoogleApiClient.connect();
    }

    /**
     * Starts the sign-in resolution once per trigger. Both flags are cleared before resolving, and
     * mResolvingConnectionFailure stays true until onActivityResult, or is cleared right away when
     * the failure cannot be resolved.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInflow) {
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult, RC_SIGN_IN,
                    R.string.signin_other_error)) {
                // No resolution was started, so the next failure may try again.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("-------onActivity requestCode:" + requestCode);
        System.out.println("-------onActivity resultCode:" + resultCode);
        // Result for sign-in activity
        if (requestCode == RC_SIGN_IN) {
            // Clears both flags whatever the result, so a later tap can start sign-in again.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;

            // A successful sign-in triggers a reconnect; any other result shows the failure
            // message.
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this,
                        requestCode, resultCode, R.string.signin_failure);
            }
        }

    }

    /**
     * Connects the Games client only on the first online start: Log_in is written before
     * connecting, so later starts never connect here, while onStop still disconnects every time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (sp.getString(MainActivity.this, "Log_in")
                .equals("")) {

            if (Utils.isNetworkAvailable(MainActivity.this)) {
                sp.putString(MainActivity.this, "Log_in",
                        "Log_in");
                mGoogleApiClient.connect();

            }
        }

    }

    /**
     * Disconnect runs on every stop, so after the first session the leaderboard tile is what
     * reconnects.
     */
    @Override
    protected void onStop() {
        super.onStop();

        mGoogleApiClient.disconnect();

    }

    /**
     * Posts the referrer fields as JSON through HttpHandler, with the device id in the email
     * field. It is called from a background AsyncTask because the request runs on the calling
     * thread.
     */
    public void send(Context co, String ref, String mm, String cn) {
        HttpHandler sh = new HttpHandler();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("app", "wordsearch");
            jsonobject.put("ref", ref);
            jsonobject.put("mm", mm);
            jsonobject.put("cn", cn);
            jsonobject.put("email", Utils.android_id(co));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://appmaker.example/apps/referrer.php";
        sh.makeServiceCall(url, jsonobject);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        System.out.println("onInstallReferrerSetupFinished");
        System.out.println("InstallReferrerClient responseCode " + responseCode);
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Written as soon as the service answers OK, before the details are read, so a
                // read failure is not retried on later launches.
                sp.putInt(this, "referrerCheck", 1);
                System.out.println("Install Referrer conneceted... Successfully");
                System.out.println("Install Referrer conneceted..." + mReferrerClient.isReady());
                ReferrerDetails response = null;

                try {
                    response = mReferrerClient.getInstallReferrer();
                    if (response != null) {
                        String url = response.getInstallReferrer();
                        long ref_click_time = response.getReferrerClickTimestampSeconds();
                        long ref_ins_time = response.getInstallBeginTimestampSeconds();
                        boolean ref_launch = response.getGooglePlayInstantParam();
                        System.out.println("=== ReferrerDetails_url " + url);
                        System.out.println("=== ReferrerDetails_click_time " + ref_click_time);
                        System.out.println("=== ReferrerDetails_ins_time " + ref_ins_time);
                        System.out.println("=== ReferrerDetails_launch " + ref_launch);
                        if (url != null) {
                            if (url.length() > 0) {
                                // Values are taken by position, not by key: the text after the
                                // first = in the first three &-separated parts. For example,
                                // utm_source=a&utm_medium=b&utm_campaign=c gives a, b and c. A
                                // part without = is kept whole, because indexOf gives -1 and the
                                // substring starts at 0.
                                String[] urlwords = url.split("&");
                                for (int i = 0; i < urlwords.length; i++) {
                                    if (i == 0) {
                                        source = urlwords[i].substring(urlwords[i].indexOf("=") + 1);
                                        System.out.println("Referrer_source===" + source);
                                    } else if (i == 1) {
                                        medium = urlwords[i].substring(urlwords[i].indexOf("=") + 1);
                                        System.out.println("Referrer_medium===" + medium);
                                    } else if (i == 2) {
                                        comp = urlwords[i].substring(urlwords[i].indexOf("=") + 1);
                                        System.out.println("Referrer_comp===" + comp);
                                    }
                                }
                            }


                            // The upload runs for any non-null referrer, including an empty one,
                            // in which case the fields stay empty.
                            new AsyncTask<String, String, String>() {

                                @Override
                                protected String doInBackground(String... params) {
                                    send(MainActivity.this, source, medium, comp);

                                    return null;
                                }

                            }.execute();
                        } else {
                            System.out.println("=== Referrer URL NULL");
                        }
                    } else {
                        System.out.println("=== Referrer Details NULL");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    System.out.println("=== error " + e.getMessage());
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                System.out.println("FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                System.out.println("SERVICE_UNAVAILABLE");
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                System.out.println("DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                System.out.println("SERVICE_DISCONNECTED");
                break;
            default:
                System.out.println("RESPONSE CODE NOT FOUND");
                break;
        }
        // The connection ends after every response code, so only
        // onInstallReferrerServiceDisconnected opens it again.
        mReferrerClient.endConnection();
    }

    /**
     * Reconnects straight away when the service drops; the setup callback then runs again and
     * reads the referrer.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
        System.out.println("onInstallReferrerServiceDisconnected");
        mReferrerClient.startConnection(this);
    }

    /**
     * Loads the IronSource banner into the static banner2. Once loaded, it is placed in the layout
     * last passed to IronSource_load_addFromMain; a failed load clears it on the UI thread.
     */
    private void IronSource_load_add() {
        IronSource.init(this, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        // SMART size lets the SDK pick the banner height from the screen.
        banner2 = IronSource.createBanner(this, ISBannerSize.SMART);
        banner2.setBannerListener(new BannerListener() {
            @Override

            public void onBannerAdLoaded() {
                // called after a banner ad has been successfully loaded
                IronSource_load_addFromMain(MainActivity.this, dummy_banner_lay);
                System.out.println("Banner loaded sucessfully--mainactivity");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // called after a banner has attempted to load an ad but failed.
                Log.i("AdListener", "Failed");
                Log.i("AdListener", error.getErrorMessage());
                System.out.println("Banner loaded failed--mainactivity");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        banner2.removeAllViews();
                    }
                });

            }

            @Override
            public void onBannerAdClicked() {
                // called after a banner has been clicked.
            }

            @Override
            public void onBannerAdScreenPresented() {
                // called when a banner is about to present a full screen content.
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // called after a full screen content has been dismissed.
            }

            @Override
            public void onBannerAdLeftApplication() {
                // called when a user would be taken out of the application context.
            }
        });
        // The Home_Banner placement is loaded asynchronously, and the listener above handles the
        // result.
        IronSource.loadBanner(banner2, "Home_Banner");
        // A view can have only one parent, so the banner is detached from any earlier layout
        // before it is added again later.
        if (banner2 != null) {
            ViewGroup parent = (ViewGroup) banner2.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

    }

    /**
     * Static so that other screens can move the shared banner into their own layout. It stores
     * that layout in dummy_banner_lay, which the banner's load callback reuses.
     */
    public static void IronSource_load_addFromMain(Context cont, LinearLayout dummy_banner) {

        dummy_banner_lay = dummy_banner;
        if (sp.getString(cont, "PointsPurchase").equals("")) {

            try {

                // Removing all views of the old parent detaches the banner; without this, addView
                // would throw because it already has a parent.
                if (banner2 != null) {
                    ViewGroup parent = (ViewGroup) banner2.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                }
                // Any failure here, such as a null layout, is caught and only logged.
                dummy_banner_lay.setVisibility(View.VISIBLE);
                dummy_banner_lay.removeAllViews();
                dummy_banner_lay.addView(banner2);
            } catch (Exception e) {
                System.out.println("Ad Exception " + e);
            }
        } else {
            // Buyers of points get the layout hidden and no banner added.
            dummy_banner_lay.setVisibility(View.GONE);
        }


    }

    /**
     * Starts the interstitial unit and loads an ad; the listener falls back to Ad Manager when
     * loading fails and runs exit_dia when the ad closes.
     */
    private void IronSource_indus_load_Home() {
        IronSource.init(this, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            //Invoked when Interstitial Ad is ready to be shown after load success
            @Override
            public void onInterstitialAdReady() {

            }

            //Invoked when Interstitial Ad load fails
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                System.out.println("---------ironSourceINS AdLoadFailed" + ironSourceError.getErrorCode());
                System.out.println("---------ironSourceINS AdLoadFailed" + ironSourceError.getErrorCode());
                // The Ad Manager interstitial is only created after an IronSource load failure.
                addManager_InterstitialAd();

            }

            //Invoked when the Interstitial Ad Unit has opened
            @Override
            public void onInterstitialAdOpened() {

            }

            //Invoked when the ad is closed and the user is about to return to the application.
            @Override
            public void onInterstitialAdClosed() {
                // The close runs exit_dia on the UI thread, because it builds a dialog and posts
                // the delayed finish.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exit_dia();
                    }
                });
            }

            //Invoked when the ad was opened and the user left the application (a click was registered)
            @Override
            public void onInterstitialAdClicked() {

            }


            //Invoked when the ad was shown succesfully
            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            //Invoked when the ad fails to show
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }
        });
    }

    /**
     * Creates a new Ad Manager interstitial on each call, replacing the old field, and starts
     * loading it; exit_fun shows it only once isLoaded is true.
     */
    public void addManager_InterstitialAd() {
        interstitialAd_AdManager = new PublisherInterstitialAd(this);
        interstitialAd_AdManager.setAdUnitId("/AD_MANAGER_NETWORK_ID/AD_UNIT_ID");
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        interstitialAd_AdManager.loadAd(adRequest);


        // Closing the ad leads to exit_dia, the same as after an IronSource interstitial.
        interstitialAd_AdManager.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exit_dia();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                System.out.println("======check inter-addManager : onAdFailedToLoad -" + loadAdError.getCode());

            }

            @Override
            public void onAdLoaded() {

                System.out.println("======check inter-addManager : onAdLoaded");
                super.onAdLoaded();
            }
        });
    }

    /**
     * Loads an Ad Manager banner into the static publisherAdView; load_addFromMain_Ads later
     * places it in a layout.
     */
    private void load_banner_adsManager() {
        AdSize adSize = new AdSize(320, 50);
        publisherAdView = new PublisherAdView(MainActivity.this);
        // SMART_BANNER sets the size for this view; the 320 by 50 AdSize built above is not passed
        // to it.
        publisherAdView.setAdSizes(AdSize.SMART_BANNER);
        publisherAdView.setAdUnitId("/AD_MANAGER_NETWORK_ID/AD_UNIT_ID");
        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("------------ad ok");
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                System.out.println("------------ad faild : " + error.getCode());
            }
        });
        // Kept in the static request field along with the view it was loaded with.
        request = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(request);
    }

    /**
     * Static helper that moves the shared Ad Manager banner into the given layout. Like
     * IronSource_load_addFromMain, it detaches the banner first and logs any failure instead of
     * throwing.
     */
    public static void load_addFromMain_Ads(Context cont, LinearLayout ad_banner) {
        System.out.println("------------ad load_addFromMain_Ads : " + publisherAdView);
        System.out.println("------------ad--- ad_banner : " + ad_banner);

        try {

            // Without removing it from its old parent, addView would throw, since the view already
            // has a parent.
            if (publisherAdView != null) {

                ViewGroup parent = (ViewGroup) publisherAdView.getParent();

                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            // Shown whether or not a banner exists; a null publisherAdView makes addView throw,
            // which the outer catch logs.
            ad_banner.setVisibility(View.VISIBLE);

            try {
                ad_banner.removeAllViews();

            } catch (Exception e) {
                System.out.println("------------ad load_addFromMain_Ads error: " + e);
            }
            ad_banner.addView(publisherAdView);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("------------ad load_addFromMain_Ads e: " + e);
        }

    }
}
