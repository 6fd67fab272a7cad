/*
 * Backs a list of upload tasks. Rows below the count of UploadManager's transfer items show tasks
 * still moving, and later rows show uploaded items at an offset equal to that count. getView sends
 * each row to one of two binders, which cache a ViewHolder in the row tag and fill in the icon,
 * name and progress; bindStatus then sets the text and progress button from the item's integer
 * upload status. Each progress button carries its item as its tag, so UploadClickListener can read
 * it on a tap, move the item between paused, resumed and retried states through UploadManager, and
 * save it. The static context and fragment set by init are shared by every instance.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.fragment.UploadFragment;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.util.ArrayList;
import java.util.Optional;

public class UploadAdapter extends BaseAdapter {
    private static final String TAG = "UploadAdapter";

    /**
     * Shared by every adapter instance and set only through init; rows are inflated from it and
     * most status strings and colours are read through it.
     */
    public static Context context;

    public static UploadFragment fragment;

    /**
     * Selection whose selectedIds are compared with list positions in getView to pick a
     * highlighted background; it may stay null, and then no background is set.
     */
    public SelectionState selection;

    /**
     * One listener instance is attached to the progress button of every uploading row. It finds
     * its item through the button's tag, not through the row position.
     */
    public UploadClickListener clickListener = new UploadClickListener();

    /**
     * Stores both values in static fields, so a later call replaces them for every adapter
     * instance. LayoutInflater.from needs a non-null context, so this runs before any row is
     * drawn.
     */
    public static void init(Context ct, UploadFragment uploadFragment) {
        context = ct;
        fragment = uploadFragment;
    }

    /**
     * Rejects a null item or an empty name before the database lookup, so the query never receives
     * an empty file name.
     */
    public static void startUploadTask(FileUploadInfo item) {
        if (item == null || TextUtils.isEmpty(item.getFileName())) {
            FilesLogger.logError(TAG, "item is null  or getFileName is null ");
            return;
        }
        String fileName = item.getFileName();
        CloudFileInfo cloudFileInfo = null;
        // Only the first match is used when several stored files share the name. An empty result
        // leaves cloudFileInfo null and ends the method silently.
        ArrayList<CloudFileInfo> infoArrayList = DatabaseUtil.getInstance().queryFilesByName(fileName);
        if (infoArrayList.size() > 0) {
            cloudFileInfo = infoArrayList.get(0);
        }
        if (null == cloudFileInfo) {
            return;
        }
        FilesLogger.logInfo(TAG, "fileName : " + cloudFileInfo.getFileName());
        // The rename dialog that renames and uploads the file again (RenameFileDialog) is out of
        // the build (README), so the tap stops here.
    }

    /**
     * Used for statuses 0 and 4. An invalid account token takes priority over network state, so
     * such a row shows the re-authorisation message and the progress button's visibility is left
     * as it was.
     */
    public final void updateWaitingStatus(ViewHolder holder, FileUploadInfo item) {
        if (AccountManager4.getInstance().isStInvalid()) {
            ViewHolder.getSizeText(holder).setText(R.string.hidisk_cloud_disk_reauth_upload_fail);
        } else {
            ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
            // calcPercent turns uploaded bytes over file size into the button's progress, so a
            // half-sent file shows about half.
            ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(item.getUploadLength(),
                item.getFileSize()));
            ViewHolder.getProgressButton(holder).incrementProgressBy(0);
            // The network check runs on each bind, so rebinding after connectivity changes
            // switches the text between waiting-for-network and plain waiting.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                ViewHolder.getSizeText(holder).setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            } else {
                ViewHolder.getSizeText(holder).setText(R.string.uploadoad_waiting);
            }
        }
    }

    public View getItemView(View convertView, int position, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Aging mode picks the alternative layout. A recycled convertView is reused whatever
            // layout it came from, so both layouts need the same view ids for ViewHolder.
            view = LayoutInflater.from(context).inflate(HiDiskCommonUtil.isAgingMode(context)
                ? R.layout.download_item_aging : R.layout.download_item, parent, false);
        } else {
            view = convertView;
        }

        ViewHolder holder;
        // Here position indexes the transfer list directly; getView only calls this for positions
        // below that list's size.
        FileUploadInfo item = UploadManager.getInstance().getTransferItem(position);

        // If the manager returns null the view goes back unbound, so a recycled view keeps the
        // content of the row it last showed.
        if (item != null) {
            holder = bindUploadingItem(view, position, item);
            bindStatus(holder, item);
        }
        return view;
    }

    /**
     * position is the adapter position, used only to decide the divider on the last row. location
     * is position minus the transfer count and indexes the uploaded list; with 3 transfer items,
     * position 5 reads uploaded item 2.
     */
    public final View getOtherItemView(View convertView, int position, int location, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(HiDiskCommonUtil.isAgingMode(context)
                ? R.layout.download_item_aging : R.layout.download_item, parent, false);
        } else {
            view = convertView;
        }

        ViewHolder holder;
        FileUploadInfo item = UploadManager.getInstance().getUploadedItem(location);

        if (item != null) {
            holder = bindCompletedItem(view, position, item);
            bindStatus(holder, item);
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        // Same split as getView. With 4 transfer items, position 4 maps to uploaded item 0, and a
        // negative position returns null.
        if (position >= UploadManager.getInstance().getTransferItems().size()) {
            return UploadManager.getInstance().getUploadedItem(position - UploadManager.getInstance().getTransferItems().size());
        } else if (position >= 0) {
            return UploadManager.getInstance().getTransferItem(position);
        }

        return null;
    }

    /**
     * Each tap leaves the item's new status written through UploadDatabaseUtil. The exceptions are
     * a missing tag and a tap dropped by the fast-click guard, which return first.
     */
    public static class UploadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FileUploadInfo item = (FileUploadInfo) view.getTag();
            if (item == null) {
                return;
            }
            // Repeated taps within the fast-click window are ignored before any state changes,
            // which stops a double tap from pausing and then resuming at once.
            if (HiDiskCommonUtil.isFastClick(TAG)) {
                return;
            }
            // The token check starts in the background only when online. It does not block the
            // click, so the state change below goes ahead whatever it finds.
            if (DeviceUtils.isNetworkAvailable(getContext())) {
                CloudUtil.isStInvalidInBackground(false, "netDiskMoveOrCopy");
            }

            HwProgressButton hwProgressButton = item.getProgressButton();
            FilesLogger.logInfo(TAG, "fileName:" + item.getFileName() + ", clickItem.getStatus():" + item.getUploadStatus());

            // Statuses 1 and 2 both move to 6 and cancel the transfer. A later tap on an item in
            // status 6 then reaches continueUpload through handleStatusClick.
            if (item.getUploadStatus() == 1) {
                item.setUploadStatus(6);
                if (hwProgressButton != null) {
                    hwProgressButton.setVisibility(View.VISIBLE);
                }
                HiDiskCommonUtil.reportTaskOperation("upload", "pause");
                UploadManager.getInstance().cancelUpload(item);
            } else if (item.getUploadStatus() == 2) {
                item.setUploadStatus(6);
                HiDiskCommonUtil.reportTaskOperation("upload", "pause");
                if (hwProgressButton != null) {
                    hwProgressButton.setVisibility(View.VISIBLE);
                }
                if (UploadManager.getInstance() != null) {
                    UploadManager.getInstance().cancelUpload(item);
                }
            } else {
                handleStatusClick(item.getUploadStatus(), item, hwProgressButton);
            }
            // Runs after every branch, including statuses that handleStatusClick ignores, so the
            // item is saved even when nothing about it changed.
            UploadDatabaseUtil.getInstance().updateTask(item);
        }

        /**
         * The order of the tests matters. 6 and 8 are tested before isNonRetryableError, and that
         * test comes before 0, 4, 10 and 12, so any of these that isNonRetryableError accepts
         * takes the failure path. Statuses matched by no branch do nothing.
         */
        public final void handleStatusClick(int status, FileUploadInfo item, HwProgressButton hwProgressButton) {
            // 6 and 8 are the paused states
            if (status == 6 || status == 8) {
                CloudUtil.setShowUpgradeDialog(true);
                continueUpload(item);
            } else if (CloudUtil.isNonRetryableError(status)) {
                CloudUtil.setShowUpgradeDialog(true);
                handleFailStatus(status, item);
            } else if (status == 0 || status == 4) {
                pauseUpload(item, hwProgressButton);
            } else if (status == 10) {
                CloudUtil.setShowUpgradeDialog(true);
                pauseUploadKeepState(item, hwProgressButton);
            } else if (status == 12) {
                checkLocalSpace(item);
            }
        }

        /**
         * Picks the recovery for a failed item. 313 restarts through uploadItem and 21014041
         * re-queues through the no-path task. Every other code, including 10117 and 526 with a
         * valid token, goes to retryUpload.
         */
        public final void handleFailStatus(int status, FileUploadInfo item) {
            if (status == 313) {
                uploadItem(item);
            } else if (status == 21014041) {
                // The target folder is gone: the item is uploaded again through the no-path path.
                ArrayList<FileUploadInfo> items = new ArrayList<>();
                items.add(item);
                UploadManager.getInstance().startNoPathAllTask(true, false, 0, items);
            } else if (status == 10117 || status == 526) {
                // For these two codes an invalid token starts the foreground re-authorisation flow
                // and skips the retry, because a retry with a bad token would only fail again.
                if (AccountManager4.getInstance().isStInvalid()) {
                    CloudUtil.isStInvalidForeground(false, "netDiskMoveOrCopy");
                    return;
                }

                retryUpload(item);
            } else {
                retryUpload(item);
            }
        }

        /**
         * Reached only for statuses 0 and 4 from handleStatusClick. A 0 becomes 6 and anything
         * else becomes 8, so the two paused states keep a record of where the item was paused
         * from.
         */
        public final void pauseUpload(FileUploadInfo item, HwProgressButton hwProgressButton) {
            HiDiskCommonUtil.reportTaskOperation("upload", "pause");
            if (item.getUploadStatus() == 0) {
                item.setUploadStatus(6);
            } else {
                item.setUploadStatus(8);
            }
            if (hwProgressButton != null) {
                hwProgressButton.setVisibility(View.VISIBLE);
            }
            if (UploadManager.getInstance() != null) {
                UploadManager.getInstance().cancelUpload(item);
            }

            // Refreshes the notification after cancelling so that it drops the paused item.
            UploadManager.getInstance().updateNotification();
        }

        /**
         * Used for status 10. Unlike pauseUpload it always stores 6, however the item got here.
         */
        public final void pauseUploadKeepState(FileUploadInfo item, HwProgressButton hwProgressButton) {
            HiDiskCommonUtil.reportTaskOperation("upload", "pause");
            item.setUploadStatus(6);

            if (hwProgressButton != null) {
                hwProgressButton.setVisibility(View.VISIBLE);
            }
            if (UploadManager.getInstance() != null) {
                UploadManager.getInstance().cancelUpload(item);
            }

            UploadManager.getInstance().updateNotification();
        }

        public final void checkLocalSpace(FileUploadInfo item) {
            try {
                // Free space is measured on the volume holding the cache directory and compared
                // with the whole file size. With 100 MB free and a 150 MB file the dialog is
                // shown; with 200 MB free the upload is retried.
                long freeSize = ApkInfoReader.getFreeSize(
                    PathManager.getInstance().getCacheDirectory().getCanonicalPath());
                if (freeSize < item.getFileSize()) {
                    // Neither button restarts the upload. The user has to tap again once space has
                    // been freed, and that tap runs this check again.
                    AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(getContext());
                    dialog.setTitle(R.string.str_title);
                    dialog.setMessage(R.string.cloud_disk_upload_local_space_not_enough);
                    dialog.setPositiveButton(R.string.paste_ok, (UploadClickListener::dismissDialog));
                    dialog.setNegativeButton(R.string.net_disk_no_space_tip_dialog_clean,
                        (UploadClickListener::openStorageCleaner));
                    dialog.show();
                } else {
                    retryUpload(item);
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "proceStatusOfNoLocalSpace error : " + e.toString());
            }
        }

        /**
         * Matches the DialogInterface.OnClickListener signature so that it can be passed as a
         * method reference to the dialog's buttons.
         */
        public static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Opens a storage cleaner through an explicit action pinned to a fixed system package. The
         * extras ask it to start on its own and name this app, or pass null when no app context
         * exists.
         */
        public static void openStorageCleaner(DialogInterface dialog, int which) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction("huawei.intent.action.HSM_STORAGE_CLEANER");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("auto_start", true);
            intent.putExtra("package_name", Optional.ofNullable(AppContext2.getContext())
                .map(Context::getPackageName)
                .orElse(null));
            try {
                intent.setPackage("com.huawei.systemmanager");
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FilesLogger.logError(TAG, "proceStatusOfNoLocalSpace ActivityNotFoundException error : " + e.toString());
                Toast.makeText(getContext(), R.string.open_failure_msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "proceStatusOfNoLocalSpace onMemory error: " + e.toString());
            }
        }

        /**
         * Marks the item selected before handing it to continueUploadByFile. It differs from
         * continueUpload only in the reported operation and the log text.
         */
        public static void retryUpload(FileUploadInfo item) {
            HiDiskCommonUtil.reportTaskOperation("upload", "retry");
            item.setSelected(true);
            FilesLogger.logInfo(TAG, "BtnOnClickListener checkFailStatus continueUpload");
            UploadManager.getInstance().continueUploadByFile(item);
        }

        /**
         * Resumes a paused item through the same manager call as retryUpload, but reports it as a
         * continue.
         */
        public static void continueUpload(FileUploadInfo item) {
            HiDiskCommonUtil.reportTaskOperation("upload", "continue");
            item.setSelected(true);
            FilesLogger.logInfo(TAG, "BtnOnClickListener DOWN_PAUSE continueUpload");
            UploadManager.getInstance().continueUploadByFile(item);
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Status 313 reaches startUploadTask through this method, which repeats its null and
     * empty-name checks.
     */
    public static void uploadItem(FileUploadInfo item) {
        startUploadTask(item);
    }

    public static UploadFragment getFragment() {
        return fragment;
    }

    @Override
    public int getCount() {
        // The manager supplies the row count, and getView and getItem split it at the size of the
        // transfer list.
        return UploadManager.getInstance().getTotalCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are the positions themselves, which change as items move between the transfer and
        // uploaded lists, so they are not declared stable.
        return false;
    }

    /**
     * Created once per inflated row and stored in the row tag. Both download_item layouts have to
     * provide every id looked up here.
     */
    public static class ViewHolder {
        public ImageView icon;

        public ImageView videoIcon;

        public TextView nameText;

        public TextView sizeText;

        public LinearLayout divider;

        public HwProgressButton progressButton;

        public ViewHolder(View view) {
            icon = (ImageView) ViewUtils.findView(view, R.id.downloading_image);
            videoIcon = (ImageView) ViewUtils.findView(view, R.id.file_icon_video);
            nameText = (TextView) ViewUtils.findView(view, R.id.appName);
            sizeText = (TextView) ViewUtils.findView(view, R.id.appSize);
            divider = (LinearLayout) ViewUtils.findView(view, R.id.download_item_divider);
            progressButton = (HwProgressButton) ViewUtils.findView(view, R.id.loadWidget);
        }

        /**
         * Static getters take the holder as an argument and simply return its field; no lookup is
         * done again.
         */
        public static HwProgressButton getProgressButton(ViewHolder holder) {
            return holder.progressButton;
        }

        public static TextView getSizeText(ViewHolder holder) {
            return holder.sizeText;
        }

        public static LinearLayout getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        public static ImageView getVideoIcon(ViewHolder holder) {
            return holder.videoIcon;
        }
    }

    /**
     * Binds an uploaded row. It shows the formatted size but sets no click listener on the
     * progress button. The item is still linked to the button and info view, and set as the
     * button's tag.
     */
    public final ViewHolder bindCompletedItem(View view, int position, FileUploadInfo item) {
        ViewHolder holder;
        // A null tag means a freshly inflated view; otherwise the holder made on an earlier bind
        // is reused, which avoids repeated findView calls.
        if (view.getTag() == null) {
            holder = new UploadAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UploadAdapter.ViewHolder) view.getTag();
        }
        // The divider is hidden only on the last adapter row. With getCount() of 7 that is
        // position 6, whichever list it belongs to.
        if (position == getCount() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }

        loadThumbnail(holder, item);
        ViewHolder.getNameText(holder).setText(item.getFileName());

        ViewHolder.getSizeText(holder).setText(FormatUtils.formatFileSize(item.getFileSize()));
        // Links the item back to the row's views so that code holding only the item can reach the
        // button and text that show it; a recycled row relinks them to its new item.
        item.setProgressButton(ViewHolder.getProgressButton(holder));
        item.setInfoView(ViewHolder.getSizeText(holder));
        ViewHolder.getProgressButton(holder).setTag(item);

        return holder;
    }

    /**
     * Binds a row that is still moving. It sets the progress from uploaded bytes, forces the size
     * text and button visible, and attaches the shared click listener before bindStatus adjusts
     * them for the status.
     */
    public final ViewHolder bindUploadingItem(View view, int position, FileUploadInfo item) {
        ViewHolder holder;
        if (view.getTag() == null) {
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            holder = viewHolder;
        } else {
            holder = (UploadAdapter.ViewHolder) view.getTag();
        }
        if (position == getCount() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
        loadThumbnail(holder, item);
        ViewHolder.getNameText(holder).setText(item.getFileName());
        ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(item.getUploadLength(),
            item.getFileSize()));
        ViewHolder.getProgressButton(holder).incrementProgressBy(0);
        ViewHolder.getSizeText(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setOnClickListener(this.clickListener);
        item.setProgressButton(ViewHolder.getProgressButton(holder));
        item.setInfoView(ViewHolder.getSizeText(holder));
        // The tag is what UploadClickListener.onClick casts back to FileUploadInfo, so it has to
        // be set on every bind for a tap to act on the right item.
        ViewHolder.getProgressButton(holder).setTag(item);

        return holder;
    }

    public void setSelection(SelectionState selection) {
        this.selection = selection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (position >= UploadManager.getInstance().getTransferItems().size()) {
            // A position at or past the transfer count is an uploaded row. Subtracting the count
            // gives its index in the uploaded list, and the full position is kept for the divider
            // check.
            itemView = getOtherItemView(convertView, position, position - UploadManager.getInstance().getTransferItems().size(), parent);
        } else if (position >= 0) {
            itemView = getItemView(convertView, position, parent);
        } else {
            itemView = null;
        }
        if (itemView == null) {
            // A negative position yields an empty TextView, so getView never returns null to the
            // list.
            return new TextView(UploadAdapter.context);
        }
        Resources resources = UploadAdapter.context.getResources();
        // Backgrounds are set only in split mode with a selection. Otherwise a recycled row keeps
        // whatever background it had before.
        if (ActivityUtils.updateSplitFlag(UploadAdapter.context) && selection != null) {
            if (selection.selectedIds.size() > 0 && selection.selectedIds.contains(position)) {
                itemView.setBackground(resources.getDrawable(
                    com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
            } else {
                itemView.setBackground(UploadAdapter.context.getDrawable(
                    com.huawei.hidisk.common.R.drawable.pieview_selector));
            }
        }

        // Blocking descendant focus keeps the progress button from taking focus, so the row itself
        // can still be clicked while the button keeps its own click listener.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).setDescendantFocusability(
                ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            itemView.setFocusable(false);
            ViewUtils.disableFocusHighlight(itemView);
        }
        return itemView;
    }

    /**
     * Handles every status that bindStatus does not list. Known codes map to a specific message,
     * and the final else first checks free space against the file size.
     */
    public final void showOtherFailure(ViewHolder holder, FileUploadInfo item) {
        // With no context the strings cannot be looked up, so a generic failure text is set from a
        // resource id and the retry styling is skipped.
        if (null == context) {
            ViewHolder.getSizeText(holder).setText(R.string.cloud_disk_upload_fail);
            ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
            ViewHolder.getProgressButton(holder).stop();
            return;
        }
        FilesLogger.logInfo(TAG, "procOtherUploadFail itemStatus = " + item.getUploadStatus());
        if (item.getUploadStatus() == 314) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.target_folder_limited));
        } else if (item.getUploadStatus() == 313) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.upload_file_contains_illegal_characters));
        } else if (item.getUploadStatus() == 315) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.upload_file_contains_illegal_information));
        } else if (item.getUploadStatus() == 526) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.netdisk_space_basic_server));
        } else if (item.getUploadStatus() == 312) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (item.getUploadStatus() == 10112) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.upfile_name_too_long));
        } else if (item.getUploadStatus() == 102) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.src_file_not_exit));
        } else if (item.getUploadStatus() == 10113) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (item.getUploadStatus() == 301) {
            ViewHolder.getSizeText(holder).setText(context.getString(R.string.dest_same_file));
        } else {
            // For unlisted codes, a file larger than SizeLimitConfig's free space shows that free
            // space, whatever the status is. Otherwise only 10114 and 12 get a message, and other
            // codes keep the text already in the view.
            if (item.getFileSize() > SizeLimitConfig.getFreeSpace()) {
                ViewHolder.getSizeText(holder).setText(
                    FormatUtils.formatSizeWithContext(context, SizeLimitConfig.getFreeSpace()));
            } else if (item.getUploadStatus() == 10114) {
                ViewHolder.getSizeText(holder).setText(context.getString(R.string.cloud_disk_folder_limit_upload));
            } else if (item.getUploadStatus() == 12) {
                ViewHolder.getSizeText(holder).setText(context.getString(R.string.error));
            }
        }
        // Every failure that gets this far shows a retry label in the failure red. A tap then
        // reaches handleFailStatus when isNonRetryableError accepts the status.
        ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
        ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));

        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).stop();
    }

    /**
     * Covers statuses 3, 9 and 11. A zero-byte file gets a length error first, whatever its
     * status, and 11 gets the re-authorisation text.
     */
    public final void showUploadFailure(ViewHolder holder, FileUploadInfo item) {
        FilesLogger.logInfo(TAG, "procUploadFail itemStatus = " + item.getUploadStatus());
        if (null != context) {
            // The zero-length message is filled in with zero formatted as a short file size.
            if (item.getFileSize() == 0) {
                ViewHolder.getSizeText(holder).setText(
                    context.getString(R.string.locale_pcdir_upload_file_length_error,
                        Formatter.formatShortFileSize(context, 0)));
            } else if (item.getUploadStatus() == 11) {
                ViewHolder.getSizeText(holder).setText(R.string.hidisk_cloud_disk_reauth_upload_fail);
            } else {
                ViewHolder.getSizeText(holder).setText(R.string.cloud_disk_upload_fail);
            }
            ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
            ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));
        } else {
            // Without a context, resource ids can still be set, but the retry label and colour
            // need getString and getColor, so they are left unchanged.
            if (item.getUploadStatus() == 11) {
                ViewHolder.getSizeText(holder).setText(R.string.hidisk_cloud_disk_reauth_upload_fail);
            } else {
                ViewHolder.getSizeText(holder).setText(FormatUtils.formatFileSize(item.getFileSize()));
            }
        }
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).stop();
    }

    /**
     * Used for status 10. It keeps the progress at the bytes already sent, so the bar does not
     * reset while waiting for a network.
     */
    public final void showWaitingNetwork(ViewHolder holder, FileUploadInfo item) {
        FilesLogger.logInfo(TAG, "procUploadFail itemStatus = " + item.getUploadStatus());
        ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
        ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(item.getUploadLength(),
            item.getFileSize()));
        ViewHolder.getProgressButton(holder).incrementProgressBy(0);
        ViewHolder.getSizeText(holder).setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
    }

    /**
     * Sets the row's text and button from the item's status after the binders have filled in the
     * common fields. The button's width is set and resetUpdate is called before any case runs.
     */
    public final void bindStatus(ViewHolder holder, FileUploadInfo item) {
        // Falls back to the application context only to read resources for the pause text. The
        // other branches use the static context as it is.
        Context context1 = (null == context) ? AppContext2.getContext() : context;
        Resources resources = context1.getResources();
        if (resources == null) {
            return;
        }

        int itemStatus = item.getUploadStatus();
        // Clamps a recorded length that is past the file size, for example 120 bytes sent of a
        // 100-byte file, back to 0, so calcPercent never shows more than 100 percent.
        if (item.getUploadLength() > item.getFileSize()) {
            item.setUploadLength(0);
        }
        HiDiskCommonUtil.setProgressButtonWidth(ViewHolder.getProgressButton(holder), context);
        ViewHolder.getProgressButton(holder).resetUpdate();
        switch (itemStatus) {
            case 0:
            case 4:
                updateWaitingStatus(holder, item);
                break;
            case 1:
                ViewHolder.getSizeText(holder).setText(R.string.upload_init);
                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(item.getUploadLength(),
                    item.getFileSize()));
                ViewHolder.getProgressButton(holder).incrementProgressBy(0);
                break;
            case 2:
                String statusTxt = buildStatusText(item, 2);
                ViewHolder.getSizeText(holder).setText(statusTxt);
                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(item.getUploadLength(),
                    item.getFileSize()));
                ViewHolder.getProgressButton(holder).incrementProgressBy(0);
                break;
            // Status 5 hides the progress button and shows the size, with an uploaded-to suffix
            // when a parent name exists.
            case 5:
                String statusMsg = buildStatusText(item, 5);
                ViewHolder.getSizeText(holder).setText(statusMsg);
                ViewHolder.getProgressButton(holder).setVisibility(View.GONE);
                ViewHolder.getProgressButton(holder).stop();
                break;
            case 3:
            case 9:
            case 11:
                showUploadFailure(holder, item);
                break;
            case 10:
                showWaitingNetwork(holder, item);
                break;
            // paused states offer a resume action
            case 6:
            case 8:
                String statusTextStr = FormatUtils.formatFileSize(item.getFileSize()) + " - "
                        + resources.getString(R.string.cloud_disk_pause_upload);
                ViewHolder.getSizeText(holder).setText(statusTextStr);

                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).setPauseText(
                    context.getString(R.string.hidisk_resume));
                ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.emui_text_primary));
                ViewHolder.getProgressButton(holder).stop();
                break;
            // This is the status that handleFailStatus sends back through startNoPathAllTask.
            // Progress is drawn from 0 rather than from the bytes already sent, with a red retry
            // label.
            case 21014041:
                ViewHolder.getSizeText(holder).setText(context.getString(R.string.cloud_disk_upload_no_path_fail));
                ViewHolder.getProgressButton(holder).setProgress(CloudUtil.calcPercent(0,
                    item.getFileSize()));
                ViewHolder.getProgressButton(holder).setPauseText(context.getString(R.string.retry));
                ViewHolder.getProgressButton(holder).getPercentage().setTextColor(context.getColor(R.color.hidisk_color_failed_red));
                ViewHolder.getProgressButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressButton(holder).stop();
                break;
            default:
                showOtherFailure(holder, item);
                break;
        }
    }

    /**
     * Always starts from the formatted size. The " - " suffix is added only when the parent name
     * is not null and status is 2 (uploading to) or 5 (uploaded to); any other status returns the
     * size alone.
     */
    public final String buildStatusText(FileUploadInfo item, int status) {
        Resources resources = context.getResources();
        String statusTxt = FormatUtils.formatFileSize(item.getFileSize());
        if (item.getParentName() != null) {
            if (status == 2) {
                statusTxt = statusTxt + " - "
                        + resources.getString(R.string.cloud_disk_uploading_to, item.getParentName());
            } else if (status == 5) {
                statusTxt = statusTxt + " - "
                        + resources.getString(R.string.cloud_disk_uploaded_to, item.getParentName());
            }
        }

        return statusTxt;
    }

    /**
     * The icon's tag is set to the file path before any loading, so a recycled icon is marked with
     * the file it now shows.
     */
    public final void loadThumbnail(ViewHolder holder, FileUploadInfo item) {
        Resources resources = null;
        if (null != context) {
            resources = context.getResources();
        }
        ViewHolder.getIcon(holder).setTag(item.getFilePath());
        if (CloudUtil.isPreviewType(item.getFileCategory())) {
            String thumbPath = null;
            Thumbnail[] thumbnails = item.getThumbnails();
            // Only the first thumbnail's file path is passed on. With no thumbnails, thumbPath
            // stays null and loadImage gets the item's own path and category.
            if ((thumbnails != null) && (thumbnails.length > 0)) {
                thumbPath = thumbnails[0].getFile().getPath();
            }
            CloudFileHelper.loadImage(
                item.getFilePath(), item.getFileCategory(), item.getFileSize(),
                ViewHolder.getIcon(holder), ViewHolder.getVideoIcon(holder), thumbPath, item.getFileName()
            );
            // Returns before the video-icon line, so for preview types that icon's visibility is
            // left to loadImage.
            return;
        }
        // Non-preview files get an icon chosen from the file name's MIME type. With no context no
        // icon is set, but the video icon is still hidden.
        if (resources != null) {
            Drawable drawable = resources.getDrawable(MimeTypeUtils.getFileIconRes(item.getFileName(), false));
            RoundRectImageView.setDrawable(ViewHolder.getIcon(holder), drawable);
        }
        ViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
    }
}
