package com.huawei.hidisk.cloud;

import android.content.Context;

import unnamed.FilesLogger;
import unnamed.AppUtils;
import unnamed.CloudDiskService2;
import unnamed.ServiceLocator;

import com.huawei.hidisk.cloud.router.impl.CloudDiskRouterImpl;

/**
 * The cloud-disk module's entry: registerRouter is where the module puts its services into
 * ServiceLocator (before the modules start), init hands the module the application context.
 */
public class CloudDiskManager {
    private static final CloudDiskManager INSTANCE = new CloudDiskManager();

    private Context context;

    public static CloudDiskManager getInstance() {
        return INSTANCE;
    }

    public void registerRouter() {
        FilesLogger.i("CloudDiskManager", "registerRouter");
        ServiceLocator.getInstance().register(CloudDiskService2.class, new CloudDiskRouterImpl());
    }

    public void init(Context context) {
        this.context = context;
        AppUtils.initCloudDiskContext(context);
        FilesLogger.i("CloudDiskManager", "init");
    }
}
