/*
 * A single shared instance holds one CloudOption at a time. setClip and clearClip swap in a new
 * object rather than editing the old one, and the many differently named getters for it all return
 * that same field. The flags, codes and target paths are volatile fields without a lock, so each
 * single read or write is seen across threads but a sequence of them is not atomic. The counts and
 * bytes inside a CloudOption are guarded by that object's own lock instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The app's clipboard for copy and cut: the files picked with Copy or Cut and the operation
 * (a CloudOption), the folder they are pasted into, and the state of the paste that runs. The
 * paste threads and handlers read it under the names of their own places.
 */
public class PasteManager {
    /** Copy. */
    public static final int OPERATION_COPY = 1;

    /** Cut: the files move. */
    public static final int OPERATION_CUT = 2;

    private static final PasteManager INSTANCE = new PasteManager();

    /**
     * Volatile so a thread reading the clipboard sees the newest object after setClip or
     * clearClip.
     */
    private volatile CloudOption option = new CloudOption();

    private volatile String currentPath;

    private volatile String currentTarget;

    /**
     * Neither volatile nor locked; the getter hands out the live set and the setter replaces it
     * whole.
     */
    private HashSet<FileInfo2> netDiskFileSet = new HashSet<>();

    private volatile boolean pasting;

    private volatile boolean finished;

    private volatile boolean success;

    private volatile boolean needRefresh;

    /**
     * Set true by setClip only for a non-empty list; clearClip and setCanPaste change it too.
     */
    private volatile boolean canPaste;

    private volatile int errorCode;

    private volatile int currentIndex;

    /**
     * One clipboard entry: the files, the operation (1 copy, 2 cut, 24 save a share), the count
     * of files done and the bytes done, and for cloud pastes the share and the storage roots.
     */
    public static class CloudOption {
        /**
         * getFileList and getFiles return this same list, not a copy, so changes made through them
         * show here.
         */
        private final ArrayList<FileInfo2> fileList = new ArrayList<>();

        /**
         * getOperationType, getType, getMode and getOperationMode all return this one value.
         */
        private int operationType;

        private int cloudType;

        private int successCount;

        private long startSize;

        private long progress;

        /**
         * Volatile so a cancel set on one thread is seen by another that reads isCancelled.
         */
        private volatile boolean cancelled;

        private String shareId;

        private String shareCode;

        private String userPath;

        private String internalPath;

        private List<String> sdPathList = new ArrayList<>();

        private List<String> uDiskPathList = new ArrayList<>();

        public CloudOption() {
        }

        /**
         * A null list gives an empty entry with the given operation. addAll copies the references,
         * so the FileInfo2 objects themselves are shared with the caller.
         */
        public CloudOption(List<FileInfo2> files, int operationType) {
            if (files != null) {
                fileList.addAll(files);
            }
            this.operationType = operationType;
        }

        public ArrayList<FileInfo2> getFileList() {
            return fileList;
        }

        public int getCount() {
            return fileList.size();
        }

        public int getOperationType() {
            return operationType;
        }

        public int getType() {
            return operationType;
        }

        public int getMode() {
            return operationType;
        }

        public int getOperationMode() {
            return operationType;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }

        public synchronized int getSuccessCount() {
            return successCount;
        }

        /**
         * Counts one finished file and adds its bytes under the object's lock, the same lock
         * getProgress and getSuccessCount take. For example, increase(100) twice gives count 2 and
         * progress 200.
         */
        public synchronized void increase(long bytes) {
            successCount++;
            progress += bytes;
        }

        /**
         * Adds bytes without counting a file; for example, addProgress(50) then increase(50) gives
         * count 1 and progress 100.
         */
        public synchronized void addProgress(long bytes) {
            progress += bytes;
        }

        /** The name the net-disk paste uses for addProgress. */
        public synchronized void onProgress(long done) {
            addProgress(done);
        }

        public int getSelectedSize() {
            return getCount();
        }

        public ArrayList<FileInfo2> getFiles() {
            return getFileList();
        }

        public synchronized long getProgress() {
            return progress;
        }

        public void setStartSize(long startSize) {
            this.startSize = startSize;
        }

        public long getStartSize() {
            return startSize;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public String getShareId() {
            return shareId;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getUserPath() {
            return userPath;
        }

        public void setUserPath(String userPath) {
            this.userPath = userPath;
        }

        public String getInternalPath() {
            return internalPath;
        }

        public void setInternalPath(String internalPath) {
            this.internalPath = internalPath;
        }

        public List<String> getSdPathList() {
            return sdPathList;
        }

        /**
         * Stores the reference as given, including null; the list is not copied.
         */
        public void setSdPathList(List<String> sdPathList) {
            this.sdPathList = sdPathList;
        }

        public List<String> getUDiskPathList() {
            return uDiskPathList;
        }

        public void setUDiskPaths(List<String> uDiskPaths) {
            this.uDiskPathList = uDiskPaths;
        }
    }

    /*
     * The names the net-disk paste uses for the clipboard.
     */

    public CloudOption getAccountInfo() {
        // Returns the same CloudOption as getClipboard and the other getters.
        return getCloudOption();
    }

    public CloudOption getSelection() {
        return getClipData();
    }

    public int getMode() {
        return getOperationType();
    }

    public static PasteManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts files on the clipboard for a later paste.
     *
     * @param files the files picked
     * @param operationType OPERATION_COPY or OPERATION_CUT
     */
    public void setClip(List<FileInfo2> files, int operationType) {
        // Earlier holders of the previous CloudOption keep it unchanged. canPaste stays false for
        // a null or empty list, so an empty selection leaves nothing to paste.
        option = new CloudOption(files, operationType);
        canPaste = files != null && !files.isEmpty();
    }

    public void clearClip() {
        // Uses an empty CloudOption rather than null, so getOperationType and getCount still work
        // and return 0.
        option = new CloudOption();
        canPaste = false;
    }

    public CloudOption getCloudOption() {
        return option;
    }

    public CloudOption getCurrentOption() {
        return option;
    }

    public CloudOption getPasteOption() {
        return option;
    }

    public CloudOption getClipData() {
        return option;
    }

    public CloudOption getClipboard() {
        return option;
    }

    public CloudOption getWorkPtr() {
        return option;
    }

    public int getOperationType() {
        return option.getOperationType();
    }

    public int getPasteType() {
        return option.getOperationType();
    }

    /**
     * Only operation 2 counts as cut; 1 (copy) and 24 (save a share) both give false.
     */
    public boolean isCut() {
        return option.getOperationType() == OPERATION_CUT;
    }

    public boolean canPaste() {
        return canPaste;
    }

    public void setCanPaste(boolean canPaste) {
        this.canPaste = canPaste;
    }

    /** The folder the files are pasted into. */
    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /** The cloud folder id the files are pasted into, for a paste to the cloud disk. */
    public String getCurrentTarget() {
        return currentTarget;
    }

    public void setCurrentTarget(String currentTarget) {
        this.currentTarget = currentTarget;
    }

    public HashSet<FileInfo2> getNetDiskFileSet() {
        return netDiskFileSet;
    }

    public void setNetDiskFileSet(HashSet<FileInfo2> netDiskFileSet) {
        this.netDiskFileSet = netDiskFileSet;
    }

    public boolean isPasting() {
        return pasting;
    }

    public void setPasting(boolean pasting) {
        this.pasting = pasting;
    }

    /**
     * setActive and setPasteActive write the same flag as setPasting.
     */
    public void setActive(boolean active) {
        setPasting(active);
    }

    public void setPasteActive(boolean active) {
        setPasting(active);
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setPasteFinished(boolean finished) {
        setFinished(finished);
    }

    public void setPasteComplete(boolean finished) {
        setFinished(finished);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPasteSuccess(boolean success) {
        this.success = success;
    }

    public void setCopyResult(boolean success) {
        setPasteSuccess(success);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Writes the same field as setErrorCode.
     */
    public void setResultCode(int resultCode) {
        setErrorCode(resultCode);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
