/*
 * Backs a list of search results that mixes local files, cloud-drive files and app package
 * entries. getView picks a row type per item and hands the row to bindLocalItem, bindCloudItem or
 * bindApkItem, which cache their child-view holders on the row view's tags. Selection state is
 * kept in several linked places: the checked flag on each bean, the checkedFiles list of checked
 * local files, selectionCounter statistics, and operationHelper, which holds the checked cloud
 * items. applySelection, updateCheckState and the reset methods keep these in step, and the count
 * queries walk searchFileList directly.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every row type is inflated from the same layout, so the kind of holder cached in a row's tag is
 * what tells the binders which kind of row a recycled view holds.
 */
public class SearchAdapter extends CommonFileAdapter implements SelectionCallback
{
    private static final String TAG = "SearchAdapter";

    /**
     * Cloud file item holder
     *
     */
    public static class FileHolder
    {
        public RelativeLayout detailLayout;

        public ImageView videoIconView;

        public ImageView iconView;

        public TextView nameView;

        public SpanClickText subInfoView;

        public CheckBox checkBox;

        public ImageView openIcon;

        public LinearLayout dividerView;

        public View framePreviewView;

        public ImageView streamSyncIcon;

        public ImageView cloudSyncIcon;

        public ImageView downloadStatusIcon;

        public ImageView uploadFailIcon;

        public View maskView;
    }

    /**
     * APK holder
     *
     */
    public static class ApkHolder
    {
        private LinearLayout dividerView;
        private TextView subInfoView;
        private ImageView iconView;
        private TextView nameView;
        private TextView openView;

        public static LinearLayout getDividerView(ApkHolder p) {
            return p.dividerView;
        }

        public static LinearLayout setDividerView(ApkHolder p, LinearLayout view) {
            p.dividerView = view;
            return p.dividerView;
        }

        public static TextView getSubInfoView(ApkHolder p) {
            return p.subInfoView;
        }

        public static TextView setSubInfoView(ApkHolder p, TextView view) {
            p.subInfoView = view;
            return p.subInfoView;
        }

        public static ImageView getIconView(ApkHolder p) {
            return p.iconView;
        }

        public static ImageView setIconView(ApkHolder p, ImageView view) {
            p.iconView = view;
            return p.iconView;
        }

        public static TextView getNameView(ApkHolder p) {
            return p.nameView;
        }

        public static TextView setNameView(ApkHolder p, TextView view) {
            p.nameView = view;
            return p.nameView;
        }

        public static TextView getOpenView(ApkHolder p) {
            return p.openView;
        }

        public static TextView setOpenView(ApkHolder p, TextView view) {
            p.openView = view;
            return p.openView;
        }
    }

    /**
     * Fixed locale for lowercasing file names, so the ".apk" suffix test does not depend on the
     * case rules of the device language.
     */
    public static final Locale ENGLISH_LOCALE = new Locale("en");

    /**
     * Raw list that this class only exposes through its getter and setter.
     */
    public ArrayList pendingList;

    /**
     * 搜索结果列表
     *
     */
    public ArrayList<CommonFileBean> searchFileList = new ArrayList<CommonFileBean>();

    /**
     * Receives searchFileList and the clicked bean when the preview frame of a filter-matching
     * item is clicked.
     */
    public SelectionListener clickListener = null;

    /**
     * Checked local files. applySelection rebuilds it from the checked FileInfo2 beans,
     * updateCheckState adds or removes one item at a time, and getSelectionStats reports its size
     * as the total count; volatile covers only the reference, not the list contents.
     */
    public volatile ArrayList<CommonFileBean> checkedFiles = new ArrayList<CommonFileBean>(16);

    public ItemOnHoverListener hoverListener;

    /**
     * Reference calendar for time formatting; bindCloudInfo recreates it if it is null.
     */
    public Calendar calendar2 = Calendar.getInstance();

    /**
     * Holds the checked cloud items; its count feeds getTotalCount and getSelectionType.
     */
    public CloudFileList operationHelper;

    /**
     * Set by getItemViewType to the cloud flag of the item it last classified.
     */
    public boolean isCloudMode;

    public ArrayList getPendingList()
    {
        return this.pendingList;
    }

    public void setPendingList(ArrayList pendingList)
    {
        this.pendingList = pendingList;
    }

    /**
     * Counts every item except cloud beans that are uploaded and not auto; e.g. three items where
     * one is a cloud bean with isUpLoad true and isAuto false give 2. The loop walks a snapshot
     * copy, so concurrent edits to the list do not disturb it.
     */
    public int countNotUploaded()
    {
        int count = 0;

        CopyOnWriteArrayList<CommonFileBean> localSearchList = new CopyOnWriteArrayList<CommonFileBean>(
                searchFileList);
        if (searchFileList != null)
        {
            for (int i = 0; i < localSearchList.size(); i++)
            {
                CommonFileBean fileBean = localSearchList.get(i);
                boolean isVisible = ((fileBean.isFromCloudDisk()) && (fileBean.isUpLoad()) && !fileBean.isAuto());

                if (!isVisible)
                {
                    count++;
                }
            }
        }

        return count;
    }

    public CloudFileList getOperationHelper()
    {
        return this.operationHelper;
    }

    /**
     * Only non-null, non-cloud beans that are FileInfo2 instances are collected into a new list.
     */
    public ArrayList<FileInfo2> getLocalFiles()
    {
        ArrayList<FileInfo2> localFiles = new ArrayList<FileInfo2>();
        for (CommonFileBean fileBean : searchFileList)
        {
            if ((fileBean == null) || fileBean.isFromCloudDisk())
            {
                continue;
            }
            if (fileBean instanceof FileInfo2)
            {
                localFiles.add((FileInfo2) fileBean);
            }
        }
        return localFiles;
    }

    public ArrayList<CommonFileBean> getFiles()
    {
        return searchFileList;
    }

    /**
     * Collects non-null cloud beans that are CloudFileInfo instances, in list order.
     */
    public ArrayList<CloudFileInfo> getCloudFiles()
    {
        ArrayList<CloudFileInfo> cloudFiles = new ArrayList<CloudFileInfo>();
        for (CommonFileBean fileBean : searchFileList)
        {
            if (fileBean == null)
            {
                continue;
            }
            if (fileBean.isFromCloudDisk())
            {
                if (fileBean instanceof CloudFileInfo)
                {
                    cloudFiles.add((CloudFileInfo) fileBean);
                }
            }
        }
        return cloudFiles;
    }

    /**
     * Cloud directories never count. A downloaded cloud item counts when it passes isFilterMatch;
     * a downloaded local item counts only if it is also not a directory and passes the filter.
     */
    public final int countDownloaded()
    {
        int count = 0;

        for (CommonFileBean fileBean : searchFileList)
        {
            if (fileBean.isCloudDirectory())
            {
                continue;
            }
            if (fileBean.isDownloaded())
            {
                if (fileBean.isFromCloudDisk())
                {
                    if (isFilterMatch(fileBean))
                    {
                        count++;
                    }
                }
                else if (!fileBean.isDirectory() && isFilterMatch(fileBean))
                {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Caps the downloaded count at checkedPosition when that is zero or more; e.g. 10 downloaded
     * with checkedPosition 4 gives 4, and with -1 gives 10.
     */
    public final int getDisplayCount()
    {
        int totalCount = countDownloaded();
        return (this.checkedPosition < 0) ? totalCount
                : Math.min(this.checkedPosition, totalCount);
    }

    /**
     * 获取总文件数
     * @return 返回总文件数
     */
    public int getTotalCount()
    {
        // Adds the cloud count to the local count; getSelectionStats first syncs its total count
        // to the size of checkedFiles.
        int allCloudCount = this.operationHelper.getCount();
        int allLocalCount = getSelectionStats().getLocalCount();
        return allCloudCount + allLocalCount;
    }

    public int getSelectionType() {
        int allCloudCount = this.operationHelper.getCount();
        int allLocalCount = getSelectionStats().getLocalCount();
        // 0 means cloud only, 1 local only, 2 both and 3 neither; e.g. 2 cloud and 0 local give 0,
        // and 0 and 0 give 3.
        return (allCloudCount > 0) && (allLocalCount == 0) ? 0
                : ((allCloudCount == 0) && (allLocalCount > 0)) ? 1
                : ((allCloudCount > 0) && (allLocalCount > 0)) ? 2 : 3;
    }

    /**
     * Zeroes only the selected count and leaves the other counters as they are; nothing happens
     * while the list is null.
     */
    public final void resetStatistics()
    {
        if (this.searchFileList == null)
        {
            return;
        }
        selectionCounter.setSelectedCount(0);
    }

    /**
     * Position-based selection, consulted by getSelectedCloudItems and getSelectedSize when
     * selectMode2 is off, and passed to the focus background updates.
     */
    public CheckedPositions selectionManager;

    /**
     * Constructor.
     *
     * @param frgmt
     *            frgmt
     * @param context
     *            context
     * @param cloudList
     *            cloudList
     */
    public SearchAdapter(Fragment frgmt, Context context, CloudFileList cloudList)
    {
        // initResources runs first and sets context from the application holder; the next line
        // then replaces it with the caller's context, while resources and inflater stay built from
        // the application context.
        initResources(frgmt);
        super.context = context;
        this.operationHelper = cloudList;
    }

    public void setSelectMode2(boolean selectMode2)
    {
        // Switching the mode also clears the checked flag of every item through
        // changeCheckedState(false).
        this.selectMode2 = selectMode2;

        changeCheckedState(false);
    }

    public void setList(ArrayList<CommonFileBean> fileList)
    {
        // Keeps the same list instance. A null argument leaves the list empty and returns before
        // resetStatistics, and neither path notifies the view.
        if (null == searchFileList)
        {
            searchFileList = new ArrayList<CommonFileBean>();
        }
        else
        {
            searchFileList.clear();
        }

        if (null == fileList)
        {
            FilesLogger.info(TAG, "setFileList list is NULL");
            return;
        }

        searchFileList.addAll(fileList);
        resetStatistics();
    }

    @Override
    public void clearAndNotify()
    {
        // uncheckAll must run before checkedFiles is cleared, because it walks that list to find
        // the beans to uncheck; the invalidation then forces every row to be rebuilt.
        selectionCounter.reset();

        uncheckAll();

        checkedFiles.clear();

        notifyDataSetInvalidated();
    }

    public void clearFileList()
    {
        // Resetting cloudMode sends later local rows through the full local binding path instead
        // of bindFileItem.
        cloudMode = false;

        if ((null != searchFileList) && (searchFileList.size() > 0))
        {
            searchFileList.clear();
        }

        // Clears the selected position so no stale row stays marked as selected.
        setSelectedPosition(AdapterView.INVALID_POSITION);

        notifyDataSetChanged();
    }

    /**
     * Remove current file from file list.
     *
     * @param fileBean
     *            file will be removed
     */
    public void removeFile(CommonFileBean fileBean)
    {
        if (null == searchFileList)
        {
            FilesLogger.info(TAG, "removeFiles mSearchFileList is NULL");
            return;
        }

        if (null == fileBean)
        {
            FilesLogger.info(TAG, "removeFiles commonFileBean is NULL");
            return;
        }

        // Removal uses equals on both lists; a cloud bean is also dropped from operationHelper.
        // The view is not notified here.
        searchFileList.remove(fileBean);

        checkedFiles.remove(fileBean);

        if (fileBean instanceof CloudFileInfo)
        {
            operationHelper.removeItem((CloudFileInfo) fileBean);
        }
    }

    /**
     * 更改缩略图信息
     *
     * @param dataBundle 包含 缩略图信息数据
     */
    public void updateThumbnail(Bundle dataBundle)
    {
        if (dataBundle == null) {
            return;
        }
        String id = dataBundle.getString("fileId");
        String thumbnailPath = dataBundle.getString("thumbnailPath");
        // A bundle that lacks either key changes nothing and does not notify.
        if (id == null || thumbnailPath == null)
        {
            return;
        }
        if (searchFileList == null)
        {
            return;
        }
        // Only the first bean whose file id equals the bundle id is updated; the list is notified
        // even when no bean matches.
        for (CommonFileBean fileBean : searchFileList)
        {
            boolean isIdEquals = id.equals(fileBean.getFileId());
            if (isIdEquals) {
                fileBean.setThumbnailPath(thumbnailPath);
                break;
            }
        }
        notifyDataSetChanged();
        return;
    }

    @Override
    public int getCount()
    {
        return (searchFileList == null) ? 0 : searchFileList.size();
    }

    @Override
    public Object getItem(int param)
    {
        // Out-of-range positions give null instead of throwing.
        return ((param >= 0) && (param < getCount())) ? searchFileList.get(param) : null;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Types are 0 for an invalid position or a null bean, 4 for AppFileBean, 3 for cloud beans
        // and 2 for other beans, all below the 5 from getViewTypeCount. The AppFileBean test comes
        // first, so app entries never reach the cloud test.
        if (isInvalidPosition(position))
        {
            return 0;
        }

        CommonFileBean fileBean = searchFileList.get(position);

        if (null == fileBean)
        {
            return 0;
        }

        if (fileBean instanceof AppFileBean)
        {
            return 4;
        }
        this.isCloudMode = fileBean.isFromCloudDisk();
        if (this.isCloudMode)
        {
            return 3;
        }
        return 2;
    }

    /**
     * View count
     *
     * @return View count
     *
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        try
        {
            // Out-of-range positions get a bare TextView instead of an inflated row.
            if (isInvalidPosition(position))
            {
                return new TextView(context);
            }

            int viewType = getItemViewType(position);

            // Every type inflates the same layout, chosen by screen size; a recycled view is used
            // as given, and its cached holder tells the binder which kind it holds.
            if (null == view)
            {
                view = AppUtils.isLargeScreen(context) ?
                        inflater.inflate(R.layout.view_file_item_aging_font, parent, false)
                        : inflater.inflate(R.layout.view_file_item, parent, false);
            }

            // Applied on every call, so recycled rows also get the checkbox height.
            AppUtils.applyAgingCheckBoxHeight(ViewUtils3.findView(view, R.id.file_chk), context);

            switch (viewType)
            {
                case 2 ://Local
                    DisplayUtils.setThemeBackground(view, -1);
                    bindLocalItem(view, position);
                    break;
                case 3 ://Cloud
                    DisplayUtils.setThemeBackground(view, -1);
                    bindCloudItem(view, position);
                    break;
                case 4 ://Apk
                    bindApkItem(view, position);
                    break;
                // Type 0 rows are returned without binding.
                default:break;
            }

            view.setOnHoverListener(hoverListener);

            // The position tag lets hover and touch handlers find the item a row is showing.
            view.setTag(TagKeys.positionKey, position);

            LongClickAnimHelper.getInstance().attachTouchListener(view);
        }
        catch (IndexOutOfBoundsException e)
        {
            FilesLogger.error(TAG, "getView IndexOutOfBounds");
        }

        return view;
    }

    public final void initResources(Fragment fr)
    {
        this.fragment = fr;
        context = AppContextHolder.getInstance().getContext();
        resources = this.context.getResources();
        inflater = LayoutInflater.from(this.context);
        thumbnailCache = ThumbnailCache.getInstance();
        // The folder placeholder is built once here and shared with the IconLoader created below.
        placeholderDrawable = resources.getDrawable(
                HiDiskCommonUtil.getFolderIconRes(true, false));
        drmManager = DrmUtils.getDrmManager();
        iconLoader = new IconLoader(thumbnailCache, resources, placeholderDrawable);
        calendar2 = Calendar.getInstance();
    }

    public final void bindCloudItem(View view, int position)
    {
        FileHolder cloudItemHolder = getItemHolder(view, position);
        // A null holder means the row tag holds another holder kind, so the row is left unbound.
        if (cloudItemHolder == null)
        {
            return;
        }
        // The divider is hidden only on the last row.
        ViewUtils3.setHidden(position == (getCount() - 1),
                cloudItemHolder.dividerView);
        // getItem returns null out of range; the cast relies on type 3 rows holding CloudFileInfo
        // beans.
        CloudFileInfo fileItem = (CloudFileInfo) getItem(position);
        if (cloudItemHolder.detailLayout != null)
        {
            cloudItemHolder.detailLayout.setActivated(false);
        }
        if (null == fileItem)
        {
            return;
        }
        fileItem.setPosition(position);
        cloudItemHolder.maskView.setVisibility(View.GONE);
        //High Light
        boolean needHighlighter = (null != this.queryChars)
                && (this.queryChars.length != 0) && (null != this.highlighter);
        if (needHighlighter)
        {
            this.highlighter.highlight(cloudItemHolder.nameView, fileItem.getFileName(),
                    this.queryChars);
        }
        else
        {
            cloudItemHolder.nameView.setText(fileItem.getFileName());
        }
        cloudItemHolder.videoIconView.setVisibility(View.GONE);
        // Files get their details, activated state and preview through the overload; directories
        // hide the preview and show their counts instead.
        if (!fileItem.isCloudDirectory())
        {
            cloudItemHolder.subInfoView.setVisibility(View.VISIBLE);
            bindCloudItem(cloudItemHolder, fileItem, resources,
                    calendar2);
            bindActivated(cloudItemHolder, fileItem, position);
            bindPreview(cloudItemHolder, fileItem);
        }
        else
        {
            hidePreviewView(cloudItemHolder);
            bindCloudInfo(cloudItemHolder, resources, fileItem);
        }

        bindCheck(cloudItemHolder, fileItem, isVisibleItem(fileItem));
        bindIconView(position, resources, view);
    }

    public final void hidePreviewView(FileHolder cloudItemHolder)
    {
        View previewView = getPreviewView(cloudItemHolder);
        if (previewView != null)
        {
            previewView.setVisibility(View.GONE);
        }
    }

    /**
     * Covers both holder kinds; any other object, including null, gives null.
     */
    public final View getPreviewView(Object holder)
    {
        if (holder instanceof FileItemHolder)
        {
            return ((FileItemHolder) holder).framePreviewView;
        }
        if (holder instanceof FileHolder)
        {
            return ((FileHolder) holder).framePreviewView;
        }
        return null;
    }

    /**
     * A null bean counts as a directory, so it never gets a preview; cloud beans use the cloud
     * directory flag, local beans anything that is not a file.
     */
    public final boolean isDirectoryItem(CommonFileBean fileBean)
    {
        if (null != fileBean)
        {
            if (fileBean.isFromCloudDisk())
            {
                return fileBean.isCloudDirectory();
            }
            return !fileBean.isFile();
        }
        return true;
    }

    public final void bindCloudInfo(FileHolder fileHolder, Resources res,
                                 CloudFileInfo fileItem)
    {
        setVisibilityQuad(fileHolder, 8, 8, 8, 8);
        getPreviewView(fileHolder);
        fileHolder.subInfoView.setVisibility(View.VISIBLE);
        String modifyInfo = fileItem.getModifyTime();
        int fileCnt = fileItem.getFileCount();
        int dirCnt = fileItem.getDirCount();
        // The count shown is files plus subfolders; e.g. 3 files and 2 folders show 5 and select
        // the non-empty folder icon.
        int cloudDirCount = fileCnt + dirCnt;
        if (null == this.calendar2)
        {
            this.calendar2 = Calendar.getInstance();
        }
        // Sub info reads as formatted time, item count and the cloud-disk label, joined by " - ".
        String subInfo = formatModifyInfo(modifyInfo, this.calendar2, cloudDirCount);
        fileHolder.subInfoView
                .setText(subInfo + " - " + this.context.getResources()
                        .getString(R.string.file_from_the_netdisk));
        if (cloudDirCount > 0)
        {
            Drawable iconDrawable = res.getDrawable(
                    HiDiskCommonUtil.getFolderIconRes(true, true), null);
            RoundRectImageView.setIconDrawable(fileHolder.iconView, iconDrawable, false);
        }
        else
        {
            Drawable iconDrawable = res.getDrawable(
                    HiDiskCommonUtil.getFolderIconRes(true, false), null);
            RoundRectImageView.setIconDrawable(fileHolder.iconView, iconDrawable, false);
        }
        // Sync icons are bound only when the item has a sync status and that status is 2.
        if (!fileItem.hasSyncStatus())
        {
            return;
        }
        int syncStatus = fileItem.getSyncStatus();
        if (syncStatus == 2)
        {
            bindSyncStatus(fileHolder, fileItem);
        }
    }

    /**
     * Parses modifyInfo with DateTime and returns "time - count".
     */
    public static String formatModifyInfo(String modifyInfo, Calendar calendar2, int cnt)
    {
        return AppUtils.formatTimeDisplay(new DateTime(modifyInfo).getValue(),
                calendar2, false) + " - "
                + AppUtils.formatItemCount(cnt);
    }

    public void setSelectionManager(CheckedPositions selectionManager)
    {
        this.selectionManager = selectionManager;
    }

    public final void bindApkItem(View view, int position)
    {
        // A null holder means the row tag holds another holder kind, so nothing is bound.
        ApkHolder apkHolder = getApkViewHolder(view);
        if (apkHolder == null)
        {
            return;
        }
        AppFileBean fileBean = (AppFileBean) searchFileList.get(position);
        String curApkName = fileBean.getAPKName();
        ViewUtils3.setHidden((position == (getCount() - 1)),
                ApkHolder.getDividerView(apkHolder));

        // An empty name is replaced in the bean itself by the "unknown" string, so later
        // getAPKName calls, including the highlight below, see it.
        if (TextUtils.isEmpty(curApkName))
        {
            fileBean.setAPKName(AppContextHolder.getInstance()
                    .getContext().getString(R.string.unknown));
        }
        // The tags record which file path the recycled views are showing.
        ApkHolder.getSubInfoView(apkHolder).setTag(fileBean.getFilePath());
        ApkHolder.getIconView(apkHolder).setTag(fileBean.getFilePath());
        String subInfo = null;
        // The icon is loaded only for names ending in ".apk" in any letter case; otherwise the
        // icon view is not updated here.
        if ((null != fileBean.getFileName())
                && (fileBean.getFileName().toLowerCase(ENGLISH_LOCALE).endsWith("." + "apk")))
        {
            iconLoader.setApkIcon(fileBean, ApkHolder.getIconView(apkHolder), position, false);

        }

        if ((queryChars != null) && (queryChars.length != 0) && highlighter != null)
        {
            this.highlighter
                    .highlight(ApkHolder.getNameView(apkHolder), fileBean.getAPKName(), this.queryChars);
        }
        else
        {
            ApkHolder.getNameView(apkHolder).setText(fileBean.getAPKName());
        }

        ApkHolder.getOpenView(apkHolder).setVisibility(View.VISIBLE);
        ApkHolder.getOpenView(apkHolder).setText(context.getString(R.string.open));
        subInfo = fileBean.getSubFileInfo();
        // Cached sub info is shown at once; otherwise ApkNameLoader runs on the thread pool with
        // this row's sub info view, and the view's text is not set here.
        if (subInfo != null)
        {
            ApkHolder.getSubInfoView(apkHolder).setText(subInfo);
        } else {
            Runnable loadNameRunnable = new ApkNameLoader(fileBean, position,
                    ApkHolder.getSubInfoView(apkHolder));
            ThreadPoolHelper.submit(loadNameRunnable);
        }

        DisplayUtils.updateFocusBackground(selectionManager, resources, position, view);
    }

    public final void bindLocalItem(View view, int position)
    {
        // A null holder means no name view was found or the tag holds another holder kind, so the
        // row is left unbound.
        FileItemHolder itemHolder = getViewHolder(view, position);
        if (itemHolder == null)
        {
            return;
        }
        FileInfo2 fileItem = (FileInfo2) searchFileList.get(position);
        ViewUtils3.setHidden((position == (getCount() - 1)),
                itemHolder.dividerView);
        // The big flag follows filter mode, and the display mode is forced to list for this
        // adapter.
        fileItem.setBig(isFilterMode());
        fileItem.setDisplayMode(CommonFileBean.DisplayMode.LIST);

        if (itemHolder.detailLayout != null)
        {
            itemHolder.detailLayout.setActivated(false);
        }

        // Non-editable items have their checkbox hidden; this method never makes it visible again.
        if (!fileItem.isCanEdited()) {
            itemHolder.checkBox.setVisibility(View.GONE);
        }
        bindVideoDuration(itemHolder, fileItem);

        // In cloudMode a local row is bound entirely by bindFileItem and skips the rest of this
        // method.
        if (this.cloudMode)
        {
            bindFileItem(itemHolder, fileItem, view, true);
        }
        else
        {
            // Bookmarked paths are shown through the favorite name binding.
            if (BookMarkManager.getInstance()
                    .isBookMarkedPath(fileItem.getFilePath()))
            {
                bindFavoriteName(itemHolder, fileItem);
            }
            else
            {
                bindFileName(itemHolder, fileItem);
            }
            bindPreview(itemHolder, fileItem);
            fileItem.setPosition(position);
            itemHolder.subInfoView.setTag(fileItem.getFilePath());
            itemHolder.iconView.setTag(fileItem.getFilePath());

            bindDirectoryIndicator(itemHolder, fileItem);
            loadIconWithView(itemHolder.iconView, fileItem.getFilePath(),
                    fileItem, itemHolder.videoIconView);
            // The formatted time is set as sub info and stored in the bean, then handed with the
            // sort settings to showFileDetail.
            String modeInfo = AppUtils.formatTimeDisplay(fileItem.getLastModified(),
                    calendar2, false);

            itemHolder.subInfoView.setText(modeInfo);
            fileItem.setModifyInfo(modeInfo);
            ImageLoader.showFileDetail(itemHolder.subInfoView, fileItem, sortKey,
                    this.cloudMode, sortField, true);

            bindItem(view, itemHolder, fileItem, false, isVisibleItem(fileItem));
            updateActivatedState(itemHolder, position, fileItem);
            // Local rows apply the focus background to the detail layout, whereas cloud rows apply
            // it to the whole view.
            bindIconView(position, resources, itemHolder.detailLayout);
        }
    }

    public final void bindIconView(int position, Resources resources, View view) {
        DisplayUtils.updateFocusBackground(selectionManager, resources, position, view);
    }

    public final boolean isInvalidPosition(int param)
    {
        // True for a null list or any position outside 0 to size minus 1.
        return (null == this.searchFileList) || (param >= this.searchFileList.size()) || (param < 0);
    }

    public ArrayList<CloudFileInfo> getSelectedCloudItems()
    {
        // In selectMode2 the checked flags decide; otherwise positions marked in selectionManager
        // decide, and a missing manager gives an empty list.
        if (this.selectMode2)
        {
            return getCheckedCloudItems();
        }
        ArrayList<CloudFileInfo> selectedItems = new ArrayList<CloudFileInfo>();
        if (null == this.selectionManager)
        {
            return selectedItems;
        }

        int count = getCount();

        for (int i = 0; i < count; i++)
        {
            Object item = getItem(i);
            if ((item instanceof CloudFileInfo)
                    && (this.selectionManager.isSelected(i)))
            {
                selectedItems.add((CloudFileInfo) item);
            }
        }

        return selectedItems;
    }

    public ArrayList<FileInfo2> getCheckedLocalFiles()
    {
        ArrayList<FileInfo2> checkedLocalFiles = new ArrayList<FileInfo2>();
        for (CommonFileBean fileBean : searchFileList)
        {
            // Keeps checked, non-cloud FileInfo2 beans only.
            if ((fileBean == null)
                    || fileBean.isFromCloudDisk()
                    || !fileBean
                    .isChecked())
            {
                continue;
            }
            if (fileBean instanceof FileInfo2)
            {
                checkedLocalFiles.add((FileInfo2) fileBean);
            }
        }
        return checkedLocalFiles;
    }

    public ArrayList<CloudFileInfo> getCheckedCloudItems()
    {
        ArrayList<CloudFileInfo> checkedCloudItems = new ArrayList<CloudFileInfo>();
        for (CommonFileBean fileBean : searchFileList)
        {
            if ((fileBean == null) || !fileBean.isChecked())
            {
                continue;
            }
            // Each returned item also has its checked flag set again.
            if (fileBean.isFromCloudDisk())
            {
                if (fileBean instanceof CloudFileInfo)
                {
                    CloudFileInfo item = (CloudFileInfo) fileBean;
                    item.setChecked(true);
                    checkedCloudItems.add(item);
                }
            }
        }
        return checkedCloudItems;
    }

    public int getSelectableCount()
    {
        // Gives 0 for a null list; in select mode the capped downloaded count, otherwise
        // countNotUploaded.
        return (this.searchFileList != null)
                ? (isSelectMode()) ? this.getDisplayCount() : this.countNotUploaded() : 0;
    }

    /**
     * Like clearSelectionCache but also empties both bookmark selection sets; uncheckAll again
     * runs before checkedFiles is cleared.
     */
    public void resetSelection()
    {
        selectionCounter.reset();

        uncheckAll();

        checkedFiles.clear();

        bookmarkedSelection.clear();

        unbookmarkedSelection.clear();
    }

    /**
     * 复位
     */
    public void clearSelectionCache()
    {
        selectionCounter.reset();

        uncheckAll();

        checkedFiles.clear();
    }

    /**
     * Only beans in checkedFiles are unchecked, so a checked cloud bean absent from that list
     * keeps its flag.
     */
    public final void uncheckAll()
    {
        for (CommonFileBean fileBean : checkedFiles)
        {
            if ((null != fileBean) && (fileBean.isChecked()))
            {
                fileBean.setChecked(false);
            }
        }
    }

    /**
     * Counts checked cloud directories; applySelection passes this count to operationHelper.
     */
    public int countCheckedDirectories()
    {
        int count = 0;
        for (CommonFileBean fileBean : searchFileList)
        {
            if ((fileBean.isChecked()) && (fileBean.isCloudDirectory()))
            {
                count++;
            }
        }
        return count;
    }

    public int getSelectedSize()
    {
        // selectMode2 counts checked beans; otherwise the size of the manager's selected id set.
        return this.selectMode2 ? getCheckedCount()
                : this.selectionManager.selectedIds.size();
    }

    public ArrayList<CommonFileBean> getAllCheckedFiles()
    {
        // Local checked files come first, then checked cloud items.
        ArrayList<CommonFileBean> checkedItems = new ArrayList<CommonFileBean>();
        checkedItems.addAll(getCheckedLocalFiles());
        checkedItems.addAll(getCheckedCloudItems());
        return checkedItems;
    }

    public int countCheckedCloudFiles()
    {
        int count = 0;
        for (CommonFileBean fileBean : searchFileList)
        {
            if ((fileBean.isFromCloudDisk()) && (fileBean.isChecked()))
            {
                count++;
            }
        }
        return count;
    }

    public final FileItemHolder getViewHolder(View view, int position)
    {
        // The tag key depends on isReady, so a holder stored under one key is not found under the
        // other, and a new one is built and stored.
        Object tag = isReady() ? view.getTag(HOLDER_KEY_MAIN) : view
                .getTag(HOLDER_KEY_ALT);
        FileItemHolder vh = null;
        if (null == tag)
        {
            vh = new FileItemHolder();

            //find views by ids
            vh.iconView = (ImageView) ViewUtils
                    .findView(view, R.id.file_icon);

            vh.iconFrameView = (ImageView) ViewUtils
                    .findView(view, R.id.file_icon_frame);
            vh.videoIconView = (ImageView) ViewUtils
                    .findView(view, R.id.file_icon_video);

            vh.nameView = (TextView) ViewUtils
                    .findView(view, R.id.file_name);
            vh.dividerView = ((LinearLayout) ViewUtils3.findView(view,
                    R.id.view_file_item_divider));
            AppUtils.setViewBackgroundColor(vh.dividerView, R.color.emui10_colorForeground_95,
                    R.color.black);

            // Without a name view the method returns null and caches nothing, so the next bind
            // repeats the lookups.
            if (vh.nameView == null)
            {
                return null;
            }

            vh.subInfoView = (TextView) ViewUtils
                    .findView(view, R.id.file_subinfo);
            vh.checkBox = (CheckBox) ViewUtils3.findView(view,
                    R.id.file_chk);
            AppUtils.applyCheckBoxInkStyle(vh.checkBox);
            vh.openIcon = (ImageView) ViewUtils
                    .findView(view, R.id.list_dict_open);
            vh.detailLayout = (RelativeLayout) ViewUtils3.findView(view,
                    R.id.layout_file_detail);
            vh.maskView = ViewUtils3.findView(view, R.id.mask_view);
            vh.framePreviewView = ViewUtils3.findView(view, R.id.ll_preview_frame);

            if (isReady())
            {
                view.setTag(HOLDER_KEY_MAIN, vh);
            }
            else
            {
                view.setTag(HOLDER_KEY_ALT, vh);
            }
        }
        else
        {
            // A tag of another holder type gives null, which makes bindLocalItem skip the row.
            if (!(tag instanceof FileItemHolder))
            {
                return null;
            }
            vh = (FileItemHolder) tag;
        }
        return vh;
    }

    public final ApkHolder getApkViewHolder(View view)
    {
        ApkHolder vh = null;

        // Uses the plain tag; a tag of another holder type leaves vh null.
        Object viewTag = view.getTag();

        if (null == viewTag)
        {
            vh = new ApkHolder();

            ApkHolder.setIconView(vh, (ImageView) ViewUtils3.findView(view,
                    R.id.file_icon));

            ApkHolder.setNameView(vh, (TextView) ViewUtils3.findView(view,
                    R.id.file_name));

            ApkHolder.setSubInfoView(vh, (TextView) ViewUtils3.findView(view,
                    R.id.file_subinfo));

            ApkHolder.setDividerView(vh, (LinearLayout) ViewUtils3.findView(view,
                    R.id.view_file_item_divider));
            AppUtils.setViewBackgroundColor(ApkHolder.getDividerView(vh),
                    R.color.emui10_colorForeground_95, R.color.black);

            ApkHolder.setOpenView(vh, (TextView) ViewUtils3.findView(view,
                    R.id.installed_open));

            view.setTag(vh);
        }
        else
        {
            if (viewTag instanceof ApkHolder)
            {
                vh = (ApkHolder) viewTag;
            }
        }

        return vh;
    }

    public final FileHolder getItemHolder(View view, int position)
    {
        FileHolder cloudHolder = null;
        // Uses the plain tag, as getApkViewHolder does; a tag of another holder type gives null.
        Object viewHolder = view.getTag();
        if (viewHolder != null)
        {
            if (!(viewHolder instanceof FileHolder))
            {
                return null;
            }
            cloudHolder = (FileHolder) viewHolder;
        }
        else
        {
            cloudHolder = new FileHolder();
            cloudHolder.detailLayout = (RelativeLayout) ViewUtils
                    .findView(view, R.id.layout_file_detail);

            //find views by ids
            cloudHolder.iconView = (ImageView) ViewUtils
                    .findView(view, R.id.file_icon);

            cloudHolder.nameView = (TextView) ViewUtils
                    .findView(view, R.id.file_name);

            cloudHolder.subInfoView = ((SpanClickText) ViewUtils3.findView(
                    view, R.id.file_subinfo));
            cloudHolder.checkBox = ((CheckBox) ViewUtils3.findView(view,
                    R.id.file_chk));
            AppUtils.applyCheckBoxInkStyle(cloudHolder.checkBox);
            cloudHolder.openIcon = ((ImageView) ViewUtils3.findView(view,
                    R.id.list_dict_open));

            cloudHolder.dividerView = ((LinearLayout) ViewUtils3.findView(view,
                    R.id.view_file_item_divider));
            AppUtils.setViewBackgroundColor(cloudHolder.dividerView,
                    R.color.emui10_colorForeground_95, R.color.black);
            cloudHolder.videoIconView = ((ImageView) ViewUtils3.findView(view,
                    R.id.file_icon_video));
            cloudHolder.streamSyncIcon = ((ImageView) ViewUtils3.findView(view,
                    R.id.netdisk_file_stream_sync));
            cloudHolder.cloudSyncIcon = ((ImageView) ViewUtils3.findView(view,
                    R.id.netdisk_file_cloud_sync));
            cloudHolder.downloadStatusIcon = ((ImageView) ViewUtils3.findView(
                    view, R.id.netdisk_file_download_status));
            cloudHolder.uploadFailIcon = ((ImageView) ViewUtils3.findView(view,
                    R.id.netdisk_file_image_uploadFail));

            cloudHolder.maskView = ViewUtils3.findView(view, R.id.mask_view);
            cloudHolder.framePreviewView = ViewUtils3.findView(view, R.id.ll_preview_frame);

            view.setTag(cloudHolder);
        }

        return cloudHolder;
    }

    /**
     * Changes the checked state of all items.
     *
     */
    @Override
    public void changeCheckedState(boolean checked) {
        // Iterates a snapshot copy, so changes to searchFileList during the loop do not affect it.
        // The view is not notified and no counter is updated.
        ArrayList<CommonFileBean> copy = new ArrayList<>(searchFileList);
        int fileCount = copy.size();

        for (int index = 0; index < fileCount; index++)
        {
            CommonFileBean commonFileBean = copy.get(index);
            File file = commonFileBean.getFile();

            // When checking, a local non-samba bean is checked only if its file exists; every
            // other bean simply takes the requested state.
            if (!commonFileBean.isFromCloudDisk() && checked
                    && !commonFileBean.isSambaFile())
            {
                // 本地文件不存在时不勾选
                if (file == null || !file.exists())
                {
                    commonFileBean.setChecked(false);
                }
                else
                {
                    commonFileBean.setChecked(checked);
                }
            }
            else
            {
                commonFileBean.setChecked(checked);
            }

            // The non-editable rule runs last, so it overrides any check set above.
            if (!commonFileBean.isCanEdited())
            {
                FilesLogger.info(TAG, "changeEachCheckedState isAndroidDirectory");
                commonFileBean.setChecked(false);
            }
        }

    }

    public void setAllChecked(boolean checked)
    {
        CloudDrivePresenter cloudDrivePresenter = null;
        for (CommonFileBean fileBean : searchFileList)
        {
            if (fileBean == null) {
                continue;
            }
            // When checking, a cloud directory whose path is taken according to cloudSync stays
            // unchecked.
            if (checked && fileBean.isCloudDirectory())
            {
                cloudDrivePresenter = this.cloudSync;
                if ((cloudDrivePresenter != null) && cloudDrivePresenter.isNameTaken(fileBean.getFilePath()))
                {
                    fileBean.setChecked(false);
                    continue;
                }
            }

            if (checked && fileBean.isFromCloudDisk())
            {
                // Uploaded, non-auto cloud items stay unchecked, the same items countNotUploaded
                // leaves out, so the selectable count and the checked items agree.
                boolean isShow = fileBean.isUpLoad() && !fileBean.isAuto();
                if (isShow)
                {
                    fileBean.setChecked(false);
                    continue;
                }
            }
            if (!fileBean.isCanEdited())
            {
                fileBean.setChecked(false);
            }
            else
            {
                fileBean.setChecked(checked);
            }
        }
    }

    public void setHoverListener(ItemOnHoverListener listener)
    {
        hoverListener = listener;
    }

    /**
     * Checks or unchecks all items and updates the selection statistics.
     *
     * @param checked
     *            checked
     */
    public void applySelection(boolean checked)
    {
        // setAllChecked must run first, because getCheckedLocalFiles reads the flags it sets.
        setAllChecked(checked);
        notifyDataSetChanged();

        if (checked)
        {
            // The per-kind counters are zeroed and then rebuilt from the new checkedFiles
            // contents.
            selectionCounter.setDirectoryCount(0);
            selectionCounter.setDrmCount(0);
            selectionCounter.setApkCount(0);

            checkedFiles.clear();
            checkedFiles.addAll(getCheckedLocalFiles());
            selectionCounter.setTotalCount(checkedFiles.size());
            // E.g. two checked directories and one APK give a directory count of 2, an APK count
            // of 1 and a total of 3; a DRM file counts only if it is still not accessible after
            // handleDrm.
            for (CommonFileBean commonFileBean : checkedFiles)
            {
                if (commonFileBean instanceof FileInfo2)
                {
                    FileInfo2 fileItem = (FileInfo2) commonFileBean;
                    if (fileItem.isDirectory())
                    {
                        selectionCounter.setDirectoryCount(selectionCounter.getDirectoryCount() + 1);
                    }

                    if (fileItem.isDrm())
                    {
                        DrmUtils.handleDrm(fileItem);
                        if (!isAccessible(fileItem.getFile()))
                        {
                            selectionCounter.setDrmCount(selectionCounter.getDrmCount() + 1);
                        }
                    }

                    if (fileItem.isApk())
                    {
                        selectionCounter.setApkCount(selectionCounter.getApkCount() + 1);
                    }
                }
            }

            // The cloud directory count is taken before operationHelper is cleared and refilled
            // with the checked cloud items.
            int cloudDirCnt = countCheckedDirectories();
            operationHelper.clear();
            operationHelper.setItems(getCheckedCloudItems(), cloudDirCnt);
        }
        else
        {
            // Unchecking empties the local list, every counter and the cloud helper.
            checkedFiles.clear();
            selectionCounter.reset();
            operationHelper.clear();
        }
    }

    /**
     * Updates the selection summary for a file item.
     *
     * @param selection
     *            selection
     */
    public void updateCheckState(Object selection)
    {
        // Only FileInfo2 items are tracked; other selections are ignored.
        if (!(selection instanceof FileInfo2))
        {
            return;
        }

        FileInfo2 fileItem = (FileInfo2) selection;
        boolean added = false;

        if (fileItem.isChecked())
        {
            if (!checkedFiles.contains(fileItem))
            {
                checkedFiles.add(fileItem);

                added = true;
            }
        }
        else
        {
            checkedFiles.remove(fileItem);
        }

        // added is true only when a checked item was not yet in the list; every other case,
        // including a checked item already present, calls removeFromSelection.
        if (added)
        {
            addToSelection(fileItem);
        }
        else
        {
            removeFromSelection(fileItem);
        }
    }

    /**
     * Set the listener notified when a preview frame is clicked.
     *
     * @param listener
     *            listener
     */
    public void setSelectionListener(SelectionListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public SelectionStats getSelectionStats()
    {
        // The total count is synced to checkedFiles size on every call before the counter is
        // returned.
        selectionCounter.setTotalCount(checkedFiles.size());

        return selectionCounter;
    }

    public void removeAllFrom(ArrayList<CommonFileBean> removed)
    {
        // Filters a copy using a hash set of the removed beans for constant-time lookups, then
        // refills the original list so its reference stays the same; checkedFiles is not touched
        // and the view is not notified.
        LinkedList<CommonFileBean> copy = new LinkedList<>(searchFileList);
        Iterator<CommonFileBean> it = copy.iterator();
        HashSet<CommonFileBean> hashSet = new HashSet<>(removed);

        while (it.hasNext()) {
            if (hashSet.contains(it.next()))
            {
                it.remove();
            }
        }

        this.searchFileList.clear();
        this.searchFileList.addAll(copy);

        hashSet.clear();
    }

    public final void bindPreview(final Object tag, final CommonFileBean bean)
    {
        // Previews exist only in select mode; outside it the frame is left unchanged.
        if (!isSelectMode())
        {
            return;
        }
        if (bean == null)
        {
            return;
        }
        final View previewView = getPreviewView(tag);
        if (previewView == null)
        {
            return;
        }
        boolean canPreFile = false;
        // Cloud files can be previewed when their category is 0; local files when their MIME type
        // resolves to an image.
        if (!isDirectoryItem(bean))
        {
            if (bean.isFromCloudDisk())
            {
                canPreFile = bean.getFileCategory() == 0;
            }
            else
            {
                canPreFile = MimeTypeUtils.resolve(bean.getFilePath(), bean.isDrm()).isImage();
            }
        }
        if (canPreFile)
        {
            previewView.setVisibility(View.VISIBLE);
        }
        else
        {
            previewView.setVisibility(View.GONE);
            previewView.setClickable(false);
        }

        // The listener is set even when the frame is hidden; a click is ignored unless the bean
        // passes isFilterMatch.
        previewView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!isFilterMatch(bean)) {
                    return;
                }

                if (clickListener != null)
                {
                    clickListener.onSelectionChanged(searchFileList, bean);
                }
            }
        });
    }

    @Override
    public Context getContext()
    {
        // Prefers the fragment's activity and falls back to the base context without a fragment.
        Fragment fgm = this.fragment;
        if (null != fgm)
        {
            return fgm.getActivity();
        }
        return super.getContext();
    }

    @Override
    public int getCheckedCount()
    {
        int cnt = 0;
        for (CommonFileBean commonFileBean : searchFileList)
        {
            if (commonFileBean.isChecked())
            {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public int getDefaultPosition()
    {
        // The default position equals the cloud count plus the local count from getTotalCount.
        return getTotalCount();
    }

    @Override
    public long getHeaderId()
    {
        return 0L;
    }

    @Override
    public long getItemId(int p1)
    {
        // Ids equal positions, so they change when the list changes.
        return p1;
    }

    @Override
    public Object getItemAt(int position) {
        // Indexes checkedFiles rather than searchFileList; out-of-range positions give null.
        return (position < 0 || position >= checkedFiles.size())
                ? null
                : checkedFiles.get(position);
    }
}
