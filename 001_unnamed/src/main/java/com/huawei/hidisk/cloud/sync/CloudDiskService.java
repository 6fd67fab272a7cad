package com.huawei.hidisk.cloud.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.CloudDiskSyncManager;
import unnamed.FilesLogger;

/**
 * Keeps the process for a whole sync of the cloud disk: started when a sync needs the full
 * listing (CloudSyncOperator.startCloudDiskService), it starts that sync; CloudDiskSync stops it
 * when the sync ends. The sync type may come as the extra "syncType" (1 when absent).
 */
public class CloudDiskService extends Service {
    private static final String TAG = "CloudDiskService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? 1 : intent.getIntExtra("syncType", 1);
        int result = CloudDiskSyncManager.getInstance().startSyncForeground(type);
        FilesLogger.i(TAG, "start sync type " + type + ": " + result);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
