/*
 * A ViewPager that ignores all user touches, so pages change only when code sets them. Its
 * constructor uses reflection to replace the parent's private scroller with FixedSpeedScroller. As
 * a result, animated page changes take a fixed 350 ms with a decelerating curve.
 */
package com.telvotec.clientmanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {


        public NonSwipeableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);

            // swap the parent's scroller field for a fixed-speed one through reflection
            try {
                Class<?> viewpager = ViewPager.class;
                // "mScroller" is the private field name inside ViewPager. If the lookup or the
                // assignment throws, the exception is printed and the default scroller stays in
                // place.
                Field scroller = viewpager.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                scroller.set(this, new NonSwipeableViewPager.FixedSpeedScroller(getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // this will disable the onInterceptTouchEvent
            return false;

        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // this will disable the swipe touch event.
            return false;
        }


        /**
         * An inner, non-static class, so each instance is tied to a pager. The constructor creates
         * it through the pager's implicit this.
         */
        public class FixedSpeedScroller extends Scroller {

            public FixedSpeedScroller(Context context) {
                super(context, new DecelerateInterpolator());
            }

            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                // Ignore received duration, use fixed one instead
                super.startScroll(startX, startY, dx, dy, 350);
            }
        }
    }
