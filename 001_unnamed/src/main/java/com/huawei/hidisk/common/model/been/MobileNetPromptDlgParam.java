/*
 * Holds the arguments of the mobile-data prompt as one mutable holder. A caller fills it through
 * setters, and the dialog code reads it back through getters, so nothing here checks a value or
 * supplies a default. Unset fields keep Java defaults: type 0 (neither upload nor download), size
 * 0, false flags, and a null context and listeners.
 */
package com.huawei.hidisk.common.model.been;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What the mobile-data prompt shows: for an upload (type 1) or a download (type 2) of totalSize
 * bytes, with its buttons, whether it may be cancelled, and whether the file opens afterwards.
 */
public class MobileNetPromptDlgParam {
    /**
     * The holder keeps a strong reference to this context for as long as the holder itself is
     * reachable.
     */
    private Context context;

    private int type;

    /**
     * This is a long, so totals past the int range of about 2 GB still fit.
     */
    private long totalSize;

    private boolean showCancel;

    private boolean pendingOpen;

    /**
     * The two button listeners and the dismiss listener are handed to the dialog as they are; each
     * stays null if the caller never sets it.
     */
    private DialogInterface.OnClickListener positive;

    private DialogInterface.OnClickListener negative;

    private DialogInterface.OnDismissListener dismiss;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setPendingOpen(boolean pendingOpen) {
        this.pendingOpen = pendingOpen;
    }

    public DialogInterface.OnClickListener getPositive() {
        return positive;
    }

    public void setPositive(DialogInterface.OnClickListener positive) {
        this.positive = positive;
    }

    public DialogInterface.OnClickListener getNegative() {
        return negative;
    }

    public void setNegative(DialogInterface.OnClickListener negative) {
        this.negative = negative;
    }

    public DialogInterface.OnDismissListener getDismiss() {
        return dismiss;
    }

    public void setDismiss(DialogInterface.OnDismissListener dismiss) {
        this.dismiss = dismiss;
    }
}
