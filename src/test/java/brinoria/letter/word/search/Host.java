package brinoria.letter.word.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the game under Robolectric: the media player learns the app's raw
 * sounds, the launcher activity starts as the manifest declares it, the clock moves on, and an
 * activity the game starts is started in turn.
 */
public final class Host {

    private Host() {
    }

    public static void registerSounds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Field field : R.raw.class.getFields()) {
            // The source MediaPlayer.create(context, id) names under Robolectric.
            String sound = "android.resource://" + context.getPackageName() + "/" + field.getInt(null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Moves the clock on, up to the given time, until the game starts an activity; starts it. */
    public static Activity follow(long maxMillis) throws Exception {
        for (long waited = 0; waited <= maxMillis; waited += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void picture(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A new player's launch, on to Home. */
    public static MainActivity home() throws Exception {
        registerSounds();
        launch();
        return (MainActivity) follow(10000);
    }

    /** The first view under root whose text is the given text (e.g. a dialog's or tutorial's button). */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag over a grid: down and a first move on one cell, a move to the other, up. */
    public static void drag(View grid, View from, View to) {
        float[] start = centre(grid, from);
        float[] end = centre(grid, to);
        long time = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[][] points = {start, start, end, end};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(time, time + i * 50, actions[i], points[i][0], points[i][1], 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static float[] centre(View grid, View cell) {
        int[] gridAt = new int[2];
        int[] cellAt = new int[2];
        grid.getLocationInWindow(gridAt);
        cell.getLocationInWindow(cellAt);
        return new float[]{cellAt[0] - gridAt[0] + cell.getWidth() / 2f, cellAt[1] - gridAt[1] + cell.getHeight() / 2f};
    }

    /**
     * As follow, with the device's order of the screen that starts the next one: it is paused
     * before the next is created and stopped once the next is in front.
     */
    public static Activity followFrom(Activity current, long maxMillis) throws Exception {
        for (long waited = 0; waited < maxMillis
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(current);
        Activity next = follow(0);
        instrumentation.callActivityOnStop(current);
        return next;
    }

    /**
     * Creates the content providers the manifest declares (Firebase's FirebaseInitProvider), as a
     * device does when the app's process starts; Robolectric does not.
     */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : context.getPackageManager().getPackageInfo(
                context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> walked = new ArrayList<>();

    /**
     * Like follow, for a walk through the game's screens: the started activity's views are told
     * its window is visible, as the window manager tells them (Robolectric leaves it GONE, so no
     * Chronometer ticks), and the activities the game finished on the way are paused, stopped and
     * destroyed.
     */
    public static Activity next(long maxMillis) throws Exception {
        for (long waited = 0; waited <= maxMillis; waited += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                org.robolectric.android.controller.ActivityController<? extends Activity> started = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                started.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
                for (org.robolectric.android.controller.ActivityController<? extends Activity> done : new ArrayList<>(walked)) {
                    if (done.get().getApplication() != RuntimeEnvironment.getApplication()) {
                        walked.remove(done);
                    } else if (done.get().isFinishing()) {
                        done.pause().stop().destroy();
                        walked.remove(done);
                    }
                }
                walked.add(started);
                return started.get();
            }
            idle(100);
        }
        return null;
    }

    public static void back(Activity activity) {
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** Taps the first shown view under root whose text is the given one; false if none shows it. */
    public static boolean tapText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The item at a position of a RecyclerView of the activity (tiles, word list), laid out. */
    public static View item(Activity activity, int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at a position of a level list, as the list shows it. */
    public static View row(Activity activity, int position) {
        android.widget.ListView rows = activity.findViewById(R.id.sub_category1);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Drags a finger over a placed word of a letter grid: down and move on its first cell, move to its last, up. */
    public static void drag(brinoria.letter.word.search.Categories.CategorysearchGridView grid, brinoria.letter.word.search.Models.Word word) {
        int last = word.getWord().length() - 1;
        int row = word.getRow() + (word.getDirection().isUp() ? -last : word.getDirection().isDown() ? last : 0);
        int col = word.getCol() + (word.getDirection().isLeft() ? -last : word.getDirection().isRight() ? last : 0);
        View first = grid.getChildAtPosition(word.getRow() * grid.getNumColumns() + word.getCol());
        View end = grid.getChildAtPosition(row * grid.getNumColumns() + col);
        drag(grid, first, end);
    }

    /** Dismisses the first game's two tips (the showcase), as the player taps them away. */
    public static void dismissTips(Activity game) {
        for (int tip = 0; tip < 2; tip++) {
            idle(1000);
            tapText(game.getWindow().getDecorView(), "GOT IT");
        }
    }

    /** Back on a board, the exit dialog's box ticked or not, Exit; the screen that follows. */
    public static Activity exit(Activity game, boolean dontAskAgain) throws Exception {
        back(game);
        android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) exit.findViewById(R.id.checkbox)).setChecked(dontAskAgain);
        exit.findViewById(R.id.exit).performClick();
        return next(1000);
    }

    /** Drags over every word of the board not found yet; the texts of the result dialog once it has counted up. */
    public static List<String> findAll(Activity game) {
        brinoria.letter.word.search.Categories.CategorysearchGridView grid = game.findViewById(R.id.grd_wordsearch);
        for (brinoria.letter.word.search.Models.Word word : new ArrayList<>(brinoria.letter.word.search.Categories.CategorysearchGridFragment.mSolution)) {
            if (!brinoria.letter.word.search.Categories.CategorysearchGridFragment.mFoundWords.contains(word)) {
                drag(grid, word);
            }
        }
        idle(4500);
        return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first column of the first row a query of the bundled word database answers. */
    public static String bundled(Context context, String sql) {
        android.database.Cursor row = new brinoria.letter.word.search.Database.DataBaseHelper(context).getQry(sql);
        row.moveToFirst();
        String value = row.getString(0);
        row.close();
        return value;
    }

    /** A browser on the device, which takes the page's link. */
    public static void browserFor(String page) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
    }
}
