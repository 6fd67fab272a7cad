package com.huawei.hidisk.cloud.view.activity;

import android.app.Activity;

/** The base of the cloud disk's own screens. */
public class DBankActivity extends Activity {
}
