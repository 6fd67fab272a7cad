/*
 * Backs a list of transfer tasks held by DownloadManager. getView turns a position into an
 * unfinished row, bound by bindItem, or a finished row, bound by bindDiskItem. Both rows reuse a
 * ViewHolder kept in the view's tag and end in bindItemStatus, which switches on the task's status
 * code to set the size text and the progress button. bindItem also stores the row's views on the
 * task; the shared itemClickListener later reads the task from the button's tag and those views
 * from the task, then pauses, continues or retries through the manager. A retry that lacks space
 * shows a dialog kept in a field so its cancel listener can dismiss it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Rows list the unfinished tasks (getPendingTasks) first and then the finished ones
 * (getReadyTasks), both read from DownloadManager.getInstance(); the manager field is used only by
 * the click handling. With 3 unfinished and 2 finished tasks, positions 0-2 are unfinished, 3-4 are
 * finished indexes 0-1, and 5 or more have no item.
 */
public class DownloadAdapter extends BaseAdapter {
    /**
     * Only itemClickListener and its helpers read this; while it is null, every tap on a progress
     * button does nothing.
     */
    public DownloadManager manager;
    /**
     * The bind methods replace a null value here with AppContext2's context and keep it.
     */
    public Context context;
    /**
     * Set through setSelection; while it is null, getView leaves row backgrounds as they are.
     */
    public SelectionState selection;
    /**
     * Passed to ThumbnailLoader for the thumbnail loads that loadThumbnail starts.
     */
    public Handler handler;
    /**
     * Each showNoSpaceDialog call replaces this, and the cancel listener dismisses whatever dialog
     * is stored here when it is clicked.
     */
    public AlertDialogWrapper dialog;


    public DownloadAdapter(Context context, DownloadManager managerIn, DownloadHandler handlerIn) {
        this.context = context;
        manager = managerIn;
        handler = handlerIn;
    }

    // The unfinished size plus the finished size as of the last notify: the downloads' workers change the
    // manager's lists before the list is told (on the main thread), and a shown list's count may change only then.
    private int count = DownloadManager.getInstance().getReadyAndPendingCount();

    @Override
    public void notifyDataSetChanged() {
        // The count is refreshed before the base class notifies observers, so views asking
        // getCount during the refresh see the new sizes.
        count = DownloadManager.getInstance().getReadyAndPendingCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        DownloadItem2 task = null;
        // The bounds use the live list sizes, not the cached count. A negative position passes
        // neither branch below and also returns null.
        if (position >= DownloadManager.getInstance().getPendingTasks().size() + DownloadManager.getInstance().getReadyTasks().size()) {
            return null;
        }

        if (position >= DownloadManager.getInstance().getPendingTasks().size()) {
            task = DownloadManager.getInstance().getReadyTaskAt(position - DownloadManager.getInstance().getPendingTasks().size());
        } else if (position >= 0) {
            task = DownloadManager.getInstance().getPendingTaskAt(position);
        }

        return task;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a task's id changes when tasks before it finish or leave the
        // lists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returned only when no row view is built, which happens only for a negative position.
        TextView view = new TextView(context);
        DownloadItem2 task = null;
        View itemView = null;
        // The unfinished list is read once, so the split below and the lookup use the same size.
        ArrayList<DownloadItem2> downloadingList = DownloadManager.getInstance().getPendingTasks();
        int downloadingSize = downloadingList.size();

        // Any position at or past the unfinished size becomes a finished index. createView always
        // returns a view, even when no finished task exists at that index.
        if (position >= downloadingSize) {
            itemView = createView(convertView, position, position - downloadingSize, parent);
        } else if (position >= 0) {
            task = position < downloadingSize ? downloadingList.get(position) : task;
            itemView = createItemView(convertView, position, parent, task);
        }

        if (itemView != null) {
            Resources resources = context.getResources();
            // Highlighting applies only when updateSplitFlag is true and a SelectionState was set.
            // selectedIds is checked against the list position, so the highlight stays on the
            // position rather than on the task.
            if (ActivityUtils.updateSplitFlag(context) && selection != null) {
                if (selection.selectedIds.size() > 0 && selection.selectedIds.contains(position)) {
                    itemView.setBackground(resources.getDrawable(com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    itemView.setBackground(context.getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                }
            }
            return itemView;
        }
        return view;

    }

    /**
     * Builds a finished-task row. If there is no task at the index, the inflated or recycled view is
     * returned without binding.
     */
    public View createView(View convertView, int position, int index, ViewGroup parent) {
        View view = convertView;
        DownloadItem2 task = null;
        task = DownloadManager.getInstance().getReadyTaskAt(index);
        // Only a fresh inflate chooses between the aging and the normal layout; a recycled view is
        // kept as it is.
        if (view == null) {
            int res = HiDiskCommonUtil.isAgingMode(context) ? R.layout.download_item_aging
                    : R.layout.download_item;
            view = LayoutInflater.from(context).inflate(res, parent, false);
        }
        if (task != null) {
            bindDiskItem(view, position, parent, task);
        }
        return view;
    }

    /**
     * Builds an unfinished row like createView, but binds the task getView already picked through
     * bindItem; a null task leaves the view unbound.
     */
    public View createItemView(View convertView, int position, ViewGroup parent, DownloadItem2 task) {
        View view = convertView;
        if (view == null) {
            int res = HiDiskCommonUtil.isAgingMode(context) ? R.layout.download_item_aging
                    : R.layout.download_item;
            view = LayoutInflater.from(context).inflate(res, parent, false);
        }
        if (task != null) {
            bindItem(view, position, task);

        }
        return view;
    }

    /**
     * Binds a finished row. Unlike bindItem, it does not call bindActions or setItemSelection, and it
     * only attaches the progress button to the task.
     */
    public void bindDiskItem(View view, int position, ViewGroup parent, DownloadItem2 task) {
        ViewHolder holder;

        // Getting and caching views
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Uses the cached count, so only the last row hides its divider: with a count of 5,
        // position 4 hides it and positions 0 to 3 show it.
        updateDividerVisibility(holder, position);

        if (context == null) {
            // The fallback is stored in the field, so later binds reuse it.
            context = AppContext2.getContext();
        }

        Resources res = context.getResources();

        // Only previewable types try a real thumbnail; the others get the MIME icon for the name
        // and no type overlay.
        if (CloudUtil.isPreviewType(task.fileType)) {
            bindThumbnail(task, holder, res);
        } else {
            RoundRectImageView.setIconDrawable(ViewHolder.getThumbnail(holder), res
                    .getDrawable(MimeTypeUtils.getIconResId(task.itemName, false)));
            ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
        }
        ViewHolder.getThumbnail(holder).setTag(task.savePath);
        // Set file name
        ViewHolder.getName(holder).setText(task.itemName);
        ViewHolder.getProgressButton(holder).setOnClickListener(itemClickListener);
        ViewHolder.getProgressButton(holder).setTag(task);
        // Hidden here and made visible again by bindItemStatus, unless the size view is missing,
        // because bindItemStatus then returns early.
        ViewHolder.getProgressButton(holder).setVisibility(View.INVISIBLE);
        // Only the button is attached to the task here, not the name or status view, so a tap on a
        // finished row finds whatever status view the task already held, possibly null.
        task.setProgressButton(ViewHolder.getProgressButton(holder));

        bindItemStatus(task, holder);
    }

    public final void updateDividerVisibility(ViewHolder holder, int position) {
        if (position == getCount() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cache is checked under thumbnailPath and then under savePath. A cached entry is used
     * only when its bitmap exists and is not recycled. fileType 2 is the only type that shows the
     * overlay icon.
     */
    public final void bindThumbnail(DownloadItem2 task, ViewHolder holder,
                               Resources res) {
        BitmapDrawable bitmap = null;
        Bitmap realBitmap = null;
        // savePath is tried only when the thumbnailPath lookup returns no drawable, not when it
        // returns one whose bitmap was recycled.
        bitmap = BitmapCache2.getInstance().getBitmap(task.thumbnailPath);
        if (bitmap != null) {
            realBitmap = bitmap.getBitmap();
        } else {
            bitmap = BitmapCache2.getInstance().getBitmap(task.savePath);
            if (bitmap != null) {
                realBitmap = bitmap.getBitmap();
            }

        }
        boolean isCached = bitmap != null && realBitmap != null
                && !realBitmap.isRecycled();

        if (isCached) {//已取到缩略图
            RoundRectImageView.setBitmapDrawable(ViewHolder.getThumbnail(holder), bitmap);
            if (task.fileType == 2) {
                ViewHolder.getTypeIcon(holder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
            }
        } else if (task.operationType == 3) {

            // Reached on a cache miss when operationType is 3, which actionLabel labels
            // set_offline. The MIME icon shows while ThumbnailLoader is handed the task's cloud
            // file row.
            RoundRectImageView.setIconDrawable(ViewHolder.getThumbnail(holder), res
                    .getDrawable(MimeTypeUtils.getIconResId(task.itemName, false)));
            ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
            loadThumbnail(task, ViewHolder.getThumbnail(holder), ViewHolder.getTypeIcon(holder), task.fileType);
        } else {
            // Any other operation on a cache miss shows the icon and asks CloudFileHelper to load
            // from savePath, passing the item's size and name.
            RoundRectImageView.setIconDrawable(ViewHolder.getThumbnail(holder), res
                    .getDrawable(MimeTypeUtils.getIconResId(task.itemName, false)));
            ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
            CloudFileHelper.loadImage(task.savePath, task.fileType, task.getItemSize(),
                    ViewHolder.getThumbnail(holder), ViewHolder.getTypeIcon(holder),
                    null, task.itemName);
        }

    }

    public final void loadThumbnail(DownloadItem2 task, ImageView thumbnail,
                               ImageView typeIcon, int fileType) {

        // The task's cloud file row, as retryDownload reads it; a file gone from the drive keeps its icon.
        CloudFileInfo file = DatabaseUtil.getInstance().queryFileById(task.getFileId(), true);
        if (file != null) {
            ThumbnailLoader.getInstance().loadThumbnail(file, thumbnail, handler, typeIcon);
        }
    }

    public final void bindItemStatus(DownloadItem2 task,
                                ViewHolder holder) {
        // The downloaded length is reset on the task itself, before the holder is checked, so this
        // runs even when nothing gets bound. For example, 120 bytes downloaded of a 100-byte item
        // becomes 0, which gives 0% progress.
        if (task.getFileDownlen() > task.getItemSize()) {
            task.setFileDownlen(0L);
        }

        // A holder missing its button or size view is left as it is, because the cases below write
        // to both.
        if (holder == null || ViewHolder.getProgressButton(holder) == null || ViewHolder.getSize(holder) == null) {
            return;
        }
        AppUtils.setProgressButtonWidth(ViewHolder.getProgressButton(holder), context);

        // 进度条显示
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).resetUpdate();
        // Status 1 shows progress, 4 shows a resume label, and 2 and 11 hide the button. Statuses
        // 3 and 7 show waiting texts with progress, 5 and 9 show a retry failure, 4309 and 10 show
        // a no-space failure, and any other code goes to procOtherUploadFail.
        switch (task.getStatus()) {
            case 1:
                bindStatusText(task, holder);
                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(task.getFileDownlen(),
                        task.getItemSize()));
                ViewHolder.getProgressButton(holder).incrementProgressBy(0);
                break;
            case 7:
                bindWaitingNetwork(task, holder);
                break;
            case 5:
                bindRetryFailed(task, holder);
                break;
            case 3:
                procDownloadWaitingItem(task, holder);
                break;
            case 4:
                bindStatusText(task, holder);
                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.hidisk_resume));
                ViewHolder.getProgressButton(holder).getPercentage()
                        .setTextColor(context.getColor(R.color.emui_text_primary));
                ViewHolder.getProgressButton(holder).stop();
                break;
            case 2:
            case 11:
                bindStatusText(task, holder);
                ViewHolder.getProgressButton(holder).setVisibility(View.GONE);
                ViewHolder.getProgressButton(holder).stop();
                break;
            case 4309:
                procDownloadNoSpaceFail(task, holder);
                break;
            case 9:
                bindRetryFailed(task, holder);
                break;
            case 10:
                procDownloadNoSpaceFail(task, holder);
                break;
            default:
                procOtherUploadFail(holder, task);
                break;
        }
    }


    /**
     * Returns the last segment of the display name of the file's parent folder. For
     * "Internal/Download" it returns "Download". It returns null when savePath is null.
     */
    public final String getSaveFolderName(DownloadItem2 task) {
        if (task.savePath == null) {
            return null;
        }
        String sdcardPath = FileUtils.getFile(task.savePath).getParent();
        String linkPath = PathManager.getInstance().getFileDisplayName(sdcardPath);
        // A display name without a separator, such as "Download", is returned unchanged, and so is
        // an empty or null one.
        if (!TextUtils.isEmpty(linkPath) && linkPath.contains(File.separator)) {
            int length = linkPath.lastIndexOf(File.separator) + 1;
            if (length > linkPath.length()) {
                return null;
            }
            return linkPath.substring(length);
        }
        return linkPath;
    }

    /**
     * Stores the row's name, button and size views on the task, so that itemClickListener can
     * update the row last bound to this task. Only bindItem calls this.
     */
    public final void bindActions(DownloadItem2 task,
                             ViewHolder holder) {
        task.setPrimaryTextView(ViewHolder.getName(holder));
        task.setProgressButton(ViewHolder.getProgressButton(holder));
        task.setStatusView(ViewHolder.getSize(holder));
    }



    public final void procOtherUploadFail(ViewHolder holder, DownloadItem2 task) {
        if (context != null) {
            FilesLogger.i("DownloadAdapter", "procOtherUploadFail itemStatus = " + task.getStatus());
            // Only codes 103 and 9005 replace the size text; any other code keeps the text the row
            // already had.
            if (task.getStatus() == 103 || task.getStatus() == 9005) {
                ViewHolder.getSize(holder).setText(context.getString(R.string.src_file_not_exit));
            }
            ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
            ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));
        } else {
            // Without a context, the retry label and red color cannot be loaded, so only the
            // formatted size is written.
            ViewHolder.getSize(holder)
                    .setText(CloudUiUtil.formatFileSize(task.getItemSize(), true));
        }
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).stop();
    }

    public final void showNoSpaceDialog(Context context) {

        View dialogView = View.inflate(context, R.layout.net_disk_no_space_tip_dialog, null);
        String message = context.getResources().getString(R.string.net_disk_no_space_tip_dialog);
        TextView tip = ViewUtils.findView(dialogView, R.id.tip);
        tip.setText(message);
        // Each call builds a new dialog and stores it in the field that the cancel listener
        // dismisses.
        dialog = DialogFactory.create(context);
        dialog.setCustomView(dialogView);
        // Type 1 marks the clean button and type 2 the cancel button for DialogClickListener.
        dialog.setPositiveButton(R.string.net_disk_no_space_tip_dialog_clean,
                new DialogClickListener(1, context));
        dialog.setNegativeButton(R.string.net_disk_no_space_tip_dialog_cancel,
                new DialogClickListener(2, context));
        dialog.setTitle(R.string.str_title);
        dialog.show();

    }

    /**
     * Branches on the type fixed at construction. The context it holds is the one given to
     * showNoSpaceDialog, and the clean action refreshes with it.
     */
    public class DialogClickListener implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        public int type;
        public Context context;

        public DialogClickListener(int type, Context context) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The clean button reports event 506 and refreshes through FragmentHost; this code
            // does not dismiss the dialog.
            if (type == 1) {
                AppUtils.reportStatus(506);
                UBAAnalyze.reportEvent("PVF", String.valueOf(506),
                        "1", "8");
                notifyStorageAvailable(context);
            } else if (type == 2) {
                // Dismisses the dialog currently stored in the adapter's field, not the dialog
                // passed in.
                DownloadAdapter.this.dialog.dismiss();
            }

        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false marks no key as handled.
            return false;
        }
    }

    public final void notifyStorageAvailable(Context context) {
        // Does nothing when ServiceLocator returns no FragmentHost.
        FragmentHost fragmentHost = ServiceLocator.getInstance().getService(FragmentHost.class);
        if (fragmentHost != null) {
            fragmentHost.refresh(context);
        }
    }

    /**
     * The label goes to AppUtils.reportTaskOperation; any operation other than 7 or 3 counts as
     * download.
     */
    public final String actionLabel(int operation) {
        return operation == 7
                ? "save_as"
                : operation == 3 ? "set_offline"
                : "download";
    }

    /**
     * The message depends on operationType and the storage type of savePath. An unlisted storage
     * type for operations 7 and 3 leaves the size text unchanged.
     */
    public final void procDownloadNoSpaceFail(DownloadItem2 task, ViewHolder holder) {
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        PathManager pathManagerWrap = PathManager.getInstance();
        int value = pathManagerWrap.getStorageType(task.savePath);
        FilesLogger.i("DownloadAdapter",
                "procDownloadNoSpaceFail operationType:" + task.operationType + ",value:" + value);
        if (task.operationType == 7) {
            switch (value) {
                case 0:
                    ViewHolder.getSize(holder).setText(R.string.cloud_disk_save_fail);
                    break;
                case 1:
                    ViewHolder.getSize(holder).setText(R.string.cloud_disk_download_no_space_fail);
                    break;
                case 2:
                case 3:
                    // Status 4309 shows the internal no-space text even for storage types 2 and 3,
                    // while status 10 shows the external text. For example, operationType 7 with
                    // storage type 2 and status 10 gives
                    // cloud_disk_download_external_no_space_fail.
                    if (task.getStatus() == 4309) {
                        ViewHolder.getSize(holder).setText(R.string.cloud_disk_download_no_space_fail);
                    } else {
                        ViewHolder.getSize(holder)
                                .setText(R.string.cloud_disk_download_external_no_space_fail);
                    }
                    break;
                default:
                    break;
            }
        } else if (task.operationType == 3) {
            switch (value) {
                case 0:
                    ViewHolder.getSize(holder).setText(R.string.cloud_disk_download_fail);
                    break;
                case 1:
                    ViewHolder.getSize(holder).setText(R.string.cloud_disk_cache_no_space_fail);
                    break;
                case 2:
                case 3:
                    ViewHolder.getSize(holder).setText(R.string.cloud_disk_cache_external_no_space_fail);
                    break;
                default:
                    break;
            }
        } else {
            // Operations other than 7 and 3 get the generic failure text, whatever the storage
            // type.
            ViewHolder.getSize(holder).setText(R.string.cloud_disk_download_fail);
        }
        ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
        ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));
        ViewHolder.getProgressButton(holder).stop();
    }

    public final void procDownloadWaitingItem(DownloadItem2 task, ViewHolder holder) {
        // An invalid session takes priority over the network check and returns early, so the
        // progress is not set for that row.
        if (AccountManager4.getInstance().isStInvalid()) {
            if (task.operationType == 7) {
                ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_reauth_down_save_as_fail);
            } else {
                ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_reauth_download_fail);
            }
            return;
        }
        if (DeviceUtils.isNetworkAvailable()) {
            if (task.operationType == 7) {
                ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_waiting_save_as);
            } else {
                ViewHolder.getSize(holder).setText(R.string.cloud_disk_waiting_offline);
            }
        } else {
            // Offline, every operation gets the same waiting-network text that status 7 uses.
            ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_waiting_network);

        }
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(task.getFileDownlen(),
                task.getItemSize()));
        ViewHolder.getProgressButton(holder).incrementProgressBy(0);
    }

    public final void bindWaitingNetwork(DownloadItem2 task,
                                ViewHolder holder) {
        // Unlike status 3, this ignores the operation type and the session state.
        ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_waiting_network);
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(task.getFileDownlen(),
                task.getItemSize()));
        ViewHolder.getProgressButton(holder).incrementProgressBy(0);
    }

    public final void bindStatusText(DownloadItem2 task,
                                ViewHolder holder) {
        String statusTxt = null;
        // Falls back to the application context when the adapter's is null, without storing it.
        Resources res = context == null
                ? AppContext2.getContext().getResources()
                : context.getResources();
        if(res == null){
            return;
        }
        // Secondary text color, unless status 11 replaces it below.
        int statusColor = res.getColor(
                R.color.emui_color_text_secondary, null);

        // Statuses 4, 1 and 2 build text only for operations 7 and 3. Any other operation leaves
        // statusTxt null, so the size view keeps its previous text and color.
        switch (task.getStatus()) {
            case 11:
                statusTxt = res
                        .getString(R.string.file_violation_download_prohibited);
                statusColor = res.getColor(R.color.share_expired, null);
                break;
            case 4:
                if (task.operationType == 7) {
                    statusTxt = FormatUtils.formatFileSize(task
                            .getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_pause_save);
                } else if (task.operationType == 3) {
                    statusTxt = FormatUtils.formatFileSize(task
                            .getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_pause_set_offline);
                }
                break;
            case 1:
                // For operation 7 at status 1, the text is the formatted size, " - ", and
                // cloud_disk_saving_to filled with the folder name from getSaveFolderName.
                if (task.operationType == 7) {
                    String folderName = getSaveFolderName(task);
                    statusTxt = FormatUtils
                            .formatFileSize(task.getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_saving_to,
                            folderName);
                } else if (task.operationType == 3) {
                    statusTxt = FormatUtils
                            .formatFileSize(task.getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_setting_offline);
                }
                break;
            case 2:
                if (task.operationType == 7) {
                    String folderName = getSaveFolderName(task);
                    statusTxt = FormatUtils.formatFileSize(task
                            .getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_save_to,
                            folderName);
                } else if (task.operationType == 3) {
                    statusTxt = FormatUtils.formatFileSize(task
                            .getItemSize())
                            + " - "
                            + res.getString(R.string.cloud_disk_set_offline_done);
                }
                break;
            default:
                break;
        }

        if (statusTxt != null) {
            ViewHolder.getSize(holder).setText(statusTxt);
            ViewHolder.getSize(holder).setTextColor(statusColor);
        }
    }

    public final void bindRetryFailed(DownloadItem2 task, ViewHolder holder) {
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        if (task.operationType == 7) {
            try {
                // The limit counts UTF-8 bytes, not characters: 84 characters of three bytes each
                // make 252 bytes and exceed it. retryDownload uses the same check to hold back the
                // retry.
                if (task.itemName.getBytes("UTF-8").length >= 250) {
                    ViewHolder.getSize(holder).setText(R.string.cloud_filename_exceed_local_length);
                } else {
                    // Status 9 selects the reauthorization text; status 5, the other caller, gets
                    // the plain save failure.
                    if (task.getStatus() == 9) {
                        ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_reauth_down_save_as_fail);
                    } else {
                        ViewHolder.getSize(holder).setText(R.string.cloud_disk_save_fail);

                    }
                }
            } catch (UnsupportedEncodingException e) {
                // After the encoding exception the size text is unchanged, but the retry label and
                // red color below are still set.
                FilesLogger.e("DownloadAdapter", "retryProcess fileName getBytes exception.");
            }
        } else {
            if (task.getStatus() == 9) {
                ViewHolder.getSize(holder).setText(R.string.hidisk_cloud_disk_reauth_download_fail);
            } else {
                ViewHolder.getSize(holder).setText(R.string.cloud_disk_download_fail);
            }
        }
        ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
        ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));
        ViewHolder.getProgressButton(holder).stop();
    }

    /**
     * Binds an unfinished row. The cache is checked only under thumbnailPath, not savePath.
     */
    public ViewHolder bindItem(View view, int position, DownloadItem2 task) {
        ViewHolder holder;
        // Getting and caching views
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        updateDividerVisibility(holder, position);
        if (context == null) {
            context = AppContext2.getContext();
        }
        Resources res = context.getResources();
        if (CloudUtil.isPreviewType(task.fileType)) {
            BitmapDrawable bitmap = BitmapCache2.getInstance().getBitmap(task.thumbnailPath);
            Bitmap realBitmap = null;
            if (bitmap != null) {
                realBitmap = bitmap.getBitmap();
            }
            boolean isCached = bitmap != null && realBitmap != null
                    && !realBitmap.isRecycled();
            if (isCached) {
                RoundRectImageView.setBitmapDrawable(ViewHolder.getThumbnail(holder), bitmap);
                if (task.fileType == 2) {
                    ViewHolder.getTypeIcon(holder).setVisibility(View.VISIBLE);
                } else {
                    ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
                }
            } else {
                RoundRectImageView.setIconDrawable(ViewHolder.getThumbnail(holder), res
                        .getDrawable(MimeTypeUtils.getIconResId(task.itemName, false)));
                ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
                // The thumbnail carries the file id while loadThumbnail is called, and the tag is
                // set to thumbnailPath just after.
                ViewHolder.getThumbnail(holder).setTag(task.getFileId());
                loadThumbnail(task, ViewHolder.getThumbnail(holder), ViewHolder.getTypeIcon(holder), task.fileType);
            }
        } else {
            RoundRectImageView.setIconDrawable(ViewHolder.getThumbnail(holder), res
                    .getDrawable(MimeTypeUtils.getIconResId(task.itemName, false)));
            ViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
        }
        ViewHolder.getThumbnail(holder).setTag(task.thumbnailPath);
        ViewHolder.getProgressButton(holder).setOnClickListener(itemClickListener);
        // Progress is set here and again by bindItemStatus for the statuses that show it.
        ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(task.getFileDownlen(),
                task.getItemSize()));
        ViewHolder.getProgressButton(holder).incrementProgressBy(0);
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setTag(task);
        // Set file name
        ViewHolder.getName(holder).setText(task.itemName);
        bindActions(task, holder);
        DownloadManager.getInstance().setItemSelection(task);
        bindItemStatus(task, holder);
        return holder;
    }

    /**
     * Takes effect on the next getView; nothing is refreshed here.
     */
    public void setSelection(SelectionState selection) {
        this.selection = selection;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress button's tag holds the task, set by bindItem or bindDiskItem.
            DownloadItem2 task = (DownloadItem2) v.getTag();
            if (task == null || manager == null) {
                return;
            }

            // A true result ends the tap before any status is checked.
            if (AppUtils.isPathSupported()) {
                return;
            }

            if (DeviceUtils.isNetworkAvailable(context)) {
                CloudUtil.isStInvalidInBackground(false, "netDiskMoveOrCopy");
            }

            // These are the views bindActions stored; for a finished row they may be null, hence
            // the null checks below.
            TextView status = task.getStatusView();
            HwProgressButton progressBar = task.getProgressButton();
            String action = actionLabel(task.operationType);
            // Statuses 1 and 3 pause, 4 continues, 5 and 9 retry, 4309 and 10 check space before
            // retrying, and 7 pauses; any other status, including 2 and 11, does nothing.
            if (task.getStatus() == 1) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                AppUtils.reportTaskOperation(action, "pause");
                manager.pauseTask(task);
                FilesLogger.i("DownloadAdapter", String.valueOf(task.getFileDownlen()));
            } else if (task.getStatus() == 4) {
                AppUtils.reportTaskOperation(action, "continue");
                manager.continueTask(task);

            } else if (task.getStatus() == 5
                    || task.getStatus() == 9) {
                retryDownload(task, action);

            } else if (task.getStatus() == 3) {
                if (status != null) {
                    // Status 3 also replaces the waiting text with the formatted size right away.
                    status.setText(CloudUiUtil.formatFileSize(task.getItemSize(), true));
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                AppUtils.reportTaskOperation(action, "pause");
                manager.pauseTask(task);
            } else if (task.getStatus() == 4309
                    || task.getStatus() == 10) {
                retryOrCheckDownload(task, action);
            } else if (task.getStatus() == 7) {
                // 当前网络不可用的状态,点击按钮,暂停
                pauseDownload(status, task, progressBar, action);
            }
        }
    };

    /**
     * Takes the same steps as the status 3 branch: size text, visible button, pause report, then
     * pauseTask.
     */
    public final void pauseDownload(TextView status, DownloadItem2 task, HwProgressButton progressBar, String action) {
        if (status != null) {
            status.setText(CloudUiUtil.formatFileSize(task.getItemSize(), true));
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        AppUtils.reportTaskOperation(action, "pause");
        manager.pauseTask(task);

    }

    public final void retryDownload(DownloadItem2 task, String action) {
        FilesLogger.i("DownloadAdapter", "retryProcess begin.");
        try {
            // Only operation 7 with a name of 250 UTF-8 bytes or more is held back; any other
            // operation retries, whatever the name's length.
            if (task.itemName.getBytes("UTF-8").length >= 250
                    && task.operationType == 7) {
                // The rename dialog for a name too long to save (RenameFileDialog) is out of the
                // build (README), so the tap does nothing here.
                FilesLogger.i("DownloadAdapter", "retryProcess name too long to save.");
            } else {
                AppUtils.reportTaskOperation(action, "retry");
                manager.continueTask(task);
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, neither the report nor the retry happens; only the end log
            // follows.
            FilesLogger.e("DownloadAdapter", "retryProcess fileName getBytes exception.");
        }
        FilesLogger.i("DownloadAdapter", "retryProcess end.");
    }

    public final void retryOrCheckDownload(DownloadItem2 task, String action) {
        // The space needed is what remains: a 100 MB item with 40 MB downloaded needs 60 MB free
        // where savePath lives.
        if (CloudUtil.hasEnoughStorage(task.getItemSize() - task.getFileDownlen(),
                task.savePath)) {
            // Only operation 7 at status 4309 also needs that space in the cache directory, and
            // only when a cache path exists; if the cache lacks it, the dialog shows and nothing
            // retries.
            if (task.operationType == 7 && task.getStatus() == 4309) {
                String cacheDir = CachePathProvider.getCachePath();
                if (!TextUtils.isEmpty(cacheDir) && !CloudUtil.hasEnoughStorage(task.getItemSize() - task.getFileDownlen(),
                        cacheDir)) {
                    //空间不足,弹框
                    showNoSpaceDialog(context);
                    return;
                }
            }

            FilesLogger.i("DownloadAdapter", "try download again");
            AppUtils.reportTaskOperation(action, "retry");
            manager.continueTask(task);
        } else {
            PathManager pathObj = PathManager.getInstance();
            int option = pathObj.getStorageType(task.savePath);
            // Without room at savePath, storage types 0, 2 and 3 retry anyway, type 1 shows the
            // no-space dialog, and any other type ignores the tap.
            switch (option) {
                case 0:
                case 2:
                case 3:
                    FilesLogger.i("DownloadAdapter", "save external storage or default item try download again");
                    AppUtils.reportTaskOperation(action, "retry");
                    manager.continueTask(task);
                    break;
                case 1:
                    showNoSpaceDialog(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the six row views once per inflated view; the bind methods keep it in the view's
     * tag, so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public ImageView thumbnail;
        public ImageView typeIcon;
        public LinearLayout divider;
        public HwProgressButton progressButton;

        public static TextView getName(ViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getSize(ViewHolder holder) {
            return holder.sizeView;
        }

        public static LinearLayout getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public ViewHolder(View view) {
            thumbnail = ViewUtils.findView(view, R.id.downloading_image);
            typeIcon = ViewUtils.findView(view, R.id.file_icon_video);
            nameView = ViewUtils.findView(view, R.id.appName);
            sizeView = ViewUtils.findView(view, R.id.appSize);
            divider = ViewUtils.findView(view, R.id.download_item_divider);
            progressButton = ViewUtils.findView(view, R.id.loadWidget);
        }

        public static ImageView getThumbnail(ViewHolder holder) {
            return holder.thumbnail;
        }

        public static ImageView getTypeIcon(ViewHolder holder) {
            return holder.typeIcon;
        }

        public static HwProgressButton getProgressButton(ViewHolder holder) {
            return holder.progressButton;
        }
    }
}
