// Stand-in for MaterialShowcaseView's sequence: shows its items one by one over the activity, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    private static final String PREFS = "material_showcase_sequences";

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemDismissedListener dismissedListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * targetView is ignored, so each item is a full-screen overlay with no highlight, while the
     * library draws the tip around the target view.
     */
    public void addSequenceItem(View targetView, String content, String dismissText) {
        items.add(new MaterialShowcaseView(activity, content, dismissText));
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        dismissedListener = listener;
    }

    public void start() {
        if (prefs().getBoolean(sequenceId, false)) {
            return;
        }
        showAfterDelay(0);
    }

    private void showAfterDelay(final int position) {
        if (position == items.size()) {
            prefs().edit().putBoolean(sequenceId, true).apply();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> show(position), config.delay);
    }

    private void show(final int position) {
        final MaterialShowcaseView item = items.get(position);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        item.dismissButton.setOnClickListener(v -> {
            decor.removeView(item);
            if (dismissedListener != null) {
                dismissedListener.onDismiss(item, position);
            }
            showAfterDelay(position + 1);
        });
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
