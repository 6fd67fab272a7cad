// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackCITListView: the SDK's chat list view, a plain RecyclerView.
package com.huawei.phoneservice.feedback.mvp.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FeedbackCITListView extends RecyclerView {
    public FeedbackCITListView(Context context) {
        super(context);
    }

    public FeedbackCITListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
