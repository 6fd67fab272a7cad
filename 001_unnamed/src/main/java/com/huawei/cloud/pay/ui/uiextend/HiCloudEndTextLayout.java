/*
 * A RelativeLayout that is never measured narrower than a third of the screen width, recomputed on
 * every measure pass.
 */
package com.huawei.cloud.pay.ui.uiextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.CommonUtil;

public class HiCloudEndTextLayout extends RelativeLayout {
    private Context context;

    public HiCloudEndTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Setting the minimum before super.onMeasure makes this pass honor it. A 1080-pixel-wide
     * screen gives a minimum of 360 pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMinimumWidth(CommonUtil.getScreenWidth(context) / 3);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
