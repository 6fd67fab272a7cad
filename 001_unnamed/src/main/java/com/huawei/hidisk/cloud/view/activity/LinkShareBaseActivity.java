/*
 * Closes a share-link screen when the account-removal broadcast arrives. registerAccountReceiver
 * creates the inner AccountReceiver and registers it for that single action, and
 * unregisterAccountReceiver detaches it. On a match, the receiver finishes the enclosing activity
 * instance.
 */
package com.huawei.hidisk.cloud.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.FilesLogger;

public class LinkShareBaseActivity extends DBankActivity {

    /**
     * Non-null once registerAccountReceiver has run; that null check keeps a second receiver from
     * being created and registered.
     */
    public AccountReceiver accountReceiver;

    public void registerAccountReceiver() {
        if (accountReceiver == null) {
            accountReceiver = new AccountReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            registerReceiver(accountReceiver, filter);
        }
    }

    public void unregisterAccountReceiver() {
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class AccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw intent is wrapped in SafeIntent before its action is read.
            SafeIntent newIntent = new SafeIntent(intent);
            String action = newIntent.getAction();
            if (action == null) {
                FilesLogger.i("HiDiskBaseActivity", "share link AccountReceiver receive action is null");
                return;
            }

            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                // 删除帐号
                FilesLogger.i("HiDiskBaseActivity",
                    "share link AccountReceiver receive  HWID_REMOVE_ACCOUNT BroadCast: " + action);
                // AccountReceiver is an inner class, so this finishes the very activity that
                // registered it; any other action falls through and is ignored.
                LinkShareBaseActivity.this.finish();
            }
        }
    }
}
