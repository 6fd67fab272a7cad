/*
 * Runs on its own thread to start a system drag of files from a view. run turns the stored paths
 * into content URIs with getUrisList, which grants read access to each URI. It then packs the URIs
 * into ClipData with getClipDataForLessMax and starts the drag with a FileThumbnailHolder shadow
 * builder. When drag animation is not disabled, the builder's bitmap, layer and corner animation
 * beans are first handed to the shared DragController. The constructor only stores its arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;
import com.huawei.hidisk.common.model.been.DragCornerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DragDropThread2 extends Thread {
    public Context context;
    public int dragMode;
    /**
     * Passed, together with dragMode, to the shadow builder only.
     */
    public FileInfo2 dragSource;
    public View dragView;
    /**
     * Paths of the files to share; each is checked on disk in getUrisList.
     */
    public ArrayList<String> filePaths;

    public DragDropThread2(int i, FileInfo2 fileItem, View view, ArrayList<String> arrayList, Context context) {
        this.dragMode = i;
        this.dragSource = fileItem;
        this.dragView = view;
        this.filePaths = arrayList;
        this.context = context;
    }

    /**
     * Missing paths, directories and files without a media record are skipped. When APK drag is
     * unsupported, one install package empties the whole result.
     */
    public final List<Uri> getUrisList(ArrayList<String> paths) {
        MediaUriHelper.MediaRecord mediaRecord;
        FilesLogger.i("CloudDragDropThread", "getUrisList start");
        List<Uri> uris = new ArrayList();
        for (String path : paths) {
            File file = new File(path);
            String tag = "CloudDragDropThread";
            if (!file.exists()) {
                continue;
            } else if (file.isFile()) {
                mediaRecord = MediaUriHelper.getOrCreateRecord(file, true);
                if (mediaRecord == null) {
                    FilesLogger.i(tag, "getUrisList dbMimeType is null");
                } else if (!AppConfig.supportApkDrag && AppUtils.isInstallPackage(path)) {
                    FilesLogger.i(tag, "getUrisList not support apk");
                    // Returning immediately drops any URIs gathered so far, but read permissions
                    // already granted for them stay in place.
                    uris.clear();
                    break;
                } else {
                    Uri uri = mediaRecord.getUri();
                    // When the media record has no URI, a FileProvider URI is built for the file
                    // through the current activity.
                    if (uri == null) {
                        FilesLogger.i(tag, "uri is null");
                        uri = FileProvider.getUriForFile(ActivityCallbacks.getCurrentActivity(), "com.huawei.filemanager.share.fileprovider", file);
                    }
                    grantUriPermissions(this.context, uri);
                    uris.add(uri);
                }
            }
        }
        FilesLogger.i("CloudDragDropThread", "getUrisList end");
        return uris;
    }

    public final ClipData getClipDataForLessMax(List<Uri> list) {
        // An empty list gives null, and run then passes that null ClipData to startDragAndDrop.
        if (list == null || list.isEmpty()) {
            FilesLogger.i("CloudDragDropThread", "getClipDataForLessMax sharedUris is empty");
            return null;
        }
        FilesLogger.i("CloudDragDropThread", "getClipDataForLessMax start");
        // The first URI creates the ClipData, whose MIME types come from the content resolver;
        // each later URI is added as one more item, so three URIs give one ClipData with three
        // items.
        ClipData newUri = ClipData.newUri(AppContext2.getContext().getContentResolver(), "filemanagerdragdrop", list.get(0));
        for (int i = 1; i < list.size(); i++) {
            newUri.addItem(new ClipData.Item(list.get(i)));
        }
        FilesLogger.i("CloudDragDropThread", "getClipDataForLessMax end");
        return newUri;
    }

    @Override
    public void run() {
        ClipData clipData = getClipDataForLessMax(getUrisList(this.filePaths));
        FileDragShadowBuilder fileDragShadowBuilder = new FileThumbnailHolder(this.dragMode, this.dragSource, this.dragView, this.context);
        fileDragShadowBuilder.setHasDragRect(false);
        // When animation is disabled the shadow builder is still used, but no animations are
        // registered.
        if (!DragConfig.getInstance().isAnimationDisabled()) {
            // Every bean is read before reset() is called, so the beans reflect the builder's
            // state ahead of the reset.
            DragBitmapAnimBean bitmapAnimBean = fileDragShadowBuilder.getBitmapAnimBean();
            DragBitmapAnimBean scaledBitmapAnimBean = fileDragShadowBuilder.getScaledBitmapAnimBean(bitmapAnimBean);
            DragBitmapAnimBean zeroLayerAnimBean = fileDragShadowBuilder.getZeroLayerAnimBean();
            DragBitmapAnimBean layerAnimBean = fileDragShadowBuilder.getLayerAnimBean();
            DragCornerBean zeroCornerBean = fileDragShadowBuilder.getZeroCornerBean();
            DragCornerBean cornerBean = fileDragShadowBuilder.getCornerBean();
            DragCornerBean scaledCornerBean = fileDragShadowBuilder.getScaledCornerBean();
            fileDragShadowBuilder.reset();
            DragController.getInstance().setShadowBuilder(fileDragShadowBuilder);
            DragController.getInstance().setBitmapAnim(scaledBitmapAnimBean, bitmapAnimBean, new DragBitmapListener());
            DragController.getInstance().setLayerAnim(zeroLayerAnimBean, layerAnimBean, new DragLayerEvaluator());
            DragController.getInstance().setCornerAnim(zeroCornerBean, scaledCornerBean, cornerBean, new DragCornerListener());
        }
        // 259 combines View.DRAG_FLAG_GLOBAL (256) with the global URI read (1) and write (2)
        // flags. The authority string goes in only as the local-state object, which drag events
        // deliver to this app's own views.
        this.dragView.startDragAndDrop(clipData, fileDragShadowBuilder, "com.huawei.filemanager.share.fileprovider", 259);
    }

    public final void grantUriPermissions(Context context, Uri uri) {
        // Nothing is granted unless the context, the URI and a current activity are all present.
        if (context != null && uri != null) {
            Activity activity = ActivityCallbacks.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK; the intent is only used to query which
                // activities handle ACTION_SEND for this MIME type.
                intent.setFlags(268435456);
                intent.setType(context.getContentResolver().getType(uri));
                // 65536 is MATCH_DEFAULT_ONLY, and the grant flag 1 is
                // FLAG_GRANT_READ_URI_PERMISSION, so each matching package gets read access only.
                for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 65536)) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 1);
                }
                // The four fixed packages below get read access only when grantExtraDragPermission
                // returns false.
                if (!HiDiskCommonUtil.grantExtraDragPermission(uri)) {
                    activity.grantUriPermission("com.huawei.desktop.explorer", uri, 1);
                    activity.grantUriPermission("com.huawei.desktop.systemui", uri, 1);
                    activity.grantUriPermission("com.huawei.associateAssistant", uri, 1);
                    activity.grantUriPermission("com.huawei.pcassistant", uri, 1);
                }
            }
        }
    }
}
