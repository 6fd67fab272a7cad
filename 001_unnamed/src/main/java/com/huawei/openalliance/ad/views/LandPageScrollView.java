/*
 * Shares vertical drags between this scroll view and a nested body view given through setBodyView,
 * with an optional header from setHeaderView. A down event stores its y in touchStartY, and each
 * later move compares its y with that start to get the direction, then checks how much of the body
 * or header is visible to decide whether to intercept. Until a body view is set, every event gets
 * the default ScrollView handling.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.FilesLogger;

public class LandPageScrollView extends ScrollView {
    private float touchStartY;

    private Rect bodyRect = new Rect();

    private Rect headerRect = new Rect();

    private View bodyView;

    private View headerView;

    public LandPageScrollView(Context context) {
        super(context);
    }

    public LandPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isBodyViewFullShown() {
        boolean ret = isViewFullShown(bodyView, bodyRect);
        FilesLogger.d("LandPageScrollView", "isBodyViewFullShown " + ret);
        return ret;
    }

    /**
     * A view counts as fully shown when its locally visible area is at least its width times
     * height: for a 1080x600 view with 1080x500 visible, 540000 is below 648000, so false. A null
     * view gives false, and the passed rect is overwritten.
     */
    private boolean isViewFullShown(View v, Rect rect) {
        boolean ret = false;
        if (v != null) {
            v.getLocalVisibleRect(rect);
            if (rect.width() * rect.height() >= v.getWidth() * v.getHeight()) {
                ret = true;
            }
        }
        return ret;
    }

    private boolean isHeaderViewFullShown() {
        boolean ret = isViewFullShown(headerView, headerRect);
        FilesLogger.d("LandPageScrollView", "isHeaderViewFullShown " + ret);
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float cur = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (bodyView != null) {
                // The difference is cut to int before the sign test, so a drag under one pixel,
                // such as 100.6 against 100, gives 0 and falls to the default handling at the end.
                if ((int) (cur-touchStartY) < 0) {//向上滑动时，若body未全部展示，则交由scrollview处理，否则交由body处理
                    if (!isBodyViewFullShown()) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    // Returning false leaves the event to the child under the finger instead of
                    // the scroll view.
                    return false;
                } else if ((int) (cur-touchStartY) > 0){//向下滑动时，若body全部展示且可回滚，则交由body处理，否则交由scrollview处理；若header全部展示且触点在body内，则交由body处理
                    if (isBodyViewFullShown()) {
                        // This is false when the body is already at its top, so the scroll view
                        // may take the downward drag.
                        if (!bodyView.canScrollVertically(-1)) {
                            return super.onInterceptTouchEvent(ev);
                        }
                        return false;
                    } else if (isHeaderViewFullShown()) {
                        // This overwrites bodyRect with global coordinates, so the touch's raw y
                        // is compared. A later visibility check refills it.
                        bodyView.getGlobalVisibleRect(bodyRect);
                        if (ev.getRawY() > bodyRect.top && ev.getRawY() < bodyRect.bottom) {
                            FilesLogger.d("LandPageScrollView","touch in body view rect");
                            return false;
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setBodyView(View v) {
        bodyView = v;
    }

    public void setHeaderView(View v) {
        headerView = v;
    }
}
