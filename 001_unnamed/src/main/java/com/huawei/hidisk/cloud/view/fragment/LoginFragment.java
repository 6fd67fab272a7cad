package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;

/**
 * The sign-in pane that the cloud screens put over their list while no account is signed in;
 * the callers find it again by the tag it was added under. Its sign-in view is not written yet.
 */
public class LoginFragment extends Fragment {
    private String loginTag;

    public void setLoginTag(String tag) {
        this.loginTag = tag;
    }
}
