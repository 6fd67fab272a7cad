package com.huawei.hidisk.common.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Square View
 *
 */
@SuppressLint("AppCompatCustomView")
public class SquareRoundRectImageView extends RoundRectImageView {
    /**
     * Constructor method without attributes
     *
     * @param context context
     */
    public SquareRoundRectImageView(Context context) {
        super(context);
    }

    /**
     * Constructor method with attributes
     *
     * @param context context
     * @param attrs attribute set
     */
    public SquareRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor method with attributes and style
     *
     * @param context context
     * @param attrs attribute set
     * @param defStyle style
     */
    public SquareRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions. An exact width of 300px makes the height
        // spec exactly 300px too, giving a 300x300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
