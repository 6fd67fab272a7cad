/* Stand-in for the HMS upload SDK (com.huawei.hms.framework.network.upload): the caller's view of a task. */
package com.huawei.hms.framework.network.upload;

public class UploadTaskBean {
    private long id;

    private int uploadRate;

    private int progress;

    private long alreadyUploadSize;

    private int status;

    private UploadResponse response;

    public void setId(long id) {
        this.id = id;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAlreadyUploadSize(long alreadyUploadSize) {
        this.alreadyUploadSize = alreadyUploadSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResponse(UploadResponse response) {
        this.response = response;
    }
}
