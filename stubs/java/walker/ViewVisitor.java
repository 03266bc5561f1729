/*
 * Stand-in for the IAB Open Measurement SDK (not served): IAB Open Measurement SDK internals (tree walker, ad-session registry, device category, output-device status) used only by orphan app/view/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package walker;

import android.view.View;

public interface ViewVisitor {
    default void visit(View p0, Object p1, Object p2, Object p3) {}
}
