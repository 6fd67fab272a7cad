package unnamed;

import java.util.ArrayList;

/**
 * Outcome of a samba mount, share scan or cache step, handed to the screen's handler in
 * Message.obj: a result code (0 on success, -1 on failure), the detailed error code or fail
 * reason, and what the step produced.
 */
public class CacheResult {
    public int resultCode;
    public int errorCode;
    public int failReason;
    public Object data;
    public ArrayList<?> fileList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getFailReason() {
        return failReason;
    }

    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ArrayList<?> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<?> fileList) {
        this.fileList = fileList;
    }
}
