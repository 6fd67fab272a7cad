/*
 * Inflates the upgrade_extend_text_view layout into this LinearLayout, keeps references to its
 * title and content views, and reads spacing, text size, text color and typeface from the
 * price_desc_dialog_attr styled attributes into fields. When the context is null, nothing is
 * inflated or read and every field keeps its Java default.
 */
package com.huawei.cloud.pay.ui.uiextend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloud.pay.R;

import unnamed.ViewUtils;

public class UpgradeExtendCustomView extends LinearLayout {
    private LinearLayout content;
    private Context context;
    private int space;
    private TextView title;
    private int textColor;
    private int textSize;
    private String typeface;

    public UpgradeExtendCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            // The TypedArray is obtained before inflation but read only after it, and
            // readAttributes recycles it, so it must not be touched after that call.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.price_desc_dialog_attr);
            this.context = context;
            inflateViews(context);
            readAttributes(a);
        }
    }

    private void inflateViews(Context context) {
        // With a null root, the inflated layout's own layout parameters are dropped, and addView
        // gives it this LinearLayout's default ones.
        addView(LayoutInflater.from(context).inflate(R.layout.upgrade_extend_text_view, null));
        this.content = (LinearLayout) ViewUtils.findView(this, R.id.price_desc_dialog_content);
        this.title = (TextView) ViewUtils.findView(this, R.id.price_desc_dialog_title);
    }

    private void readAttributes(TypedArray typedArray) {
        if (typedArray != null) {
            // When an attribute is missing, these defaults apply: space 0, text size 14, color
            // black. Text size is read with getInt as a plain number, not as a dimension.
            this.space = typedArray.getInt(R.styleable.price_desc_dialog_attr_tv_space, 0);
            this.textSize = typedArray.getInt(R.styleable.price_desc_dialog_attr_tv_text_size, 14);
            this.textColor = typedArray.getColor(R.styleable.price_desc_dialog_attr_tv_text_color, getResources().getColor(R.color.black));
            // typeface stays null when the attribute is not set.
            this.typeface = typedArray.getString(R.styleable.price_desc_dialog_attr_tv_text_typeface);
            typedArray.recycle();
        }
    }
}
