package com.huawei.hidisk.cloud.drive;

import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.List;

import unnamed.CloudException;
import unnamed.FilesLogger;

/**
 * Builds the drive client for the signed-in user and keeps it until the token or the server's
 * address changes. The address is the drive entry of the server configuration (driver_server
 * base_url); the token is the HUAWEI ID sign-in's access token. Without a signed-in user
 * getDriveExpand throws code 431, without a server address code 2.
 */
public class DriveExpandBuilderManager {
    private static final String TAG = "DriveExpandBuilderManager";

    private static final DriveExpandBuilderManager INSTANCE = new DriveExpandBuilderManager();

    private DriveExpand driveExpand;

    private String token;

    private String address;

    public static DriveExpandBuilderManager getInstance() {
        return INSTANCE;
    }

    public synchronized DriveExpand getDriveExpand() throws CloudException {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null || account.getAccessToken() == null) {
            throw new CloudException(431, "no signed-in account", "getDriveExpand");
        }
        String url = serverUrl();
        if (driveExpand == null || !account.getAccessToken().equals(token) || !url.equals(address)) {
            token = account.getAccessToken();
            address = url;
            HttpHeaders headers = new HttpHeaders();
            headers.set("Authorization", "Bearer " + token);
            driveExpand = new DriveExpand(url, headers);
            FilesLogger.i(TAG, "drive client built");
        }
        return driveExpand;
    }

    /** The client for calls made on behalf of the user; the same one. */
    public DriveExpand getUserDriveExpand() throws CloudException {
        return getDriveExpand();
    }

    /** The client for the extension interfaces; the same one. */
    public DriveExpand getExtensionsExpand() throws CloudException {
        return getDriveExpand();
    }

    public synchronized void clearCacheDriveExpand() {
        driveExpand = null;
        token = null;
    }

    public void release() {
        clearCacheDriveExpand();
    }

    static String serverUrl() throws CloudException {
        ServerConfig config = ServerConfig.getInstance();
        ServerConfig.DriverServer server = config == null ? null : config.getDriverServer();
        List<String> urls = server == null ? null : server.getBaseUrl();
        if (urls == null || urls.isEmpty()) {
            throw new CloudException(2, "no drive server address", "getDriveExpand");
        }
        return urls.get(0);
    }
}
