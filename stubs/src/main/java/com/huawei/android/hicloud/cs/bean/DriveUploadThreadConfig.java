// Stand-in for the HiCloud cloud-storage SDK bean com.huawei.android.hicloud.cs.bean.DriveUploadThreadConfig
// (upload thread settings, here the defaults: 5 upload threads, 5 slices); not served by any
// registry. Called members only.
package com.huawei.android.hicloud.cs.bean;

public class DriveUploadThreadConfig {
    private int maxPoolSize = 5;

    private int maxSliceNum = 5;

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public int getMaxSliceNum() {
        return maxSliceNum;
    }
}
