package com.huawei.hidisk.common.presenter.interfaces;

/**
 * An activity that shows its screens as tabs in a view pager.
 */
public interface ITabHost {
    void refreshViewPager();
}
