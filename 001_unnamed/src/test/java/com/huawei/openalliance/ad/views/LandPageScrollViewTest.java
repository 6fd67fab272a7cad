package com.huawei.openalliance.ad.views;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The landing page's scroll view under a bar: which drags it leaves to the page body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandPageScrollViewTest {

    @Test
    public void downwardDragInTheBodyUnderABarIsLeftToTheBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(activity), new LinearLayout.LayoutParams(-1, 100));
        LandPageScrollView scroll = new LandPageScrollView(activity);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        View header = new View(activity);
        View body = new View(activity);
        page.addView(header, new LinearLayout.LayoutParams(-1, 100));
        page.addView(body, new LinearLayout.LayoutParams(-1, 3000));
        scroll.addView(page);
        scroll.setHeaderView(header);
        scroll.setBodyView(body);
        activity.setContentView(root);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        // a drag from y 110 to 170 of the scroll view: inside the body, which starts at 100
        scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, at[1]));
        assertFalse(scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, at[1])));
    }

    /** An event as the parent hands it on: y in the view, raw y in the window. */
    private static MotionEvent touch(int action, float y, int top) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y + top, 0);
        event.offsetLocation(0, -top);
        return event;
    }
}
