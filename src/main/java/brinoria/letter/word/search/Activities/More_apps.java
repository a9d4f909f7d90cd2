/*
 * Shows a full-screen vertical list of other apps and lets the user install, open or share each
 * one. Parallel string fields hold each app's name, drawable names, package, rating text,
 * description and share message, and the nested adapter reads index i of every list to fill row i.
 * For each row, appInstalledOrNot asks the package manager whether to show an install button,
 * which opens the store page, or open and share buttons, which launch the app or send its message
 * through a chooser. A static helper downloads a store page and parses version and rating text
 * with HtmlCleaner, and a private AsyncTask runs it off the main thread and prints what it finds.
 */
package brinoria.letter.word.search.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utils;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

public class More_apps extends Activity {
    ImageView back;
    RecyclerView recylerview_list;
    recylerview_adapter recylerviewAdapter;
    /**
     * Preference helper, read in onBindViewHolder for the asset path stored under the "Fonts" key.
     */
    SharedPreference sp = new SharedPreference();

    /**
     * Index i of this list and of every list below describes the same app. getItemCount takes its
     * size from app_logo, so each list needs at least that many entries, in the same order, or
     * binding a row throws IndexOutOfBoundsException.
     */
    ArrayList<String> app_name = new ArrayList<String>(Arrays.asList("1 PIC 1 WORD", "LOGO QUIZ", "LEARN WORDS", "WORD HUNT", "ZIP MAKER", "COUNTRY QUIZ", "GK QUIZ", "AGE CALCULAT0R", "7 MINUTES", "SPEED MATHS", "APTITUDE", "REMINDER", "LOGICAL REASONING", "MY RESUME", "CARD MAKER", "UNIT CONVERTER"));

    /**
     * Names of drawable resources, turned into ids at bind time with getIdentifier. A name with no
     * matching drawable gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    ArrayList<String> app_feature_grap = new ArrayList<String>(Arrays.asList("ad_onepiconeword", "ad_logoquiz", "ad_learnwords", "ad_wordhunt", "ad_zipmaker", "ad_countryquiz", "ad_gkquiz", "ad_agecalculator", "ad_sevenminutes", "ad_speedmaths", "ad_aptitude", "ad_reminder", "ad_logicalreasoning", "ad_myresume", "ad_cardmaker", "ad_unitconverter"));

    /**
     * Logo drawable names, looked up the same way as the feature graphics above.
     */
    ArrayList<String> app_logo = new ArrayList<String>(Arrays.asList("app_onepiconeword", "app_logo_quiz", "app_learnwords", "app_wordhunt", "app_zipmaker", "app_countryquiz", "app_gkquiz", "app_agecalculator", "app_sevenminutes", "app_speedmaths", "app_aptitute", "app_reminder", "app_logicalreasoning", "app_myresume", "app_cardmaker", "app_unitconverter"));

    /**
     * Package names serve three purposes: the installed check, the store URL built by the install
     * button, and the launch intent used by the open button.
     */
    ArrayList<String> app_package = new ArrayList<String>(Arrays.asList("com.brinoria.onepiconeword", "brinoria.logoquiz", "com.brinoria.learnwords", "brinoria.game.letter.word.search.make", "brinoria.file.zip.unzip.tool", "brinoria.country.info.world.quiz", "brinoria.quiz", "brinoria.agecalculator", "brinoria.seven.minutes.workout.exercise.health.fit", "brinoria.SpeedMaths", "brinoria.math.aptitude", "brinoria.reminder.tasks.alarm", "brinoria.math.logicalreasoning", "com.brinoria.resume", "brinoria.business.card.invitation.wedding.cardmaker", "brinoria.unitconverter"));

    /**
     * Ratings are fixed display text set as is; nothing here fetches them.
     */
    ArrayList<String> app_rating = new ArrayList<String>(Arrays.asList("4.3 *", "4.5 *", "4.2 *", "4.5 *", "4.30 *", "4.6 *", "4.5 *", "4.4 *", "4.8 *", "4.4 *", "4.5 *", "4.3 *", "4.5 *", "4.4 *", "4.3 *", "4.3 *"));

    ArrayList<String> app_descrip = new ArrayList<String>(Arrays.asList("1 Pic 1 Word is a game of words for all age groups to learn & improve vocabulary", "Logo Quiz- The best logo puzzles app & game of guessing the brands by its logos.", "Learn Words makes you to learn English words easily with six different Methods", "Play and have fun with our Word Hunt Game. Learn as many words as possible.", "Single place to Zip & Unzip and Extracting Files for Free", "Country Quiz free app that covers wide range of information about 193 countries.", "Best GK Quiz app which contains more than 3000 questions in 34 topics", "Age Calculator along with Anniversary, Flames Calculator and Crazy Calculator.", "7 Minutes Workout app is the easiest and smartest way to stay healthy and fit.", "Speed Maths App for Kids and Adults – Easy to Learn & Practice Maths", "It’s the best app to enhance the aptitude skills to tackle the competitive exams", "Never Forget! Reminds you Everything! Improves Productivity! Makes Life Easier!", "Best Logical Reasoning App for the aspirants of competitive Exams like Bank Exam", "Free Resume Maker App - Create Resumes in 10 different templates at free of cost", "Free Card Maker for Business! Wedding! Parties! Events! With lot of Backgrounds", "Unit Converter App using in Offline Mode with more User Friendly, Well Designed"));

    /**
     * Share messages hold plain newlines; the share handler turns them into HTML breaks before
     * sending.
     */
    ArrayList<String> app_share = new ArrayList<String>(Arrays.asList("Are you looking for an interesting , funny and intellectual entertainer? Try this Brightleaf 1 pic 1 word.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=com.brinoria.onepiconeword&referrer=utm_source%3DWordSearch_more app", "Play with our logo quiz, designed with simple and easy use of playing.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.logoquiz&referrer=utm_source%3DWordSearch_more app", "We show you the simplest ways to have fun as well as to brighten your knowledge through Learn English Game. Think differently & click here to learn new words with this word game ...\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=com.brinoria.learnwords&referrer=utm_source%3DWordSearch_more app", "We show you the simplest ways to have fun as well as to brighten your knowledge by thorough learn Word Hunt. Think differently\n\n Click the link to download :\n\n  https://play.google.com/store/apps/details?id=brinoria.game.letter.word.search.make&referrer=utm_source%3DWordSearch_more app", "Easy to Zip and Upzip for all type of files in efficient way.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.file.zip.unzip.tool&referrer=utm_source%3DWordSearch_more app", "To know the interesting informations about more countries.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.country.info.world.quiz&referrer=utm_source%3DWordSearch_more app", "Sharpen your IQ and improve your skills with the GK Quiz andriod app\n\n Click the link to download :\n\n http://play.google.com/store/apps/details?id=brinoria.quiz&referrer=utm_source%3DWordSearch_more app", "Install this free Age calculator app which includes Love calculator,Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.agecalculator&referrer=utm_source%3DWordSearch_more app", "To keep your mind and body out of stress, take daily workouts through 7 Minutes Workout app. \n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.seven.minutes.workout.exercise.health.fit&referrer=utm_source%3DWordSearch_more app", "Simple and very interesting SpeedMaths game for kids and brain tuning.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.SpeedMaths&referrer=utm_source%3DWordSearch_more app", "Sharpen your IQ and improve your Aptitude skills with the Aptitude Q & A andriod app .\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.math.aptitude&referrer=utm_source%3DWordSearch_more app", "Download the Reminder app that reminds you everything .\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.reminder.tasks.alarm&referrer=utm_source%3DWordSearch_more app", "Sharpen your IQ and improve your Logical Reasoning skills with the Logical Reasoning for Jobs and Exams andriod app .\n\n Click the link to download :\n\n http://play.google.com/store/apps/details?id=brinoria.math.logicalreasoning&referrer=utm_source%3DWordSearch_more app", "I highly recommend to download My Resume Builder app to create wonderful resumes with 10 different templates at free of Cost.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=com.brinoria.resume&referrer=utm_source%3DWordSearch_more app", "To make your  Invitation cards look stylish, visiting cards smarter, try out this Brightleaf Card Maker.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.business.card.invitation.wedding.cardmaker&referrer=utm_source%3DWordSearch_more app", "Want to calculate on different unit value convertion with multiple unit options.\n\n Click on the below link to download this free offline Unit Converter App:\n\n https://play.google.com/store/apps/details?id=brinoria.unitconverter&referrer=utm_source%3DWordSearch_more app"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the list fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);
        // The data lists are field initializers, so they are already filled when the adapter is
        // created and attached here.
        recylerviewAdapter = new recylerview_adapter();
        recylerview_list = findViewById(R.id.recylerview_list);
        // Vertical and not reversed, so row 0 (the first entry of each list) is at the top.
        recylerview_list.setLayoutManager(new LinearLayoutManager(More_apps.this, LinearLayoutManager.VERTICAL, false));
        recylerview_list.setAdapter(recylerviewAdapter);
        back = findViewById(R.id.back);
        // The back image closes this screen and returns to the previous activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A non-static inner class, so it can read the outer lists and call getResources,
     * appInstalledOrNot and startActivity directly.
     */
    public class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.Itemview_holder> {

        /**
         * Caches the row's child views once per inflated row, so binding does not search the view
         * tree again.
         */
        public class Itemview_holder extends RecyclerView.ViewHolder {
            ImageView app_logo_img, app_screen_img;
            TextView app_name_txt, app_des_txt, app_install_txt, app_rating_txt, app_open_txt, app_share_txt;
            LinearLayout open_share_lay;

            public Itemview_holder(@NonNull View itemView) {
                super(itemView);
                app_logo_img = itemView.findViewById(R.id.app_logo_img);
                app_screen_img = itemView.findViewById(R.id.app_screen_img);
                app_name_txt = itemView.findViewById(R.id.app_name_txt);
                app_des_txt = itemView.findViewById(R.id.app_des_txt);
                app_install_txt = itemView.findViewById(R.id.app_install_txt);
                app_rating_txt = itemView.findViewById(R.id.app_rating_txt);
                app_open_txt = itemView.findViewById(R.id.app_open_txt);
                app_share_txt = itemView.findViewById(R.id.app_share_txt);
                open_share_lay = itemView.findViewById(R.id.open_share_lay);
            }
        }

        @NonNull
        @Override
        public Itemview_holder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // Passing the parent supplies its layout params, while attachToRoot is false because
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_design, parent, false);
            return new Itemview_holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Itemview_holder holder, final int position) {
            // Builds the typeface from the asset path saved under "Fonts" on every bind. A font
            // change takes effect on the next bind, but each bind also loads the asset again.
            Typeface typeface = Typeface.createFromAsset(More_apps.this.getApplicationContext().getAssets(), sp.getString(More_apps.this.getApplicationContext(), "Fonts"));
            holder.app_name_txt.setTypeface(typeface);
            holder.app_open_txt.setTypeface(typeface);
            holder.app_share_txt.setTypeface(typeface);
            holder.app_rating_txt.setTypeface(typeface);
            holder.app_install_txt.setTypeface(typeface);
            holder.app_des_txt.setTypeface(typeface);
            // Resolves the logo name to a drawable id in this app's package at runtime. This is
            // why the names in app_logo must match resource file names exactly.
            holder.app_logo_img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(app_logo.get(position), "drawable", getPackageName())));
            holder.app_screen_img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier((app_feature_grap.get(position)), "drawable", getPackageName())));
            holder.app_name_txt.setText(app_name.get(position));
            holder.app_rating_txt.setText(app_rating.get(position));
            holder.app_des_txt.setText(app_descrip.get(position));

            // The installed check runs only at bind time. A row already on screen keeps its
            // buttons after the app is installed or removed until it is bound again.
            if (appInstalledOrNot(app_package.get(position))) {
                holder.app_open_txt.setVisibility(View.VISIBLE);
                holder.app_share_txt.setVisibility(View.VISIBLE);
                holder.app_install_txt.setVisibility(View.GONE);
            } else {
                holder.app_open_txt.setVisibility(View.GONE);
                holder.app_share_txt.setVisibility(View.GONE);
                holder.app_install_txt.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, so a recycled holder always acts on its
            // current position. The captured position stays valid because none of the lists is
            // ever changed.
            holder.app_install_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store page needs a connection, so the intent is only sent when Utils
                    // reports one; otherwise a toast is shown instead.
                    if (Utils.isNetworkAvailable(More_apps.this)) {
                        // Builds the store details URL from the row's package, with a referrer tag
                        // that differs from the one inside the share messages. For row 0 the id is
                        // the first entry of app_package.
                        String url = "https://play.google.com/store/apps/details?id=" + app_package.get(position) + "&referrer=utm_source%3Dmoreapp_WS";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(More_apps.this.getApplicationContext(), "Please check your internet....", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.app_open_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open is visible only when appInstalledOrNot found this package. This fetches
                    // the launch intent of that installed app.
                    // It is null for an app removed after the row was bound, or one without a
                    // launcher activity; then nothing opens.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(app_package.get(position));
                    if (launch != null) {
                        startActivity(launch);
                    }
                }
            });

            holder.app_share_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SEND with a text type lets any app that accepts text receive the
                    // subject (app name) and body (converted share message).
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    // HTML folds newlines into spaces, so the text's line breaks go in as <br>.
                    String shareText = Html.fromHtml(app_share.get(position).replace("\n", "<br>")).toString();
                    // fromHtml also decodes entities and drops tags, and toString keeps only the
                    // plain text. For "Try it.\n\n Click" the result keeps two line breaks between
                    // the sentences.
                    share.setType("text/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, app_name.get(position));
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(share, "Share using"));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes only from app_logo, which is why the other lists must be at
            // least as long.
            return app_logo.size();
        }
    }

    // this function checks whether the entered package name exists on the device or not
    private boolean appInstalledOrNot(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // exception is the only way to return false.
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Downloads the page at appLink and returns a two-element array {version text, rating text},
     * or null if the connection, read or XPath evaluation fails. The call blocks on the network,
     * and Android rejects network access on the main thread, so it is meant to be run from
     * doInBackground.
     */
    public static String[] getAppVersionInfo(String appLink) {
        HtmlCleaner htmlCleaner = new HtmlCleaner();
        String appVersionNumber = "";
        String ratingVal = "";
        // These properties make HtmlCleaner tolerate markup inside attribute values and multi-word
        // attributes, decode unicode character references, and drop comments before the XPath
        // queries run.
        CleanerProperties props = htmlCleaner.getProperties();
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);
        try {
            URL url = new URL(appLink);
            URLConnection conn = url.openConnection();
            TagNode node = htmlCleaner.clean(new InputStreamReader(conn.getInputStream()));
            // Each element whose class attribute is exactly "score" is treated as a rating, and
            // the first element marked softwareVersion supplies the version.
            Object[] ratingBox = node.evaluateXPath("//*[@class='score']");
            Object[] versionBox = node.evaluateXPath("//*[@itemprop='softwareVersion']");
            // Appends the trimmed first child of every score element, each followed by a newline.
            // Two matches holding "4.5" and "4.4" give "4.5\n4.4\n", and no match leaves the
            // rating text empty.
            for (Object p : ratingBox) {
                TagNode t = (TagNode) p;
                ratingVal += t.getAllChildren().get(0).toString().trim() + "\n";

            }
            // Only the first softwareVersion match is used. With no match the version stays an
            // empty string rather than null.
            if (versionBox.length > 0) {
                TagNode t_version = (TagNode) versionBox[0];
                appVersionNumber = t_version.getAllChildren().get(0).toString().trim();
            }

            // The result has a fixed order: index 0 is the version and index 1 is the ratings.
            // GetVersionCode2 depends on this order.
            return new String[]{appVersionNumber, ratingVal};
        } catch (IOException | XPatherException e) {
            e.printStackTrace();
        }
        // Reached only after a caught IOException or XPatherException; callers must check for
        // null.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches one fixed store page in the background and logs the version and rating. Results pass
     * from doInBackground to onPostExecute as a single comma-joined string.
     */
    private class GetVersionCode2 extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            // The page address is hard-coded to one package rather than taken from the list.
            String versions[] = getAppVersionInfo("https://play.google.com/store/apps/details?id=brinoria.math.aptitude");

            if (versions != null) {
                // Joins version and ratings with a comma. Version "2.1" with ratings "4.5\n" gives
                // "2.1,4.5\n", and a failed fetch leaves the result null.
                newVersion = versions[0] + "," + versions[1];
            }
            // Logs the joined string to standard output, or "null" when the fetch failed.
            System.out.println("chcekkk 1: " + newVersion);
            return newVersion;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result means the fetch failed, so nothing is split or printed.
            if (s != null) {
                try {
                    if (!s.isEmpty()) {
                        // Splits the joined string back at the comma. This only restores the two
                        // parts if the version text itself contains no comma.
                        final String[] versions = s.split("\\,");

                        String versionName = versions[0];
                        String rating_sadi = versions[1];

                        System.out.println("asdafasdfadfasfas----" + versionName);
                        System.out.println("asdafasdfadfasfas----1" + rating_sadi);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
    }
}
