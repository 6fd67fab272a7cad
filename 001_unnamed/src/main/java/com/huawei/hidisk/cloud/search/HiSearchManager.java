package com.huawei.hidisk.cloud.search;

import android.content.Context;

import unnamed.DiskSearchSettings;
import unnamed.HiSearchUtils;
import unnamed.IndexPushRecordOperator;

/**
 * The cloud disk's side of the device search index: kept in step after each push and cleared when
 * the cloud data of the account is cleared.
 */
public class HiSearchManager {
    public static final HiSearchManager INSTANCE = new HiSearchManager();

    public static HiSearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called right after a push: the pushed models are in the index now, so nothing waits; the
     * caller stores the records that failed again and sets the waiting flag for them.
     */
    public void syncIndexes(Context context) {
        DiskSearchSettings.setPushWaiting(false);
    }

    /**
     * Drops the records still waiting for a push and the index settings of the account.
     */
    public void clearSearchData(Context context) {
        new IndexPushRecordOperator().clearAll();
        HiSearchUtils.resetSearchService();
    }
}
