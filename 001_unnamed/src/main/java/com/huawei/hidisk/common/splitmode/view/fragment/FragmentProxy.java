package com.huawei.hidisk.common.splitmode.view.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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

    /**
     * The bar this pane shows: a pane without a bar of its own shows the activity's.
     */
    public ActionBar getProxyActionBar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getActionBar();
    }

    public ActionBar getActionBar() {
        return getProxyActionBar();
    }

    /** Whether this pane enters the edit mask (MaskController asks); a pane that does overrides it. */
    public boolean supportsEdit() {
        return false;
    }

    /** The pane's view for a proxy that only hosts child: a frame that child is put into. */
    protected View hostFragment(LayoutInflater inflater, Fragment child) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(View.generateViewId());
        getChildFragmentManager().beginTransaction().replace(content.getId(), child).commitAllowingStateLoss();
        return content;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
