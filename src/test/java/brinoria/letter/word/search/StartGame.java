/*
 * Prints the splash class, then the front activity after Host.follow waits up to 10000 ms, with
 * its texts and those of any showing dialog, and saves its window as target/home-1.png and
 * home-2.png. NATIVE graphics mode makes Robolectric render real pixels for that picture.
 */
package brinoria.letter.word.search;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: launches the game as a new user would, twice, and shows
 * what is in front each time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void start() throws Exception {
        Host.registerSounds();
        for (int run = 1; run <= 2; run++) {
            Activity splash = Host.launch();
            System.out.println("launch " + run + ": " + splash.getClass().getSimpleName());
            Activity front = Host.follow(10000);
            // A null front means nothing followed the splash, so the splash is named and nothing
            // more is printed or saved.
            System.out.println("in front: " + (front == null ? splash : front).getClass().getName());
            if (front != null) {
                System.out.println("texts: " + Host.texts(front.getWindow().getDecorView()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog in front: " + Host.texts(dialog.getWindow().getDecorView()));
                }
                Host.picture(front.getWindow().getDecorView(), "target/home-" + run + ".png");
                System.out.println("picture: target/home-" + run + ".png");
            }
        }
    }
}
