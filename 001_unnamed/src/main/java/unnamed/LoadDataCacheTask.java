package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LoadDataCacheTask implements Runnable {
    private static final String TAG = "LoadDataCacheRunable";

    public Handler handler = null;

    public String parentId = "";

    public int localParentId = 0;

    public boolean queryRemote = false;

    public LoadDataCacheTask(String pparentId, int plocalParentId, Handler phandler) {
        handler = phandler;
        parentId = pparentId;
        localParentId = plocalParentId;
    }

    public void setQueryRemote(boolean queryRemote) {
        this.queryRemote = queryRemote;
    }

    /**
     * query root id from server
     */
    public final boolean queryRootIdFromServer() {
        FilesLogger.i(TAG, "queryFromServer root id is null ,need query root id");

        try {
            if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
                throw new CloudTaskException(1102, "getRootId st invalid.", "checkStStatusBackground");
            }
            Drive mDriveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (mDriveExpand == null) {
                FilesLogger.i(TAG, "getRootId mDriveExpand is null");
                return false;
            }

            Drive.Files.Get get = mDriveExpand.files().get("root");
            get.setFields("id");
            File file = new SyncDriveRequest<File>(get, true).execute();
            if (file != null && !TextUtils.isEmpty(file.getId())) {
                FilesLogger.d(TAG, "getRootId query root id : " + file.getId());
                AccountManager4.getInstance().setRootId(file.getId());
                parentId = file.getId();
                return true;
            } else {
                FilesLogger.i(TAG, "getRootId file is null or root id is null");
            }

        } catch (Exception e) {
            FilesLogger.e(TAG, "getRootId exception: " + e.toString());
        }
        return false;
    }

    public final boolean needBackToRoot() {
        if (localParentId == 0) {
            // is root
            return false;
        }
        // parentId 不为空的情况下，检查目录文件id是否正确
        if (!TextUtils.isEmpty(parentId) && !parentId.equals(AccountManager4.getInstance().getRootId())) {
            CloudFileInfo fileItem = DatabaseUtil.getInstance().getFileById(parentId, true);
            return fileItem == null || fileItem.needsRefresh();
        }
        return false;
    }

    @Override
    public void run() {
        FilesLogger.i(TAG, "run start");
        FilesLogger.d(TAG, "parent id is: " + parentId + ", local parent id is: " + localParentId);
        // 检查父文件夹id
        if ((TextUtils.isEmpty(parentId) || parentId.equals("0")) && localParentId == 0) {
            parentId = AccountManager4.getInstance().getRootId();
        }

        if (SyncStateManager.getInstance().isSyncing() || (TextUtils.isEmpty(parentId) && localParentId != 0)) {
            // 需要跳转到根目录
            if (needBackToRoot()) {
                FilesLogger.w(TAG, "need back to root");
                handler.sendEmptyMessage(37);
                return;
            }
            // 本地目录,父文件夹为空时，从本地数据库获取父文件夹id
            if (TextUtils.isEmpty(parentId)) {
                CloudFileInfo fileItem = DatabaseUtil.getInstance().getFileById(String.valueOf(localParentId), false);
                if (fileItem != null) {
                    parentId = fileItem.getFileId();
                }
            }

            // local query
            sendStateDelayed(false, 500L);

            // result data
            QueryResult result = new QueryResult();
            QueryResult.setFolderId(result, parentId);
            QueryResult.setLocalFolderId(result, localParentId);

            int dirCount = 0;
            FilesLogger.i(TAG, "query db start");
            ArrayList<CloudFileInfo> arrayList = DatabaseUtil.getInstance().queryFilesByParentAndRecycled(
                    parentId, localParentId, 1
            , queryRemote);
            FilesLogger.i(TAG, "query db end, arrayList length = " + arrayList.size());
            reportFileCount(arrayList);
            if (arrayList.size() > 0) {
                refreshCaches();
                for (CloudFileInfo item : arrayList) {
                    if (item.isCloudDirectory()) {
                        dirCount++;
                    } else {
                        CloudUtil.updateFileTransferState(item);
                    }
                }
                QueryResult.setDirCount(result, dirCount);
                FixFileIdThread fixFileIdThread = new FixFileIdThread(parentId, localParentId, handler);
                TaskExecutor3.submit(fixFileIdThread);
            }
            QueryResult.setFiles(result, arrayList);
            Message msg4 = handler.obtainMessage(3, result);
            handler.sendMessage(msg4);

        } else {
            queryFromServer();
        }
        FilesLogger.i(TAG, "run end");
    }

    public final void queryFromServer() {
        if (TextUtils.isEmpty(parentId)) {
            if (localParentId != 0) {
                FilesLogger.w(TAG, "queryFromServer parentId is null");
                sendStateDelayed(true, 0);
                return;
            }
            if (!queryRootIdFromServer()) {
                CloudDiskObserverManager.getInstance().notifyChanged(null);
                return;
            }
        }

        CloudQueryTaskInfo cloudQueryTaskInfo = DatabaseUtil.getInstance().queryCloudQueryTaskInfo(parentId);
        if (cloudQueryTaskInfo != null && cloudQueryTaskInfo.isQueryComplete()) {
            // deal with data
            // local query
            sendStateDelayed(false, 500L);

            // result data
            QueryResult result = new QueryResult();
            QueryResult.setFolderId(result, parentId);
            QueryResult.setLocalFolderId(result, localParentId);

            int dirCount = 0;
            FilesLogger.i(TAG, "query current folder start");
            ArrayList<CloudFileInfo> arrayList = DatabaseUtil.getInstance()
                    .queryRecycledChildren(parentId, localParentId,
                            1, false);
            FilesLogger.i(TAG, "query current folder end, arrayList length = " + arrayList.size());
            reportFileCount(arrayList);
            if (arrayList.size() > 0) {
                refreshCaches();
                for (CloudFileInfo item : arrayList) {
                    if (item.isCloudDirectory()) {
                        dirCount++;
                    } else {
                        CloudUtil.updateFileTransferState(item);
                    }
                }
                QueryResult.setDirCount(result, dirCount);
            }
            QueryResult.setFiles(result, arrayList);
            // notify Handler
            Message msg4 = handler.obtainMessage(3, result);
            handler.sendMessage(msg4);
            reportFolderQuery(parentId, localParentId, arrayList.size());
        } else {
            // query from server
            sendStateDelayed(true, 0);
            if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
                FilesLogger.e(TAG, "queryFromServer error");
                CloudDiskObserverManager.getInstance().notifyChanged(parentId);
            } else {
                FilesLogger.i(TAG, "queryFromServer create async task");
                CloudQueryManager.getInstance().addTask(parentId);
            }
        }
    }

    public final void sendStateDelayed(boolean state, long duration) {
        Message message = handler.obtainMessage();
        message.what = 6;
        message.arg1 = state ? 0 : 1;
        handler.sendMessageDelayed(message, duration);
    }

    public final void reportFileCount(ArrayList<CloudFileInfo> arrayList) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("currentFolderId", parentId);
        map.put("currentFolderLocalId", String.valueOf(localParentId));
        map.put("currentFileCount", String.valueOf(arrayList.size()));
        ReportUtils.reportCustom(200, "success", EventCodeMapper.getEventCode("09008"),
                "checkCurrentFileCount", map);
    }

    public final void reportFolderQuery(String folderId, int localFolderId, int count) {
        ReportBuilder builder = new ReportBuilder();
        builder.setEventName(EventCodeMapper.getEventCode("09007"));
        builder.setEventId("09007");
        builder.setPackageName("com.huawei.hidisk\u0001_syncdisk");
        builder.setUserId(AccountManager2.getInstance().getAccountId());
        builder.setMethodName("getCloudData");
        builder.setResultCode("200");
        builder.setResultMessage("success");

        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("parentId", folderId);
        infoMap.put("localParentId", String.valueOf(localFolderId));
        infoMap.put("count", String.valueOf(count));

        ReportUtils.reportBuilder(builder, infoMap);
    }

    /**
     * 刷新相册与下载目录的缓存
     */
    public final void refreshCaches() {
        CacheRefresher.refreshMediaCache(MediaCategoryProvider.getInstance().getCategoryList());
        CacheRefresher.refreshDownloadCache(DownloadDbHelper.getInstance().getDownloadList());
    }

    /**
     * query result.
     */
    public static class QueryResult {
        public int localFolderId;
        public String folderId;
        public int dirCount;
        public ArrayList<CloudFileInfo> files;

        public static String setFolderId(QueryResult queryResult, String folderId) {
            queryResult.folderId = folderId;
            return queryResult.folderId;
        }

        public String getFolderId() {
            return folderId;
        }

        public static int setLocalFolderId(QueryResult queryResult, int localFolderId) {
            queryResult.localFolderId = localFolderId;
            return queryResult.localFolderId;
        }

        public int getLocalFolderId() {
            return localFolderId;
        }

        public static int setDirCount(QueryResult queryResult, int dirCount) {
            queryResult.dirCount = dirCount;
            return queryResult.dirCount;
        }

        public int getDirCount() {
            return dirCount;
        }

        public static ArrayList setFiles(QueryResult queryResult, ArrayList files) {
            queryResult.files = files;
            return queryResult.files;
        }

        public ArrayList<CloudFileInfo> getFiles() {
            return files;
        }
    }
}
