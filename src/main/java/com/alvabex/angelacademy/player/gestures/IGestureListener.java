/*
 * Declares callbacks for player touch gestures: brightness and volume values, four swipe
 * directions, horizontal scroll with distance, scroll end and tap.
 */
package com.alvabex.angelacademy.player.gestures;

import android.view.MotionEvent;

public interface IGestureListener {

    void brightness(int value);

    void volume(int value);

    void onSwipeTop();

    void onSwipeBottom();

    void onSwipeLeft();

    void onSwipeRight();

    void onScrollEnd();

    void onHorizontalScroll(MotionEvent event, float distance);

    void onTap();
}
