package com.huawei.hidisk.view.activity.recent;

import android.app.Activity;

/**
 * The space-clean screen that the router opens (extra key_clean_from names the caller).
 */
public class FileSpaceCleanActivity extends Activity {
}
