/*
 * Scans one media library path for recently modified files and reports them to a Handler as sorted
 * RecentFileBean cards. queryRecentFiles walks backward from the current time in windows, tags
 * each file in fillFileInfo and groups the files into cards. It may send an early partial result
 * along the way. Each result goes out as message 48 with the type in arg1 and the file count in
 * arg2. A cancellation sends message 3.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.RecentFileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import ohos.media.medialibrary.MediaLibrary;
import ohos.media.medialibrary.MediaManager;

public class RecentRemoteFileScanTask extends RemoteTask {

    private static final String TAG = "ScanRecentRemoteFileTask";

    public Handler handler;

    public String path;

    /**
     * Running total of files found across all windows.
     */
    public int fileCount = 0;

    public int index;

    /**
     * When false, the first time ten or more cards exist they are sent early as type 18. When
     * true, only the final type 7 result is sent.
     */
    public boolean sendBatches;

    public RecentRemoteFileScanTask(Handler handler, int index, String path, boolean sendBatches) {
        this.handler = handler;
        this.index = index;
        this.path = path;
        this.sendBatches = sendBatches;
    }

    @Override
    public void onTaskCancelled() {
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = null;
        // The index lets the receiver tell which scan stopped.
        obtain.arg1 = index;
        handler.sendMessage(obtain);
    }

    @Override
    public void execute() {
        FilesLogger.i(TAG, "doTask index = " + index);
        ArrayList<RecentFileBean> recentFileBeans = new ArrayList<>();
        try {
            // If the query throws, the list stays empty and is still sent. A cancelled scan sends
            // nothing here.
            recentFileBeans = queryRecentFiles();
            Collections.sort(recentFileBeans);
        } catch (Exception e) {
            FilesLogger.e(TAG, "Exception: " + e.toString());
        }
        if (!isCancelRequested()) {
            FilesLogger.i(TAG, "doTask()  RecentFileBeanSize:" + recentFileBeans.size());
            sendResult(7, fileCount, recentFileBeans);
        }
    }

    public final ArrayList<RecentFileBean> queryRecentFiles() {
        MediaLibrary mediaLibrary = MediaManager.getInstance(AppManager.getInstance().getContext());
        // Bounded window: modified at or before the end time and after the start time, both in
        // seconds.
        StringBuilder sb = new StringBuilder("(");
        sb.append("date_modified");
        sb.append(" <= ");
        sb.append("?");
        sb.append(" AND ");
        sb.append("date_modified");
        sb.append(" > ");
        sb.append("?");
        sb.append(")");
        sb.append("  AND ");
        sb.append(RecentItemTableManager.buildMediaSelection());
        String recentScanSelection1 = sb.toString();
        // Open-ended window used only for the first pass, so files dated after the current time
        // are also included.
        StringBuilder sb2 = new StringBuilder("(");
        sb2.append("date_modified");
        sb2.append(" > ");
        sb2.append("?");
        sb2.append(")");
        sb2.append("  AND ");
        sb2.append(RecentItemTableManager.buildMediaSelection());
        String recentScanSelection2 = sb2.toString();
        ArrayList<RecentFileBean> recentFileBeans = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        long scanLimitTime = RecentItemTableManager.getOffsetMillis(currentTime, 30);
        long intervalStartTime;
        int index = 0;
        ArrayList<ContentValues> contentValues = new ArrayList<>();
        String[] startTime = new String[2];
        int quickCount = 1;
        Map<String, String> customMap = HiDiskCommonUtil.getFolderCustomNameMap();
        while (currentTime > scanLimitTime) {
            // Example: 12345 ms is passed as "12".
            startTime[0] = "" + currentTime / 1000;
            intervalStartTime = RecentItemTableManager.getOffsetMillis(currentTime, 10);
            startTime[1] = "" + intervalStartTime / 1000;
            ArrayList<FileInfo2> fileList;
            if (index == 0) { // the first query takes everything newer than the interval start
                fileList = RemoteFileQuery.queryFilesBasic(mediaLibrary, path, recentScanSelection2, new String[] {startTime[1]},
                        "date_modified", 7, false, false, this, null).getFileCacheList();
            } else {
                fileList = RemoteFileQuery.queryFilesBasic(mediaLibrary, path, recentScanSelection1, startTime,
                        "date_modified", 7, false, false, this, null).getFileCacheList();
            }
            // The next window ends where this one began, so windows never overlap. The loop ends
            // only once getOffsetMillis has carried currentTime down to scanLimitTime.
            currentTime = intervalStartTime;
            index++;
            if (fileList != null) {
                fileCount += fileList.size();
                fillFileInfo(fileList);
                recentFileBeans.addAll(RecentItemTableManager.getInstance().generateRecentCards(fileList,
                        RecentFileUtil.getMaxGroupId(recentFileBeans), contentValues, customMap));
                // Cancellation is checked only after a non-null batch. The cards gathered so far
                // are returned.
                if (isCancelRequested()) {
                    break;
                }
                if (!sendBatches) {
                    if ((quickCount != 0 && recentFileBeans.size() >= 10)) {
                        Collections.sort(recentFileBeans);
                        sendResult(18, fileCount, recentFileBeans);
                        quickCount = 0;
                    }
                }
            }
        }
        return recentFileBeans;
    }

    public final void fillFileInfo(ArrayList<FileInfo2> files) {
        for (FileInfo2 file : files) {
            if (file == null) {
                continue;
            }
            String mimeType = file.getMineType();
            String path = file.getFilePath();

            // A type of 0 marks a picture and 6 an APK.
            int mediaType = RecentItemTableManager.classifyMediaType(file.getMediaType(), path, mimeType);
            boolean isApk = mediaType == 6;
            file.setPicture(mediaType == 0);
            file.setFileType((byte) mediaType);
            file.setSubFileInfo("");
            file.setBig(true);
            file.setFromRecent(true);
            // Only APKs whose path has a dot get a MIME type resolved from the path. If
            // applyMimeType refuses it, detectFileTypeWithOption classifies the file instead.
            boolean needDetectMimeType = isApk && !TextUtils.isEmpty(path) &&
                    path.lastIndexOf('.') != -1;
            if (needDetectMimeType) {
                mimeType = MimeTypeUtils.resolve(path, false).getMimeType();
                boolean setRet = AppUtils.applyMimeType(file, mimeType);
                if (setRet) {
                    file.setMineType(mimeType);
                } else {
                    AppUtils.detectFileTypeWithOption(file, file.getFilePath(), mimeType, false);
                }
            }
        }
    }

    public final void sendResult(int type, int fileCount, ArrayList<RecentFileBean> recentFileBeans) {
        Message msg = handler.obtainMessage();
        msg.what = 48;
        msg.arg1 = type;
        msg.arg2 = fileCount;
        msg.obj = RecentItemTableManager.getInstance().filterShieldedBeans(recentFileBeans);
        handler.sendMessage(msg);
    }
}
