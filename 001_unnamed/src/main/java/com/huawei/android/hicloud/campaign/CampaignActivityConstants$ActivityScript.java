/*
 * Empty interface that declares no constants and no methods.
 */
package com.huawei.android.hicloud.campaign;

public interface CampaignActivityConstants$ActivityScript {
}
