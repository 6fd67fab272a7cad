// Stand-in for the EMUI uikit progress button (the maker's widget library is not served): a
// button that shows a percentage while a transfer runs and a text when it is paused.
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class HwProgressButton extends FrameLayout {
    private final TextView percentage;

    private int progress;

    private boolean stopped;

    private String pauseText = "";

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentage = new TextView(context);
        addView(percentage);
        show();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.stopped = false;
        show();
    }

    public void incrementProgressBy(int diff) {
        setProgress(progress + diff);
    }

    public int getProgress() {
        return progress;
    }

    /** Pauses: the button shows its pause text instead of the percentage. */
    public void stop() {
        stopped = true;
        show();
    }

    public void setPauseText(String text) {
        pauseText = text == null ? "" : text;
        show();
    }

    public void resetUpdate() {
        stopped = false;
        show();
    }

    public TextView getPercentage() {
        return percentage;
    }

    private void show() {
        percentage.setText(stopped ? pauseText : String.format(Locale.ROOT, "%d%%", progress));
    }
}
