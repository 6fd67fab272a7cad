// Stand-in for the maker's secure SDK class SafeActivity (a plain Activity here).
package com.huawei.secure.android.common.activity;

import android.app.Activity;

public class SafeActivity extends Activity {
}
