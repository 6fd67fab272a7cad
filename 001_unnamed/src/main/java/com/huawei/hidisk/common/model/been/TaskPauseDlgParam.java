/*
 * Holds what the paused-transfers dialog shows, as a mutable holder that callers fill by setters
 * before it is read. Unset fields keep Java defaults: zero counts and a null context and
 * listeners.
 */
package com.huawei.hidisk.common.model.been;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What the paused-transfers prompt shows: how many tasks wait and how many bytes they hold, with
 * its buttons.
 */
public class TaskPauseDlgParam {
    private Context context;

    /**
     * Both the count and the byte size are long, so totals beyond the int range still fit.
     */
    private long taskCount;

    private long promptSize;

    /**
     * These are the click handlers of the two buttons; either one is null when it was never set.
     */
    private DialogInterface.OnClickListener positive;

    private DialogInterface.OnClickListener negative;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(long taskCount) {
        this.taskCount = taskCount;
    }

    public long getPromptSize() {
        return promptSize;
    }

    public void setPromptSize(long promptSize) {
        this.promptSize = promptSize;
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
}
