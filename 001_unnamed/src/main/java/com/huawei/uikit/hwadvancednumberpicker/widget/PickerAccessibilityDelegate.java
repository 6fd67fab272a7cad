/*
 * Handles accessibility focus on a view with the decrement or increment id by checking the label
 * of the neighbouring row. The decrement view checks index + 1 and the increment view checks index
 * - 1. If that label is empty, a view-focused event is raised for the stored host instead. Every
 * event that passes the null guard then still goes through the default handling.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import com.huawei.uikit.hwadvancednumberpicker.R;

import java.util.HashMap;

/**
 * PickerAccessibilityDelegate，Customize some AccessibilityEvent handling.
 *
 */
final class PickerAccessibilityDelegate extends View.AccessibilityDelegate {
    private final HashMap labels;

    private final View host;

    private final int index;

    public PickerAccessibilityDelegate(View host, HashMap labels, int index) {
        this.host = host;
        this.labels = labels;
        this.index = index;
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        // If the event, either host or the label map is null, the event is dropped entirely and
        // the default handling below is skipped.
        if (host == null || event == null || this.host == null || labels == null) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            int temp = -1;
            if (host.getId() == R.id.hwadvancednumberpicker_decrement) {
                temp = index + 1;
            } else if (host.getId() == R.id.hwadvancednumberpicker_increment) {
                temp = index - 1;
            } else {
                Log.i("HwAdvancedNumberPicker", "nothing to do");
            }
            // The lookup autoboxes temp to an Integer key, and the range check assumes keys 0 to
            // size - 1. Example: index 3 on decrement looks up key 4.
            if (temp >= 0 && temp < labels.size()) {
                if (TextUtils.isEmpty((CharSequence) labels.get(temp))) {
                    // Move focus to the host when the neighbouring label is empty
                    AccessibilityEvent selectedEven =
                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    // The new event is filled in from the stored host and sent through its parent,
                    // then the host also sends its own view-focused event.
                    this.host.onInitializeAccessibilityEvent(selectedEven);
                    ViewParent parent = this.host.getParent();
                    if (parent != null) {
                        parent.requestSendAccessibilityEvent(this.host, selectedEven);
                    }
                    this.host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
        super.sendAccessibilityEventUnchecked(host, event);
    }
}
