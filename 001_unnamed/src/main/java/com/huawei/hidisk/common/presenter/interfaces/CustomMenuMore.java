package com.huawei.hidisk.common.presenter.interfaces;

import android.view.MenuItem;

/**
 * Receives the clicks of the items that a screen adds to its "more" popup menu.
 */
public interface CustomMenuMore {
    void onMenuItemClick(MenuItem item);
}
