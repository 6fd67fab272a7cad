/*
 * A GridView that expands to the full height of its rows instead of limiting itself to the height
 * offered by its parent.
 */
package com.huawei.cloud.pay.ui.uiextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommonGridView extends GridView {
    public CommonGridView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonGridView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE shifted right by two fits the 30 size bits a MeasureSpec has below its two
     * mode bits. With AT_MOST, the grid sizes itself to all its rows. The width spec passes
     * through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with an unbounded height so all rows are shown
        int  wMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
            MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, wMeasureSpec);
    }
}
