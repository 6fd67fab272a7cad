package com.huawei.hidisk.common.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView cannot pull and zoom under horizontal screen
 *
 */
@SuppressLint({"AppCompatCustomView"})
public class CustomRectImageView extends RoundRectImageView {
    /**
     * Constructor method without attributes
     *
     * @param context context
     */
    public CustomRectImageView(Context context) {
        super(context);
    }

    /**
     * Constructor with attributes
     *
     * @param context context
     * @param attributeSet attribute set
     */
    public CustomRectImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Constructor with attributes
     *
     * @param context context
     * @param attributeSet attribute set
     * @param defStyleAttr style
     */
    public CustomRectImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // This only forwards to RoundRectImageView, so measuring behaves exactly as in the parent.
    // Removing the override changes nothing in the shown code.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
