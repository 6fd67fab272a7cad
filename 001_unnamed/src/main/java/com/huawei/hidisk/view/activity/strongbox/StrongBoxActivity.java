package com.huawei.hidisk.view.activity.strongbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import unnamed.StrongBoxCategoryProxy;
import unnamed.StrongBoxUiState;

/**
 * Entry of the safe (opened from the Mine tab): its controller StrongBoxCategoryProxy shows the
 * first-run screen when there is no safe, and otherwise the unlock screen, then the opened safe.
 */
public class StrongBoxActivity extends StrongBoxBaseActivity {
    private static final String TAG = "StrongBoxActivity";
    public StrongBoxCategoryProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy = new StrongBoxCategoryProxy(this, TAG);
        proxy.setHasBoxCallback(o -> proxy.switchUi(StrongBoxUiState.LOGIN_UI));
        proxy.setNoBoxCallback(o -> proxy.showStartupFragment());
        proxy.initView(savedInstanceState, null);
    }

    public StrongBoxCategoryProxy getProxy() {
        return proxy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResumeCallback(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.handleActivityResult(requestCode, resultCode, data, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return proxy.onHomeOptionsItemSelected(item, menuItem -> {
            if (menuItem.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        });
    }

    @Override
    protected void onDestroy() {
        proxy.resetWithCallback(null);
        super.onDestroy();
    }
}
