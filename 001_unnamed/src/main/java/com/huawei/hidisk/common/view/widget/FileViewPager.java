/*
 * A ViewPager whose touch handling can be switched off, so page changes then come only from code.
 */
package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the main screen's tabs; swiping between pages can be switched off.
 */
public class FileViewPager extends ViewPager {
    private boolean enableScroll = true;

    public FileViewPager(Context context) {
        super(context);
    }

    public FileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off it neither intercepts child touches nor consumes its own, so children
        // still get taps but swipes do not move pages.
        return enableScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableScroll && super.onTouchEvent(event);
    }
}
