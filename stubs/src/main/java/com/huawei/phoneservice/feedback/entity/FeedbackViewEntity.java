// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackViewEntity: the rating row of one answer: its problem and the views the rating changes.
package com.huawei.phoneservice.feedback.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FeedbackViewEntity {
    private final String problemId;
    private final View view;
    private final ImageView ivYes;
    private final ImageView ivNo;
    private final TextView textView;

    public FeedbackViewEntity(String problemId, View view, ImageView ivYes, ImageView ivNo, TextView textView) {
        this.problemId = problemId;
        this.view = view;
        this.ivYes = ivYes;
        this.ivNo = ivNo;
        this.textView = textView;
    }

    public String getProblemId() {
        return problemId;
    }

    public View getView() {
        return view;
    }

    public ImageView getIvYes() {
        return ivYes;
    }

    public ImageView getIvNo() {
        return ivNo;
    }

    public TextView getTextView() {
        return textView;
    }
}
