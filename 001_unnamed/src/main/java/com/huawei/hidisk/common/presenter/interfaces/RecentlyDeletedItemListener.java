/*
 * Click and long-click callbacks, each given the touched view and its position.
 */
package com.huawei.hidisk.common.presenter.interfaces;

import android.view.View;

public interface RecentlyDeletedItemListener {
    void onItemClickListener(View view, int position);

    void onItemLongClickListener(View view, int position);
}
