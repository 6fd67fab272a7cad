package com.huawei.hidisk.view.activity.strongbox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import unnamed.StrongBoxLaunchFragment;

/**
 * The unlock screen: its controller StrongBoxLaunchFragment takes the password (or a fingerprint
 * or face) and returns result 1 with the password once the safe opens.
 */
public class StrongBoxVerifyPassWithFingerActivity extends StrongBoxBaseActivity {
    private static final String TAG = "StrongBoxVerifyPassWithFingerActivity";
    public StrongBoxLaunchFragment controller;
    /** Receives the safe's bus messages (login result, fingerprint and face events). */
    public final Handler busHandler = new Handler(Looper.getMainLooper(), msg -> {
        controller.handleDispatchHandlerMessage(msg, null);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new StrongBoxLaunchFragment(this, TAG);
        controller.onCreateBox(savedInstanceState, null);
        controller.registerCallbacks(null, busHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resumeState(null);
    }

    @Override
    protected void onPause() {
        controller.pauseState(null);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onWindowFocusChanged(hasFocus, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return controller.handleBackKey(keyCode, event, super::onKeyDown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return controller.handleHomeOption(item, super::onOptionsItemSelected);
    }

    @Override
    protected void onDestroy() {
        controller.unregisterCallbacks(null, busHandler);
        controller.releaseResources(null);
        super.onDestroy();
    }
}
