package com.huawei.hidisk.cloud.view.activity;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

/** The base of the cloud disk's own screens. */
public class DBankActivity extends HiDiskBaseActivity {
}
