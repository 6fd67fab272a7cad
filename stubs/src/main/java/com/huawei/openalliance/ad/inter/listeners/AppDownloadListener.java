/* Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.inter.listeners): events of a promoted app's download. */
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface AppDownloadListener {
    void onStatusChanged(AppStatus status, AppInfo appInfo);

    void onDownloadProgress(AppInfo appInfo, int progress);

    void onAppOpen(AppInfo appInfo);

    void onAppOpen(String packageName);

    void onUserCancel(AppInfo appInfo);
}
