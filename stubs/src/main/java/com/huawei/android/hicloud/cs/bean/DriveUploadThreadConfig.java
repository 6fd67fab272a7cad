// Stand-in for the HiCloud cloud-storage SDK bean com.huawei.android.hicloud.cs.bean.DriveUploadThreadConfig
// (upload thread settings); not served by any registry. Called members only.
package com.huawei.android.hicloud.cs.bean;

public class DriveUploadThreadConfig {
    private int maxPoolSize = 1;

    private int maxSliceNum = 1;

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public int getMaxSliceNum() {
        return maxSliceNum;
    }
}
