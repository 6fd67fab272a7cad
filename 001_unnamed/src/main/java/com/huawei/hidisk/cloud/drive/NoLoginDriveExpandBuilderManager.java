package com.huawei.hidisk.cloud.drive;

import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;

import unnamed.CloudException;
import unnamed.FilesLogger;

/**
 * The drive client for calls that need no signed-in user, such as opening a share link that
 * someone sent: no token goes with it, only a mark that it is an anonymous call.
 */
public class NoLoginDriveExpandBuilderManager {
    private static final NoLoginDriveExpandBuilderManager INSTANCE = new NoLoginDriveExpandBuilderManager();

    public static NoLoginDriveExpandBuilderManager getInstance() {
        return INSTANCE;
    }

    public DriveExpand getDriveExpand() {
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.set("Authorization", "Anonymous");
            return new DriveExpand(DriveExpandBuilderManager.serverUrl(), headers);
        } catch (CloudException e) {
            FilesLogger.e("NoLoginDriveExpandBuilderManager", e.getMessage());
            return null;
        }
    }
}
