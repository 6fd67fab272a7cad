/*
 * Feeds a list of file-upload tasks from the SyncState singleton. Positions below the size of
 * getAllItems() map to that active list, and higher positions map to the second list read through
 * getPausedItem. Each row inflates download_item and caches a ViewHolder in the view tag. A bind
 * step fills the name, thumbnail and progress, then updateItemStatus turns the item's numeric
 * upload status into text and widget state. Taps on an active row's progress widget reach
 * ClickListener, which reads the FileUploadInfo from the widget tag, moves it to a new status,
 * asks SyncState to cancel or continue it, and saves it through UploadDatabaseUtil.
 */
package com.huawei.hidisk.cloud.view.adapter;

import unnamed.DeviceUtils;
import unnamed.AppContextHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import huawei.widget.HwDownLoadWidget;

import unnamed.ViewFinder;
import unnamed.FileUploadInfo;
import unnamed.SyncState;
import unnamed.CloudFileHelper;
import unnamed.DeviceInfo;
import unnamed.FormatUtil;
import unnamed.UploadDatabaseUtil;
import unnamed.SelectionManager;
import unnamed.ActivityChecker;
import unnamed.PathUtils2;
import unnamed.FileInfoFactory;
import unnamed.FileUtils;
import unnamed.Logger4;

public class UploadAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, resources and the network check. Some status helpers test it for
     * null and choose simpler text, but getView and the bind steps use it directly.
     */
    private Context context;

    /**
     * Stays null until setSelection is called. While it is null, getView leaves row backgrounds
     * untouched.
     */
    private SelectionManager selection;

    /**
     * A single stateless listener is shared by every active row. It learns which task was tapped
     * only from the tag on the clicked view.
     */
    private ClickListener clickListener = new ClickListener();

    public UploadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // getItem and getView send positions at or beyond the active list size into the second
        // list, so this total is expected to cover both lists.
        return SyncState.getInstance().getTotalCount();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 active items, position 4 maps to index 4 - 3 = 1 of the second list. A
        // negative position matches neither branch and yields null.
        Object result = null;
        // 判断当前移动到了待上传还是暂停上传列表
        if (position >= SyncState.getInstance().getAllItems().size()) {
            // 待上传列表位置为getCount中的位置减去待上传列表中的元素个数
            int pausePos = position - SyncState.getInstance().getAllItems().size();
            // 获取待上传列表中的元素
            result = SyncState.getInstance().getPausedItem(pausePos);
        } else if (position >= 0) {
            // 获取上传列表中的元素
            result = SyncState.getInstance().getAllItem(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which matches hasStableIds returning false, since an
        // item's position changes as tasks move between lists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // Uses the same split as getItem: positions at or past uploadSize are offset into the
        // second list.
        int uploadSize = SyncState.getInstance().getAllItems().size();
        if (position >= uploadSize) {
            // 获取特殊的item项目
            result = getSecondaryItemView(convertView, position, position - uploadSize, parent);
        } else if (position >= 0) {
            result = getItemView(convertView, position, parent);
        }
        // result is null only for a negative position. An empty TextView is returned instead,
        // because an adapter must not hand the list a null view.
        if (result != null) {
            Resources resources = context.getResources();
            if (ActivityChecker.isAvailable(context) && selection != null)  {
                // selectedIds is compared with the row position, not with an item id, so the
                // highlight follows the position.
                if (selection.selectedIds.size() > 0 && selection.selectedIds.contains(position)) {
                    result.setBackground(resources.getDrawable(com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    result.setBackground(context.getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                }
            }
            // Descendant focus is blocked and the row is made non-focusable before
            // ViewFinder.applyFocusPolicy runs, so that helper receives the row with these
            // settings already applied.
            if (result instanceof ViewGroup) {
                ((ViewGroup)result).setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                result.setFocusable(false);
                ViewFinder.applyFocusPolicy(result);
            }
            return result;
        } else {
            return new TextView(context);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * pausedPosition indexes the second list. position is the overall list position and is still
     * needed for the last-row divider check in bindDetailView.
     */
    private View getSecondaryItemView(View convertView, int position, int pausedPosition,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_item, parent, false);
        }
        // If no item is found, the inflated or recycled view is returned without being rebound.
        FileUploadInfo item = SyncState.getInstance().getPausedItem(pausedPosition);
        if (item != null) {
            // bindDetailView sets the size text first, and updateItemStatus then overwrites it to
            // match the item's status.
            ViewHolder holder = bindDetailView(convertView,position,item);

            updateItemStatus(holder,item);
        }

        return convertView;
    }

    /**
     * Works like getSecondaryItemView but reads from the active list and binds with
     * bindProgressView, which also attaches the click listener.
     */
    public View getItemView(View convertView, int position, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_item, parent, false);
        }
        FileUploadInfo item = SyncState.getInstance().getAllItem(position);

        if (item != null) {
            ViewHolder holder = bindProgressView(convertView,position,item);
            updateItemStatus(holder,item);
        }

        return convertView;
    }

    /**
     * Falls back to the application context from AppContextHolder when the adapter has none, and
     * returns without changes if no Resources are available.
     */
    private void updateItemStatus(ViewHolder holder,FileUploadInfo item) {
        Context viewContext = context;
        if (viewContext == null) {
            viewContext = AppContextHolder.getInstance().getContext();
        }
        Resources resources = viewContext.getResources();
        if (resources == null) {
            return;
        }
        // Clamps an impossible progress value. For example, an upload length of 120 against a file
        // size of 100 is reset to 0 on the item itself, so the percentage shown later cannot go
        // past 100.
        if (item.getUploadLength() > item.getFileSize()) {
            item.setUploadLength(0);
        }
        // The widget is sized and reset before the switch, so each status branch starts from a
        // reset widget even when the row is recycled.
        PathUtils2.setProgressMaxWidth(holder.progressWidget, context);
        holder.progressWidget.resetUpdate();

        // Status codes handled here: 0 and 4 are waiting, 1 is initialising, 2 is uploading, 3 and
        // 9 are failed, 5 is finished, and 6 and 8 are paused. Every other code goes to
        // showOtherUploadFailed.
        switch (item.getUploadStatus()) {
            case 0:
            case 4:
                showWaitingStatus(holder, item);
                break;
            case 1:
                holder.sizeText.setText(R.string.upload_init);
                holder.progressWidget.setVisibility(View.VISIBLE);
                holder.progressWidget
                        .setProgress(DeviceInfo.getPercent(item.getUploadLength(), item.getFileSize()));
                holder.progressWidget.incrementProgressBy(0);
                break;
            case 2:
                String message;
                // When there is no parent name, only the formatted size is shown and the
                // target-folder suffix is left out.
                if (item.getParentName() != null) {
                    message = FormatUtil.getSizeText(item.getFileSize()) + " - "
                            + resources.getString(R.string.cloud_disk_uploading_to, item.getParentName());
                } else {
                    message = FormatUtil.getSizeText(item.getFileSize());
                }
                holder.sizeText.setText(message);
                holder.progressWidget.setVisibility(View.VISIBLE);
                holder.progressWidget
                        .setProgress(DeviceInfo.getPercent(item.getUploadLength(), item.getFileSize()));
                holder.progressWidget.incrementProgressBy(0);
                break;
            case 3:
            case 9:
                showUploadFailed(holder, item);
                break;
            case 5:
                if (item.getParentName() != null) {
                    message = FormatUtil.getSizeText(item.getFileSize()) + " - "
                            + resources.getString(R.string.cloud_disk_uploaded_to, item.getParentName());
                } else {
                    message = FormatUtil.getSizeText(item.getFileSize());
                }
                holder.sizeText.setText(message);
                // Finished rows hide the widget entirely, so a finished task has no control left
                // to tap.
                holder.progressWidget.setVisibility(View.GONE);
                holder.progressWidget.stop();
                break;
            case 6:
            case 8:
                message = FormatUtil.getSizeText(item.getFileSize()) + " - "
                        + resources.getString(R.string.cloud_disk_pause_upload);
                holder.sizeText.setText(message);
                holder.progressWidget.setVisibility(View.VISIBLE);
                // The paused label offers resume. The percentage text colour is set back to
                // primary, undoing the red that a recycled failed row may still carry.
                holder.progressWidget.setPauseText(context.getString(R.string.hidisk_resume));
                holder.progressWidget.getPercentage().setTextColor(
                        context.getColor(R.color.emui_text_primary));
                holder.progressWidget.stop();
                break;
            default:
                showOtherUploadFailed(holder, item);
        }
    }

    /**
     * Shows the current progress and picks the text by connectivity: a waiting-for-network message
     * when DeviceUtils reports no network, otherwise the plain waiting text.
     */
    private void showWaitingStatus(ViewHolder holder,FileUploadInfo item) {
        holder.progressWidget.setVisibility(View.VISIBLE);
        holder.progressWidget.setProgress(DeviceInfo.getPercent(item.getUploadLength(), item.getFileSize()));
        holder.progressWidget.incrementProgressBy(0);
        if (!DeviceUtils.isNetworkAvailable(context)) {
            holder.sizeText.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else {
            holder.sizeText.setText(R.string.uploadoad_waiting);
        }
    }

    private void showUploadFailed(ViewHolder holder,FileUploadInfo item) {
        Logger4.log("UploadAdapter", "procUploadFail itemStatus = " + item.getUploadStatus());
        if (context != null) {
            // A zero-byte file gets a file-length error message that includes the formatted size
            // 0. Any other size gets the generic failure text.
            if (item.getFileSize() == 0) {
                holder.sizeText.setText(context.getString(R.string.locale_pcdir_upload_file_length_error,
                        Formatter.formatShortFileSize(context, 0)));
            } else {
                holder.sizeText.setText(R.string.cloud_disk_upload_fail);
            }
            // Failed rows relabel the widget as retry in red, which matches ClickListener sending
            // special error codes to retryUpload.
            holder.progressWidget.setPauseText(context.getString(R.string.retry));
            holder.progressWidget.getPercentage().setTextColor(
                    context.getColor(R.color.hidisk_color_failed_red));
        } else {
            // Without a context, only the file size is shown, and the retry label and colour are
            // skipped.
            holder.sizeText.setText(FormatUtil.getSizeText(item.getFileSize()));
        }
        holder.progressWidget.setVisibility(View.VISIBLE);
        holder.progressWidget.stop();
    }

    /**
     * Maps the remaining status codes to messages. A code that matches no branch keeps whatever
     * size text was set earlier, but the widget still switches to the red retry style.
     */
    private void showOtherUploadFailed(ViewHolder holder,FileUploadInfo item) {
        if (context == null) {
            holder.sizeText.setText(R.string.cloud_disk_upload_fail);
        } else {
            Logger4.log("UploadAdapter", "procOtherUploadFail itemStatus = " + item.getUploadStatus());
            if (item.getUploadStatus() == 314) {
                holder.sizeText.setText(context.getString(R.string.target_folder_limited));
            } else if (item.getUploadStatus() == 313) {
                holder.sizeText.setText(context.getString(R.string.upload_file_contains_illegal_characters)); // 文件含有非法字符
            } else if (item.getUploadStatus() == 315) {
                holder.sizeText.setText(context.getString(R.string.upload_file_contains_illegal_information)); // 文件含有非法信息
            } else if (item.getUploadStatus() == 312) {
                holder.sizeText.setText(context.getString(R.string.netdisk_space_not_enough_new));
            } else if (item.getUploadStatus() == 10112) {
                holder.sizeText.setText(context.getString(R.string.upfile_name_too_long));
            } else if (item.getUploadStatus() == 102) {
                holder.sizeText.setText(context.getString(R.string.src_file_not_exit));
            } else if (item.getUploadStatus() == 10113) {
                holder.sizeText.setText(context.getString(R.string.netdisk_space_not_enough_new));
            } else if (item.getUploadStatus() == 301) {
                holder.sizeText.setText(context.getString(R.string.dest_same_file));
            } else if (item.getFileSize() > FileUtils.getMaxSize()) {
                holder.sizeText.setText(FormatUtil.getSizeErrorText(context, FileUtils.getMaxSize()));
            } else if (item.getUploadStatus() == 10114) {
                holder.sizeText.setText(context.getString(R.string.cloud_disk_folder_limit_upload));
            }

            holder.progressWidget.setPauseText(context.getString(R.string.retry));
            holder.progressWidget.getPercentage().setTextColor(
                    context.getColor(R.color.hidisk_color_failed_red));
        }
        holder.progressWidget.setVisibility(View.VISIBLE);
        holder.progressWidget.stop();
    }

    /**
     * Reuses the holder stored in the view tag, creating and storing one only on the first bind of
     * a freshly inflated view.
     */
    private ViewHolder bindDetailView(View view, int position, FileUploadInfo item) {
        ViewHolder holder;
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the last overall position, counted across both lists, hides its divider.
        if (position == getCount() - 1) {// 最后一个不显示下划线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Each bind reloads the thumbnail, whether the view is freshly inflated or recycled.
        loadThumbnail(holder,item);

        holder.nameText.setText(item.getFileName2());

        holder.sizeText.setText(FormatUtil.getSizeText(item.getFileSize()));

        // The item keeps its own references to the widget and status text, which ClickListener
        // later uses to update the row directly.
        item.setDownloadWidget(holder.progressWidget);

        item.setTextView(holder.sizeText);

        // onClick reads this tag to find the tapped task, so it has to be set on every bind to
        // match the row's current item.
        holder.progressWidget.setTag(item);

        return holder;
    }

    /**
     * Unlike bindDetailView, this resets the progress, forces the size text and widget visible,
     * and attaches the shared click listener. The size text itself is left for updateItemStatus to
     * fill.
     */
    private ViewHolder bindProgressView(View view, int position,FileUploadInfo item) {
        ViewHolder holder;
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (position == getCount() - 1) {// 最后一个不显示下划线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        loadThumbnail(holder,item);

        holder.nameText.setText(item.getFileName2());

        holder.progressWidget
                .setProgress(DeviceInfo.getPercent(item.getUploadLength(), item.getFileSize()));
        holder.progressWidget.incrementProgressBy(0);

        holder.sizeText.setVisibility(View.VISIBLE);

        holder.progressWidget.setVisibility(View.VISIBLE);

        // Rows from the second list never reach this line; bindDetailView attaches no listener of
        // its own.
        holder.progressWidget.setOnClickListener(clickListener);

        item.setDownloadWidget(holder.progressWidget);

        item.setTextView(holder.sizeText);

        holder.progressWidget.setTag(item);

        return holder;
    }

    /**
     * Media files go to CloudFileHelper with the path of the first thumbnail, if there is one.
     * Other files get a static icon chosen from the file name.
     */
    private void loadThumbnail(ViewHolder holder,FileUploadInfo item) {
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        }
        // The thumbnail view is tagged with the file name before any image is loaded.
        holder.thumbnail.setTag(item.getFileName());
        if (DeviceInfo.isMediaType(item.getFileCategory())) {
            Thumbnail[] thumbNails = item.getThumbnails();
            String thumbUrl = null;
            // A missing or empty thumbnail array passes a null URL to the loader.
            if (thumbNails != null && thumbNails.length > 0) {
                thumbUrl = thumbNails[0].getFile().getPath();
            }
            CloudFileHelper.loadThumbnail(item.getFileName(), item.getFileCategory(), item.getFileSize(),
                    holder.thumbnail, holder.videoIcon, thumbUrl, item.getFileName2());
        } else {// 非图片、视频、音频默认显示
            // Without resources, the icon is not replaced, and only the video badge is hidden.
            if (resources != null) {
                Drawable drawable = resources.getDrawable(FileInfoFactory.getIconResId(item.getFileName2(), false));
                RoundRectImageView.setNoBorderScaleDefault(holder.thumbnail, drawable);
            }
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Static, with no reference back to the adapter, and a private constructor, so the adapter's
     * field is the only instance.
     */
    static class ClickListener implements View.OnClickListener {

        private ClickListener() {}

        @Override
        public void onClick(View view) {
            FileUploadInfo clickItem;
            clickItem = (FileUploadInfo) view.getTag();
            if (clickItem == null) {
                return;
            }
            // A fast-click guard returns before any status change, report or database save.
            if (PathUtils2.isFastClickNow()) {
                return;
            }
            HwDownLoadWidget controlButton = clickItem.getDownloadWidget();
            TextView statusTextView = clickItem.getTextView();
            Logger4.log("UploadAdapter", "clickItem.getStatus():" + clickItem.getUploadStatus());

            // Transitions: 1 or 2 becomes 6 and is cancelled. 6 and 8 continue. Special error
            // codes are retried. 0 and 4 are paused. Any other status is left as it is, but the
            // item is still saved below.
            switch (clickItem.getUploadStatus()) {
                // 上传中点击
                case 1: {
                    clickItem.setUploadStatus(6);
                    if (controlButton != null) {
                        controlButton.setVisibility(View.VISIBLE);
                    }

                    PathUtils2.reportTaskOperation("upload", "pause");
                    // The status is set to paused before cancelUpload, so the saved item already
                    // records the pause.
                    SyncState.getInstance().cancelUpload(clickItem);
                    break;
                }
                case 2: {
                    clickItem.setUploadStatus(6);
                    PathUtils2.reportTaskOperation("upload", "pause");
                    if (controlButton != null) {
                        controlButton.setVisibility(View.VISIBLE);
                    }
                    if (SyncState.getInstance() != null) {
                        SyncState.getInstance().cancelUpload(clickItem);
                    }

                    break;
                }

                case 6: // 暂停中点击
                case 8: {
                    continueUpload(clickItem, controlButton);
                    break;
                }

                default: {
                    if (DeviceInfo.isSpecialErrorCode(clickItem.getUploadStatus())) {
                        retryUpload(clickItem, controlButton, statusTextView);
                    } else if ((clickItem.getUploadStatus() == 0)
                            || (clickItem.getUploadStatus() == 4)) {
                        pauseUpload(clickItem, controlButton);
                    }
                    break;
                }
            }
            // Runs after every click that passes both guards, including clicks where no branch
            // changed the status.
            UploadDatabaseUtil.getInstance().saveItem(clickItem);
        }

        /**
         * Maps waiting status 0 to paused 6 and 4 to 8. continueUpload reverses this pairing,
         * sending 8 back to 4 and 6 back to 0.
         */
        private void pauseUpload(FileUploadInfo clickItem, HwDownLoadWidget controlButton) {
            PathUtils2.reportTaskOperation("upload", "pause");
            if (clickItem.getUploadStatus() == 0) {
                clickItem.setUploadStatus(6);
            } else {
                clickItem.setUploadStatus(8);
            }
            if (controlButton != null) {
                controlButton.setVisibility(View.VISIBLE);
            }
            if (SyncState.getInstance() != null) {
                SyncState.getInstance().cancelUpload(clickItem);
            }

            // Called even when the null check above skipped the cancel, and it uses SyncState
            // without a null check of its own.
            SyncState.getInstance().refreshChangeNotification();
        }

        /**
         * Sets 8 back to 4 and everything else, meaning 6, to 0, and marks the item stopped before
         * handing it to confirmAndContinue.
         */
        private static void continueUpload(FileUploadInfo clickItem, HwDownLoadWidget controlButton) {
            PathUtils2.reportTaskOperation("upload", "continue");
            if (clickItem.getUploadStatus() == 8) {
                clickItem.setUploadStatus(4);
            } else {
                clickItem.setUploadStatus(0);
            }
            clickItem.setStopped(true);
            if (controlButton != null) {
                controlButton.setVisibility(View.VISIBLE);
                controlButton.setProgress(DeviceInfo.getPercent(clickItem.getUploadLength(),
                        clickItem.getFileSize()));
                controlButton.incrementProgressBy(0);
            }
            Logger4.log("UploadAdapter", "BtnOnClickListener DOWN_PAUSE continueUpload");
            SyncState.getInstance().confirmAndContinue(clickItem);
        }

        /**
         * Only 9 is mapped to 4; any other special error code restarts from 0. The status text is
         * set to waiting right away instead of waiting for the next redraw.
         */
        private static void retryUpload(FileUploadInfo clickItem, HwDownLoadWidget controlButton,
                TextView statusTextView) {
            PathUtils2.reportTaskOperation("upload", "retry");
            if (clickItem.getUploadStatus() == 9) {
                clickItem.setUploadStatus(4);
            } else {
                clickItem.setUploadStatus(0);
            }
            clickItem.setStopped(true);
            if (statusTextView != null) {
                statusTextView.setText(R.string.uploadoad_waiting);
            }
            if (controlButton != null) {
                controlButton.setVisibility(View.VISIBLE);
                controlButton.setProgress(DeviceInfo.getPercent(clickItem.getUploadLength(),
                        clickItem.getFileSize()));
                controlButton.incrementProgressBy(0);
            }
            Logger4.log("UploadAdapter", "BtnOnClickListener checkFailStatus continueUpload");
            SyncState.getInstance().confirmAndContinue(clickItem);
        }
    }

    /**
     * Holds the child views of download_item, looked up once per inflated row through ViewFinder.
     */
    public static class ViewHolder {
        private ImageView thumbnail;

        private ImageView videoIcon;

        private TextView nameText;

        private TextView sizeText;

        private LinearLayout divider;

        private HwDownLoadWidget progressWidget;

        public ViewHolder(View view) {
            thumbnail = (ImageView) ViewFinder.find(view, R.id.downloading_image);
            videoIcon = (ImageView) ViewFinder.find(view, R.id.file_icon_video);
            nameText = (TextView) ViewFinder.find(view, R.id.appName);
            sizeText = (TextView) ViewFinder.find(view, R.id.appSize);
            divider = (LinearLayout) ViewFinder.find(view, R.id.download_item_divider);
            progressWidget = (HwDownLoadWidget) ViewFinder.find(view, R.id.loadWidget);
        }
    }

    /**
     * Passing null turns off the selection background handling in getView.
     */
    public void setSelection(SelectionManager selection) {
        this.selection = selection;
    }
}
