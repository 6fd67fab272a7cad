package com.huawei.hidisk.cloud.presenter.factory;

import unnamed.CloudFactory;
import unnamed.CloudFileManager;
import unnamed.FileOperationLogic;
import unnamed.FileOperationLogicTypeOne;

/**
 * The factory of cloud type 1 (the net disk), loaded by name in CloudFactory.getFactory: its
 * transfer manager and file manager are made once and shared through CloudFactory's fields.
 */
public class DbankCloudFactory extends CloudFactory {
    public DbankCloudFactory() {
    }

    @Override
    public FileOperationLogic getTransferManager() {
        if (transferManager == null) {
            synchronized (CloudFactory.class) {
                if (transferManager == null) {
                    transferManager = new FileOperationLogicTypeOne();
                }
            }
        }
        return transferManager;
    }

    @Override
    public CloudFileManager getFileManager() {
        if (fileManager == null) {
            fileManager = CloudFileManager.getInstance();
        }
        return fileManager;
    }
}
