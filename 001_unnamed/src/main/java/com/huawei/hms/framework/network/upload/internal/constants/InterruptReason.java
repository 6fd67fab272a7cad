/*
 * Integer reasons recorded with a task interrupt; UploadTask puts the reason into its interruption
 * message.
 */
package com.huawei.hms.framework.network.upload.internal.constants;

public interface InterruptReason {
    /**
     * 默认没有中断
     */
    int DEFAULT = 0;

    /**
     * 由于用户暂停导致中断
     */
    int PAUSE = 1;

    /**
     * 由于用户关闭导致中断(或卸载)
     */
    int CANCEL = 2;
}
