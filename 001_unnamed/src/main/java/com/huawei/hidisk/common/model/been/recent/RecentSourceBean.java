/*
 * Holds the source list, which starts as an empty ArrayList, so reading it before anything fills
 * it gives an empty list rather than null; the getter returns that live list.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.ArrayList;
import java.util.List;

/**
 * The source list of the recent-files configuration.
 */
public class RecentSourceBean {
    private List<RecentSourceListBean> recentSourceListBeen = new ArrayList<>();

    public List<RecentSourceListBean> getRecentSourceListBeenBeen() {
        return recentSourceListBeen;
    }
}
