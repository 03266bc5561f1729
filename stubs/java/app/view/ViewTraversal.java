/*
 * Stand-in for the IAB Open Measurement SDK (not served): IAB Open Measurement SDK internals (tree walker, ad-session registry, device category, output-device status) used only by orphan app/view/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package app.view;

import android.view.View;
import org.json.JSONObject;

public interface ViewTraversal {
    ViewTraversal NOT_DETECTED = null;

    default void traverse(View p0, JSONObject p1, TraversalCallback p2, boolean p3, boolean p4) {}

    default JSONObject describeView(View p0) {
        return null;
    }
}
