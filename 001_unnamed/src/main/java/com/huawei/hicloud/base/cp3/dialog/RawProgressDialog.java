/*
 * Exposes the platform ProgressDialog through the ProgressDialog2 interface, with most overrides
 * passing straight to the superclass, so progress values, styles, drawables and formats behave
 * unchanged. The differences are that show() and dismiss() log exceptions instead of throwing
 * them, and that setSearchOverride can pin the answer onSearchRequested gives. Callers configure
 * and drive it exactly as a ProgressDialog.
 */
package com.huawei.hicloud.base.cp3.dialog;

import unnamed.FilesLogger;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.text.NumberFormat;

import unnamed.ProgressDialog2;

public class RawProgressDialog extends ProgressDialog implements ProgressDialog2 {

    /**
     * Set by setSearchOverride and never cleared, so once set the override lasts for this dialog's
     * lifetime.
     */
    public boolean searchOverridden = false;

    public boolean searchResult = false;

    @Override
    public void setSearchOverride(final boolean result) {
        this.searchOverridden = true;
        this.searchResult = result;
    }

    public RawProgressDialog(final Context context) {
        super(context);
    }

    /**
     * Returns the superclass value unchanged; every other progress getter and setter in this class
     * likewise passes straight to ProgressDialog.
     */
    @Override
    public int getMax() {
        return super.getMax();
    }

    @Override
    public int getProgress() {
        return super.getProgress();
    }

    @Override
    public int getSecondaryProgress() {
        return super.getSecondaryProgress();
    }

    @Override
    public void incrementProgressBy(final int diff) {
        super.incrementProgressBy(diff);
    }

    @Override
    public void incrementSecondaryProgressBy(final int diff) {
        super.incrementSecondaryProgressBy(diff);
    }

    @Override
    public boolean isIndeterminate() {
        return super.isIndeterminate();
    }

    /**
     * Without an override, ProgressDialog's own search handling decides.
     */
    @Override
    public boolean onSearchRequested() {
        if (this.searchOverridden) {
            return this.searchResult;
        }
        return super.onSearchRequested();
    }

    /**
     * Any exception from showing is logged under this class's tag and swallowed, so the caller
     * cannot tell that the dialog did not appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (final Exception e) {
            FilesLogger.e("RawProgressDialog", "show failed. error: " + e.getMessage());
        }
    }

    /**
     * Same as show(): failures are logged rather than thrown.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (final Exception e) {
            FilesLogger.e("RawProgressDialog", "dismiss failed. error: " + e.getMessage());
        }
    }

    @Override
    public void setButton(final int whichButton, final CharSequence text,
            final DialogInterface.OnClickListener listener) {
        super.setButton(whichButton, text, listener);
    }

    @Override
    public void setIndeterminate(final boolean indeterminate) {
        super.setIndeterminate(indeterminate);
    }

    @Override
    public void setIndeterminateDrawable(final Drawable d) {
        super.setIndeterminateDrawable(d);
    }

    @Override
    public void setMax(final int max) {
        super.setMax(max);
    }

    @Override
    public void setMessage(final CharSequence message) {
        super.setMessage(message);
    }

    @Override
    public void setProgress(final int value) {
        super.setProgress(value);
    }

    @Override
    public void setProgressDrawable(final Drawable d) {
        super.setProgressDrawable(d);
    }

    @Override
    public void setProgressNumberFormat(final String format) {
        super.setProgressNumberFormat(format);
    }

    @Override
    public void setProgressPercentFormat(final NumberFormat format) {
        super.setProgressPercentFormat(format);
    }

    @Override
    public void setProgressStyle(final int style) {
        super.setProgressStyle(style);
    }

    @Override
    public void setSecondaryProgress(final int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void setView(final View view) {
        super.setView(view);
    }
}
