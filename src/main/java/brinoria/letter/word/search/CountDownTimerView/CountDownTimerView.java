/*
 * A TextView that owns at most one CountDownTimer at a time; each tick feeds back into setTime, so
 * mMillis and the text follow the countdown, and an optional listener hears every tick and the
 * finish.
 */
package brinoria.letter.word.search.CountDownTimerView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left as mm:ss and counts it down once a second. stopCountDown pauses; the next
 * startCountDown goes on from the time left (or from a new setTime).
 */
public class CountDownTimerView extends TextView {

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private long mMillis;
    private CountDownTimer timer;
    private TimerListener listener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setTime(long millis) {
        mMillis = millis;
        show();
    }

    public void startCountDown() {
        // Cancelling first means two timers never update the same text.
        stopCountDown();
        timer = new CountDownTimer(mMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(millisUntilFinished);
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field before the callbacks leaves a later stopCountDown nothing to
                // cancel.
                timer = null;
                setTime(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show() {
        // For example, 125000 ms is 125 s and shows "02:05"; any part of a second is dropped.
        long seconds = mMillis / 1000;
        setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
