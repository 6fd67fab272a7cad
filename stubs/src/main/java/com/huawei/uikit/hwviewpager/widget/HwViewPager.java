// Stand-in for the maker's UI kit pager (com.huawei.uikit.hwviewpager.widget.HwViewPager), which ships
// only in the maker's SDK: the androidx ViewPager.
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
