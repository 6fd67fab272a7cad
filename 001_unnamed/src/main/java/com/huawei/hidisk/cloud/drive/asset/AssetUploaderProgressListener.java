/*
 * Callback that receives the AssetUploader whose upload progress changed.
 */
package com.huawei.hidisk.cloud.drive.asset;

public interface AssetUploaderProgressListener {
    void progressChanged(AssetUploader assetUploader);
}
