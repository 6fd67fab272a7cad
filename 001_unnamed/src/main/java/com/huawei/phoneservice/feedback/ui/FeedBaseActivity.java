/*
 * Abstract base activity that sets up the action bar and manages this screen's dialogs. onCreate
 * enables the home button and title display, and hands the framework title view to ActionBarHelper
 * when it exists. setTitle mirrors each title to the action bar, and onResume reapplies the
 * current title there. A single alertDialog field is shared by showSingleChoiceDialog and
 * showViewDialog, which do nothing while the activity is finishing or a dialog is already showing.
 * onDestroy dismisses both dialogs before calling super.
 */
package com.huawei.phoneservice.feedback.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.phoneservice.faq.base.ui.AbstractBaseActivity;
import com.huawei.phoneservice.faq.base.util.FaqDialogUtil;
import com.huawei.phoneservice.feedback.R;

import unnamed.ActionBarHelper;

/**
 * Feed base activity
 */

public abstract class FeedBaseActivity extends AbstractBaseActivity {
    /**
     * Nothing in this class creates it; dismissProgressDialog closes it only when it is set and
     * showing.
     */
    protected ProgressDialog progressDialog;
    protected AlertDialog alertDialog;

    @SuppressWarnings("ConstantConditions")
    public TextView getActionBarTitleView() {
        // Finds the framework title view by resource name; onCreate only uses it when non-null.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView titleView = (TextView) getWindow().findViewById(titleId);
        return titleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            ActionBarHelper.setHomeButtonEnabled(actionBar, true);
            ActionBarHelper.setDisplayShowTitleEnabled(actionBar, true);
            TextView titleview = getActionBarTitleView();
            if (null != titleview) {
                ActionBarHelper.setTitleView(actionBar, titleview);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Showing dialogs are closed before super.onDestroy so none stays attached to a destroyed
        // window.
        dismissProgressDialog();
        dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reapplies the activity title so the action bar matches it after returning to the screen.
        setTitle(getTitle());
        super.onResume();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            ActionBarHelper.setTitle(actionBar, title);
        }
    }

    protected void dismissAlertDialog() {
        // Dismisses only a showing dialog; the field keeps its reference.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Builds on the passed activity; currentIndex is pre-checked, itemListener handles picks, and
     * the negative button only dismisses.
     */
    public void showSingleChoiceDialog(final Activity activity, String title,
                                       final String negativeText, CharSequence[] items, int currentIndex,
                                       DialogInterface.OnClickListener itemListener) {
        if (isFinishing()) {
            return;
        }
        // Only one dialog at a time: a showing dialog blocks a new one instead of being replaced.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(activity).setTitle(title).setCancelable(false).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setSingleChoiceItems(items, currentIndex, itemListener).create();
        alertDialog.setCanceledOnTouchOutside(true);
        FaqDialogUtil.showDialog(alertDialog);
    }

    protected void showViewDialog(View view) {
        // Defaults to a dialog that back and outside taps can cancel.
        showViewDialog(view, true);
    }

    /**
     * The cancelable flag controls both back-key cancel and outside-touch cancel.
     */
    protected void showViewDialog(View view, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // Skips when the activity is closing or another dialog is visible.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setCancelable(cancelable);
        FaqDialogUtil.showDialog(alertDialog);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int tahitiResId() {
        return R.dimen.emui_dimens_max_start;
    }

    @Override
    public int ringResId() {
        return R.dimen.padding_m;
    }
}
