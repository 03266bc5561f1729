// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): SwipeableMethod, whether cards swipe by gesture, by code, or both.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None
}
