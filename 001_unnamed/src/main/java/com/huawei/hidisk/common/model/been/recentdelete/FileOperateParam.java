package com.huawei.hidisk.common.model.been.recentdelete;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;

import java.util.ArrayList;

import unnamed.CloudFileInfo;

/**
 * One recently-deleted operation (restore or delete for good) over local and cloud files: the
 * files, whether it was cancelled, and how many of them are done.
 */
public class FileOperateParam {
    /** The progress is sent about a hundred times over all cloud files. */
    private static final int PROGRESS_STEPS = 100;

    private ArrayList localOperateList = new ArrayList();

    private ArrayList<CloudFileInfo> cloudOperateList = new ArrayList<>();

    private ArrayList<CloudFileInfo> cloudOperateDirList = new ArrayList<>();

    private volatile boolean cancel;

    private String cancelTime = "";

    private boolean restore;

    private boolean autoDelete;

    private boolean needShowRecycleProgress;

    private boolean clearAll = true;

    private boolean v2;

    private Handler recentlyDeletedHandler;

    private RecycleOperateListener listener;

    private int finishedLocalCount;

    private int finishedLocalFileCount;

    private int finishedLocalDirCount;

    private int finishedCloudCount;

    private int currFinishedCloudCount;

    private int finishedCloudFileCount;

    private int finishedCloudDirCount;

    private int finishedSingleDirCount;

    public ArrayList getLocalOperateList() {
        return localOperateList;
    }

    public FileOperateParam setLocalOperateList(ArrayList list) {
        localOperateList = list == null ? new ArrayList() : list;
        return this;
    }

    public void clearLocalOperateList() {
        localOperateList.clear();
    }

    public ArrayList<CloudFileInfo> getCloudOperateList() {
        return cloudOperateList;
    }

    /** The cloud files; the folders among them are also kept in the folder list. */
    public FileOperateParam setCloudOperateList(ArrayList<CloudFileInfo> list) {
        cloudOperateList = list == null ? new ArrayList<>() : list;
        cloudOperateDirList = new ArrayList<>();
        for (CloudFileInfo info : cloudOperateList) {
            if (info != null && info.isCloudDirectory()) {
                cloudOperateDirList.add(info);
            }
        }
        return this;
    }

    public void clearCloudOperateList() {
        cloudOperateList.clear();
    }

    public ArrayList<CloudFileInfo> getCloudOperateDirList() {
        return cloudOperateDirList;
    }

    public void clearCloudOperateDirList() {
        cloudOperateDirList.clear();
    }

    public int getLocalCount() {
        return localOperateList.size();
    }

    public int getCloudCount() {
        return cloudOperateList.size();
    }

    public int getTotalCount() {
        return getLocalCount() + getCloudCount();
    }

    /** Progress goes out each time this many more cloud files are done. */
    public int getCloudStep() {
        return Math.max(1, getCloudCount() / PROGRESS_STEPS);
    }

    public boolean isCancel() {
        return cancel;
    }

    /** Cancelling keeps the time it happened, for the report. */
    public FileOperateParam setCancel(boolean cancel) {
        this.cancel = cancel;
        cancelTime = cancel ? String.valueOf(System.currentTimeMillis()) : "";
        return this;
    }

    public FileOperateParam setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
        return this;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public boolean isRestore() {
        return restore;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public boolean isNeedShowRecycleProgress() {
        return needShowRecycleProgress;
    }

    public boolean isClearAll() {
        return clearAll;
    }

    public void setClearAll(boolean clearAll) {
        this.clearAll = clearAll;
    }

    public boolean isV2() {
        return v2;
    }

    public void setV2(boolean v2) {
        this.v2 = v2;
    }

    public Handler getRecentlyDeletedHandler() {
        return recentlyDeletedHandler;
    }

    public RecycleOperateListener getListener() {
        return listener;
    }

    public void setListener(RecycleOperateListener listener) {
        this.listener = listener;
    }

    public int getFinishedLocalCount() {
        return finishedLocalCount;
    }

    public void setFinishedLocalCount(int count) {
        finishedLocalCount = count;
    }

    public int getFinishedLocalFileCount() {
        return finishedLocalFileCount;
    }

    public void finishedLocalFileCountIncrement(int count) {
        finishedLocalFileCount += count;
    }

    public int getFinishedLocalDirCount() {
        return finishedLocalDirCount;
    }

    public void finishedLocalDirCountIncrement(int count) {
        finishedLocalDirCount += count;
    }

    public int getFinishedCloudCount() {
        return finishedCloudCount;
    }

    public void setFinishedCloudCount(int count) {
        finishedCloudCount = count;
    }

    public int getCurrFinishedCloudCount() {
        return currFinishedCloudCount;
    }

    public void setCurrFinishedCloudCount(int count) {
        currFinishedCloudCount = count;
    }

    public void currFinishedCloudCountIncrement(int count) {
        currFinishedCloudCount += count;
    }

    public int getFinishedCloudFileCount() {
        return finishedCloudFileCount;
    }

    public void finishedCloudFileCountIncrement(int count) {
        finishedCloudFileCount += count;
    }

    public int getFinishedCloudDirCount() {
        return finishedCloudDirCount;
    }

    public void finishedCloudDirCountIncrement(int count) {
        finishedCloudDirCount += count;
    }

    public int getFinishedSingleDirCount() {
        return finishedSingleDirCount;
    }

    public void setFinishedSingleDirCount(int count) {
        finishedSingleDirCount = count;
    }

    public void finishedSingleDirCountIncrement(int count) {
        finishedSingleDirCount += count;
    }
}
