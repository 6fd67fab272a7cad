package com.huawei.hidisk.common.presenter.interfaces;

import android.view.View;

/**
 * Shows the guide that points at the category row's last card when the row can scroll on.
 */
public interface CategoryGuideListener {
    void showCategoryGuide(View view);
}
