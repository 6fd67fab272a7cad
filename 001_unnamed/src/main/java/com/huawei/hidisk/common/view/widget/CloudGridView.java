package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * We found that when you use GridView in the ListViewItem-view,
 * GridView.onLayout method will be executed twice. Sometimes there is a problem.
 * We make a feature: when GridView initialize onMeasure return true when calling onMeasure;
 * onLayout Return false when you call it
 *
 */
public class CloudGridView extends GridView {

    /**
     * True from the start of onMeasure until the next onLayout. It is public so that code run
     * during a measure pass can read it and skip layout-only work.
     */
    public boolean measuring;

    /**
     * Instantiate an object by specifying a context to create it
     *
     * @param context Context
     */
    public CloudGridView(Context context) {
        super(context);
    }

    /**
     * Instantiate an object to create it by specifying a context and attributes
     *
     * @param context Context
     * @param attrs Attributes
     */
    public CloudGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Specify the context, attributes, and styles to instantiate and create an object
     *
     * @param context Context
     * @param attrs Attributes
     * @param defStyleAttr Style
     */
    public CloudGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super so that anything called inside the measure pass sees true.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before super so that work done during the layout pass sees false.
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

}
