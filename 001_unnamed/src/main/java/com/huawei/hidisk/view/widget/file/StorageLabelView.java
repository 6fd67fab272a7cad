package com.huawei.hidisk.view.widget.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import unnamed.DensityUtils;
import unnamed.EmuiUtils;
import unnamed.ViewUtils;

/**
 * Icon-and-text label whose layout is chosen when it is built. The legacy "_5x" layout is used
 * only when the EMUI API level is 14 or lower and DensityUtils.isLegacyLayoutNeeded returns true;
 * otherwise the standard layout is used. The setters do nothing if the icon or text view was not
 * found.
 */
public class StorageLabelView extends RelativeLayout {
    public View labelIcon;

    public TextView labelText;

    public View rootView;

    public StorageLabelView(Context context) {
        super(context);
        initView(context);
    }

    public StorageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        if (EmuiUtils.getEmuiApiLevel() <= 14 && DensityUtils.isLegacyLayoutNeeded()) {
            this.rootView = RelativeLayout.inflate(context, R.layout.storage_label_layout_5x, this);
        } else {
            this.rootView = RelativeLayout.inflate(context, R.layout.storage_label_layout, this);
        }
        this.labelIcon = ViewUtils.findView(this.rootView, R.id.label_icon);
        this.labelText = (TextView) ViewUtils.findView(this.rootView, R.id.label_text);
    }

    public void setLabelIcon(Drawable id) {
        if (this.labelIcon != null) {
            // The drawable is set as the view's background, not as an image source.
            this.labelIcon.setBackground(id);
        }
    }

    public void setLabelText(String text) {
        if (this.labelText != null) {
            this.labelText.setText(text);
        }
    }

    /**
     * Returns the TextView as a plain View.
     */
    public View getLabelText() {
        return this.labelText;
    }
}
