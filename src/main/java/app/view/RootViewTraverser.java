/*
 * Starts a view walk from the root views of tracked ad views that are currently visible. Each
 * distinct root is visited once, in ascending Z order, and its children are handed to the shared
 * child traverser. describeView ignores its argument and returns a zero rectangle that carries
 * only a noOutputDevice flag, derived from the device mode and the detection state.
 */
package app.view;

import android.view.View;
import android.view.ViewParent;

import registry.ViewRegistry;

import support.AdLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import measurement.DeviceTypes;
import measurement.RectJsonFactory;

import walker.ViewVisitor;

import platform.ModeProvider;

import org.json.JSONException;
import org.json.JSONObject;

import model.DetectionState;
import model.DeviceType;
import model.TrackedView;

public final class RootViewTraverser implements ViewTraversal {
    public final ViewTraversal childTraverser;

    @Override
    public final JSONObject describeView(View view) {
        boolean noOutputDevice = false;
        JSONObject state = RectJsonFactory.create(0, 0, 0, 0);
        DetectionState detectionState = DeviceTypes.detectionState;
        int currentModeType = ModeProvider.instance.getCurrentModeType();
        // Mode type 1 maps to MOBILE, 4 maps to CTV, and any other value maps to OTHER.
        DeviceType deviceType = currentModeType != 1 ? currentModeType != 4 ? DeviceType.OTHER : DeviceType.CTV : DeviceType.MOBILE;
        // Only a CTV device uses the detected state; other device types use UNKNOWN. So
        // noOutputDevice is true only for a CTV whose state is NOT_DETECTED.
        if (deviceType == DeviceType.CTV) {
            detectionState = DeviceTypes.detectionState;
        } else {
            detectionState = DetectionState.UNKNOWN;
        }
        switch (detectionState) {
            case NOT_DETECTED:
                noOutputDevice = true;
                break;
            default:
                break;
        }
        try {
            state.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            AdLogger.error("Error with setting output device status", e);
        }
        return state;
    }

    @Override
    public final void traverse(View view, JSONObject state, TraversalCallback traversalCallback, boolean sortByZ, boolean visitOption) {
        // The view argument is unused. Roots come only from the registry, and a null registry
        // means nothing is visited.
        ArrayList rootViews = new ArrayList();
        ViewRegistry viewRegistry = ViewRegistry.instance;
        if (viewRegistry != null) {
            Collection<TrackedView> trackedViews = viewRegistry.getTrackedViews();
            // An identity map dedupes roots by reference rather than by equals. Its capacity is
            // sized from the number of tracked views.
            IdentityHashMap seenRoots = new IdentityHashMap((trackedViews.size() * 2) + 3);
            for (TrackedView trackedView : trackedViews) {
                View adView = trackedView.viewReference.get();
                // An entry whose reference returns null is skipped.
                if (adView != null) {
                    boolean visible = false;
                    // visible only if attached, shown and no ancestor is fully transparent
                    if (adView.isAttachedToWindow() && adView.isShown()) {
                        visible = true;
                        View current = adView;
                        while (current != null) {
                            // An alpha of exactly 0 on the view or on any View ancestor hides it.
                            // The walk stops at the first parent that is not a View.
                            if (current.getAlpha() == 0.0f) {
                                visible = false;
                                break;
                            }
                            ViewParent parent = current.getParent();
                            if (parent instanceof View) {
                                current = (View) parent;
                            } else {
                                current = null;
                            }
                        }
                    }
                    if (visible) {
                        View rootView = adView.getRootView();
                        if (rootView != null && !seenRoots.containsKey(rootView)) {
                            seenRoots.put(rootView, rootView);
                            float rootZ = rootView.getZ();
                            // insert so the list stays ordered by elevation
                            int size = rootViews.size();
                            // The loop steps back past roots with a strictly higher Z, so roots
                            // with equal Z keep their insertion order. Example: with existing Z
                            // values [0, 2] and a new root at Z 1, size goes from 2 to 1 because 2
                            // > 1, then stops because 0 is not > 1. The root is inserted at index
                            // 1, giving [0, 1, 2].
                            while (size > 0 && ((View) rootViews.get(size - 1)).getZ() > rootZ) {
                                size--;
                            }
                            rootViews.add(size, rootView);
                        }
                    }
                }
            }
        }
        // Each root is visited with the child traverser rather than this one, so the walk below
        // the roots uses ChildViewTraverser.
        Iterator it = rootViews.iterator();
        while (it.hasNext()) {
            ((ViewVisitor) traversalCallback).visit((View) it.next(), this.childTraverser, state, visitOption);
        }
    }

    public RootViewTraverser(ChildViewTraverser childViewTraverser) {
        this.childTraverser = childViewTraverser;
    }
}
