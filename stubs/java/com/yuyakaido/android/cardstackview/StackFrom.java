// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): StackFrom, where the cards behind the top one show. The stand-in shows one card at a time.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
