/*
 * Pairs a target object with an int so it can act as an accessibility command that sets a
 * SideSheetBehavior state, or as a callback that forwards that int to a_2.Z.
 */
package com.applovin.exoplayer2.a;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class w0_2 implements p_2.a_2, AccessibilityViewCommand {
    public final Object d;
    public final int c;

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // SideSheetBehavior.b is SideSheetBehavior's private accessibility-command lambda; this is its body.
        ((SideSheetBehavior) this.d).setState(this.c);
        // Once setState returns, the command is reported as handled.
        return true;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.Z((b_2.a_2) this.d, this.c, (b_2) obj);
    }

    /**
     * The int argument is stored in c and the object in d, the reverse of the field order above.
     */
    public w0_2(Object obj, int action) {
        this.d = obj;
        this.c = action;
    }
}
