/*
 * Walks the direct children of a ViewGroup and hands each one to the callback, which is cast to
 * ViewVisitor, along with this traverser as the traversal for that child. Children are visited in
 * index order, or grouped by Z elevation from lowest to highest when sortByZ is set. describeView
 * reports a view's screen position and size as a rectangle JSON.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import measurement.RectJsonFactory;

import walker.ViewVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ChildViewTraverser implements ViewTraversal {
    /**
     * describeView reuses this array on every call instead of allocating a new one, and reads the
     * result right after getLocationOnScreen fills it.
     */
    public final int[] location = new int[2];

    @Override
    public final void traverse(View view, JSONObject state, TraversalCallback traversalCallback, boolean sortByZ, boolean visitOption) {
        // A view that is not a ViewGroup has no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (sortByZ) {
            // group children by elevation and visit them from lowest to highest
            HashMap childrenByZ = new HashMap();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // get autoboxes the float to a Float, which matches the Float keys stored below.
                // Children that share a Z keep their index order.
                ArrayList sameZ = (ArrayList) childrenByZ.get(child.getZ());
                if (sameZ == null) {
                    sameZ = new ArrayList();
                    childrenByZ.put(Float.valueOf(child.getZ()), sameZ);
                }
                sameZ.add(child);
            }
            ArrayList zValues = new ArrayList(childrenByZ.keySet());
            // Example: children A at z 2, B at z 0 and C at z 2 are visited in the order B, A, C.
            Collections.sort(zValues);
            Iterator zIterator = zValues.iterator();
            while (zIterator.hasNext()) {
                Iterator childIterator = ((ArrayList) childrenByZ.get(Float.valueOf(((Float) zIterator.next()).floatValue()))).iterator();
                while (childIterator.hasNext()) {
                    ((ViewVisitor) traversalCallback).visit((View) childIterator.next(), this, state, visitOption);
                }
            }
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ((ViewVisitor) traversalCallback).visit(viewGroup.getChildAt(i), this, state, visitOption);
        }
    }

    @Override
    public final JSONObject describeView(View view) {
        if (view == null) {
            // A null view yields an all-zero rectangle instead of throwing.
            return RectJsonFactory.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.location);
        int[] coords = this.location;
        return RectJsonFactory.create(coords[0], coords[1], width, height);
    }
}
