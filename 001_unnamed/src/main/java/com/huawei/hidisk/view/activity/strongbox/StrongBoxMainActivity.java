package com.huawei.hidisk.view.activity.strongbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.hidisk.presenter.strongbox.logic.ScreenStateObserver;

import unnamed.StrongBoxCategoryFragment;
import unnamed.StrongBoxManager;

/**
 * The opened safe: its controller StrongBoxCategoryFragment hosts the file list
 * (StrongBoxMainFragment). When the screen goes off the safe is locked again and the unlock flow
 * waits for the user's return; leaving this screen locks it as well.
 */
public class StrongBoxMainActivity extends StrongBoxBaseActivity implements ScreenStateObserver.ScreenStateListener {
    private static final String TAG = "StrongBoxMainActivity";
    public StrongBoxCategoryFragment controller;
    public ScreenStateObserver screenObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new StrongBoxCategoryFragment(this, TAG, null);
        controller.initView(savedInstanceState, null);
        screenObserver = new ScreenStateObserver(this);
        screenObserver.register(this);
    }

    public StrongBoxCategoryFragment getController() {
        return controller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.handleResume(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return controller.handleHomeItem(item, super::onOptionsItemSelected);
    }

    @Override
    public void onScreenStateChanged(boolean isScreenOn) {
        if (!isScreenOn && !isFinishing()) {
            StrongBoxManager.getInstance().closeStrongBoxSession();
            Intent relock = new Intent(this, StrongBoxActivity.class);
            relock.putExtra("screenExpired", 1);
            startActivity(relock);
            finish();
        }
    }

    @Override
    public void onUserPresent() {
    }

    @Override
    protected void onDestroy() {
        screenObserver.unregister();
        controller.handleDestroy(o -> StrongBoxManager.getInstance().closeStrongBoxSession());
        super.onDestroy();
    }
}
