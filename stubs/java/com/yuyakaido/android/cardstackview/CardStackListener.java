// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, not served): CardStackListener, told of drags, swipes, rewinds and of cards appearing and disappearing.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    void onCardDragged(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
