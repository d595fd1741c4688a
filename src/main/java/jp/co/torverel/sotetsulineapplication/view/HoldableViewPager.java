/*
 * A ViewPager that can be held still and that sizes itself to its tallest page. While swipeHold is
 * set, touch events are neither intercepted nor handled, and horizontal scrolling is reported as
 * impossible. onMeasure measures each attached child at unconstrained height, then fixes the
 * pager's height to the largest result.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HoldableViewPager extends ViewPager {
    boolean swipeHold = false;

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While held, reports that it cannot scroll in either direction; otherwise as the pager's
     * position allows.
     */
    public boolean canScrollHorizontally(int direction) {
        return !this.swipeHold && super.canScrollHorizontally(direction);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.swipeHold) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only pages currently attached are counted; with none, the height becomes 0.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.swipeHold) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Setting it false restores the stock ViewPager touch handling and scroll checks.
     */
    public void setSwipeHold(boolean swipeHold) {
        this.swipeHold = swipeHold;
    }
}
