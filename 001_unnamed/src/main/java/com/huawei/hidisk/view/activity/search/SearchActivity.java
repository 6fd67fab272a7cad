package com.huawei.hidisk.view.activity.search;

import android.app.Activity;
import android.widget.Toast;

/**
 * The search screen, as far as the code in the build uses it: a toast on it.
 */
public class SearchActivity extends Activity {
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
