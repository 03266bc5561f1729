/*
 * Routes a view click by mode: mode 0 dismisses the target as a SmallPrimaryDialog, and any other
 * mode calls performAction on it as a ClickTarget.
 */
package com.galritec.chatomat.dialog;

import android.view.View;

import ui.ClickTarget;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target must have the type its mode expects, or the cast throws ClassCastException
        // when the view is clicked.
        switch (this.mode) {
            case 0:
                ((SmallPrimaryDialog) this.target).dismiss();
                break;
            default:
                ((ClickTarget) this.target).performAction();
                break;
        }
    }
}
