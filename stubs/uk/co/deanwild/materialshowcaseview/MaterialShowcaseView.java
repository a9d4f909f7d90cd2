// Stand-in for MaterialShowcaseView's overlay: a dimmed full-screen layer with a tip text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A flat dimmed layer with no cutout over any target, unlike the library's view, which highlights
 * the target with a shape.
 */
public class MaterialShowcaseView extends FrameLayout {

    final TextView dismissButton;

    MaterialShowcaseView(Context context, String contentText, String dismissText) {
        super(context);
        setBackgroundColor(0xDD000000);
        setClickable(true);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);

        TextView content = new TextView(context);
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        box.addView(content);

        dismissButton = new TextView(context);
        dismissButton.setText(dismissText);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setTextSize(20);
        dismissButton.setPadding(0, pad, 0, 0);
        box.addView(dismissButton);

        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
