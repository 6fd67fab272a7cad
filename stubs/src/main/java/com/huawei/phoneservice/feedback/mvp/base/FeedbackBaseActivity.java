// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackBaseActivity: the SDK's feedback screen base: creates the screen's presenter before the views, and shows one view dialog at a time.
package com.huawei.phoneservice.feedback.mvp.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.huawei.phoneservice.faq.base.ui.AbstractBaseActivity;

public abstract class FeedbackBaseActivity extends AbstractBaseActivity {
    protected Dialog dialog;

    public abstract Object getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getPresenter();
        super.onCreate(savedInstanceState);
    }

    public void showDialog(View view, boolean cancelable) {
        if (isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(this).setView(view).setCancelable(cancelable).create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
