package com.huawei.hidisk.common.splitmode.view.fragment;

import android.app.Fragment;

/**
 * Base of the screens shown in the split view's right pane: FragmentFactory stacks them and tells
 * each the fragment that opened it and the stack version it was opened at.
 */
public class FragmentProxy extends Fragment {
    private Fragment initParentFragment;

    private int version;

    public void setInitParentFragment(Fragment initParentFragment) {
        this.initParentFragment = initParentFragment;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
