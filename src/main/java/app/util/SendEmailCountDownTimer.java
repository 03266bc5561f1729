package app.util;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down, once a second, the wait before another e-mail may be sent, giving the time left as
 * "m:ss".
 */
public final class SendEmailCountDownTimer extends CountDownTimer {
    private final CountDownCallback callback;

    public SendEmailCountDownTimer(long millis, CountDownCallback callback) {
        super(millis, 1000);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        callback.onTick(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    public interface CountDownCallback {
        void onTick(String leftTime);

        void onFinish();
    }
}
