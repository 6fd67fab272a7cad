/*
 * Handles Android drag events on cloud file rows. At drag start it snapshots the selected files.
 * On enter it highlights a row that is a cloud folder not among those files, and on exit it clears
 * the highlight. While the pointer moves, it uses the time since lastDragTime to ask for scrolling
 * and, after a longer rest, to report a hover over a folder. Drops onto rows outside the dragged
 * set go to DragCallback, and events whose clip label DragConfig does not support are refused.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag listener for cloud file rows. Each row carries its file under the TagIds.dragFileTag
 * tag. lastDragTime measures how long the pointer has rested since the last enter, exit or hover
 * report.
 */
public class CloudDragListener implements View.OnDragListener {

    /**
     * Snapshot of the selected files, replaced at each drag start; highlight, hover and drop
     * checks compare row files against it by file id.
     */
    public List<CommonFileBean> cachedFiles = new ArrayList<>();
    public long lastDragTime = 0;
    /**
     * May be null; every callback is guarded, so events are still consumed without a receiver.
     */
    public DragCallback listener;
    public Context context;

    public CloudDragListener(Context context, DragCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 是否是云盘目录
     */
    public final boolean isCloudFolderView(View v) {
        CloudFileInfo file = getFileFromView(v);
        if (file == null) {
            return false;
        }

        // A folder that is itself being dragged is never treated as a target, so it is neither
        // highlighted nor reported as hovered.
        return (file.isCloudDirectory() && !containsFile(file));
    }

    /**
     * 拖动时的滑动
     */
    public final void scrollByDrag(View v, DragEvent event) {
        int scrollBar = DragScrollHelper.computeScrollDistance(v, event);
        // Only positive distances are forwarded, so a zero result from the helper causes no
        // callback.
        if (listener != null && scrollBar > 0) {
            listener.onScroll(scrollBar);
        }
    }

    /**
     * 拖动进入目录，高亮
     */
    public final boolean highlightTarget(View v) {
        if (getFileFromView(v) == null) {
            return false;
        }

        // Entering a row restarts the rest timer used by handleDragMove, even when the row is not
        // a folder.
        lastDragTime = System.currentTimeMillis();
        boolean isFolderView = isCloudFolderView(v);

        if (isFolderView) {
            Drawable d = context.getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg);
            v.setBackground(d);
        }
        // This result becomes onDrag's answer to ACTION_DRAG_ENTERED.
        return isFolderView;
    }

    /**
     * 拖动退出目录，取消高亮
     */
    public final void clearHighlight(View v) {
        lastDragTime = System.currentTimeMillis();
        Drawable d = context.getResources().getDrawable(R.color.transparent);
        v.setBackground(d);
    }

    public final boolean loadDraggedFiles(View v) {
        cachedFiles = HiDiskCommonUtil.getSelectedFiles();
        // A false result at ACTION_DRAG_STARTED tells Android this view takes no part in the drag,
        // which happens when nothing is selected.
        return cachedFiles != null && !cachedFiles.isEmpty();
    }

    /**
     * 从view中取出tag绑定的file数据
     */
    public final CloudFileInfo getFileFromView(View v) {
        // The tag must hold a CloudFileInfo, or the cast throws.
        if (v.getTag(TagIds.dragFileTag) != null) {
            return (CloudFileInfo) v.getTag(TagIds.dragFileTag);
        }

        return null;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // The finish notice is sent before the clip checks, so it fires on drag end whatever the
        // label is.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            if (listener != null) {
                listener.onDragFinished();
            }
        }
        ClipDescription clipDescription = event.getClipDescription();
        CharSequence label;
        if (clipDescription == null) {
            return false;
        }

        label = clipDescription.getLabel();
        if (!DragConfig.getInstance().isSupportedLabel(label)) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_STARTED in label: ");
                return loadDraggedFiles(v);
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_LOCATION");
                handleDragMove(v, event);
                return true;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_ENTERED in");
                return highlightTarget(v);
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_EXITED in");
                clearHighlight(v);
                return true;
            }
            case DragEvent.ACTION_DROP: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_DROP in");
                return handleDrop(v);
            }
            case DragEvent.ACTION_DRAG_ENDED: {
                FilesLogger.i("DragListener", "onDrag ACTION_DRAG_ENDED in");
                return true;
            }
            default: {
                FilesLogger.i("DragListener", "Unknown action type received by OnDragListener.");
            }
            break;
        }

        // Unknown actions reach here after the default branch breaks and are still reported as
        // handled.
        return true;
    }

    /**
     * 处理拖动移动
     */
    public final void handleDragMove(View v, DragEvent event) {
        // Example: entered at t=0; a move at 400 ms scrolls only; at 1600 ms it scrolls, resets
        // the timer to 1600 and reports the hover; a move at 1700 ms gives an offset of 100 and
        // does nothing.
        long timeOffset = System.currentTimeMillis() - lastDragTime;
        if (timeOffset > 300L) {
            scrollByDrag(v, event);
        }

        if (timeOffset > 1500L) {
            lastDragTime = System.currentTimeMillis();
            CloudFileInfo targetFile = getFileFromView(v);
            if (listener != null) {
                if (targetFile != null && isCloudFolderView(v)) {
                    listener.onHoverFolder(targetFile);
                }
            }
        }
    }

    /**
     * 处理拖放
     */
    public final boolean handleDrop(View targetView) {
        // Unlike the hover path, a drop is not limited to cloud folders; it is refused only when
        // the target is one of the dragged files.
        CloudFileInfo targetFile = getFileFromView(targetView);
        try {
            if (containsFile(targetFile)) {
                return false;
            }

            if (listener != null){
                listener.onDropFile(targetFile);
                listener.onDragFinished();
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 目标是否为被拖动的文件之一
     */
    public final boolean containsFile(CloudFileInfo targetFile) {
        if (cachedFiles != null && cachedFiles.size() > 0) {
            for (CommonFileBean dragFile : cachedFiles) {
                // Entries with a null file id never match.
                if (dragFile.getFileId() != null && dragFile.getFileId().equals(targetFile.getFileId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
