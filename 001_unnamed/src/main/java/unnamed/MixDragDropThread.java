/*
 * Runs off the main thread to prepare and start a drag of cloud and local files. run first sorts
 * every file into DragDropHelper's file, media and other buckets, then asks the helper to resolve
 * the media and other buckets, and posts status 3 or 4 to the handler when either fails. If both
 * succeed and files remain, startDrag turns the file bucket into content Uris with read grants,
 * packs them into ClipData and starts a global drag from the view with a drawn shadow. collectUris
 * must run before buildClipData, because it sets clipItem and firstFilePath, which buildClipData
 * reads. The main thread stops the work through cancel, whose flag is checked between files and
 * again before the drag starts.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;
import com.huawei.hidisk.common.model.been.DragCornerBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拖拽子线程
 */
public class MixDragDropThread extends Thread {
    private static final String TAG = "MixDragDropThread";
    /**
     * Weak, so the view can be collected while this thread runs; startDrag returns early once the
     * reference has been cleared.
     */
    public WeakReference<View> viewRef;
    /**
     * Written by cancel on the main thread and read by this worker thread, hence volatile.
     */
    public volatile boolean cancelled;
    public boolean isCopyMode;
    /**
     * Built in startDrag; endDragSession recycles its image later.
     */
    public DragShadow dragShadow;
    public boolean isMoveMode;
    public boolean isShareMode;
    public boolean isGrantAll;
    public Context context;
    public DragHandler handler;
    public FileInfo2 dragSource;
    public ArrayList<CloudFileInfo> cloudFiles;
    public ArrayList<FileInfo2> localFiles;
    /**
     * Item for the first collected file, set by collectUris. It stays null when no cache file
     * exists, and buildClipData then returns null.
     */
    public ClipData.Item clipItem = null;
    /**
     * Holds the first file's MIME type, set by collectUris; it becomes the only MIME type in the
     * clip description.
     */
    public String firstFilePath = "";

    /**
     * 拖拽子线程初始化
     *
     * @param view 组合类型拖拽view
     * @param copyMode 是否复制模式
     * @param moveMode 是否移动模式
     * @param shareMode 是否分享模式
     * @param grantAll 是否授权给所有应用
     * @param context 上下文
     * @param handler 消息处理
     * @param dragSource 拖拽源文件
     * @param cloudFiles 云端文件列表
     * @param localFiles 本地文件列表
     */
    public MixDragDropThread(View view, boolean copyMode, boolean moveMode, boolean shareMode,
        boolean grantAll, Context context, DragHandler handler, FileInfo2 dragSource, ArrayList<CloudFileInfo> cloudFiles,
        ArrayList<FileInfo2> localFiles) {
        this.viewRef = new WeakReference<>(view);
        this.isCopyMode = copyMode;
        this.isMoveMode = moveMode;
        this.isShareMode = shareMode;
        this.isGrantAll = grantAll;
        this.context = context;
        this.handler = handler;
        this.dragSource = dragSource;
        this.cloudFiles = cloudFiles;
        this.localFiles = localFiles;
    }

    /**
     * Outside the skipped case, a downloaded entry goes to the file bucket. Otherwise an
     * upload/download status of 1 or 3 sends it to the other bucket, and any other status sends it
     * to the media bucket.
     */
    public final void processFile(CloudFileInfo cloudFileInfo) {
        // 文件夹且来自云空间不处理
        if (!cloudFileInfo.isDirectory() || !cloudFileInfo.isFromCloudDisk()) {
            if (cloudFileInfo.isDownloaded()) {
                DragDropHelper.getInstance().addFileItem(cloudFileInfo);
            } else if (cloudFileInfo.getUploadDownLoadStatus() != 1
                && cloudFileInfo.getUploadDownLoadStatus() != 3) {
                DragDropHelper.getInstance().addMediaItem(cloudFileInfo);
            } else {
                DragDropHelper.getInstance().addOtherItem(cloudFileInfo);
            }
        }
    }

    /**
     * Reads clipItem and firstFilePath, which collectUris sets. Returns null when the map is
     * null or no first item was collected; an empty map gives a one-item clip.
     */
    public final ClipData buildClipData(Map<Uri, Boolean> sharedUris) {
        FilesLogger.logInfo(TAG, "getClipDataForLessMax start");
        if (clipItem == null) {
            FilesLogger.logInfo(TAG, "getClipDataForLessMax clipItem is null");
            return null;
        }
        String[] strings = new String[] {firstFilePath};
        ClipData dragData = new ClipData(new ClipDescription("filemanagerdragdrop", strings), clipItem);
        if (sharedUris == null) {
            FilesLogger.logInfo(TAG, "getClipDataForLessMax sharedUris is null");
            return null;
        }
        // Iteration follows HashMap order, so items after the first come in no fixed order. A true
        // value marks a directory, which gets the type "filemanagerdir"; a file gets the helper's
        // mapped package name as an extra when one exists.
        for (Map.Entry<Uri, Boolean> uriTypeEntry : sharedUris.entrySet()) {
            Intent intent = new Intent();
            if (uriTypeEntry.getValue()) {
                intent.setType("filemanagerdir");
                dragData.addItem(new ClipData.Item("", intent, uriTypeEntry.getKey()));
            } else {
                String value = DragDropHelper.getInstance().getMapping(uriTypeEntry.getKey().toString());
                if (!TextUtils.isEmpty(value)) {
                    intent.putExtra("transit_apk_pkg_name", value);
                }
                dragData.addItem(new ClipData.Item("", intent, uriTypeEntry.getKey()));
            }
        }
        FilesLogger.logInfo(TAG, "getClipDataForLessMax end");
        return dragData;
    }

    /**
     * Turns each existing cache file into a shareable Uri and grants read access to it. For
     * example, three cached files A, B and C set clipItem for A and return the map {B=false,
     * C=false}, so the clip later holds three items. Duplicate Uris collapse into one map key.
     */
    public final Map<Uri, Boolean> collectUris(ArrayList<CloudFileInfo> cloudFileInfoList) {
        FilesLogger.logInfo(TAG, "getUrisList start");
        Intent intent = new Intent();
        Map<Uri, Boolean> sharedUris = new HashMap<>();
        // True when any transfer mode is on or the device is in PC virtual input mode. Together
        // with a file-provider Uri, it triggers grants to all apps.
        boolean flag = isCopyMode || isMoveMode || isShareMode || HiDiskCommonUtil.isPcVirtualInputMode();
        boolean isSortedOgg = HiDiskCommonUtil.isHuawei;
        boolean isFirstFile = true;
        for (CloudFileInfo info : cloudFileInfoList) {
            CommonFileBean cloudFileInfoBean = info;
            File cacheFile = new File(cloudFileInfoBean.getCachePath());
            // The loop stops at cancellation; a file whose cache file is missing is skipped and
            // left out of the clip.
            if (!cancelled && cacheFile.exists()) {
                boolean isNotScan = false;
                // A null media share Uri falls back to a file-provider Uri, which is then marked
                // as not scanned.
                Uri uri = MediaUriHelper.getInfoWithShareUri(cacheFile, false).getUri();
                if (uri == null) {
                    FilesLogger.logInfo(TAG, "uri is null");
                    uri = FileProvider.getUriForFile(DeviceInfo.getAppContext(),
                        "com.huawei.filemanager.share.fileprovider", cacheFile);
                    isNotScan = true;
                }
                // Grants to every app when grantAll is set, or when a mode flag is on and the Uri
                // came from the file provider. Otherwise, on devices where the device flag holds,
                // it grants to one assistant package only; in all other cases no grant is made
                // here.
                if (isGrantAll || (flag && isNotScan)) {
                    // 授权给所有的APP
                    grantUriToApps(context, uri);
                } else if (isSortedOgg) {
                    // 仅授权给pc助手
                    DeviceInfo.getAppContext().grantUriPermission("com.huawei.pcassistant", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // The first existing file goes into clipItem rather than the map. A file gets the
                // mapped package name extra, and a folder gets the directory type.
                if (isFirstFile) {
                    if (cacheFile.isFile()) {
                        String value = DragDropHelper.getInstance().getMapping(uri.toString());
                        if (!TextUtils.isEmpty(value)) {
                            intent.putExtra("transit_apk_pkg_name", value);
                        }
                    } else if (cacheFile.isDirectory()) {
                        intent.setType("filemanagerdir");
                    }
                    clipItem = new ClipData.Item("", intent, uri);
                    firstFilePath = MimeTypeUtils.getMimeType(cacheFile);
                    isFirstFile = false;
                } else {
                    sharedUris.put(uri, cacheFile.isDirectory());
                }
            } else if (cancelled) {
                break;
            }
        }
        FilesLogger.logInfo(TAG, "getUrisList end");
        return sharedUris;
    }

    /**
     * Grants read access to every activity that accepts ACTION_SEND for the Uri's MIME type. Then,
     * unless the shared drag-permission grant returns true, it also grants read access to four
     * fixed packages. A null context or Uri does nothing.
     */
    public final void grantUriToApps(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        Intent openIntent = new Intent();
        openIntent.setAction("android.intent.action.SEND");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setType(context.getContentResolver().getType(uri));
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(openIntent,
            PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (HiDiskCommonUtil.grantHonorDragPermission(uri)) {
            return;
        }
        DeviceInfo.getAppContext().grantUriPermission("com.huawei.desktop.explorer", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        DeviceInfo.getAppContext().grantUriPermission("com.huawei.desktop.systemui", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        DeviceInfo.getAppContext().grantUriPermission("com.huawei.associateAssistant", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        DeviceInfo.getAppContext().grantUriPermission("com.huawei.pcassistant", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Clears the helper's buckets first, so they hold only this run's files. A null cloud list
     * returns before the local files are examined. Each local file is copied into a fresh
     * FileInfo2 and wrapped as a CloudFileInfo marked downloaded, with its own path as the cache
     * path, so processFile puts it in the file bucket unless it is a cloud-disk directory.
     */
    public final void processFileLists() {
        DragDropHelper.getInstance().clearItems();
        ArrayList<CloudFileInfo> cloudFileList = cloudFiles;
        if (cloudFileList == null) {
            FilesLogger.logError(TAG, "cloudFileList is null");
            return;
        }
        for (CloudFileInfo fileInfo : cloudFileList) {
            if (cancelled) {
                break;
            }
            processFile(fileInfo);
        }
        ArrayList<FileInfo2> localFileList = localFiles;
        if (localFileList == null) {
            FilesLogger.logError(TAG, "localFileList is null");
            return;
        }
        for (FileInfo2 item2 : localFileList) {
            if (cancelled) {
                break;
            }
            FileInfo2 fileItem2 = new FileInfo2();
            fileItem2.copyFrom(item2);
            CloudFileInfo fileInfo = new CloudFileInfo(fileItem2);
            fileInfo.setDownloaded(true);
            fileInfo.setCachePath(fileItem2.getFilePath());
            fileInfo.setFromCloudDisk(fileInfo.isFromCloudDisk());
            processFile(fileInfo);
        }
    }

    /**
     * 拖拽调用入口
     */
    public void startDrag() {
        // Without the view no drag can start, so the method stops here once the view has been
        // collected.
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        ArrayList<CloudFileInfo> fileItems = DragDropHelper.getInstance().getFileItems();
        FilesLogger.logInfo(TAG, "mDragDownloadedPathList.size =" + fileItems.size());
        Map<Uri, Boolean> sharedUris = collectUris(fileItems);
        // Rechecked after collecting, because collectUris may have stopped early and left a
        // partial map.
        if (this.cancelled) {
            return;
        }
        FilesLogger.logInfo(TAG, "sharedUris.size =" + sharedUris.size());
        ClipData dragData = buildClipData(sharedUris);
        if (dragData == null) {
            FilesLogger.logError(TAG, "dragData is null stop drop");
            return;
        }
        CommonFileBean commonFileBean = dragSource;
        if (commonFileBean == null) {
            FilesLogger.logWarn(TAG, "fc null");
            return;
        }
        // A cloud-disk directory source is replaced by the first collected file, so the shadow is
        // built from an actual file entry.
        if (commonFileBean.isDirectory() && dragSource.isFromCloudDisk()) {
            CloudFileInfo fc = fileItems.get(0);
            dragSource = new FileInfo2(fc);
        }
        dragShadow = new DragShadow(fileItems.size(), dragSource, view, context);
        // The animators are prepared only when the helper reports no active drag. All start, end
        // and corner beans are taken from the shadow before reset is called.
        if (!DragDropHelper.getInstance().isActive()) {
            // DImg Anim初始化
            DragBitmapAnimBean startBean = dragShadow.createBitmapAnimBean();
            DragBitmapAnimBean endBean = dragShadow.createShrunkBitmapBean(startBean);
            // DLayer Anim初始化
            DragBitmapAnimBean startLayerBean = dragShadow.createEmptyLayerBean();
            DragBitmapAnimBean endLayerBean = dragShadow.createLayerAnimBean();
            // DC Anim初始化
            DragCornerBean startCornerBean = dragShadow.createEmptyCornerBean();
            DragCornerBean middleCornerBean = dragShadow.createCornerBean();
            DragCornerBean endCornerBean = dragShadow.createEnlargedCornerBean();
            dragShadow.reset();
            // Drag放变动画初始化
            DragAnimator.getInstance().setCallback(dragShadow);
            DragAnimator.getInstance().prepareBitmapAnimator(endBean, startBean, new BitmapAnimCallback());
            DragAnimator.getInstance().prepareLayerAnimator(startLayerBean, endLayerBean, new LayerAnimCallback());
            DragAnimator.getInstance().prepareCornerAnimator(startCornerBean, endCornerBean, middleCornerBean,
                    new DragCornerEvaluator());
        }
        boolean result = false;
        // The global flags let other apps receive the clip and read and write its Uris. A cancel
        // that arrives by this point still skips the drag.
        if (!cancelled) {
            result = view.startDragAndDrop(dragData, dragShadow, "com.huawei.filemanager.share.fileprovider",
                View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ | View.DRAG_FLAG_GLOBAL_URI_WRITE);
        }
        // When the drag did not start, including after a cancel, the shadow image is recycled
        // here.
        if (!result) {
            dragShadow.recycleImage();
        }
        FilesLogger.logInfo(TAG, "re: " + result);
    }

    /**
     * 结束拖拽
     */
    public void endDragSession() {
        DragShadowDrawer shadow = this.dragShadow;
        if (shadow != null) {
            shadow.recycleImage();
        }
    }

    /**
     * 通知拖拽弹窗
     *
     * @param what 消息字段
     */
    public void postStatus(int what) {
        // Does nothing without a handler; otherwise it sends a message with only the what code
        // set.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        FilesLogger.logInfo(TAG, "MixDragDropThread Run");
        if (viewRef == null) {
            FilesLogger.logInfo(TAG, "weak is null");
            return;
        }
        processFileLists();
        // Status 3 is posted when the media items can't be resolved, and 4 when the other items
        // can't. The drag starts only when both succeed and the file bucket is not empty.
        if (!DragDropHelper.getInstance().resolveMediaItem()) {
            // 通知主线程当前拖拽状态
            postStatus(3);
        } else if (!DragDropHelper.getInstance().resolveOtherItem()) {
            // 通知主线程当前拖拽状态
            postStatus(4);
        } else if (!DragDropHelper.getInstance().isFileEmpty()) {
            startDrag();
        }
    }

    /**
     * 主线程调用 取消拖拽子线程
     */
    public void cancel() {
        // Only sets the flag. The worker sees it at its next check, so work already under way on
        // one file finishes first.
        cancelled = true;
    }
}
