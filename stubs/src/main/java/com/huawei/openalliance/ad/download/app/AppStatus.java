/* Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.download.app): the state of a promoted app's download. */
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD, WAITING, DOWNLOADING, PAUSE, DOWNLOADED, INSTALLING, INSTALLED, INSTALL
}
