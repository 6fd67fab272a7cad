/*
 * Builds the Mine tab in code as a vertical list of text rows. Three rows each open an activity
 * (the safe, the recycle bin and settings), and a last row starts HUAWEI ID sign-in. The sign-in
 * result comes to a main-looper handler; on success it checks the login state, starts the cloud
 * disk login, and asks FileManager to add its cloud tab. strongBoxVisible is true from
 * onCreateView until onDestroyView.
 */
package com.huawei.hidisk.view.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity;
import com.huawei.hidisk.view.activity.setting.SettingOnlineViewActivity;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;

import unnamed.AccountManager3;
import unnamed.LoginHandler;
import unnamed.NetdiskLoginLogic;
import unnamed.ProxyHelper;

/**
 * The Mine tab of the main screen: a list of entries, each opening its screen (the safe,
 * StrongBoxActivity, first). In the split view its right pane is the proxy that its ProxyHelper
 * holds.
 */
public class MineFragment extends BaseFragment {
    private ProxyHelper proxyHelper;

    private boolean strongBoxVisible;

    /**
     * Returns null while proxyHelper is null.
     */
    public FragmentProxy getFragmentProxy() {
        return proxyHelper == null ? null : proxyHelper.getFragmentProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows appear top to bottom in the order they are added, so the safe comes first and
        // sign-in last.
        LinearLayout entries = new LinearLayout(inflater.getContext());
        entries.setOrientation(LinearLayout.VERTICAL);
        addEntry(entries, R.string.category_strongbox_title, StrongBoxActivity.class);
        addEntry(entries, R.string.recycle_bin_name, RecentlyDeletedActivity.class);
        addEntry(entries, R.string.setting, SettingOnlineViewActivity.class);
        entries.addView(signInEntry(inflater));
        strongBoxVisible = true;
        return entries;
    }

    private void addEntry(LinearLayout entries, int title, Class<?> screen) {
        TextView entry = new TextView(entries.getContext());
        entry.setText(title);
        // Padding is 48 pixels on every side, the same as the sign-in row.
        entry.setPadding(48, 48, 48, 48);
        // The lambda captures the row's activity class, so each click builds a new Intent for that
        // screen.
        entry.setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
        entries.addView(entry);
    }

    /**
     * HUAWEI ID sign-in (AccountManager3), then its login check (the HUAWEI ID's account provider
     * gives the login state), then the cloud disk's login (NetdiskLoginLogic) and its tab. A refused
     * sign-in (1303) is told.
     */
    private TextView signInEntry(LayoutInflater inflater) {
        TextView signIn = new TextView(inflater.getContext());
        signIn.setText(R.string.hwid_huawei_login_button_text);
        signIn.setPadding(48, 48, 48, 48);
        Handler loginResult = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1303 is a refused sign-in and only shows the unlogin toast; 1300 and 1310 go on
                // to the login check; any other code does nothing.
                if (msg.what == 1303) {
                    toastHelper.show(R.string.unlogin, Toast.LENGTH_SHORT);
                } else if (msg.what == 1300 || msg.what == 1310) {
                    AccountManager3.getInstance().checkLogin(inflater.getContext().getApplicationContext(), isLoggedIn -> {
                        if (!isLoggedIn) {
                            return;
                        }
                        // Only a confirmed login goes on to the cloud disk login. The LoginHandler
                        // given to it also runs on the main looper.
                        NetdiskLoginLogic.login(new LoginHandler(Looper.getMainLooper()));
                        // post queues the tab change on this handler's main looper. getActivity is
                        // read only then, so a detached fragment, or a host that is not
                        // FileManager, skips it.
                        post(() -> {
                            if (getActivity() instanceof FileManager) {
                                ((FileManager) getActivity()).addNetTabIfNeeded();
                            }
                        });
                    });
                }
            }
        };
        // The handler is built once per view, so every click on this row reports to the same
        // loginResult.
        signIn.setOnClickListener(v -> AccountManager3.getInstance().loginWithDefault(getActivity(), loginResult));
        return signIn;
    }

    @Override
    public void onDestroyView() {
        // Set to false before super.onDestroyView, so isStrongBoxVisible already reports false
        // while the view is being torn down.
        strongBoxVisible = false;
        super.onDestroyView();
    }

    public boolean isStrongBoxVisible() {
        return strongBoxVisible;
    }

    public void refreshData(boolean force) {
    }
}
