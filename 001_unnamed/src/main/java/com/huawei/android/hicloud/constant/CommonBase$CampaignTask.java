/*
 * Holds a single content URI constant, parsed once when the interface is initialized.
 */
package com.huawei.android.hicloud.constant;

import android.net.Uri;

public abstract interface CommonBase$CampaignTask
{
  public static final Uri CAMPAIGN_TASK_RESULT_URI = Uri.parse("content://com.huawei.android.hicloud.provider/setCampaignTaskResult");
}
