/*
 * Handles clicks on the picker's decrement and increment buttons, chosen by view id. When the view
 * is non-null and the picker is enabled, it passes the picker's current value to
 * `setValueInternal`, then calls `stepDown` or `stepUp`. Any other id only logs a warning. A null
 * view or a disabled picker logs a different warning.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.util.Log;
import android.view.View;

import com.huawei.uikit.hwadvancednumberpicker.R;

/**
 * The click listener for buttons
 */
public class ButtonClickListener implements View.OnClickListener {
    public final HwAdvancedNumberPicker picker;

    public ButtonClickListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        if (view != null && picker.isEnabled()) {
            if (view.getId() == R.id.hwadvancednumberpicker_decrement) {
                HwAdvancedNumberPicker.setValueInternal(picker, HwAdvancedNumberPicker.getValue(picker));
                picker.stepDown();
            } else if (view.getId() == R.id.hwadvancednumberpicker_increment) {
                HwAdvancedNumberPicker.setValueInternal(picker, HwAdvancedNumberPicker.getValue(picker));
                picker.stepUp();
            } else {
                Log.w("HwAdvancedNumberPicker", "nothing to do.");
            }
        } else {
            Log.w("HwAdvancedNumberPicker", "null view.");
        }
    }
}
