package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Outcome of a samba open, create, rename or cache step, handed to the screen's handler in
 * Message.obj: an error code (0 on success), a status, and the file or file record it produced.
 */
public class OpenResult {
    public int errorCode;
    public int status;
    public int result;
    public File file;
    public FileInfo2 fileInfo;
    public ArrayList<FileInfo2> fileList;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public FileInfo2 getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo2 fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFileList(ArrayList<FileInfo2> fileList) {
        this.fileList = fileList;
    }
}
