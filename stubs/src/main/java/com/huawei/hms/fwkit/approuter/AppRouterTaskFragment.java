/*
 * Stand-in for HMS Core's app router facade (com.huawei.hms.fwkit.approuter), which AppRouterActivity
 * loads by name. HMS Core would open the kit page that the intent's URI names; with no kit here to
 * open it, the router answers as an HMS Core without that page: it cancels and finishes the activity.
 */
package com.huawei.hms.fwkit.approuter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class AppRouterTaskFragment extends Fragment {
    private View progressBarView;

    public void setProgressBarView(View view) {
        this.progressBarView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Log.i("AppRouterTaskFragment", "no kit page for " + activity.getIntent().getData());
        handleActivityResult(0, Activity.RESULT_CANCELED, null);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.GONE);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
