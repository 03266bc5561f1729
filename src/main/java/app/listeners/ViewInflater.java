/*
 * Inflates a layout with the LayoutInflater taken from the parent's Context.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup attachTo, boolean attachToRoot) {
        // The Context comes from parent, while the layout is attached to, or sized against,
        // attachTo, which may be a different group.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, attachTo, attachToRoot);
    }
}
