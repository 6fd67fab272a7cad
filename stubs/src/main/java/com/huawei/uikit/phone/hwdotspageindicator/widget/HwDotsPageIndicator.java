// Stand-in for the maker's UI kit page dots (com.huawei.uikit.phone.hwdotspageindicator.widget), which
// ships only in the maker's SDK: a plain view bound to its pager, drawing no dots.
package com.huawei.uikit.phone.hwdotspageindicator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View {
    private HwViewPager viewPager;

    public HwDotsPageIndicator(Context context) {
        super(context);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(HwViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
