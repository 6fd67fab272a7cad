package com.huawei.hidisk.common.splitmode.ui;

import android.app.ActionBar;
import android.view.View;

/**
 * The action bar a split-view pane draws itself, which hands out its back button and its
 * select-all view directly.
 */
public abstract class FragmentActionBar extends ActionBar {
    public abstract View getBackImageView();

    public abstract View getSelectAllView();
}
