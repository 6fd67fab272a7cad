package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import huawei.android.widget.MySectionIndexer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.TimeZone;

public class CommonFileAdapter extends BaseAdapter {
    public static final int FILE_ITEM_LAYOUT = R.layout.view_file_item;
    public static final int VIDEO_ITEM_LAYOUT = R.layout.view_file_item_video;
    public static final int ROOT_ITEM_LAYOUT = R.layout.view_category_root_item;

    /**
     * -1 means no row is selected. updateActivatedState and updateActivatedIndicator activate a
     * row only in split-screen mode, only when this value is not -1, and only when it equals that
     * row's position.
     */
    public int selectedPosition = -1;
    public boolean initialized = false;

    public boolean autoRefresh;
    public boolean selectAll;

    /**
     * Read on every bind. In edit mode local rows get bindEditCheckBox and cloud rows a checkbox
     * showing their checked state. Outside it checkboxes are hidden, the info icon can show, and
     * updateShareIcon shows the share view. Changing it affects a row only when that row is bound
     * again.
     */
    public boolean editMode;

    public LayoutInflater layoutInflater;

    /**
     * Matching category
     */
    public volatile CategoryEnum category;

    public Context context;

    public Fragment fragment;

    public volatile ArrayList<FileInfo2> pendingItems = new ArrayList<>(16);
    /**
     * Selected items that are already bookmarked. updateCollectCache adds and removes entries,
     * updateStatistics copies the list size into the collected count, and the cancel path of
     * handleBookmark passes the whole list to removeBookMarks.
     */
    public volatile ArrayList<FileInfo2> collectedItems = new ArrayList<>(16);
    /**
     * Selected items that are not bookmarked, kept by updateCollectCache. The collect path of
     * handleBookmark passes the whole list to addBookMarks.
     */
    public volatile ArrayList<FileInfo2> uncollectedItems = new ArrayList<>(16);

    /**
     * Selection counters. addStatistics and removeStatistics adjust the folder, file,
     * DRM-available, restricted and APK counts one item at a time. updateStatistics sets the
     * selected and collected counts, and handleBookmark compares those two to choose between
     * adding and removing bookmarks.
     */
    public volatile SelectionState statistics = new SelectionState();

    /**
     * filterTypes and filterType are passed together to MimeTypeUtils.isTypeMatched in
     * matchesFilter. A filterType of "strong_box" also keeps APK beans from matching.
     */
    public ArrayList<String> filterTypes;

    /**
     * Set through setCheckable. While false, matchesFilter returns false, isItemCheckable returns
     * true for every item, setCheckVisibility hides the mask, and the checkbox binders skip their
     * filter steps.
     */
    public boolean filterEnabled;

    public String filterType;

    public Resources resources;

    /**
     * bindItemView, loadThumbnail and loadThumbnailWithView use this without a null check, and so
     * does bindFileName for items of file type -1. It must be set before such rows are bound.
     */
    public ThumbnailIconHelper iconLoader;

    /**
     * Passed with sortOrder to AdapterHelper.setFileInfoSimple, which writes the detail line of
     * local rows.
     */
    public String sortKey;

    public SortCategory fileOpHelper;
    /**
     * bindItemState replaces this with a fresh Calendar.getInstance() each time it runs. The
     * status binders it reaches then pass it to HiDiskCommonUtil.formatTime when they format the
     * modify time.
     */
    public Calendar calendar;

    /**
     * Each section lookup consults only one of the two indexers, chosen per call by a DeviceUtils
     * device check. If the chosen indexer is null, the lookups return 0 or an empty title.
     */
    public MySectionIndexer sectionIndexer;
    public com.hihonor.android.widget.MySectionIndexer hihonorSectionIndexer;

    /**
     * Upper-cased copy of the keyword given to setHighlightKeyword. While it is null or empty,
     * bindFileName and bindBookmarkedName skip highlighting.
     */
    public char[] searchKeywords;

    /**
     * setHighlightKeyword creates this the first time it gets a non-null keyword, and later calls
     * reuse it. Until then it stays null, and that also turns highlighting off.
     */
    public TextHighlighter highlighter;

    public int lastPosition;

    public Drawable placeholderDrawable;

    public Drawable defaultDrawable;

    /**
     * Holds cloud thumbnails keyed by a file's id, or by its cache path when the id is empty.
     * bindCloudThumbnail uses it without a null check.
     */
    public BitmapCache2 thumbnailCache;

    /**
     * Passed to the local detail and bookmark binders. It is volatile, so a value written on
     * another thread is seen when rows are bound.
     */
    public volatile boolean showThumbnail;
    public volatile boolean dataReady;
    /**
     * Looked up once when the adapter is created and may be null. bindUploadingItem,
     * bindUploadStatusText and bindOtherUploadFail return early when it is null. The helpers they
     * call, such as bindUploadingStatus, bindDownloadingState and bindUploadError, then use it
     * without their own check.
     */
    public CloudDiskService2 cloudService = ModuleManager.getInstance().getService(CloudDiskService2.class);
    /**
     * Passed to cloudService.loadThumbnail in bindCloudThumbnail together with the icon and video
     * views.
     */
    public Handler handler;

    /**
     * Passed to the icon lookups as their search flag. Together with multiSelect it decides
     * whether bindVideoDuration shows a duration.
     */
    public boolean searchActive = false;

    public DrmManagerAdapter drmManager;

    /**
     * Stays -1 until setTotalCount is called, and is read back through getTotalCount.
     */
    public int totalCount = -1;
    // Set folder ID to determine the checkbox display that is displayed in a folder by default
    public int folderId = -1;

    /**
     * Passed to the icon loader with every local icon request.
     */
    public boolean useDefaultIcon;

    /**
     * The raw keyword that isItemCheckable hands to HiDiskCommonUtil.isSelectableFolder. It is
     * separate from searchKeywords and is set by setKeyword, not by setHighlightKeyword.
     */
    public String searchKeyword = "";
    public boolean hideThumbnail = false;

    public String sortOrder;
    public boolean multiSelect = false;

    /**
     * Listener for selection changes
     */
    public interface SelectionCallback {

        /**
         * Callback upon selection changes
         *
         * @param selectedItems The current set of selected items
         * @param currentItem The item whose selection changed
         */
        void onItemsSelected(ArrayList<CommonFileBean> selectedItems, CommonFileBean currentItem);
    }

    /**
     * Removes bookmarks for every item in collectedItems; the callback runs once they are removed.
     * The handler is built on the calling thread's Looper, so this must run on a thread that has one.
     */
    private void onConfirmCancelCollect(MultiSelectHelper.Callback callback, DialogInterface dialogInterface,
                                        int ignored) {
        // Removal goes through the bookmark manager with a handler on the calling thread's Looper.
        // The 1 passed here differs from the 0 that the add path in handleBookmark uses.
        BookMarkManager.getInstance().removeBookMarks(collectedItems,
                new BookmarkHandler(Looper.myLooper(), 1, context) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // The base handling runs before the callback, so whatever it does with the
                        // result is finished by the time the caller is told.
                        super.handleMessage(msg);
                        if (callback != null) {
                            callback.call();
                        }
                    }
                });
    }

    /**
     * Orders two items by whether their fields are empty strings. If both are empty it falls back
     * to the comparator on the names, an empty field sorts after a non-empty one, and two
     * non-empty fields compare equal whatever their contents. For example, ("", "x") gives 1,
     * ("x", "") gives -1 and ("a", "b") gives 0. A null field counts as non-empty, because
     * "".equals(null) is false.
     */
    public static int compareWithEmptyFields(String field1, String field2, String name1, String name2,
                                             Comparator<Object> caseSensitiveComparator) {
        if ("".equals(field1) && "".equals(field2)) {
            return caseSensitiveComparator.compare(name1, name2);
        } else if ("".equals(field1) && !"".equals(field2)) {
            return 1;
        } else if ("".equals(field2) && !"".equals(field1)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns true only while filterEnabled is set and the item's MIME type matches filterType or
     * filterTypes. Local files take their type from the path and cloud files from the file name,
     * each with its directory flag. Any other bean type, and a null item, falls through every
     * instanceof test and returns false.
     */
    public boolean matchesFilter(CommonFileBean item) {
        boolean isMatch = false;
        if (item instanceof FileInfo2) {
            FileInfo2 fileInfo = (FileInfo2) item;
            MimeType mimeType = MimeTypeUtils.getMimeType(fileInfo.getFilePath(),
                    fileInfo.isDirectory());
            isMatch = filterEnabled
                    && MimeTypeUtils.isTypeMatched(mimeType.getMimeType(), filterType,
                    filterTypes);
        } else if (item instanceof CloudFileInfo) {
            CloudFileInfo cloudFile = (CloudFileInfo) item;
            MimeType cloudMimeType = MimeTypeUtils.getMimeType(cloudFile.getFileName(),
                    item.isLocalOrCloudDirectory());
            isMatch = filterEnabled && MimeTypeUtils
                    .isTypeMatched(cloudMimeType.getMimeType(), filterType, filterTypes);
        } else if (item instanceof ApkFileBean) {
            // APK beans skip the name lookup and use the fixed type "APK". They never match while
            // filterType is "strong_box".
            isMatch = filterEnabled && MimeTypeUtils.isTypeMatched("APK",
                    filterType, filterTypes) && !"strong_box"
                    .equals(filterType);
        }
        return isMatch;
    }

    /**
     * Returns true only for a file when canFilter is true, after showing the checkbox and hiding
     * the container view. The caller then applies the checked state. A directory whose folderId
     * differs from getFolderId() only has its container hidden. An unchecked item in any other
     * case loses its checkbox and shows the container. A checked item that matches none of these
     * cases keeps its views as they were.
     */
    public boolean updateCheckState(CheckBox checkBox, View checkBoxContainer,
                                    CommonFileBean commonFileBean, boolean canFilter) {
        if (commonFileBean.isFile() && canFilter) {
            checkBox.setVisibility(View.VISIBLE);
            checkBoxContainer.setVisibility(View.GONE);
            return true;
        } else if ((commonFileBean.isDirectory())
                && folderId != getFolderId()) {
            checkBoxContainer.setVisibility(View.GONE);
        } else if (!commonFileBean.isChecked()) {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
            checkBoxContainer.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * If there is no top activity it returns without touching anything, so an earlier keyword is
     * not cleared either. A null keyword clears searchKeywords and leaves the existing highlighter
     * in place.
     */
    public void setHighlightKeyword(String keyword) {
        final Activity activity = ActivityCallbacks.getTopActivity();
        if (activity == null) {
            return;
        }
        if (keyword == null) {
            searchKeywords = null;
        } else {
            // Stored upper-cased with the default locale as a char array, the form both name
            // binders pass to the highlighter.
            searchKeywords = keyword.toUpperCase(Locale.getDefault())
                    .toCharArray();
            if (this.highlighter == null) {
                this.highlighter = HiDiskCommonUtil.createHighlighter(activity);
            }
        }
    }

    /**
     * Chooses the status text of a cloud item that is marked as uploading. Statuses 1 and 2 show
     * progress through bindUploadingStatus. Status 5 writes the plain time - size - source line
     * and clears the item's upload flag. The listed group of eight codes goes to bindUploadStatus,
     * and any other code goes to bindOtherUploadFail.
     */
    public final void bindUploadingItem(CloudFileInfo cloudFileInfo,
                                        SearchFileAdapter.FileViewHolder fileViewHolder) {
        if (cloudService == null) {
            return;
        }
        final long fileTotalSize = cloudFileInfo.getFileSize();
        final boolean isAutoBackup = cloudFileInfo.isAuto();
        final String modifyTime = cloudFileInfo.getModifyTime();
        // This value is computed for every status but only the status 5 branch reads it.
        final long modifyTimeValue = new DateTime(modifyTime)
                .getValue();

        final int status = cloudFileInfo.getUploadDownLoadStatus();

        switch (status) {
            case 1:
            case 2:
                bindUploadingStatus(cloudFileInfo, fileViewHolder, fileTotalSize,
                        isAutoBackup);
                break;
            case 5:
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(HiDiskCommonUtil.formatTime(modifyTimeValue,
                                calendar, false))
                        .append(" - ")
                        .append(cloudService.formatSize(cloudFileInfo.getFileSize()))
                        .append(" - ")
                        .append(context.getResources().getString(R.string.file_from_the_netdisk)));
                // With the upload flag cleared, bindItemState sends the next bind of this item
                // through bindUploadStatusText instead of this method.
                cloudFileInfo.setUpLoad(false);
                break;
            case 0:
            case 9:
            case 10:
            case 6:
            case 8:
            case 11:
            case 3:
            case 4:
                bindUploadStatus(cloudFileInfo, fileViewHolder, fileTotalSize, isAutoBackup);
                break;
            default:
                bindOtherUploadFail(fileViewHolder, cloudFileInfo);
                break;
        }

    }

    /**
     * Marks the cloud row shown in the split-screen detail pane. It returns without changing the
     * row when there is no detail layout or net sync is off, so the row keeps whatever activated
     * state it had. Only a non-directory item at selectedPosition is activated, and only in split
     * screen.
     */
    public void updateActivatedState(SearchFileAdapter.FileViewHolder fileviewHolder,
                                     CloudFileInfo cloudFileInfo, int position) {
        if (fileviewHolder.detailLayout == null) {
            return;
        }
        if (!AppManager.getInstance().isNetSyncEnabled()) {
            return;
        }

        if (!HiDiskCommonUtil.isSplitScreen(context)) {
            fileviewHolder.detailLayout.setActivated(false);
        } else if (cloudFileInfo.isCloudDirectory()) {
            fileviewHolder.detailLayout.setActivated(false);
        } else if (this.getSelectedPosition() != -1
                && position == this.getSelectedPosition()) {
            fileviewHolder.detailLayout.setActivated(true);
        } else {
            fileviewHolder.detailLayout.setActivated(false);
        }
    }

    /**
     * Sets the selected count from the list size and the collected count from collectedItems. A
     * null or empty list leaves both counts as they were. handleBookmark compares these two
     * counts, so this must run after the updateCollectCache calls for the current selection.
     */
    public void updateStatistics(List<FileInfo2> selectedFiles) {
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }

        statistics.setSelectedCount(selectedFiles.size());
        statistics.setCollectedCount(collectedItems.size());
    }

    /**
     * Writes an auto-sync error text for four status codes, and 312 and 10113 share one string.
     * Any other code leaves the current subInfoView text unchanged.
     */
    public final void showSyncError(SearchFileAdapter.FileViewHolder fileViewHolder,
                                    CloudFileInfo cloudFileInfo) {
        if (cloudFileInfo.getUploadDownLoadStatus() == 526) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.file_sync_basic_server));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 312) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.file_sync_space_error));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 10113) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.file_sync_space_error));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 102) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.src_file_not_exit));
        }
    }

    /**
     * A folder adds only to the folder count. A file adds to the file count, and a DRM file can
     * also add to the DRM-available and restricted counts.
     */
    public void addStatistics(FileInfo2 selectedFile) {
        if (selectedFile.isDirectory()) {
            statistics.setFolderCount(statistics.getFolderCount() + 1);
            return;
        }

        statistics.setFileCount(statistics.getFileCount() + 1);
        // DRM info is refreshed before isAvailable is read, so the count uses the item's current
        // availability. A file counts as restricted when isAllowedFile returns false for it.
        if (selectedFile.isDrm()) {
            DrmHelper.refreshDrmInfo(selectedFile);
            if (selectedFile.isAvailable()) {
                statistics.setDrmAvailableCount(statistics.getDrmAvailableCount() + 1);
            }
            if (!isAllowedFile(selectedFile.getFile())) {
                statistics.setRestrictedCount(statistics.getRestrictedCount() + 1);
            }
        }
        // An APK file adds to both the file count and the APK count.
        if (selectedFile.isApk()) {
            statistics.setApkCount(statistics.getApkCount() + 1);
        }
    }

    /**
     * Binds a local row in a fixed order: name, icon, detail line, bookmark view, then the
     * checkbox. Bookmarked paths get the icon-prefixed name from bindBookmarkedName. The later
     * checkbox steps override the visibility set by earlier ones.
     */
    public void bindItemView(FileItemHolder viewHolder, FileInfo2 fileInfo2,
                             View converView, boolean showPlaceholder) {
        if (BookMarkManager.getInstance()
                .isBookMarkedPath(fileInfo2.getFilePath())) {
            bindBookmarkedName(viewHolder, fileInfo2);
        } else {
            bindFileName(viewHolder, fileInfo2);
        }

        // Set Picture
        iconLoader.setFileIconWithView(viewHolder.iconView,
                fileInfo2.getFilePath(), fileInfo2, useDefaultIcon, searchActive,
                viewHolder.thumbOverlay);

        // Setting the Details View
        AdapterHelper.setFileInfoSimple(viewHolder.detailText, fileInfo2, sortKey,
                showThumbnail, sortOrder, showPlaceholder);

        // Setting Bookmark View
        AdapterHelper.bindBookmark(viewHolder.bookmarkView, fileInfo2, showThumbnail);

        // Set the checkbox, editing the status of the file and selecting the checkbox
        if (editMode) {
            bindEditCheckBox(converView, viewHolder, fileInfo2);
            // isItemCheckable decides whether bindCheckboxState shows the checkbox with its
            // checked state or hides it behind the disabled mask.
            if (this.filterEnabled) {
                bindCheckboxState(viewHolder, fileInfo2,
                        isItemCheckable(fileInfo2));
            }
            // Runs after the filter step, so an item that cannot be edited stays without a
            // checkbox even when updateCheckState made it visible.
            if (!fileInfo2.isCanEdited()) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            // Outside edit mode bindNormalCheckBox hides the checkbox but still syncs its checked
            // state.
            bindNormalCheckBox(converView, viewHolder, fileInfo2);
        }
    }

    public void removeStatistics(FileInfo2 selectedFile) {
        if (selectedFile.isDirectory()) {
            statistics.setFolderCount(statistics.getFolderCount() - 1);
            return;
        }

        statistics.setFileCount(statistics.getFileCount() - 1);
        if (selectedFile.isDrm()) {
            DrmHelper.refreshDrmInfo(selectedFile);
            if (selectedFile.isAvailable()) {
                statistics.setDrmAvailableCount(statistics.getDrmAvailableCount() - 1);
            }
            if (!isAllowedFile(selectedFile.getFile())) {
                statistics.setRestrictedCount(statistics.getRestrictedCount() - 1);
            }
        }
        if (selectedFile.isApk()) {
            statistics.setApkCount(statistics.getApkCount() - 1);
        }
    }

    /**
     * Shows the info icon only for non-file items outside edit mode, and in that case also asks
     * ViewUtils3 to set the checkbox not visible. Files and edit mode hide the icon. A holder
     * without an info icon is left untouched.
     */
    public void updateInfoIcon(FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        if (viewHolder.infoIcon != null) {
            // The information icon
            if (fileInfo2.isFile()) {
                viewHolder.infoIcon.setVisibility(View.GONE);
                // In edit mode the icon is hidden
            } else if (editMode) {
                viewHolder.infoIcon.setVisibility(View.GONE);
            } else {
                viewHolder.infoIcon.setVisibility(View.VISIBLE);
                ViewUtils3.setVisible(viewHolder.checkBox, false);
            }
        }
    }

    /**
     * The item's current bookmark state picks the list, and isCollect picks add or remove. For
     * example, a bookmarked item with isCollect true goes into collectedItems, and an unbookmarked
     * one with isCollect false is removed from uncollectedItems. ArrayList.add keeps duplicates,
     * so adding the same item twice counts it twice in the list size. remove takes out only the
     * first equal entry.
     */
    public void updateCollectCache(FileInfo2 fileInfo2, boolean isCollect) {
        if (fileInfo2 == null || TextUtils.isEmpty(fileInfo2.getFilePath())) {
            FilesLogger.e("CommonFileAdapter", "fileCache or filePath is null");
            return;
        }
        boolean isBookmarked = BookMarkManager.getInstance()
                .isBookMarkedPath(fileInfo2.getFilePath());
        if (isBookmarked && isCollect) {
            collectedItems.add(fileInfo2);
        } else if (isBookmarked && !isCollect) {
            collectedItems.remove(fileInfo2);
        } else if (!isBookmarked && isCollect) {
            uncollectedItems.add(fileInfo2);
        } else {
            uncollectedItems.remove(fileInfo2);
        }
    }


    /**
     * Shows the streaming icon, then writes the text in steps where later ones override earlier
     * ones. First it writes processing or waiting depending on whether sync is running. No network
     * replaces that with the waiting-for-network text and returns. Status 7 then sets the waiting
     * text again. For example, with sync running, the network up and status 7, the final text is
     * file_sync_waiting.
     */
    public void bindWaitingState(SearchFileAdapter.FileViewHolder fileViewHolder,
                                 CloudFileInfo cloudFileInfo) {
        fileViewHolder.streamSyncIcon.setVisibility(View.VISIBLE);
        if (cloudService != null && cloudService.isSyncRunning()) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.file_sync_processing));
        } else {
            fileViewHolder.subInfoView.setText(context.getString(R.string.file_sync_waiting));
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            fileViewHolder.subInfoView.setText(
                    context.getString(R.string.hidisk_cloud_disk_waiting_network));
            return;
        }
        if (cloudFileInfo.getUploadDownLoadStatus() != 7) {
            return;
        }
        fileViewHolder.subInfoView.setText(context.getString(R.string.file_sync_waiting));
    }

    /**
     * Chooses a download status line. With no network it shows the waiting-for-network text. An
     * auto-backup item shows processing, a down arrow and the transferred size. Other items show
     * the offline label with a percent computed from the transferred length and fileTotalSize.
     * Each variant ends with the net-disk source label.
     */
    public final void bindDownloadingState(CloudFileInfo cloudFileInfo,
                                           SearchFileAdapter.FileViewHolder fileViewHolder, long fileTotalSize,
                                           boolean isAutoBackup) {
        // 8 and 0 are View.GONE and View.VISIBLE, so only the streaming icon shows.
        // setItemVisibility leaves the upload-fail icon as it was.
        setItemVisibility(fileViewHolder, 8, 0, 8);
        if (!DeviceUtils.isNetworkConnected(context)) {
            fileViewHolder.subInfoView.setText(new StringBuilder()
                    .append(context.getString(R.string.hidisk_cloud_disk_waiting_network))
                    .append(" - ").append(context.getResources()
                            .getString(R.string.file_from_the_netdisk)));
        } else {
            if (isAutoBackup) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context.getString(R.string.file_sync_processing))
                        .append(" - ")
                        .append(context.getString(R.string.down_arrow))
                        .append(cloudService
                                .formatSize(cloudFileInfo.getUploadOrDownloadLen()))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context.getString(R.string.cloud_disk_setting_offline))
                        .append("(")
                        .append(HiDiskCommonUtil.getProgressPercent(
                                cloudFileInfo.getUploadOrDownloadLen(),
                                fileTotalSize))
                        .append("%").append(")").append(" - ").append(context
                                .getResources().getString(
                                        R.string.file_from_the_netdisk)));
            }
        }
    }

    /**
     * Shows the streaming icon only, and a waiting-for-network line with the net-disk source
     * label. It does not check the network itself.
     */
    public final void bindNetworkWaiting(SearchFileAdapter.FileViewHolder fileViewHolder) {
        setItemVisibility(fileViewHolder, 8, 0, 8);
        fileViewHolder.subInfoView
                .setText(new StringBuilder()
                        .append(context.getString(R.string.hidisk_cloud_disk_waiting_network))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
    }

    /**
     * Takes View visibility constants for three status icons. Unlike setViewsVisibility it does
     * not touch uploadFailIcon.
     */
    public final void setItemVisibility(SearchFileAdapter.FileViewHolder fileViewHolder, int cloudVisibility,
                                        int syncingVisibility, int localVisibility) {
        fileViewHolder.cloudSyncIcon.setVisibility(cloudVisibility);
        fileViewHolder.streamSyncIcon.setVisibility(syncingVisibility);
        fileViewHolder.downloadStatusIcon.setVisibility(localVisibility);
    }

    /**
     * Reached from bindUploadStatusText for statuses 3 and 4. Auto-backup items show
     * waiting-for-network or waiting depending on the connection. Other items with status 3 show
     * the offline-waiting or waiting-for-network text, and any other status shows the
     * paused-offline label with its progress percent.
     */
    public final void bindPausedState(CloudFileInfo cloudFileInfo,
                                      SearchFileAdapter.FileViewHolder fileViewHolder, long fileTotalSize,
                                      boolean isAutoBackup) {
        setItemVisibility(fileViewHolder, 8, 0, 8);
        if (isAutoBackup) {
            if (!DeviceUtils.isNetworkConnected(context)) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context.getString(
                                R.string.hidisk_cloud_disk_waiting_network))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context.getString(R.string.file_sync_waiting))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            }
        } else {
            if (cloudFileInfo.getUploadDownLoadStatus() == 3) {
                if (DeviceUtils.isNetworkConnected(context)) {
                    fileViewHolder.subInfoView.setText(new StringBuilder()
                            .append(context
                                    .getString(R.string.cloud_disk_waiting_offline))
                            .append(" - ")
                            .append(context.getResources().getString(
                                    R.string.file_from_the_netdisk)));
                } else {
                    fileViewHolder.subInfoView
                            .setText(new StringBuilder()
                                    .append(context.getString(
                                            R.string.hidisk_cloud_disk_waiting_network))
                                    .append(" - ").append(context.getResources()
                                            .getString(
                                                    R.string.file_from_the_netdisk)));
                }
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.cloud_disk_pause_set_offline))
                        .append("(")
                        .append(HiDiskCommonUtil.getProgressPercent(
                                cloudFileInfo.getUploadOrDownloadLen(),
                                fileTotalSize))
                        .append("%").append(")").append(" - ").append(context
                                .getResources().getString(
                                        R.string.file_from_the_netdisk)));
            }
        }
    }

    /**
     * The checkbox is made non-clickable and silent, so taps on it reach the row instead. The
     * item's checked state is applied only when updateCheckState reports a file that passes the
     * filter. Otherwise updateCheckState's own changes stand.
     */
    public void bindCheckboxState(FileItemHolder fileItemHolder,
                                  FileInfo2 currentFileInfo, boolean isCheckedState) {
        CheckBox checkBox = fileItemHolder.checkBox;
        boolean isSelected = currentFileInfo.isChecked();
        checkBox.setSoundEffectsEnabled(false);
        checkBox.setClickable(false);

        if (updateCheckState(fileItemHolder.checkBox, fileItemHolder.disableMask,
                currentFileInfo, isCheckedState)) {
            checkBox.setChecked(isSelected);
            // Remove cling effects
            checkBox.jumpDrawablesToCurrentState();
            // Storing the holder on the checkbox lets code that holds only the checkbox get back
            // to its row.
            checkBox.setTag(fileItemHolder);
        }
    }

    public void bindItemWithMode(View converView, FileItemHolder fileItemHolder,
                                 FileInfo2 currentFileInfo, boolean isFirstPosition,
                                 boolean isWaiting) {
        // Set the checkbox visibility
        setCheckVisibility(fileItemHolder.disableMask, currentFileInfo);
        // In edit mode this follows the same steps as bindItemView, but the filter step uses the
        // caller's isWaiting flag in place of isItemCheckable.
        if (editMode) {
            bindEditCheckBox(converView, fileItemHolder, currentFileInfo);

            if (filterEnabled) {
                bindCheckboxState(fileItemHolder, currentFileInfo,
                        isWaiting);
            }

            // Files that cannot be edited show no check box
            if (!currentFileInfo.isCanEdited()) {
                // The checkbox is set to hidden, not set to invisible
                fileItemHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            // Outside edit mode only the first position keeps bindNormalCheckBox. Every other row
            // has its checkbox cleared and hidden, and the owning FileListFragment has
            // checkBoxShown set to false.
            if (isFirstPosition) {
                bindNormalCheckBox(converView, fileItemHolder, currentFileInfo);
            } else {
                resetCheckBox(converView, fileItemHolder, currentFileInfo);
                // The checkbox is set to hidden, not set to invisible
                fileItemHolder.checkBox.setVisibility(View.GONE);
                // The flag is written only when the fragment is a FileListFragment. Any other
                // fragment type is left alone.
                if (fragment instanceof FileListFragment) {
                    ((FileListFragment) fragment).checkBoxShown = false;
                }
            }
        }
    }

    public void bindCheckbox(SearchFileAdapter.FileViewHolder fileViewHolder, CloudFileInfo cloudFileInfo,
                             boolean canCheckedFileOrDir) {
        // Set the checkbox visibility
        if (cloudFileInfo.isUpLoad()) {
            // An uploading item always gets its mask shown, whatever the filter says.
            fileViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            setCheckVisibility(fileViewHolder.maskView, cloudFileInfo);
        }

        if (!editMode) {
            fileViewHolder.checkBox.setChecked(false);
            fileViewHolder.checkBox.setVisibility(View.GONE);
        } else {
            fileViewHolder.checkBox.setChecked(cloudFileInfo.isChecked());
            fileViewHolder.checkBox.jumpDrawablesToCurrentState();
            fileViewHolder.checkBox.setClickable(false);
            fileViewHolder.checkBox.setSoundEffectsEnabled(false);

            // In edit mode a cloud directory the cloud service reports as a sync folder never
            // shows a checkbox. Auto items and items not uploading show one. A manual upload in
            // progress hides it.
            if (cloudFileInfo.isCloudDirectory()
                    && cloudService != null
                    && cloudService.isSyncFolder(cloudFileInfo.getFilePath())) {
                fileViewHolder.checkBox.setVisibility(View.GONE);
            } else if (cloudFileInfo.isAuto() || !cloudFileInfo.isUpLoad()) {
                // Only GONE is switched to VISIBLE. A checkbox that was INVISIBLE stays invisible.
                if (View.GONE == fileViewHolder.checkBox.getVisibility()) {
                    fileViewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                // A manually uploading file cannot be selected, so its checkbox is hidden
                fileViewHolder.checkBox.setVisibility(View.GONE);
            }
            // The filter step runs last, so it can override the visibility chosen just above.
            if (isFilterEnabled()) {
                updateSelectionState(fileViewHolder, cloudFileInfo,
                        canCheckedFileOrDir);
            }
        }
    }

    /**
     * With canCheckFileOrDir true, only downloaded items and directories show a checkbox with
     * their checked state, other items are unchecked and hidden, and the mask is hidden in both
     * cases. With it false this follows the same rules as updateCheckState, using maskView as the
     * container.
     */
    public void updateSelectionState(SearchFileAdapter.FileViewHolder fileViewHolder, CloudFileInfo cloudFileInfo,
                                     boolean canCheckFileOrDir) {
        if (canCheckFileOrDir) {
            if (cloudFileInfo.isDownloaded()
                    || cloudFileInfo.isCloudDirectory()) {
                fileViewHolder.checkBox.setChecked(cloudFileInfo.isChecked());
                fileViewHolder.checkBox.jumpDrawablesToCurrentState();
                fileViewHolder.checkBox.setClickable(false);
                fileViewHolder.checkBox.setSoundEffectsEnabled(false);
                fileViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                fileViewHolder.checkBox.setChecked(false);
                fileViewHolder.checkBox.setVisibility(View.GONE);
            }
            fileViewHolder.maskView.setVisibility(View.GONE);
            return;
        }
        if ((cloudFileInfo.isCloudDirectory())
                && folderId != getFolderId()) {
            fileViewHolder.maskView.setVisibility(View.GONE);
        } else if (!cloudFileInfo.isChecked()) {
            fileViewHolder.checkBox.setChecked(false);
            fileViewHolder.checkBox.setVisibility(View.GONE);
            fileViewHolder.maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets all four status icons, including the upload-fail icon, from View visibility constants.
     */
    public void setViewsVisibility(SearchFileAdapter.FileViewHolder fileViewHolder, int cloudVisibility,
                                   int syncingVisibility, int failVisibility, int localVisibility) {
        fileViewHolder.cloudSyncIcon.setVisibility(cloudVisibility);
        fileViewHolder.streamSyncIcon.setVisibility(syncingVisibility);
        fileViewHolder.uploadFailIcon.setVisibility(failVisibility);
        fileViewHolder.downloadStatusIcon.setVisibility(localVisibility);
    }

    /**
     * The subInfoView text is split on " - ", its first part is replaced by the against-rule
     * notice, and that notice is highlighted in the expired colour. For example, "A - 2 MB -
     * source" becomes "<notice> - 2 MB - source".
     */
    public final void bindRiskFileText(CloudFileInfo cloudFileInfo, SearchFileAdapter.FileViewHolder fileViewHolder) {
        // A risk file shows the rule notice in place of the first detail part
        if (cloudFileInfo.isRiskFile()) {
            CharSequence bindFileTextMsg = fileViewHolder.subInfoView.getText();
            String highlightText = context.getString(
                    R.string.file_against_rule);
            String suffix = highlightText;
            if (bindFileTextMsg != null) {
                String[] bindFileTextMsgArray = bindFileTextMsg.toString()
                        .split(" - ");
                if (bindFileTextMsgArray.length > 0) {
                    bindFileTextMsgArray[0] = highlightText;
                }
                // Both branches join the parts with " - " into the same string. They differ only
                // in the joining API they call.
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    suffix = String.join(" - ", bindFileTextMsgArray);
                } else {
                    StringJoiner stringJoiner = new StringJoiner(" - ");
                    for (String part : bindFileTextMsgArray) {
                        stringJoiner.add(part);
                    }
                    suffix = stringJoiner.toString();
                }
            }
            // Highlighting uses the notice text as the part to colour, so the colour is applied to
            // the notice as it appears in the joined string.
            fileViewHolder.subInfoView.setHighlightText(suffix, highlightText, context.getColor(
                    R.color.share_expired));
            fileViewHolder.subInfoView.setVisibility(View.VISIBLE);
        }
        // The text colour reset and the cleared movement method apply to every item, risk or not,
        // so a reused row does not keep either one from an earlier bind.
        fileViewHolder.subInfoView.setTextColor(context.getResources().getColor(
                R.color.emui_color_text_secondary, null));
        fileViewHolder.subInfoView.setMovementMethod(null);
    }

    /**
     * The thumbnail overlay is hidden for every non-null item. Only a video outside the AUDIO
     * category gets its durationText changed: it is shown with the formatted duration while search
     * or multi-select is active, and hidden otherwise. Other items leave durationText as it was.
     */
    public void bindVideoDuration(FileItemHolder fileItemHolder, FileInfo2 fileInfo2) {
        if (fileInfo2 == null) {
            return;
        }
        MimeType mimeType = MimeTypeUtils.getMimeType(fileInfo2.getFilePath(),
                fileInfo2.isDirectory());

        setVisibilitySafe(fileItemHolder.thumbOverlay, View.GONE);
        if (mimeType.isVideo() && category != CategoryEnum.AUDIO) {
            if (isSearchActive() || isMultiSelect()) {
                setVisibilitySafe(fileItemHolder.durationText, View.VISIBLE);
                if (fileItemHolder.durationText != null) {
                    fileItemHolder.durationText
                            .setText(HiDiskCommonUtil.formatDuration(fileInfo2.getDuration()));
                }
            } else {
                setVisibilitySafe(fileItemHolder.durationText, View.GONE);
            }
        }
    }

    public final void bindOtherUploadFail(SearchFileAdapter.FileViewHolder fileViewHolder,
                                          CloudFileInfo cloudFileInfo) {
        if (cloudService == null) {
            return;
        }
        // If uploading failed, only the failure mark is displayed
        setViewsVisibility(fileViewHolder, 8, 8, 0, 8);
        // With a context, auto items get showSyncError and others get bindUploadError. Without one
        // the line shows only the formatted size. The log records getStatus(), not the upload
        // status that drives the texts.
        if (context != null) {
            FilesLogger.i("CommonFileAdapter",
                    "procOtherUploadFail itemStatus = "
                            + cloudFileInfo.getStatus());

            if (cloudFileInfo.isAuto()) {
                showSyncError(fileViewHolder, cloudFileInfo);
            } else {
                bindUploadError(fileViewHolder, cloudFileInfo);
            }
        } else {
            fileViewHolder.subInfoView.setText(cloudService.formatSize(cloudFileInfo.getFileSize()));
        }
    }

    /**
     * The local-row counterpart of updateActivatedState. It activates the row only for a file at
     * selectedPosition in split screen. It reads the activity through getFragment(), so a fragment
     * must be set.
     */
    public void updateActivatedIndicator(FileItemHolder fileItemHolder,
                                         int position, FileInfo2 fileInfo2) {
        if (fileItemHolder.getItemView() == null) {
            return;
        }

        if (!AppManager.getInstance().isNetSyncEnabled()) {
            return;
        }

        if (!HiDiskCommonUtil.isSplitScreen(getFragment().getActivity())) {
            fileItemHolder.getItemView().setActivated(false);
        } else if (fileInfo2.isFile()) {
            if (this.getSelectedPosition() != -1 && position == this.getSelectedPosition()) {
                fileItemHolder.getItemView().setActivated(true);
            } else {
                fileItemHolder.getItemView().setActivated(false);
            }
        } else {
            fileItemHolder.getItemView().setActivated(false);
        }
    }

    /**
     * Writes a manual-upload error text for nine status codes. Codes 312 and 10113 share a string,
     * and 526 uses a different string here than in showSyncError.
     */
    public final void bindUploadError(SearchFileAdapter.FileViewHolder fileViewHolder,
                                      CloudFileInfo cloudFileInfo) {
        if (cloudFileInfo.getUploadDownLoadStatus() == 314) {
            fileViewHolder.subInfoView.setText(
                    context.getString(R.string.target_folder_limited));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 313) {
            fileViewHolder.subInfoView.setText(context
                    .getString(R.string.upload_file_contains_illegal_characters));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 315) {
            fileViewHolder.subInfoView.setText(
                    context.getString(R.string.upload_file_contains_illegal_information));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 526) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.netdisk_space_basic_server));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 312) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 10112) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.upfile_name_too_long));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 102) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.src_file_not_exit));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 10113) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 301) {
            fileViewHolder.subInfoView
                    .setText(context.getString(R.string.dest_same_file));
        } else {
            // For any other code the text changes only when the file is larger than the maximum
            // upload size, to the cloud service's limit text. Otherwise the previous text stays.
            long fileSize = cloudFileInfo.getFileSize();
            if (fileSize > FileSizeUtils.getMaxUploadSize()) {
                fileViewHolder.subInfoView.setText(
                        cloudService.getUploadLimitText(context, FileSizeUtils.getMaxUploadSize()));
            }
        }
    }

    /**
     * Reached from bindUploadingItem for statuses 1 and 2. Auto items show waiting-for-network, or
     * processing with an up arrow and the uploaded size. Manual items show waiting-for-network, or
     * the uploading label with its progress percent. Every variant ends with the net-disk source
     * label.
     */
    public final void bindUploadingStatus(CloudFileInfo cloudFileInfo,
                                          SearchFileAdapter.FileViewHolder fileViewHolder, long fileTotalSize,
                                          boolean isAutoBackup) {
        setItemVisibility(fileViewHolder, 8, 0, 8);
        if (isAutoBackup) {
            if (!DeviceUtils.isNetworkConnected(context)) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.hidisk_cloud_disk_waiting_network))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.file_sync_processing))
                        .append(" - ")
                        .append(context.getString(R.string.up_arrow))
                        .append(cloudService
                                .formatSize(cloudFileInfo.getUploadOrDownloadLen()))
                        .append(" - ").append(context
                                .getResources().getString(
                                        R.string.file_from_the_netdisk)));
            }
        } else {
            if (!DeviceUtils.isNetworkConnected(context)) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.hidisk_cloud_disk_waiting_network))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.file_uploading))
                        .append("(")
                        .append(HiDiskCommonUtil.getProgressPercent(
                                cloudFileInfo.getUploadOrDownloadLen(),
                                fileTotalSize))
                        .append("%").append(")")
                        .append(" - ").append(context
                                .getResources().getString(
                                        R.string.file_from_the_netdisk)));
            }
        }
    }

    /**
     * Handles the eight codes grouped in bindUploadingItem. Auto items show only waiting or
     * waiting-for-network. For manual items, 0 and 4 show waiting with a percent when connected
     * and waiting-for-network otherwise, 6 and 8 show paused with a percent, 10 shows
     * waiting-for-network and 11 shows the re-auth failure. The remaining codes, 3 and 9, fall
     * through to the failure branch.
     */
    public final void bindUploadStatus(CloudFileInfo cloudFileInfo,
                                       SearchFileAdapter.FileViewHolder fileViewHolder, long fileTotalSize,
                                       boolean isAutoBackup) {
        setItemVisibility(fileViewHolder, 8, 0, 8);
        if (isAutoBackup) {
            if (!DeviceUtils.isNetworkConnected(context)) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.hidisk_cloud_disk_waiting_network))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            } else {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.file_sync_waiting))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            }
        } else {
            if (cloudFileInfo.getUploadDownLoadStatus() == 0
                    || cloudFileInfo.getUploadDownLoadStatus() == 4) {
                if (DeviceUtils.isNetworkConnected(context)) {
                    fileViewHolder.subInfoView.setText(new StringBuilder()
                            .append(context.getString(
                                    R.string.uploadoad_waiting))
                            .append("(")
                            .append(HiDiskCommonUtil.getProgressPercent(
                                    cloudFileInfo.getUploadOrDownloadLen(),
                                    fileTotalSize))
                            .append("%").append(")").append(" - ").append(context
                                    .getResources().getString(
                                            R.string.file_from_the_netdisk)));
                } else {
                    fileViewHolder.subInfoView
                            .setText(new StringBuilder()
                                    .append(context.getString(R.string.hidisk_cloud_disk_waiting_network))
                                    .append(" - ").append(context.getResources()
                                            .getString(
                                                    R.string.file_from_the_netdisk)));
                }
            } else if (cloudFileInfo.getUploadDownLoadStatus() == 6
                    || cloudFileInfo.getUploadDownLoadStatus() == 8) {
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.cloud_disk_pause_upload))
                        .append("(")
                        .append(HiDiskCommonUtil.getProgressPercent(
                                cloudFileInfo.getUploadOrDownloadLen(),
                                fileTotalSize))
                        .append("%").append(")").append(" - ").append(context
                                .getResources().getString(
                                        R.string.file_from_the_netdisk)));
            } else if (cloudFileInfo.getUploadDownLoadStatus() == 10) {
                fileViewHolder.subInfoView
                        .setText(new StringBuilder()
                                .append(context.getString(R.string.hidisk_cloud_disk_waiting_network))
                                .append(" - ").append(context.getResources()
                                        .getString(
                                                R.string.file_from_the_netdisk)));
            } else if (cloudFileInfo.getUploadDownLoadStatus() == 11) {
                fileViewHolder.subInfoView
                        .setText(new StringBuilder()
                                .append(context.getString(R.string.hidisk_cloud_disk_reauth_upload_fail))
                                .append(" - ").append(context.getResources()
                                        .getString(
                                                R.string.file_from_the_netdisk)));
            } else {
                // Overrides the visibility set at the top of this method, turning the streaming
                // icon off and the upload-fail icon on.
                setViewsVisibility(fileViewHolder, 8, 8, 0, 8);

                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(context
                                .getString(R.string.cloud_disk_upload_fail))
                        .append(" - ").append(context.getResources()
                                .getString(R.string.file_from_the_netdisk)));
            }
        }
    }

    /**
     * Binds a cloud row: hides the share view, writes the time - size - source line, sets the
     * thumbnail or type icon, then lets bindItemState set the status icons and text. The download
     * icon visibility set below does not last, because bindItemState first hides all four status
     * icons and then shows one again only for non-directories.
     */
    public void bindFileItem(SearchFileAdapter.FileViewHolder fileViewHolder, CloudFileInfo cloudFileInfo,
                             Resources lResources, Calendar lCalendar) {
        // Hide the share view
        fileViewHolder.shareView.setVisibility(View.GONE);
        // Set the date size flag to display text
        bindFileInfo(fileViewHolder, cloudFileInfo, lCalendar);
        // Set Icon
        if (cloudService != null
                && cloudService.hasThumbnail(cloudFileInfo.getFileCategory())) {
            // Categories the cloud service reports as having thumbnails go to bindCloudThumbnail.
            // The rest get a static type icon tagged with the file id.
            bindCloudThumbnail(fileViewHolder, cloudFileInfo, lResources);
        } else {
            RoundRectImageView.setIcon(fileViewHolder.icon,
                    lResources.getDrawable(MimeTypeUtils.getIconResId(cloudFileInfo.getFileName(),
                            searchActive)));
            fileViewHolder.icon.setTag(cloudFileInfo.getFileId());
        }
        // A downloaded item also hides its checkbox here, and bindCheckbox can show it again
        // later.
        if (cloudFileInfo.isDownloaded()) {
            fileViewHolder.downloadStatusIcon.setVisibility(View.GONE);
            fileViewHolder.checkBox.setVisibility(View.GONE);
        } else {
            fileViewHolder.downloadStatusIcon.setVisibility(View.VISIBLE);
        }
        this.bindItemState(fileViewHolder, cloudFileInfo);
    }

    /**
     * Refresh List
     */
    public void refreshList() {
        // notifyDataSetChanged must run on the UI thread. runOnUiThread runs it at once when
        // already there, and posts it otherwise. Without a top activity it is posted to the main looper.
        Activity topActivity = ActivityCallbacks.getTopActivity();
        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                /* 将请求通知给绑定到ListView 的DataSetObserver */
                notifyDataSetChanged();
            }
        };
        if (topActivity != null) {
            topActivity.runOnUiThread(refreshTask);
        } else {
            TaskRunner.runOnUiThread(refreshTask);
        }
    }

    public void bindBookmarkedName(FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        if (fileInfo2 == null || viewHolder.nameText == null) {
            return;
        }

        boolean hasSearchKeywords =
                searchKeywords != null
                        && searchKeywords.length != 0
                        && this.highlighter != null;
        ImageSpan spanIcon = CommonUtil.getBookmarkSpan(context);
        String bmText = resources
                .getString(R.string.add_favorite_success);
        if (hasSearchKeywords) {
            highlighter.highlightWithIcon(viewHolder.nameText,
                    CommonUtil.formatFileName(
                            fileInfo2.getFileName()),
                    spanIcon, searchKeywords);
        } else {
            // The non-breaking space keeps a line break from falling between the icon and the
            // name.
            SpannableString subTitle = new SpannableString(
                    bmText + "\u00a0" + CommonUtil.formatFileName(
                            fileInfo2.getFileName()));
            subTitle.setSpan(spanIcon, 0, bmText.length(),
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.nameText.setText(subTitle);
        }
        // Screen readers get "label,name" in both branches, since the icon replaces the label only
        // visually.
        StringBuilder desBuilder = new StringBuilder(bmText).append(",")
                .append(fileInfo2.getFileName());
        viewHolder.nameText.setContentDescription(desBuilder);
    }

    /**
     * A null file is allowed. With DRM enabled, a regular file is allowed exactly when DrmHelper
     * does not report it as a DRM file, and an exception leaves it not allowed. In every other
     * case the result is canForward. canForward is true when DRM is disabled or not loaded, and
     * otherwise comes from DrmHelper.canForward.
     */
    public boolean isAllowedFile(File file) {
        if (file == null) {
            return true;
        }

        boolean drmEnabled = AppConfig.drmEnabled;
        boolean isNonDrmContent = false;
        boolean canForward = !drmEnabled || !AppConfig.drmLoaded
                || DrmHelper.canForward(file.getPath());

        // Regular files are checked for DRM protection directly
        if (drmEnabled && file.isFile()) {
            try {
                isNonDrmContent = !DrmHelper.isDrmFile(file.getPath());
            } catch (Exception e) {
                // A file that cannot be checked is treated as not allowed
            }
        } else {
            isNonDrmContent = canForward;
        }

        return isNonDrmContent;
    }

    /**
     * Chooses the status text of a cloud item that is not marked as uploading. 1 and 6 show
     * download progress, 2 shows the plain time - size - source line, 3 and 4 show the paused
     * states and 7 shows waiting-for-network. Other codes keep the line bindFileInfo wrote.
     */
    public final void bindUploadStatusText(CloudFileInfo cloudFileInfo,
                                           SearchFileAdapter.FileViewHolder fileViewHolder) {
        if (cloudService == null) {
            return;
        }
        final long fileTotalSize = cloudFileInfo.getFileSize();
        final boolean isAutoBackup = cloudFileInfo.isAuto();
        final String modifyTime = cloudFileInfo.getModifyTime();
        long modifyTimeValue;
        // An unparsable modify time falls back to the current time, as in bindFileInfo.
        try {
            modifyTimeValue = new DateTime(modifyTime)
                    .getValue();
        } catch (Exception e) {
            modifyTimeValue = System.currentTimeMillis();
        }

        final int status = cloudFileInfo.getUploadDownLoadStatus();

        switch (status) {
            case 1:
            case 6:
                bindDownloadingState(cloudFileInfo, fileViewHolder, fileTotalSize,
                        isAutoBackup);
                break;
            case 2:
                fileViewHolder.subInfoView.setText(new StringBuilder()
                        .append(HiDiskCommonUtil.formatTime(modifyTimeValue,
                                calendar, false))
                        .append(" - ")
                        .append(cloudService.formatSize(cloudFileInfo.getFileSize()))
                        .append(" - ")
                        .append(context.getResources().getString(
                                R.string.file_from_the_netdisk)));
                break;
            case 3:
            case 4:
                bindPausedState(cloudFileInfo, fileViewHolder, fileTotalSize, isAutoBackup);
                break;
            case 7:
                bindNetworkWaiting(fileViewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Load thumbnails or DRM icons
     *
     * @param imageView icon
     * @param filePath  file path
     * @param fileInfo2 file shown by the icon
     */
    public final void loadThumbnail(ImageView imageView, String filePath, FileInfo2 fileInfo2) {
        // DRM files show a DRM icon instead of a thumbnail
        if (fileInfo2.isDrm()) {
            // checkDrm runs before the DRM fields are read, so the icon uses the item's current
            // DCF type, MIME type and availability. The resources come from
            // fragment.getActivity(), so the fragment must be attached.
            DrmHelper.checkDrm(fileInfo2);
            DrmIconHelper.setDrmIcon(fragment.getActivity().getResources(), imageView,
                    fileInfo2.getDrmDcfType(),
                    fileInfo2.getDrmMimeType(),
                    fileInfo2.isAvailable(),
                    fileInfo2.getFilePath());
            // The DRM icon fills the view with centre-crop scaling. The other branch leaves
            // scaling to the icon loader.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Other file types
        } else {
            this.iconLoader.setFileIcon(imageView, filePath, fileInfo2, useDefaultIcon,
                    isSearchActive());
        }
    }

    /**
     * Builds the initial "time - size - source" line. A modify time DateTime cannot parse is
     * replaced by the current time in UTC. Items from the cloud disk use formatCloudFileSize and
     * others use AppUtils.formatFileSize. The status binders in bindItemState may overwrite this
     * line later.
     */
    public final void bindFileInfo(SearchFileAdapter.FileViewHolder fileViewHolder, CloudFileInfo cloudFileInfo,
                                   Calendar lCalendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd kk:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder stringBuilder = new StringBuilder();

        DateTime modifyDateTime;
        try {
            modifyDateTime = new DateTime(cloudFileInfo.getModifyTime());
        } catch (Exception e) {
            modifyDateTime = new DateTime(new Date(),
                    TimeZone.getTimeZone("UTC"));
        }

        Date date = new Date(modifyDateTime.getValue());

        stringBuilder.append(HiDiskCommonUtil.formatTime(date.getTime(),
                lCalendar, false))
                .append(" - ");

        String fileSizeText;
        if (cloudFileInfo.isFromCloudDisk()) {
            fileSizeText = HiDiskCommonUtil.formatCloudFileSize(cloudFileInfo.getFileSize());
        } else {
            fileSizeText = AppUtils.formatFileSize(cloudFileInfo.getFileSize());
        }

        stringBuilder.append(fileSizeText)
                .append(" - ").append(context.getResources().
                        getString(R.string.file_from_the_netdisk));

        fileViewHolder.subInfoView.setText(stringBuilder.toString());
    }

    public final void loadThumbnailWithView(ImageView imageView, String filePath,
                                            FileInfo2 fileInfo2, View view) {
        // DRM files show a DRM icon instead of a thumbnail
        if (fileInfo2.isDrm()) {
            // Same as loadThumbnail, except the non-DRM branch also passes the extra view to
            // setFileIconWithView.
            DrmHelper.checkDrm(fileInfo2);
            DrmIconHelper.setDrmIcon(fragment.getActivity().getResources(), imageView,
                    fileInfo2.getDrmDcfType(),
                    fileInfo2.getDrmMimeType(),
                    fileInfo2.isAvailable(),
                    fileInfo2.getFilePath());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Other file types
        } else {
            this.iconLoader.setFileIconWithView(imageView, filePath,
                    fileInfo2,
                    useDefaultIcon, isSearchActive(), view);
        }
    }

    /**
     * With keywords and a highlighter, the formatted name is highlighted and the content
     * description is left as it was. Otherwise the name is set plainly and the description becomes
     * the raw file name.
     */
    public void bindFileName(FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        boolean hasSearchKeywords = searchKeywords != null && searchKeywords.length != 0 && this.highlighter != null;

        if (hasSearchKeywords) {
            highlighter.highlight(viewHolder.nameText,
                    CommonUtil.formatFileName(fileInfo2.getFileName()),
                    searchKeywords);
        } else {
            // Files of type -1 show a label read by the icon loader when one exists
            if (fileInfo2.getFileType() == -1) {
                // For file type -1 the label comes from the icon loader's getApkLabel. A null
                // label falls back to the formatted file name.
                String label = iconLoader.getApkLabel(fileInfo2.getFile());
                if (label != null) {
                    viewHolder.nameText.setText(label);
                } else {
                    viewHolder.nameText.setText(CommonUtil.formatFileName(fileInfo2.getFileName()));
                }
            } else {
                viewHolder.nameText.setText(CommonUtil.formatFileName(fileInfo2.getFileName()));
            }
            viewHolder.nameText.setContentDescription(fileInfo2.getFileName());
        }
    }

    /**
     * The checkbox is hidden but its checked state still follows the item, and the jump skips the
     * toggle animation so a reused row does not animate.
     */
    public void bindNormalCheckBox(View converView, FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        CheckBox checkBox = viewHolder.checkBox;
        checkBox.setSoundEffectsEnabled(false);
        checkBox.setClickable(false);
        checkBox.setVisibility(View.GONE);
        checkBox.setChecked(fileInfo2.isChecked());
        checkBox.jumpDrawablesToCurrentState(); // Remove cling effects
        checkBox.setTag(viewHolder);
    }

    public void updateShareIcon(SearchFileAdapter.FileViewHolder fileViewHolder) {
        if (!editMode) {
            // Not in edit state, displayed by default
            fileViewHolder.shareView.setVisibility(View.VISIBLE);
        } else {
            // Currently in editing state, hide the share
            fileViewHolder.shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Clone paths never get a visible checkbox here. Every other item shows one and has its info
     * icon hidden, so the two do not appear together.
     */
    public void bindEditCheckBox(View converView, FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        CheckBox checkBox = viewHolder.checkBox;
        checkBox.setSoundEffectsEnabled(false);
        checkBox.setClickable(false);
        if (fileInfo2.isClonePath()) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            ViewUtils3.setVisible(viewHolder.infoIcon, false);
        }
        checkBox.setChecked(fileInfo2.isChecked());
        checkBox.jumpDrawablesToCurrentState(); // Remove cling effects
        checkBox.setTag(viewHolder);
    }

    /**
     * Clears the checked state and tag but leaves visibility alone, so callers hide the checkbox
     * themselves, as bindItemWithMode does.
     */
    public void resetCheckBox(View converView, FileItemHolder viewHolder, FileInfo2 fileInfo2) {
        CheckBox checkBox = viewHolder.checkBox;
        checkBox.setSoundEffectsEnabled(false);
        checkBox.setClickable(false);
        checkBox.setChecked(false);
        checkBox.setTag(viewHolder);
    }

    /**
     * Set the thumbnail of the network disk file
     */
    public final void bindCloudThumbnail(SearchFileAdapter.FileViewHolder fileViewHolder,
                                         CloudFileInfo cloudFileInfo, Resources resources) {
        // Set the network disk thumbnail
        String fileId = cloudFileInfo.getFileId();
        BitmapDrawable drawable;
        // An empty file id switches the cache key to the cache path, so the same item can be
        // stored under either key.
        if (TextUtils.isEmpty(fileId)) {
            // Without a fileId the thumbnail is looked up by its cache path
            String cachePath = cloudFileInfo.getCachePath();
            drawable = this.thumbnailCache
                    .getDrawable(cachePath);
        } else {
            drawable = this.thumbnailCache.getDrawable(fileId);
        }
        // The icon is tagged with the file id even when that id is empty.
        fileViewHolder.icon.setTag(fileId);
        Bitmap thumbnail = null;
        if (drawable != null) {
            thumbnail = drawable.getBitmap();
        }
        // A recycled Bitmap cannot be drawn, so a cached entry whose bitmap was recycled is
        // treated as a cache miss.
        if (drawable != null && thumbnail != null && !thumbnail.isRecycled()) {
            RoundRectImageView.setThumbnail(fileViewHolder.icon, drawable);
            // Category 2 shows the videoIcon overlay on the thumbnail, and every other category
            // hides it.
            if (cloudFileInfo.getFileCategory() == 2) {
                fileViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                fileViewHolder.videoIcon.setVisibility(View.GONE);
            }
        } else {
            RoundRectImageView.setIcon(fileViewHolder.icon,
                    resources.getDrawable(MimeTypeUtils.getIconResId(cloudFileInfo.getFileName(),
                            isSearchActive())));

            // On a miss the type icon shows at once, and the cloud service gets the icon view,
            // handler and video view to load the thumbnail. Without a cloud service the type icon
            // stays.
            if (cloudService != null) {
                // Load the thumbnail through the cloud service
                cloudService.loadThumbnail(cloudFileInfo, fileViewHolder.icon, this.handler,
                        fileViewHolder.videoIcon);
            }
        }
    }

    /**
     * Delegates to one of the two section indexers chosen by the DeviceUtils check, and returns 0
     * when that indexer is null.
     */
    public int positionForSection(int section) {
        if (DeviceUtils.isHonorDevice()) {
            if (this.hihonorSectionIndexer != null) {
                return
                        this.hihonorSectionIndexer.getPositionForSection(
                                section);
            }
            return 0;
        } else {
            if (this.sectionIndexer != null) {
                return this.sectionIndexer.getPositionForSection(section);
            }
            return 0;
        }
    }

    /**
     * The 1.0 border width is set whether the border is being enabled or disabled. Views that are
     * not RoundRectImageView are ignored.
     */
    public void setBorder(ImageView imageView, boolean hasBorder) {
        if (imageView instanceof RoundRectImageView) {
            RoundRectImageView iconImageView = (RoundRectImageView) imageView;
            iconImageView.setBorderEnable(hasBorder);
            iconImageView.setBorderWidth(1.0f);
        }
    }

    /**
     * Mirror of positionForSection, and it also returns 0 when the chosen indexer is null.
     */
    public int sectionForPosition(int position) {
        if (DeviceUtils.isHonorDevice()) {
            if (this.hihonorSectionIndexer != null) {
                return
                        this.hihonorSectionIndexer.getSectionForPosition(
                                position);
            }
            return 0;
        } else {
            if (this.sectionIndexer != null) {
                return this.sectionIndexer.getSectionForPosition(position);
            }
            return 0;
        }
    }

    /**
     * Indexes the chosen indexer's sections array with sectionForPosition. It returns an empty
     * string when that indexer is null.
     */
    public Object sectionTitle(int position) {
        if (DeviceUtils.isHonorDevice()) {
            if (this.hihonorSectionIndexer != null) {
                return this.hihonorSectionIndexer.getSections()[
                        sectionForPosition(position)];
            }
        } else {
            if (this.sectionIndexer != null) {
                return this.sectionIndexer.getSections()[sectionForPosition(
                        position)];
            }
        }

        return "";
    }

    /**
     * Removes bookmarks only when the selection is non-empty and every selected item is already
     * collected. For example, 3 selected and 3 collected opens the confirm dialog, while 3
     * selected with 2 collected, or 0 selected, adds bookmarks for uncollectedItems.
     */
    public void handleBookmark(MultiSelectHelper.Callback multiSelectCallback) {
        // Determine whether to collect or cancel
        // Cancel favorites
        if (statistics.getSelectedCount() != 0
                && statistics.getSelectedCount() == statistics.getCollectedCount()) {
            FilesLogger.i("CommonFileAdapter",
                    "handleMultiBookMark,cancel collect");
            // The positive button runs onConfirmCancelCollect with this callback. The negative
            // button has no listener and only closes the dialog.
            WidgetFactory.createPrimaryWidget(context)
                    .setTitle(context.getResources()
                            .getString(R.string.cancel_collection))
                    .setPositiveButton(R.string.conform,
                            (dialog, which) -> onConfirmCancelCollect(
                                    multiSelectCallback, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // collect
        } else {
            FilesLogger.i("CommonFileAdapter",
                    "handleMultiBookMark,collect");
            // On the collect path the callback runs at once. On the cancel path it runs only after
            // the user confirms, once the bookmarks are removed.
            BookMarkManager.getInstance().addBookMarks(uncollectedItems,
                    new BookmarkHandler(Looper.myLooper(), 0, context));
            if (multiSelectCallback != null) {
                multiSelectCallback.call();
            }
        }
    }

    /**
     * Resets all four status icons, refreshes calendar, then picks the status path. Sync items of
     * type 2 get bindWaitingState and return before bindRiskFileText. Other non-directories show
     * the local or cloud icon depending on whether they are downloaded, and then the upload or
     * plain status text is written.
     */
    public final void bindItemState(SearchFileAdapter.FileViewHolder fileViewHolder, CloudFileInfo cloudFileInfo) {
        setViewsVisibility(fileViewHolder, 8, 8, 8, 8);
        boolean isDownloaded = cloudFileInfo.isDownloaded();
        // The status binders below format times with this calendar, so it is replaced before they
        // run.
        this.calendar = Calendar.getInstance();
        fileViewHolder.subInfoView.setSpanTextColor(context
                .getColor(R.color.emui_color_text_secondary));
        if (cloudFileInfo.isSyncFile()
                && cloudFileInfo.getSyncType() == 2) {
            bindWaitingState(fileViewHolder, cloudFileInfo);
            return;
        }
        if (!cloudFileInfo.isCloudDirectory()) {
            if (isDownloaded) {
                setItemVisibility(fileViewHolder, 8, 8, 0);
            } else {
                setItemVisibility(fileViewHolder, 0, 8, 8);
            }
        }
        if (cloudFileInfo.isUpLoad()) {
            this.bindUploadingItem(cloudFileInfo, fileViewHolder);
        } else {
            if (cloudService != null) {
                // The status refresh happens before bindUploadStatusText reads
                // getUploadDownLoadStatus, so the switch sees the refreshed code.
                this.cloudService.refreshItemStatus(cloudFileInfo);
            }
            bindUploadStatusText(cloudFileInfo, fileViewHolder);
        }

        // Runs after the status text is written, because it rewrites the first " - " part of that
        // text.
        bindRiskFileText(cloudFileInfo, fileViewHolder);
    }

    /**
     * With getFolderId() returning 0 in this class, a folderId of -1 makes every matching item
     * checkable. A folderId of 0 allows only checked items, unless isSelectableFolder accepts the
     * keyword and folder. When filtering is off every item is checkable, and a non-matching item
     * never is.
     */
    public boolean isItemCheckable(CommonFileBean fileInfo) {
        if (!isFilterEnabled()) {
            return true;
        }

        // Check if the file type is displayed
        if (!matchesFilter(fileInfo)) {
            return false;
        }

        if (HiDiskCommonUtil.isSelectableFolder(searchKeyword, folderId)) {
            return true;
        } else {
            return folderId != getFolderId()
                    || fileInfo.isChecked();
        }

    }

    /**
     * The view is a mask shown only while filtering is on and the item neither matches nor is a
     * directory. A null item fails matchesFilter and the directory test, so its mask is shown.
     */
    public void setCheckVisibility(View checkVisibility, CommonFileBean fileInfo) {
        if (isFilterEnabled()) {
            if (matchesFilter(fileInfo)
                    || (fileInfo != null && fileInfo.isLocalOrCloudDirectory())) {
                checkVisibility.setVisibility(View.GONE);
            } else {
                checkVisibility.setVisibility(View.VISIBLE);
            }
        } else {
            checkVisibility.setVisibility(View.GONE);
        }
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    /**
     * Sets the keyword isItemCheckable uses. It does not change the highlight keywords.
     */
    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Compared with getFolderId() in updateCheckState, updateSelectionState and isItemCheckable,
     * so changing it changes which directories and items can be checked.
     */
    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterType = filterTypeName;
    }

    public void setFilterTypes(ArrayList<String> types) {
        this.filterTypes = types;
    }

    /**
     * Only file types 0 and 2 count, and a null item is not one.
     */
    public boolean isDocumentFile(FileInfo2 cachedFile) {
        if (cachedFile == null) {
            return false;
        }
        byte type = cachedFile.getFileType();
        return (type == 0 || type == 2);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * Views missing from a layout are skipped.
     */
    public void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setHideThumbnail(boolean hideThumbnail) {
        this.hideThumbnail = hideThumbnail;
    }


    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * In this class this returns 0, which is the value folderId is compared against.
     */
    public int getFolderId() {
        return 0;
    }

    /**
     * Returns the application context from AppManager rather than the context field used by the
     * binders.
     */
    public Context getCurrentContext() {
        return AppManager.getInstance().getContext();
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Writes filterEnabled, the flag that isFilterEnabled reads and that gates matchesFilter,
     * setCheckVisibility and the checkbox binders' filter steps.
     */
    public void setCheckable(boolean checkable) {
        this.filterEnabled = checkable;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getSectionLabel(int position) {
        return "";
    }

    /**
     * Visible rows change only when they are bound again, for example after refreshList.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setSelectAll(boolean selectAll, boolean isSelectAll) {
        this.selectAll = selectAll;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
