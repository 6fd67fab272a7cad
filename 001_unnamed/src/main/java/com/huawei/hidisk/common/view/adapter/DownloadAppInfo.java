package com.huawei.hidisk.common.view.adapter;

import android.graphics.drawable.Drawable;

/**
 * The app behind a download folder: its display name, icon address from the folder config, and,
 * once an installed app with that label is found, its apk path and icon.
 */
public class DownloadAppInfo {
    private String appName;

    private String appPath;

    private String appIconURl;

    private Drawable appIcon;

    private boolean install;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getAppIconURl() {
        return appIconURl;
    }

    public void setAppIconURl(String appIconURl) {
        this.appIconURl = appIconURl;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean getInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }
}
