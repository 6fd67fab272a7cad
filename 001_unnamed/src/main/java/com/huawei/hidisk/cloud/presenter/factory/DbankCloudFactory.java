package com.huawei.hidisk.cloud.presenter.factory;

import unnamed.CloudFactory;
import unnamed.FileManager;
import unnamed.FileOperationLogic;
import unnamed.FileOperationLogicTypeOne;

/**
 * The factory of cloud type 1 (the net disk), loaded by name in CloudFactory.getFactory: its
 * transfer manager is made once and shared through CloudFactory's field.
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

    /** The net disk's file manager, while one is set (none is). */
    @Override
    public FileManager getFileManager() {
        return fileManager;
    }
}
