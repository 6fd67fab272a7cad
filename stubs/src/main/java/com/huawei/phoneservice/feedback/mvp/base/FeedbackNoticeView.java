// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackNoticeView: the SDK's loading/error notice: a progress state or an error text with an icon.
package com.huawei.phoneservice.feedback.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FeedbackNoticeView extends LinearLayout {
    public enum State {
        PROGRESS, NORMAL
    }

    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView noticeTextView;
    private Enum<?> state = State.NORMAL;

    public FeedbackNoticeView(Context context) {
        this(context, null);
    }

    public FeedbackNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        noticeTextView = new TextView(context);
        addView(progressBar);
        addView(iconView);
        addView(noticeTextView);
    }

    /** A State, or one of the FAQ error codes. */
    public void setState(Enum<?> state) {
        this.state = state;
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == State.PROGRESS ? VISIBLE : GONE);
        boolean error = state != State.PROGRESS && state != State.NORMAL;
        iconView.setVisibility(error ? VISIBLE : GONE);
        noticeTextView.setVisibility(error ? VISIBLE : GONE);
        if (error) {
            noticeTextView.setText(sdkText("INTERNET_ERROR".equals(state.name())
                    ? "feedback_sdk_no_network" : "faq_sdk_common_server_disconnected", state.name()));
        }
    }

    public Enum<?> getState() {
        return state;
    }

    public void setError(Throwable error) {
        setState(State.NORMAL);
        noticeTextView.setVisibility(VISIBLE);
        noticeTextView.setText(sdkText("faq_sdk_common_server_disconnected", String.valueOf(error.getMessage())));
    }

    /** The SDK's own words for a failed load (its string resource in the app), not a code or a message. */
    private CharSequence sdkText(String name, String fallback) {
        int id = getResources().getIdentifier(name, "string", getContext().getPackageName());
        return id != 0 ? getResources().getString(id) : fallback;
    }

    public void setErrorIcon(Enum<?> code, int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconSize(Enum<?> code, int size) {
        iconView.setLayoutParams(new LayoutParams(size, size));
    }

    public void setShouldHideContactUsButton(boolean hide) {
    }

    public TextView getNoticeTextView() {
        return noticeTextView;
    }
}
