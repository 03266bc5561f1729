/*
 * Writes a playback position as mm:ss into a chronometer's text.
 */
package app.voice;

import android.widget.Chronometer;

import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    public final Chronometer chronometer;

    public TimeFormatter(Chronometer chronometer) {
        this.chronometer = chronometer;
    }

    // The second argument is not used.
    public TimeFormatter(Chronometer chronometer, int unused) {
        this.chronometer = chronometer;
    }

    public final void updateTime(int milliseconds) {
        // Minutes are taken within the hour and seconds within the minute, so 3,725,000 ms (62 min
        // 5 s) shows 02:05 and hours are dropped.
        String formattedTime = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        chronometer.setText(formattedTime);
    }
}
