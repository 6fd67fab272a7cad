/*
 * Builds the rows of a save-file transfer list as a flat adapter of up to three collapsible
 * groups, each a header row followed by its file rows. updateShowList reads the receive, link and
 * finished lists from SaveFileCloudManager and decides which headers appear and in what order
 * (buildHeaders, orderReceiveAndLink). assignGroups then fills the header fields and their child
 * lists; the constructor runs this once with ordering by creation time, and every
 * notifyDataSetChanged reruns it while keeping the earlier order. getCount and getItem map a
 * position onto that header/child layout, and getView reuses one layout for both kinds, switching
 * visibility in bindHeaderItem or bindFileItem. File rows get a title, a thumbnail from a cascade
 * of caches and loaders, a retry button, and a status line chosen by item status, session state,
 * network state and error code.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for save file
 *
 */
public class SaveFileAdapter extends BaseAdapter {
    private static final String TAG = "SaveFileAdapter";

    // Whether the flag is enabled.
    private static boolean sFlagEnabled = AppUtils.isEInkSupported();

    /**
     * Count of receive nodes
     */
    private int mReceiveFileCount = 0;

    /**
     * Count of link nodes
     */
    private int mLinkFileCount = 0;

    /**
     * Count of finished nodes
     */
    private int mFinishFileCount = 0;

    /**
     * Number of header rows currently shown, 0 to 3, recomputed by buildHeaders; getCount adds it
     * to the child counts.
     */
    private int mSubNodeCount = 0;

    private Context mContext;

    /**
     * Attached to each row's load button once, when its ViewHolder is created; the button's tag
     * carries the SaveFileItem bound to that row.
     */
    private View.OnClickListener mClickListener;

    /**
     * Child rows under the first shown header; empty when that header is collapsed or absent. The
     * second and third lists follow the same rule for the later headers.
     */
    private CopyOnWriteArrayList<SaveFileItem> mGroupFirst;

    private CopyOnWriteArrayList<SaveFileItem> mGroupSecond;

    private CopyOnWriteArrayList<SaveFileItem> mGroupThird;

    /**
     * Header items for the first, second and third shown header. assignGroups sets a field only
     * when that many headers exist, so a field can still hold an earlier header when fewer are
     * shown.
     */
    private SaveFileItem mNodeFirst;

    private SaveFileItem mNodeSecond;

    private SaveFileItem mNodeThird;

    /**
     * The three fixed header items, created once with head types 3 (finished), 1 (receive) and 2
     * (link). The same objects are reused on every refresh, so whatever expanded state they hold
     * carries over.
     */
    private SaveFileItem mFinishSaveFileNode;

    private SaveFileItem mReceiveNode;

    private SaveFileItem mLinkFileNode;

    /**
     * Passed to ThumbnailLoader with each asynchronous thumbnail request.
     */
    private Handler mHandler;

    /**
     * Supplies the selected positions for the highlight in getView; null until setSelection is
     * called.
     */
    private SelectionModel mSelectionModel;

    /**
     * Whether the receive header sits above the link header when both are shown. The initial
     * ordering sets it, and later refreshes reuse it so the two groups do not swap.
     */
    private boolean mIsDownloadHead = true;

    /**
     * constructor
     */
    public SaveFileAdapter(Context context, View.OnClickListener onClickListener,
        Handler handler) {
        // The context may be null here; inflateView and bindStatus fall back to the application
        // context.
        mContext = context;
        mClickListener = onClickListener;
        mHandler = handler;
        mFinishSaveFileNode = new SaveFileItem(3);
        mReceiveNode = new SaveFileItem(1);
        mLinkFileNode = new SaveFileItem(2);
        // 刷新数量
        updateShowList(true);
    }

    @Override
    public int getCount() {
        // Headers plus child rows. Example: three headers with 2, 3 and 1 children give 3 + 2 + 3
        // + 1 = 9 rows.
        return mSubNodeCount + mGroupFirst.size() + mGroupSecond.size()
            + mGroupThird.size();
    }

    @Override
    public Object getItem(int position) {
        // get node first count and node second count.
        int groupFirstCount = mGroupFirst.size();
        int groupSecondCount = mGroupSecond.size();
        int groupThirdCount = mGroupThird.size();
        // return first node item
        if (position == 0) {
            // The layout is a header, its children, the next header, its children, and so on. With
            // child counts 2, 3 and 1: position 0 is the first header, 1–2 its children, 3 the
            // second header, 4–6 its children, 7 the third header and 8 its child.
            return mNodeFirst;
        }
        // Determine if position is in the first node
        if (position > 0 && position < groupFirstCount + 1) {
            return mGroupFirst.get(position - 1);
        }
        // Each later header sits one past the previous group's last child; the +1, +2 and +3
        // offsets count the headers already passed.
        if (position == groupFirstCount + 1) {
            return mNodeSecond;
        }
        // Determine if position is in the second node
        if (position < groupFirstCount + groupSecondCount + 2) {
            return mGroupSecond.get(position - groupFirstCount - 2);
        }
        if (position == groupFirstCount + groupSecondCount + 2) {
            return mNodeThird;
        }
        // Determine if position is in the third node
        if (position < groupFirstCount + groupSecondCount
                + groupThirdCount + 3) {
            return mGroupThird.get(
                position - groupFirstCount - groupSecondCount - 3);
        }
        // Positions past the last child yield null; inflateView then returns the view without
        // binding it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever groups expand, collapse or
        // reorder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflateView(convertView, position, parent,
            (SaveFileItem) getItem(position));
        if (null != view) {
            Resources resources = mContext.getResources();
            // The selection highlight is applied only when FileNavigationUtils.updateSplitFlag is
            // true and a SelectionModel has been set. Positions in the model are compared with
            // adapter positions, and header rows count as positions.
            boolean updateSplitFlag = FileNavigationUtils
                .updateSplitFlag(mContext);
            if (updateSplitFlag) {
                if (mSelectionModel != null) {
                    boolean isFocus = mSelectionModel.selectedPositions.size() > 0
                        && mSelectionModel.selectedPositions.contains(position);
                    if (isFocus) {
                        view.setBackground(resources.getDrawable(
                            com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
                    } else {
                        view.setBackground(mContext.getDrawable(
                            com.huawei.hidisk.common.R.drawable.pieview_selector));
                    }
                }
            }
            // With descendant focus blocked and the row made unfocusable, neither the row nor its
            // children, including the load button, take focus.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                view.setFocusable(false);
                ViewUtils.adjustListItemView(view);
            }
        }
        return view;
    }

    private View inflateView(View convertView, int position, ViewGroup parent,
        SaveFileItem fileItem) {
        // Fallback when the adapter was built with a null context.
        if (mContext == null) {
            mContext = AppContext2.getContext();
        }
        View view = convertView;
        if (null == view) {
            // One layout serves both headers and file rows; getItemLayout picks it by font scale.
            view = LayoutInflater.from(mContext)
                .inflate(getItemLayout(mContext), parent, false);
        }
        if (fileItem != null) {
            bindView(view, position, fileItem);
        }
        return view;
    }

    private void bindView(View convertView, int position, SaveFileItem fileItem) {
        SaveFileAdapter.ViewHolder holder;
        // The ViewHolder is cached in the view tag, so the findView lookups and the click-listener
        // attachment happen only once per inflated view.
        if (null == convertView.getTag()) {
            holder = new SaveFileAdapter.ViewHolder(convertView);
            holder.loadButton.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (SaveFileAdapter.ViewHolder) convertView.getTag();
        }
        updateDividerVisibility(position, holder);
        // Head type 0 marks a file row; any other value marks a header.
        if (fileItem.getHeadType() != 0) {
            bindHeaderItem(holder, position, fileItem);
        } else {
            bindFileItem(holder, position, fileItem);
        }
    }

    private void bindHeaderItem(SaveFileAdapter.ViewHolder holder,
        int position, SaveFileItem fileItem) {
        // Both row kinds share one layout, so each bind sets both visibilities; otherwise a
        // recycled file row reused as a header would still show its old file content.
        SaveFileAdapter.ViewHolder.getTitleLayout(holder)
            .setVisibility(View.VISIBLE);
        SaveFileAdapter.ViewHolder.getItemLayout(holder).setVisibility(View.GONE);
        String headTitle = getHeaderText(fileItem.getHeadType());
        updatePadding(holder, position);
        SaveFileAdapter.ViewHolder.getTitleText(holder).setText(headTitle);
        bindArrow(fileItem, holder);
    }

    private void bindFileItem(ViewHolder holder, int position,
        SaveFileItem fileItem) {
        SaveFileAdapter.ViewHolder.getTitleLayout(holder).setVisibility(View.GONE);
        SaveFileAdapter.ViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
        bindTitle(holder, fileItem);
        // Links the item and the button both ways: the item is handed the button, and the button
        // tag is set to the item, which the shared click listener can read.
        fileItem.setProgressButton(holder.loadButton);
        holder.loadButton.setTag(fileItem);
        bindThumbnail(holder, fileItem);
        bindProgressButton(holder, fileItem);
        bindStatus(holder, fileItem);
    }

    private void bindTitle(ViewHolder holder, SaveFileItem fileItem) {
        Resources res = mContext.getResources();
        if (null == res) {
            FilesLogger.i(TAG, "procSubInfo resource is null.");
            return;
        }
        String nameTitle = fileItem.getDisplayName();
        // Category 101 wraps the display name in the share_multi_files format string.
        if (fileItem.getFileCategory() == 101) {
            nameTitle = res.getString(R.string.share_multi_files,
                fileItem.getDisplayName());
        }
        SaveFileAdapter.ViewHolder.getNameView(holder).setText(nameTitle);
    }

    private void bindThumbnail(ViewHolder holder, SaveFileItem fileItem) {
        Resources res = mContext.getResources();
        if (null == res) {
            FilesLogger.e(TAG, "procThumbnail res is null.");
            return;
        }
        boolean hasThumbnail = false;
        // Categories 7, 100 and 101 use fixed icons. Preview types try, in order: the memory cache
        // keyed by file id, a temporary thumbnail name (default icon, no load), a bitmap from the
        // thumbnail path, and finally the default icon plus an asynchronous load. Any other
        // category gets the default icon.
        if (fileItem.getFileCategory() == 7) {
            RoundRectImageView.setRoundDrawable(SaveFileAdapter.ViewHolder.getThumbnail(holder),
                res.getDrawable(HiDiskCommonUtil.getFolderIconRes(true,
                    true)));
            SaveFileAdapter.ViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
        } else if (fileItem.getFileCategory() == 100) {
            RoundRectImageView.setRoundDrawable(SaveFileAdapter.ViewHolder.getThumbnail(holder),
                res.getDrawable(HiDiskCommonUtil.getMultiFileIconRes()));
            SaveFileAdapter.ViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
        } else if (fileItem.getFileCategory() == 101) {
            RoundRectImageView.setRoundDrawable(SaveFileAdapter.ViewHolder.getThumbnail(holder),
                res.getDrawable(HiDiskCommonUtil.getMultiFileIconRes()));
            SaveFileAdapter.ViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
        } else if (CloudUtil.isPreviewType(fileItem.getFileCategory())) {
            BitmapDrawable bd = BitmapCache2.getInstance().getCachedDrawable(fileItem.getFileId());
            // A cached drawable counts only if its bitmap exists and has not been recycled.
            hasThumbnail = bd != null && bd.getBitmap() != null
                && !bd.getBitmap().isRecycled();
            if (hasThumbnail) {
                RoundRectImageView.setRoundBitmapDrawable(
                    SaveFileAdapter.ViewHolder.getThumbnail(holder), bd);
                // The video overlay is shown only for category 2, and only when a real thumbnail
                // was found.
                if (fileItem.getFileCategory() == 2) {
                    SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                        .setVisibility(View.VISIBLE);
                } else {
                    SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                        .setVisibility(View.GONE);
                }
            } else {
                // A temporary thumbnail name skips both the path lookup and the asynchronous load.
                if (HiDiskCommonUtil
                    .isTempThumbnailName(fileItem.getThumbnailPath())) {
                    SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                        .setVisibility(View.GONE);
                    setDefaultThumbnail(res, holder, fileItem);
                    return;
                }
                if (!TextUtils.isEmpty(fileItem.getThumbnailPath())) {
                    SaveFileCloudManager instance = SaveFileCloudManager
                        .getInstance();
                    Bitmap bitma = instance
                        .getThumbnailBitmap(fileItem.getThumbnailPath());
                    // A bitmap from the path is shown directly; a null result falls through to the
                    // default icon and an asynchronous load.
                    hasThumbnail = null != bitma;
                    if (hasThumbnail) {
                        if (fileItem.getFileCategory() == 2) {
                            SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                                .setVisibility(View.VISIBLE);
                        } else {
                            SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                                .setVisibility(View.GONE);
                        }
                        RoundRectImageView.setRoundBitmap(
                            SaveFileAdapter.ViewHolder.getThumbnail(holder), bitma);
                        return;
                    }
                }
                // 设置默认的缩略图
                setDefaultThumbnail(res, holder, fileItem);
                SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                    .setVisibility(View.GONE);
                // The default icon set just above stays visible until the loader replaces it.
                loadThumbnail(holder, fileItem);
            }
        } else {
            setDefaultThumbnail(res, holder, fileItem);
            SaveFileAdapter.ViewHolder.getVideoIcon(holder)
                .setVisibility(View.GONE);
        }
    }

    private void bindProgressButton(ViewHolder holder, SaveFileItem fileItem) {
        HiDiskCommonUtil.setProgressButtonWidth(holder.loadButton, mContext);
        // A retry button appears only for status 4 with an error code other than "5004". Every
        // other row hides the button, so a recycled row does not keep one.
        if (fileItem.getStatus() == 4
            && !"5004".equals(fileItem.getErrorCode())) {
            holder.loadButton.setVisibility(View.VISIBLE);
            holder.loadButton.setPauseText(mContext.getString(R.string.retry));
            holder.loadButton.getPercentage().setTextColor(
                mContext.getColor(R.color.hidisk_color_failed_red));
            holder.loadButton.stop();
        } else {
            holder.loadButton.setVisibility(View.GONE);
        }
    }

    /*
     * set item status and size info
     */
    private void bindStatus(ViewHolder holder, SaveFileItem fileItem) {
        if (mContext == null) {
            mContext = AppContext2.getContext();
        }
        Resources res = mContext.getResources();
        if (null == res) {
            FilesLogger.i(TAG, "procSubInfo resource is null.");
            return;
        }
        // Statuses not listed here fall to default and leave the size text unchanged.
        switch (fileItem.getStatus()) {
            case 1:
                // initial status display
                bindInitText(res, holder, fileItem);
                break;

            case 5:
                // waiting status
                bindWaitingText(res, holder);
                break;

            case 4:
                bindFailedText(res, holder, fileItem);
                break;

            // finish status
            case 0:
                bindFinishedText(res, holder, fileItem);
                break;

            case 2:
                bindSavedText(res, holder, fileItem);
                break;

            default:
                break;
        }
    }

    private void loadThumbnail(SaveFileAdapter.ViewHolder holder, SaveFileItem fileItem) {
        // Without a file id there is nothing to request, so the default icon set by bindThumbnail
        // stays.
        if (TextUtils.isEmpty(fileItem.getFileId())) {
            return;
        }
        CloudFileInfo cloudFile = new CloudFileInfo();
        cloudFile.setFileId(fileItem.getFileId());
        cloudFile.setFileName(fileItem.getFileName());
        cloudFile.setFileCategory(fileItem.getFileCategory());
        // The thumbnail view is tagged with the id of the file it is being requested for, before
        // the request is made.
        SaveFileAdapter.ViewHolder.getThumbnail(holder)
            .setTag(fileItem.getFileId());
        ThumbnailLoader.getInstance().loadThumbnail(cloudFile,
            SaveFileAdapter.ViewHolder.getThumbnail(holder), mHandler,
            SaveFileAdapter.ViewHolder.getVideoIcon(holder));
    }

    /**
     * Get list item layout type
     */
    private int getItemLayout(Context context) {
        // Example: a scale of 1.0 uses savefile_item, 1.8 the 1dot75 layout, 2.5 the 2dot0 layout,
        // and 3.2 or more the 3dot2 layout.
        float fontScale = HiDiskCommonUtil.getFontScale(context);
        int resourceId = R.layout.savefile_item;
        if (fontScale >= 1.75 && fontScale < 2.0) {
            resourceId = R.layout.savefile_item_font_scale_1dot75;
        } else if (fontScale >= 2.0 && fontScale < 3.2) {
            resourceId = R.layout.savefile_item_font_scale_2dot0;
        } else if (fontScale >= 3.2) {
            resourceId = R.layout.savefile_item_font_scale_3dot2;
        }
        return resourceId;
    }

    private void bindSavedText(Resources res, ViewHolder holder, SaveFileItem fileItem) {
        if (res == null || holder == null || fileItem == null) {
            return;
        }
        // In the status texts, a session-id error takes precedence over a lost network, and a lost
        // network takes precedence over the item's own state.
        if (AccountManager3.getInstance().isSessionIdError()) {
            SaveFileAdapter.ViewHolder.getSizeView(holder)
                .setText(res.getString(R.string.session_id_error));
            return;
        }
        // network disconnected
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            SaveFileAdapter.ViewHolder.getSizeView(holder).setText(res.getString(
                com.huawei.hidisk.cloud.R.string.hidisk_cloud_disk_waiting_network));
            return;
        }
        // Save type 2 shows a saved-item count instead of byte progress.
        if (fileItem.getSaveType() == 2) {
            SaveFileAdapter.ViewHolder.getSizeView(holder).setText(res.getQuantityString(
                R.plurals.savefile_have_saved_item, fileItem.getSavedCount(),
                fileItem.getSavedCount()));
        } else {
            bindProgressText(res, holder, fileItem);
        }
    }

    private void bindProgressText(Resources res, ViewHolder holder,
        SaveFileItem fileItem) {
        StringBuilder info;
        // A total of zero or less cannot give a percentage, so a no-progress text is shown
        // instead.
        if (fileItem.getTotalSize() <= 0) {
            String initStatus = res.getString(R.string.resolute_link_save_no_process);
            SaveFileAdapter.ViewHolder.getSizeView(holder).setText(initStatus);
        } else {
            // Calculated progress and size information
            // Show the uploaeded size and size.
            int percent = HiDiskCommonUtil
                .getPercent(fileItem.getCurrentSize(), fileItem.getTotalSize());
            // 进度99%的时候还是展示99%，下载完成才展示100%
            percent = percent >= 100 ? 99 : percent;
            String process = res.getString(
                R.string.resolute_link_save_process, percent + "%");
            // The shown current size comes from the capped percent, not from getCurrentSize, so
            // the size and the percent agree. For example, a total of 1000 at 99% shows 990/1000;
            // integer division rounds down.
            long currentSize = fileItem.getTotalSize() * percent / 100;
            info = new StringBuilder("").append(FragmentUtil
                .formatFileSize(currentSize)).append("/").append(FragmentUtil.formatFileSize(fileItem.getTotalSize()))
                .append(" - ").append(process);
            SaveFileAdapter.ViewHolder.getSizeView(holder).setText(info);
        }
    }

    private void bindWaitingText(Resources res, ViewHolder holder) {
        // session id error
        if (AccountManager3.getInstance().isSessionIdError()) {
            // For a waiting row, the session-id error is checked first, then the network, and only
            // then is the plain waiting text shown.
            SaveFileAdapter.ViewHolder.getSizeView(holder)
                .setText(res.getString(R.string.session_id_error));
        } else if (!DeviceUtils.isNetworkConnected(mContext)) {
            // network disconnected
            SaveFileAdapter.ViewHolder.getSizeView(holder).setText(
                res.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else {
            // waiting status
            SaveFileAdapter.ViewHolder.getSizeView(holder)
                .setText(res.getString(R.string.savefile_waiting));
        }
    }

    private void bindFailedText(Resources res, ViewHolder holder,
        SaveFileItem fileItem) {
        if (res == null || holder == null || fileItem == null) {
            return;
        }
        // For failed rows, a session-id error overrides the error code. Otherwise save type 2 goes
        // through getErrorResForCode and other types through getErrorStringRes; both chains end at
        // savefile_fail when no code matches.
        if (AccountManager3.getInstance().isSessionIdError()) {
            SaveFileAdapter.ViewHolder.getSizeView(holder)
                .setText(res.getString(R.string.session_id_error));
        } else {
            int errorId = R.string.savefile_fail;
            if (fileItem.getSaveType() == 2) {
                errorId = getErrorResForCode(fileItem);
            } else {
                errorId = getErrorStringRes(fileItem);
            }
            SaveFileAdapter.ViewHolder.getSizeView(holder)
                .setText(res.getString(errorId));
        }
    }

    private void bindFinishedText(Resources res, ViewHolder holder,
        SaveFileItem fileItem) {
        if (res == null || holder == null || fileItem == null) {
            FilesLogger.i(TAG, "procFinshSubInfo param is null");
            return;
        }
        StringBuilder result;
        // Save type 2 shows only the save-to text, which may be an error text; other types show
        // the size followed by the save path.
        if (fileItem.getSaveType() == 2) {
            result = buildSaveToText(res, fileItem);
        } else {
            result = buildSizeText(res, fileItem);
        }
        SaveFileAdapter.ViewHolder.getSizeView(holder).setText(result);
    }

    // 显示size- saveto
    private StringBuilder buildSizeText(Resources res, SaveFileItem fileItem) {
        long size = fileItem.getTotalSize();
        // When no total is known, the current size is shown instead.
        if (size <= 0) {
            size = fileItem.getCurrentSize();
        }
        return new StringBuilder("")
            .append(FragmentUtil.formatFileSize(size))
            .append(" - ")
            .append(res.getString(R.string.savefile_saveto,
                fileItem.getSavePath()));
    }

    // saveto信息的生成
    private StringBuilder buildSaveToText(Resources res, SaveFileItem fileItem) {
        StringBuilder info = new StringBuilder("");
        // Only the error codes "5003" and "5005" change the finished text; any other code,
        // including null, gives the normal save-to text, because equals is called on the literal.
        if ("5003".equals(fileItem.getErrorCode())) {
            info.append(res.getString(R.string.savefile_srcfile_invalid));
        } else if ("5005".equals(fileItem.getErrorCode())) {
            info.append(
                res.getString(R.string.savefile_illegal_saveto, fileItem.getSavePath()));
        } else {
            info.append(
                res.getString(R.string.savefile_saveto, fileItem.getSavePath()));
        }
        return info;
    }

    private void bindInitText(Resources resources, ViewHolder holder,
        SaveFileItem fileItem) {
        if (resources != null && holder != null && fileItem != null) {
            if (AccountManager3.getInstance().isSessionIdError()) {
                SaveFileAdapter.ViewHolder.getSizeView(holder)
                    .setText(resources.getString(R.string.session_id_error));
                return;
            }
            // network disconnected
            if (!DeviceUtils.isNetworkConnected(mContext)) {
                SaveFileAdapter.ViewHolder.getSizeView(holder)
                    .setText(resources.getString(
                        R.string.hidisk_cloud_disk_waiting_network));
                return;
            }
            // Save type 2 shows the waiting text even in the initial status.
            if (fileItem.getSaveType() == 2) {
                SaveFileAdapter.ViewHolder.getSizeView(holder)
                    .setText(resources.getString(R.string.savefile_waiting));
            } else {
                SaveFileAdapter.ViewHolder.getSizeView(holder)
                    .setText(resources.getString(R.string.savefile_init));
            }
        } else {
            FilesLogger.i(TAG, "procInitSubInfo param is null");
        }
    }

    private void updateDividerVisibility(int position,
        SaveFileAdapter.ViewHolder holder) {
        int groupFirstCount = mGroupFirst.size();
        int groupSecondCount = mGroupSecond.size();
        int groupThirdCount = mGroupThird.size();
        // The divider is hidden under the last row of each group, or under a header whose group
        // has no rows. With child counts 2, 3 and 1, it is hidden at positions 2, 6 and 8.
        if (position == groupFirstCount
            || position == groupFirstCount + groupSecondCount + 1
            || position == groupFirstCount + groupSecondCount
                + groupThirdCount + 2) {
            SaveFileAdapter.ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            SaveFileAdapter.ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
    }

    private void bindArrow(SaveFileItem item,
        SaveFileAdapter.ViewHolder holder) {
        if (item.isExpanded()) {
            SaveFileAdapter.ViewHolder.getArrowView(holder)
                .setImageResource(R.drawable.savefile_arrow_down);
        } else {
            SaveFileAdapter.ViewHolder.getArrowView(holder)
                .setImageResource(R.drawable.savefile_arrow_right);
        }
    }

    /**
     * Update the group data
     */
    private void updateShowList(boolean isInit) {
        // Get quantity
        mReceiveFileCount = SaveFileCloudManager.getInstance().getReceiveList().size();
        mLinkFileCount = SaveFileCloudManager.getInstance().getLinkList().size();
        mFinishFileCount = SaveFileCloudManager.getInstance().getFinishList()
            .size();

        // count the head node
        CopyOnWriteArrayList<SaveFileItem> showList = new CopyOnWriteArrayList<>();
        // The counts must be read before buildHeaders, which decides from them which headers
        // appear.
        buildHeaders(isInit, showList);
        assignGroups(showList);
        // clear showlist
        showList.clear();
    }

    /**
     * Update group position according to the type of received file
     */
    private void assignGroups(CopyOnWriteArrayList<SaveFileItem> showList) {
        // showList holds the shown headers in display order, so index 0 is the first header. A
        // header index at or beyond mSubNodeCount leaves its group empty.
        if (mSubNodeCount > 0) {
            mNodeFirst = showList.get(0);
            mGroupFirst = getGroupItems(mNodeFirst);
        } else {
            mGroupFirst = new CopyOnWriteArrayList<>();
        }
        if (mSubNodeCount > 1) {
            mNodeSecond = showList.get(1);
            mGroupSecond = getGroupItems(mNodeSecond);
        } else {
            mGroupSecond = new CopyOnWriteArrayList<>();
        }
        if (mSubNodeCount > 2) {
            mNodeThird = showList.get(2);
            mGroupThird = getGroupItems(mNodeThird);
        } else {
            mGroupThird = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Static accessor for sFlagEnabled, used by ViewHolder.
     */
    public static boolean isFlagEnabled() {
        return sFlagEnabled;
    }

    /**
     * Get subnode list items by group
     */
    private CopyOnWriteArrayList<SaveFileItem> getGroupItems(
        SaveFileItem fileItem) {
        // A collapsed or missing header contributes no child rows; only the header row itself
        // remains.
        if (fileItem == null || !fileItem.isExpanded()) {
            return new CopyOnWriteArrayList<>();
        }
        // Head type 1 maps to the receive list, 2 to the link list, and every other value to the
        // finished list.
        if (1 == fileItem.getHeadType()) {
            return SaveFileCloudManager.getInstance()
                .getReceiveList();
        }
        if (2 == fileItem.getHeadType()) {
            return SaveFileCloudManager.getInstance()
                .getLinkList();
        }
        return SaveFileCloudManager.getInstance().getFinishList();
    }

    @Override
    public void notifyDataSetChanged() {
        // The groups are rebuilt before the base class notifies observers, so the list reads the
        // new counts. Passing false keeps the receive/link order chosen earlier.
        updateShowList(false);
        super.notifyDataSetChanged();
    }

    /**
     * Handles error codes for save types other than 2. Unmatched codes continue to
     * getDefaultErrorRes and end at savefile_fail.
     */
    private int getErrorStringRes(SaveFileItem fileItem) {
        int error = R.string.savefile_fail;
        if ("26001001".equals(fileItem.getErrorCode())) {
            error = R.string.savefile_srcfile_invalid;
        } else if ("26001002"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_space_not_enough;
        } else if ("26001008".equals(fileItem.getErrorCode())) {
            error = R.string.link_save_size_out_limit;
        } else if ("26001006".equals(fileItem.getErrorCode())) {
            error = R.string.link_save_size_out_limit;
        } else if ("26001011".equals(fileItem.getErrorCode())) {
            error = R.string.savefile_level_out_limit;
        } else if ("26001012".equals(fileItem.getErrorCode())) {
            error = R.string.savefile_fail_path_invalid;
        } else {
            error = getDefaultErrorRes(fileItem);
        }
        return error;
    }

    private int getDefaultErrorRes(SaveFileItem fileItem) {
        int error = R.string.savefile_fail;
        if ("26001013".equals(fileItem.getErrorCode())) {
            error = R.string.savefile_fail_path_invalid;
        } else if ("26001014".equals(fileItem.getErrorCode())) {
            error = R.string.dest_same_file;
        } else if ("5004"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_task_delete;
        } else if ("5001"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_server_error;
        }
        return error;
    }

    /**
     * get error resource
     */
    private int getErrorResForCode(SaveFileItem fileItem) {
        // Handles error codes for save type 2, checked across three chained methods. The first
        // match wins, and anything unmatched ends at savefile_fail.
        int error = R.string.savefile_fail;
        // invalid source file
        if ("26084009".equals(fileItem.getErrorCode())
            || "26084949"
                .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_srcfile_invalid;
        } else if ("26084039"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_space_not_enough;
        } else if ("26084936"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_level_out_limit;
        } else if ("26004934"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_right_dissatisfy;
        } else if ("5001"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_server_error;
        } else if ("5003"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_fail;
        } else if ("26084932"
            .equals(fileItem.getErrorCode())) {
            error = R.string.dest_same_file;
        } else {
            error = getCommonErrorRes(fileItem);
        }
        return error;
    }

    private int getCommonErrorRes(SaveFileItem fileItem) {
        int error = R.string.savefile_fail;
        if ("26004935".equals(fileItem.getErrorCode())) {
            error = R.string.link_save_size_out_limit;
        } else if ("5004"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_task_delete;
        } else if ("26084041"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_srcfile_invalid;
        } else if ("26084045"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_link_invalid;
        } else if ("26084942".equals(fileItem.getErrorCode())) {
            error = R.string.savefile_link_invalid;
        } else {
            error = getFallbackErrorRes(fileItem);
        }
        return error;
    }

    private int getFallbackErrorRes(SaveFileItem fileItem) {
        int error = R.string.savefile_fail;
        if ("26004944"
            .equals(fileItem.getErrorCode())) {
            error = R.string.link_content_violation;
        } else if ("26084050"
            .equals(fileItem.getErrorCode())) {
            error = R.string.savefile_srcfile_invalid;
        } else {
            error = R.string.savefile_fail;
        }
        return error;
    }

    /**
     * UI ViewHolder
     *
     */
    static class ViewHolder {
        /**
         * View field in the list item
         */
        private ImageView thumbnail;

        private ImageView videoIcon;

        private TextView nameText;

        private TextView sizeText;

        private LinearLayout divider;

        private HwProgressButton loadButton;

        private View titleLayout;

        private View titlePaddingTop;

        private View titlePaddingBottom;

        private View itemLayout;

        private TextView titleText;

        private ImageView arrowView;

        /**
         * Constructor
         */
        ViewHolder(View view) {
            // Each id is looked up once per inflated view. Header parts and file parts live in the
            // same layout, so every field is filled for every row.
            thumbnail = ViewUtils.findView(view, R.id.savefile_image);
            videoIcon = ViewUtils.findView(view, R.id.file_icon_video);
            nameText = ViewUtils.findView(view, R.id.appName);
            sizeText = ViewUtils.findView(view, R.id.appSize);
            divider = ViewUtils.findView(view, R.id.savefile_item_divider);
            loadButton = ViewUtils.findView(view, R.id.loadWidget);
            titleLayout = ViewUtils.findView(view, R.id.node_title_view);
            titlePaddingTop = ViewUtils.findView(view,
                R.id.node_title_top_padding);
            titlePaddingBottom = ViewUtils.findView(view,
                R.id.node_title_bottom_padding);
            itemLayout = ViewUtils.findView(view, R.id.item_view);
            titleText = ViewUtils.findView(view, R.id.node_title);
            arrowView = ViewUtils.findView(view, R.id.selector_arrow);
            // Runs only when sFlagEnabled was true when the class loaded.
            if (SaveFileAdapter.isFlagEnabled()) {
                loadButton.incrementProgressBy(0);
            }
        }

        static ImageView getVideoIcon(ViewHolder viewHolder) {
            return viewHolder.videoIcon;
        }

        static ImageView getThumbnail(ViewHolder viewHolder) {
            return viewHolder.thumbnail;
        }

        static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        static TextView getSizeView(ViewHolder viewHolder) {
            return viewHolder.sizeText;
        }

        static LinearLayout getDivider(ViewHolder viewHolder) {
            return viewHolder.divider;
        }

        static View getTitleLayout(ViewHolder viewHolder) {
            return viewHolder.titleLayout;
        }

        static View getItemLayout(ViewHolder viewHolder) {
            return viewHolder.itemLayout;
        }

        static TextView getTitleText(ViewHolder viewHolder) {
            return viewHolder.titleText;
        }

        static ImageView getArrowView(ViewHolder viewHolder) {
            return viewHolder.arrowView;
        }

        static View getTitlePaddingTop(ViewHolder viewHolder) {
            return viewHolder.titlePaddingTop;
        }

        static View getTitlePaddingBottom(ViewHolder viewHolder) {
            return viewHolder.titlePaddingBottom;
        }
    }

    /**
     * The header label is a plural string built from the full manager list size, so a collapsed
     * group still shows its count. Head type 1 uses the receive count, 2 the link count, and any
     * other type the finished count.
     */
    private String getHeaderText(int headType) {
        Resources resources = mContext.getResources();
        if (null == resources) {
            FilesLogger.i(TAG, "procNode resource is null.");
            // Without resources the header title is an empty string.
            return "";
        }
        int pluralsId = R.plurals.transfer_list_finsh;
        int i;
        switch (headType) {
            case 1:
                pluralsId = R.plurals.transfer_list_receive;
                i = mReceiveFileCount;
                break;
            case 2:
                pluralsId = R.plurals.transfer_list_link;
                i = mLinkFileCount;
                break;
            default:
                i = mFinishFileCount;
        }
        return resources.getQuantityString(pluralsId, i, i);
    }

    private void buildHeaders(boolean isInit,
        CopyOnWriteArrayList<SaveFileItem> showList) {
        // The count is reset before rebuilding so it never accumulates across refreshes. Receive
        // and link headers are placed first, and the finished header always comes last.
        mSubNodeCount = 0;
        if (mReceiveFileCount > 0 && mLinkFileCount > 0) {
            orderReceiveAndLink(isInit, showList);
        } else if (mReceiveFileCount > 0) {
            showList.add(mReceiveNode);
            mSubNodeCount++;
        } else if (mLinkFileCount > 0) {
            showList.add(mLinkFileNode);
            mSubNodeCount++;
        }
        if (mFinishFileCount > 0) {
            showList.add(mFinishSaveFileNode);
            mSubNodeCount++;
        }
    }

    private void orderReceiveAndLink(boolean isInit,
        CopyOnWriteArrayList<SaveFileItem> showList) {
        // Both headers are added on every branch below, so the count always rises by 2 here.
        mSubNodeCount += 2;
        if (!isInit) {
            if (mIsDownloadHead) {
                showList.add(mReceiveNode);
                showList.add(mLinkFileNode);
            } else {
                showList.add(mLinkFileNode);
                showList.add(mReceiveNode);
            }
        } else {
            // On the initial build, the first item of each list decides the order. buildHeaders
            // calls this only when both counts are above zero.
            SaveFileItem shareCopyItem = SaveFileCloudManager.getInstance().getLinkList()
                .get(0);
            SaveFileItem downloadItem = SaveFileCloudManager.getInstance().getReceiveList()
                .get(0);
            // If either first item or its creation time is missing, the receive header goes first.
            if (shareCopyItem == null
                || TextUtils.isEmpty(shareCopyItem.getCreateTime())
                || downloadItem == null
                || TextUtils.isEmpty(downloadItem.getCreateTime())) {
                FilesLogger.i(TAG,
                    "orderShareCopyDownloadList shareCopyItem or downloadItem is null");
                showList.add(mReceiveNode);
                showList.add(mLinkFileNode);
                mIsDownloadHead = true;
                return;
            }
            // receiveTime holds the link list item's time and downloadTime the receive list
            // item's. A later link time puts the link header on top: link 200 against receive 100
            // puts link first, while equal times keep receive first.
            Long receiveTime = TimeUtil
                .parseCloudTime(shareCopyItem.getCreateTime());
            Long downloadTime = TimeUtil
                .parseCloudTime(downloadItem.getCreateTime());
            // add to head
            if (receiveTime > downloadTime) {
                mIsDownloadHead = false;
                showList.add(mLinkFileNode);
                showList.add(mReceiveNode);
            } else {
                showList.add(mReceiveNode);
                showList.add(mLinkFileNode);
                mIsDownloadHead = true;
            }
        }
    }

    private void updatePadding(ViewHolder holder, int position) {
        // Top padding is 12dp for the first header and 20dp for later ones. Bottom padding is 10dp
        // only when the header's group has rows, so a collapsed header sits tighter; for example,
        // the second header with 3 children gets 20dp on top and 10dp below.
        int paddingTop = 12;
        int bottomViewHeight = 0;
        int groupCount = 0;
        int firstGroupSize = mGroupFirst.size();
        if (position == 0) {
            groupCount = mGroupFirst.size();
        } else if (position == firstGroupSize + 1) {
            groupCount = mGroupSecond.size();
            paddingTop = 20;
        } else {
            groupCount = mGroupThird.size();
            paddingTop = 20;
        }
        if (groupCount > 0) {
            bottomViewHeight = 10;
        }
        SaveFileAdapter.ViewHolder.getTitlePaddingTop(holder).setMinimumHeight(
            DensityUtils.dp2px(mContext, paddingTop));
        SaveFileAdapter.ViewHolder.getTitlePaddingBottom(holder)
            .setMinimumHeight(
                DensityUtils.dp2px(mContext, bottomViewHeight));
    }

    /**
     * Setting null stops getView from changing row backgrounds for selection.
     */
    public void setSelection(SelectionModel model) {
        mSelectionModel = model;
    }

    private void setDefaultThumbnail(Resources res,
        SaveFileAdapter.ViewHolder holder, SaveFileItem fi) {
        // The view holder or fileinfo is empty.
        if (null == holder) {
            FilesLogger.i(TAG,
                "setDefaultThumbnail viewHolder is null");
            return;
        }
        if (null == fi) {
            FilesLogger.i(TAG, "setDefaultThumbnail item is null");
            return;
        }
        // Obtains the icon according to the file name.
        String suffix = fi.getFileName();
        // The icon source is tried in order: file name, then a mime type from the file type, then
        // the display name.
        if (!TextUtils.isEmpty(suffix)) {
            RoundRectImageView.setRoundDrawable(
                SaveFileAdapter.ViewHolder.getThumbnail(holder), res
                    .getDrawable(
                        MimeTypeUtils.getIconResByName(suffix, false)));
            return;
        }
        if (!TextUtils.isEmpty(fi.getFileType())) {
            // Obtains the mime type according to the file type.
            MimeType mimeType = MimeTypeUtils
                .getMimeTypeByType(fi.getFileType());
            // An unknown file type falls through to the icon for the display name.
            if (null != mimeType) {
                RoundRectImageView.setRoundResource(
                    SaveFileAdapter.ViewHolder.getThumbnail(holder),
                    mimeType.getResID());
                return;
            }
        }
        // Obtains the icon according to the display name.
        RoundRectImageView.setRoundDrawable(SaveFileAdapter.ViewHolder.getThumbnail(holder),
            res.getDrawable(MimeTypeUtils
                .getIconResByName(fi.getDisplayName(), false)));
    }
}
