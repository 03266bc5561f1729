package app.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.SpringAnimation;

/**
 * Scales the view down with the two springs while it is pressed and back up on release. The touch
 * is not consumed, so the view's click listener still runs.
 */
public final class SpringTouchListener implements View.OnTouchListener {
    public final SpringAnimation animX;
    public final SpringAnimation animY;
    public final View view;

    public SpringTouchListener(SpringAnimation animX, SpringAnimation animY, View view) {
        this.animX = animX;
        this.animY = animY;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animX.animateToFinalPosition(0.9f);
                animY.animateToFinalPosition(0.9f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animX.animateToFinalPosition(1f);
                animY.animateToFinalPosition(1f);
                break;
        }
        return false;
    }
}
