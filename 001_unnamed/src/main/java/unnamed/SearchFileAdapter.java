/*
 * Turns a mixed list of search results (local files, cloud-disk entries and APK packages) into
 * list rows, and tracks which results the user has checked. getView asks getItemViewType for a row
 * kind: 2 for local, 3 for cloud and 4 for APK. It then hands the recycled row to bindFileItem,
 * bindCloudItem or bindApkItem, and each of these finds or builds a view holder cached in the
 * row's tag. fileList holds every row, and each bean carries its own checked flag. checkedFiles,
 * the inherited statistics object and dataManager hold derived selection state, which
 * updateCheckedItem, applyCheckAll and the clear methods keep in step. In edit mode the selection
 * comes from those checked flags; otherwise it comes from selectionHelper.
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

public class SearchFileAdapter extends CommonFileAdapter {
    /**
     * Used to lowercase file names, so the ".apk" suffix test in bindApkItem gives the same result
     * whatever the device's default locale is.
     */
    public static final Locale LOCALE_EN = new Locale("en");
    /**
     * Holds the rows that every position-based method indexes into. setFileList and removeFiles
     * refill this same list in place when it exists, rather than swapping in a new one.
     */
    public ArrayList<CommonFileBean> fileList = new ArrayList<>();
    /**
     * Called from the preview frame's click handler with the whole fileList and the clicked bean;
     * while it is null, those clicks do nothing.
     */
    public CommonFileAdapter.SelectionCallback itemClickListener = null;
    /**
     * Holds the cloud side of the selection. Its count, added to the checked-local total, gives
     * getItemTotal and getSelectionState, and applyCheckAll clears and refills it.
     */
    public CloudFileList dataManager;
    /**
     * Overwritten by each getItemViewType call for a non-null, non-APK bean, so it only reflects
     * the last such row that was asked about.
     */
    public boolean cloudMode;
    /**
     * Checked local beans. updateCheckedItem adds a bean only if it is not already present, and
     * getSelectionInfo copies this list's size into the statistics total.
     */
    public volatile ArrayList<CommonFileBean> checkedFiles = new ArrayList<>(16);
    /**
     * The reference calendar passed to AppUtils.formatTimeDisplay for modified-time text.
     * initContext recreates it, and bindCloudDetail recreates it if it is null.
     */
    public Calendar calendar2 = Calendar.getInstance();
    public ArrayList pendingList;
    /**
     * Supplies the selection when not in edit mode: getSelectedItems and getSelectedCount read it,
     * and row backgrounds are updated against it. getSelectedCount uses it without a null check,
     * so it must be set before non-edit-mode counts are asked for.
     */
    public SelectionModel selectionHelper;
    public ItemOnHoverListener hoverListener;

    /**
     * initContext first sets context to the application context and builds resources, the inflater
     * and the icon loader from it. The next line then replaces context with the given one, so
     * later string lookups such as the "open" label in bindApkItem use the caller's context.
     */
    public SearchFileAdapter(Fragment fragment, Context context, CloudFileList dataManager) {
        this.initContext(fragment);
        this.context = context;
        this.dataManager = dataManager;
    }

    /**
     * Parses modifyTime with DateTime, formats the value against calendar, and joins it with the
     * recent-file count text using " - ". bindCloudDetail then appends the source label.
     */
    public static String formatModifyInfo(String modifyTime, Calendar calendar, int count) {
        return AppUtils.formatTimeDisplay((new DateTime(modifyTime)).getValue(), calendar, false) + " - " + HiDiskCommonUtil.getRecentFileCountText(count);
    }

    /**
     * Binds a cloud row. Directories hide the preview and get folder details. Files show sub info,
     * their activated state and the preview button. Both kinds then get a checkbox and a selection
     * background. If the holder cannot be obtained, the row is left untouched.
     */
    public final void bindCloudItem(View view, int position) {
        FileViewHolder holder = this.getFileViewHolder(view, position);
        if (holder == null) {
            return;
        }
        int count = this.getCount();
        boolean highlight = true;
        boolean isLast;
        // Only the final position counts as last: with 10 rows, position 9 is true and every other
        // position is false. The flag goes to ViewUtils.updateUnderline with the divider.
        if (position == count - 1) {
            isLast = true;
        } else {
            isLast = false;
        }

        ViewUtils.updateUnderline(isLast, holder.divider);
        // getView only routes here when the bean reports isFromCloudDisk, so the cast relies on
        // such beans being CloudFileInfo instances.
        CloudFileInfo item = (CloudFileInfo) this.getItem(position);
        View detailLayout = holder.detailLayout;
        if (detailLayout != null) {
            // Rows are recycled, so the activated flag left by an earlier bean is cleared first;
            // updateActivatedState may set it again for files.
            detailLayout.setActivated(false);
        }

        if (item != null) {
            // The bean records which row it was last bound to.
            item.setPosition(position);
            holder.maskView.setVisibility(View.GONE);
            char[] keywords = this.searchKeywords;
            // Highlighting needs a non-empty keyword array and a highlighter. If either is
            // missing, the name is set as plain text.
            if (keywords == null || keywords.length == 0 || this.highlighter == null) {
                highlight = false;
            }

            if (highlight) {
                this.highlighter.highlight(holder.nameView, item.getFileName(), this.searchKeywords);
            } else {
                holder.nameView.setText(item.getFileName());
            }

            holder.videoIcon.setVisibility(View.GONE);
            if (!item.isCloudDirectory()) {
                holder.subInfoView.setVisibility(View.VISIBLE);
                this.bindFileItem(holder, item, this.resources, this.calendar2);
                this.updateActivatedState(holder, item, position);
                this.bindPreviewButton(holder, item);
            } else {
                this.hidePreview(holder);
                this.bindCloudDetail(holder, this.resources, item);
            }

            // Whether the checkbox is usable comes from isItemCheckable, for directories as well
            // as files.
            this.bindCheckbox(holder, item, this.isItemCheckable(item));
            this.updateSelectionIndicator(position, this.resources, view);
        }

    }

    /**
     * Copies the given items into fileList rather than keeping the caller's list. A null argument
     * leaves the list empty, logs the case and skips resetCounts. Observers are not notified here.
     */
    public void setFileList(ArrayList<CommonFileBean> list) {
        ArrayList<CommonFileBean> currentList = this.fileList;
        if (currentList == null) {
            this.fileList = new ArrayList<>();
        } else {
            currentList.clear();
        }

        if (list == null) {
            FilesLogger.logInfo("SearchAdapter", "setFileList list is NULL");
        } else {
            this.fileList.addAll(list);
            this.resetCounts();
        }
    }

    /**
     * Shows the preview frame only when filtering is enabled and the bean is an image. A local
     * file counts as an image when the MIME type of its path (taking the DRM flag into account) is
     * an image. A cloud file counts when its category is 0. Directories and other non-file items
     * never do. The click handler is replaced on every bind, and it forwards only beans that still
     * pass matchesFilter.
     */
    public final void bindPreviewButton(final Object holder, final CommonFileBean bean) {
        if (!this.isFilterEnabled()) {
            return;
        }
        if (bean == null) {
            return;
        }
        View previewView = this.getPreviewView(holder);
        if (previewView == null) {
            return;
        }
        boolean isImage;
        // For example, a local folder gives isNonFileItem true and its frame is hidden. A cloud
        // file with category 0 skips the MIME lookup and shows the frame.
        if (!this.isNonFileItem(bean)) {
            if (!bean.isFromCloudDisk()) {
                isImage = MimeTypeUtils.getMimeType(bean.getFilePath(), bean.isDrm()).isImage();
            } else if (bean.getFileCategory() == 0) {
                isImage = true;
            } else {
                isImage = false;
            }
        } else {
            isImage = false;
        }

        if (isImage) {
            previewView.setVisibility(View.VISIBLE);
        } else {
            previewView.setVisibility(View.GONE);
            previewView.setClickable(false);
        }

        // Set on both branches, so a recycled row never keeps the previous bean's handler, even
        // when the frame is hidden.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (SearchFileAdapter.this.matchesFilter(bean)) {
                    if (SearchFileAdapter.this.itemClickListener != null) {
                        SearchFileAdapter.this.itemClickListener.onItemsSelected(SearchFileAdapter.this.fileList, bean);
                    }

                }
            }
        });
    }

    /**
     * Binds an APK row. getView only calls this for type 4, so the bean at this position is an
     * ApkFileBean. A blank APK name is replaced with the "unknown" string and saved on the bean.
     * The name is highlighted the same way as in the other rows. Sub info is shown from the bean's
     * cached value if it has one; otherwise it is handed to a loader.
     */
    public final void bindApkItem(View view, int position) {
        ApkViewHolder holder = this.getApkViewHolder(view);
        if (holder == null) {
            return;
        }
        ApkFileBean apkBean = (ApkFileBean) this.fileList.get(position);
        String apkName = apkBean.getAPKName();
        int count = this.getCount();
        boolean isLast;
        if (position == count - 1) {
            isLast = true;
        } else {
            isLast = false;
        }

        ViewUtils.updateUnderline(isLast, ApkViewHolder.getDivider(holder));
        if (TextUtils.isEmpty(apkName)) {
            // The fallback name is written back to the bean, so the highlight or plain-text step
            // below and any later bind show the same text.
            apkBean.setAPKName(AppManager.getInstance().getContext().getString(R.string.unknown));
        }

        // Both views are tagged with the file path before any icon or sub info work is started for
        // them.
        ApkViewHolder.getSubInfo(holder).setTag(apkBean.getFilePath());
        ApkViewHolder.getIcon(holder).setTag(apkBean.getFilePath());
        // The icon is only requested for names ending in .apk regardless of case; for example
        // "Game.APK" qualifies, and an APK bean with a null or differently suffixed name keeps
        // whatever icon the row already has.
        if (apkBean.getFileName() != null && apkBean.getFileName().toLowerCase(LOCALE_EN).endsWith(".apk")) {
            this.iconLoader.setApkIconView(apkBean, ApkViewHolder.getIcon(holder), position, false);
        }

        char[] keywords = this.searchKeywords;
        TextHighlighter highlighter;
        if (keywords != null && keywords.length != 0 && (highlighter = this.highlighter) != null) {
            highlighter.highlight(ApkViewHolder.getName(holder), apkBean.getAPKName(), this.searchKeywords);
        } else {
            ApkViewHolder.getName(holder).setText(apkBean.getAPKName());
        }

        ApkViewHolder.getOpenButton(holder).setVisibility(View.VISIBLE);
        ApkViewHolder.getOpenButton(holder).setText(this.context.getString(R.string.open));
        // A cached sub info string is shown directly. Otherwise a SubFileInfoLoader for this bean,
        // position and text view is submitted through FileDeleter, and the text view is left as it
        // is for now.
        String subFileInfo = apkBean.getSubFileInfo();
        if (subFileInfo != null) {
            ApkViewHolder.getSubInfo(holder).setText(subFileInfo);
        } else {
            FileDeleter.submit(new SubFileInfoLoader(apkBean, position, ApkViewHolder.getSubInfo(holder)));
        }

        UIUtil.updateItemBackgroundDefault(this.selectionHelper, this.resources, position, view);
    }

    /**
     * Binds a local file row. When showThumbnail is set, bindItemView does all of the binding.
     * Otherwise this method sets the name (bookmark-aware), preview, tags, icon, thumbnail,
     * modified time, sort-based sub info, mode, activation and background, in that order.
     */
    public final void bindFileItem(View view, int position) {
        FileItemHolder holder = this.getListViewHolder(view, position);
        if (holder == null) {
            return;
        }
        FileInfo2 fileInfo = (FileInfo2) this.fileList.get(position);
        boolean isLast;
        if (position == this.getCount() - 1) {
            isLast = true;
        } else {
            isLast = false;
        }

        ViewUtils.updateUnderline(isLast, holder.divider);
        // The bean is marked big whenever filtering is enabled and always uses list display mode,
        // since this adapter only shows list rows.
        fileInfo.setBig(this.isFilterEnabled());
        fileInfo.setDisplayMode(CommonFileBean.DisplayMode.LIST);
        View detailLayout = holder.detailLayout;
        if (detailLayout != null) {
            detailLayout.setActivated(false);
        }

        // Hides the checkbox of a non-editable file here; bindItemView and bindItemWithMode also
        // receive whether the item is checkable.
        if (!fileInfo.isCanEdited()) {
            holder.checkBox.setVisibility(View.GONE);
        }

        this.bindVideoDuration(holder, fileInfo);
        if (this.showThumbnail) {
            this.bindItemView(holder, fileInfo, view, true);
        } else {
            if (BookMarkManager.getInstance().isBookMarkedPath(fileInfo.getFilePath())) {
                this.bindBookmarkedName(holder, fileInfo);
            } else {
                this.bindFileName(holder, fileInfo);
            }

            this.bindPreviewButton(holder, fileInfo);
            fileInfo.setPosition(position);
            // Both views are tagged with the path before the thumbnail load is started with them.
            holder.subInfoView.setTag(fileInfo.getFilePath());
            holder.icon.setTag(fileInfo.getFilePath());
            this.updateInfoIcon(holder, fileInfo);
            this.loadThumbnailWithView(holder.icon, fileInfo.getFilePath(), fileInfo, holder.videoIcon);
            // The formatted time is shown and also cached on the bean. setFileInfoSimple then
            // receives the same sub info view together with the sort key and order.
            String modifiedText = AppUtils.formatTimeDisplay(fileInfo.getLastModified(), this.calendar2, false);
            holder.subInfoView.setText(modifiedText);
            fileInfo.setLastModifiedText(modifiedText);
            AdapterHelper.setFileInfoSimple(holder.subInfoView, fileInfo, this.sortKey, this.showThumbnail, this.sortOrder, true);
            this.bindItemWithMode(view, holder, fileInfo, false, this.isItemCheckable(fileInfo));
            this.updateActivatedIndicator(holder, position, fileInfo);
            UIUtil.updateItemBackgroundDefault(this.selectionHelper, this.resources, position, holder.detailLayout);
        }

    }

    /**
     * Brings checkedFiles into line with a FileInfo2's own checked flag; other types are ignored.
     * Statistics change only when the list membership actually changes. Calling this twice for the
     * same checked file adds it once and counts it once, and unchecking a file that is not in the
     * list changes nothing.
     */
    public void updateCheckedItem(Object item) {
        if (item instanceof FileInfo2) {
            FileInfo2 fileInfo = (FileInfo2) item;
            if (fileInfo.isChecked()) {
                if (!this.checkedFiles.contains(fileInfo)) {
                    this.checkedFiles.add(fileInfo);
                    this.addStatistics(fileInfo);
                }
            } else if (this.checkedFiles.remove(fileInfo)) {
                this.removeStatistics(fileInfo);
            }
        }
    }

    /**
     * Needs a bundle with both "fileId" and "thumbnailPath"; if either is missing, nothing
     * happens. Only the first bean with a matching id is updated. Observers are notified even when
     * no bean matched.
     */
    public void updateThumbnail(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String fileId = bundle.getString("fileId");
        String thumbnailPath = bundle.getString("thumbnailPath");
        if (fileId == null) {
            return;
        }
        if (thumbnailPath == null) {
            return;
        }
        ArrayList<CommonFileBean> list = this.fileList;
        if (list == null) {
            return;
        }

        for (CommonFileBean bean : list) {
            if (fileId.equals(bean.getFileId())) {
                bean.setThumbnailPath(thumbnailPath);
                break;
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Entering or leaving edit mode unchecks every bean through changeCheckedState(false).
     * checkedFiles and statistics are left as they are; the clear methods reset those.
     */
    public void setSelectionMode(boolean editMode) {
        this.editMode = editMode;
        this.changeCheckedState(false);
    }

    /**
     * When checking, two kinds of cloud bean are forced unchecked: cloud directories that
     * cloudService reports as being in the cloud, and cloud uploads not marked auto. Every other
     * bean follows checked only if it is editable. When unchecking, every non-null bean ends up
     * unchecked. Flags change here only; checkedFiles and statistics are untouched.
     */
    public void setCheckedForAll(boolean checked) {
        for (CommonFileBean bean : this.fileList) {
            if (bean != null) {
                if (checked && bean.isCloudDirectory()) {
                    CloudDiskService2 service = this.cloudService;
                    if (service != null && service.isPathInCloud(bean.getFilePath())) {
                        bean.setChecked(false);
                        continue;
                    }
                }

                if (checked && bean.isFromCloudDisk() && bean.isUpLoad() && !bean.isAuto()) {
                    bean.setChecked(false);
                } else {
                    boolean canEdit = bean.isCanEdited();
                    if (canEdit) {
                        bean.setChecked(checked);
                    } else {
                        bean.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * In edit mode this returns the checked cloud beans. Otherwise it walks every position and
     * keeps the CloudFileInfo items that selectionHelper marks as selected. It returns an empty
     * list when there is no helper.
     */
    public ArrayList<CloudFileInfo> getSelectedItems() {
        if (this.editMode) {
            return this.getCheckedCloudFiles();
        } else {
            ArrayList<CloudFileInfo> result = new ArrayList<>();
            if (this.selectionHelper == null) {
                return result;
            } else {
                int count = this.getCount();

                for (int i = 0; i < count; ++i) {
                    Object item = this.getItem(i);
                    if (item instanceof CloudFileInfo && this.selectionHelper.isSelected(i)) {
                        result.add((CloudFileInfo) item);
                    }
                }

                return result;
            }
        }
    }

    /**
     * Keeps the checked beans that are local FileInfo2 instances, in list order; null entries are
     * skipped.
     */
    public ArrayList<FileInfo2> getCheckedLocalFiles() {
        ArrayList<FileInfo2> result = new ArrayList<>();
        for (CommonFileBean bean : this.fileList) {
            if (bean != null && !bean.isFromCloudDisk() && bean.isChecked() && bean instanceof FileInfo2) {
                result.add((FileInfo2) bean);
            }
        }
        return result;
    }

    /**
     * Keeps the checked cloud beans that are CloudFileInfo instances, in list order; null entries
     * are skipped.
     */
    public ArrayList<CloudFileInfo> getCheckedCloudFiles() {
        ArrayList<CloudFileInfo> result = new ArrayList<>();
        for (CommonFileBean bean : this.fileList) {
            if (bean != null && bean.isChecked() && bean.isFromCloudDisk() && bean instanceof CloudFileInfo) {
                bean.setChecked(true);
                result.add((CloudFileInfo) bean);
            }
        }
        return result;
    }

    /**
     * Also turns thumbnail mode off and sets the selected position to -1 before notifying, so the
     * next bind starts from the plain list state.
     */
    public void clearFileList() {
        this.showThumbnail = false;
        ArrayList<CommonFileBean> list = this.fileList;
        if (list != null && list.size() > 0) {
            this.fileList.clear();
        }

        this.setSelectedPosition(-1);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike clearSelection, this also empties collectedItems and uncollectedItems. Neither method
     * notifies observers.
     */
    public void clearAllSelection() {
        this.statistics.reset();
        this.uncheckAll();
        this.checkedFiles.clear();
        this.collectedItems.clear();
        this.uncollectedItems.clear();
    }

    /**
     * Resets statistics, unchecks the beans held in checkedFiles, then empties that list; the
     * unchecking has to come before the clear, since it walks that list.
     */
    public void clearSelection() {
        this.statistics.reset();
        this.uncheckAll();
        this.checkedFiles.clear();
    }

    /**
     * Only beans listed in checkedFiles are unchecked. A bean checked another way but never added
     * to that list, such as a cloud bean checked by applyCheckAll, keeps its flag.
     */
    public final void uncheckAll() {
        for (CommonFileBean bean : this.checkedFiles) {
            if (bean != null && bean.isChecked()) {
                bean.setChecked(false);
            }
        }
    }

    /**
     * With filtering enabled, this is the filtered visible count capped by getVisibleCount.
     * Otherwise it is every bean except cloud uploads that are not marked auto. An absent list
     * gives 0.
     */
    public int getSelectableCount() {
        if (this.fileList != null) {
            return this.isFilterEnabled() ? this.getVisibleCount() : this.getSelectableFileCount();
        } else {
            return 0;
        }
    }

    /**
     * Counts checked beans whose isCloudDirectory is true. Unlike the collecting methods, it does
     * not skip null entries.
     */
    public int getCheckedDirectoryCount() {
        int count = 0;
        for (CommonFileBean bean : this.fileList) {
            if (bean.isChecked() && bean.isCloudDirectory()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * In edit mode this counts checked flags across the whole list; otherwise it returns the size
     * of selectionHelper's selected set.
     */
    public int getSelectedCount() {
        return this.editMode ? this.getCheckedCount() : this.selectionHelper.selectedItems.size();
    }

    /**
     * Works on a copy of fileList. When checking, a local, non-Samba bean stays unchecked if its
     * File is null or no longer exists; for example, a result deleted since the search cannot be
     * checked. Non-editable beans end up unchecked whatever checked is. checkedFiles, statistics
     * and observers are not touched.
     */
    public void changeCheckedState(boolean checked) {
        ArrayList<CommonFileBean> list = new ArrayList<>(this.fileList);
        int size = list.size();

        for (int i = 0; i < size; ++i) {
            CommonFileBean bean = list.get(i);
            File file = bean.getFile();
            boolean isLocalCheck;
            if (!bean.isFromCloudDisk() && checked && !bean.isSambaFile()) {
                isLocalCheck = true;
            } else {
                isLocalCheck = false;
            }

            if (isLocalCheck && (file == null || !file.exists())) {
                bean.setChecked(false);
            } else {
                bean.setChecked(checked);
            }

            if (!bean.isCanEdited()) {
                FilesLogger.logInfo("SearchAdapter", "changeEachCheckedState isAndroidDirectory");
                bean.setChecked(false);
            }
        }

    }

    /**
     * Local checked files come first, then checked cloud files, each group in list order.
     */
    public ArrayList<CommonFileBean> getAllCheckedFiles() {
        ArrayList<CommonFileBean> result = new ArrayList<>();
        result.addAll(this.getCheckedLocalFiles());
        result.addAll(this.getCheckedCloudFiles());
        return result;
    }

    public int getCheckedCloudFileCount() {
        int count = 0;
        for (CommonFileBean bean : this.fileList) {
            if (bean.isFromCloudDisk() && bean.isChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Does the same as clearSelection, then calls notifyDataSetInvalidated so the list redraws
     * from scratch.
     */
    public void resetSelection() {
        this.statistics.reset();
        this.uncheckAll();
        this.checkedFiles.clear();
        this.notifyDataSetInvalidated();
    }

    /**
     * Counts every checked bean, local or cloud. Null entries are not skipped.
     */
    public int getCheckedCount() {
        int count = 0;
        for (CommonFileBean bean : this.fileList) {
            if (bean.isChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts a bean unless it is a cloud upload that is not marked auto. For example, with five
     * beans of which one is a cloud upload with auto false, the result is 4. The loop runs over a
     * copy of fileList.
     */
    public int getSelectableFileCount() {
        CopyOnWriteArrayList<CommonFileBean> snapshot = new CopyOnWriteArrayList<>(this.fileList);
        int count = 0;
        if (this.fileList != null) {
            for (int i = 0; i < snapshot.size(); ++i) {
                CommonFileBean bean = snapshot.get(i);
                boolean isPendingUpload = false;
                if (bean.isFromCloudDisk()) {
                    if (bean.isUpLoad()) {
                        if (!bean.isAuto()) {
                            isPendingUpload = true;
                        }
                    }
                }

                if (!isPendingUpload) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Returns null for any index outside checkedFiles instead of throwing.
     */
    public Object getCheckedItem(int index) {
        return index >= 0 && index < this.checkedFiles.size() ? this.checkedFiles.get(index) : null;
    }

    /**
     * Only these two holder types have a preview frame. Any other object gives null, which callers
     * treat as nothing to show or hide.
     */
    public final View getPreviewView(Object holder) {
        if (holder instanceof FileItemHolder) {
            return ((FileItemHolder) holder).previewFrame;
        } else {
            return holder instanceof FileViewHolder ? ((FileViewHolder) holder).previewFrame : null;
        }
    }

    public ArrayList<FileInfo2> getLocalFiles() {
        ArrayList<FileInfo2> result = new ArrayList<>();
        for (CommonFileBean bean : this.fileList) {
            if (bean != null && !bean.isFromCloudDisk() && bean instanceof FileInfo2) {
                result.add((FileInfo2) bean);
            }
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Returns null outside 0 to count - 1, which getSelectedItems and bindCloudItem rely on.
        return position >= 0 && position < this.getCount() ? this.fileList.get(position) : null;
    }

    public long getHeaderId() {
        return 0L;
    }

    /**
     * Returns 0 for an out-of-range position or a null bean, 4 for an APK bean, 3 for a cloud bean
     * and 2 for a local bean. This method never returns 1. getViewTypeCount reports 5, so the
     * framework's recycler accepts codes 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.isOutOfRange(position)) {
            return 0;
        } else {
            CommonFileBean bean = this.fileList.get(position);
            if (bean == null) {
                return 0;
            } else if (bean instanceof ApkFileBean) {
                return 4;
            } else {
                this.cloudMode = bean.isFromCloudDisk();
                return this.cloudMode ? 3 : 2;
            }
        }
    }

    @Override
    public int getCount() {
        ArrayList<CommonFileBean> list = this.fileList;
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Out-of-range positions get a bare TextView. A new row uses the aging-font layout when that
     * setting is on. Type 0 rows are inflated but not bound. An IndexOutOfBoundsException during
     * binding is logged, and the row is returned as far as it got.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (this.isOutOfRange(position)) {
                return new TextView(this.context);
            }

            int viewType = this.getItemViewType(position);
            if (convertView == null) {
                if (HiDiskCommonUtil.isAgingFont(this.context)) {
                    convertView = this.layoutInflater.inflate(R.layout.view_file_item_aging_font, parent, false);
                } else {
                    convertView = this.layoutInflater.inflate(R.layout.view_file_item, parent, false);
                }
            }

            // The checkbox gets the aging-font configuration on every bind, for recycled rows as
            // well as new ones.
            HiDiskCommonUtil.agingCheckBoxConfig(ViewUtils3.findView(convertView, R.id.file_chk), this.context);
            if (viewType != 2) {
                if (viewType != 3) {
                    if (viewType == 4) {
                        this.bindApkItem(convertView, position);
                    }
                } else {
                    UIUtil.setItemBackground(convertView, -1);
                    this.bindCloudItem(convertView, position);
                }
            } else {
                UIUtil.setItemBackground(convertView, -1);
                this.bindFileItem(convertView, position);
            }

            convertView.setOnHoverListener(this.hoverListener);
            // The current position is stored under its own tag key on every bind, separate from
            // the holder tags.
            convertView.setTag(TagIds.convertViewPositionTag, Integer.valueOf(position));
            LongClickAnimHelper.getInstance().attachTouchListener(convertView);
        } catch (IndexOutOfBoundsException e) {
            FilesLogger.logError("SearchAdapter", "getView IndexOutOfBounds");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Refreshes the shared statistics total from checkedFiles on each call and returns the same
     * object, not a copy.
     */
    public SelectionState getSelectionInfo() {
        this.statistics.setTotalCount(this.checkedFiles.size());
        return this.statistics;
    }

    public ArrayList<CloudFileInfo> getCloudFiles() {
        ArrayList<CloudFileInfo> result = new ArrayList<>();
        for (CommonFileBean bean : this.fileList) {
            if (bean != null && bean.isFromCloudDisk() && bean instanceof CloudFileInfo) {
                result.add((CloudFileInfo) bean);
            }
        }
        return result;
    }

    /**
     * Counts beans that are downloaded, are not cloud directories, are not local directories and
     * pass matchesFilter. For example, a downloaded local image that matches the filter counts,
     * while a local folder or a cloud file that is not downloaded does not. Null entries are not
     * skipped.
     */
    public final int countVisibleFiles() {
        int count = 0;
        for (CommonFileBean bean : this.fileList) {
            if (!bean.isCloudDirectory() && bean.isDownloaded() && (bean.isFromCloudDisk() || !bean.isDirectory())
                    && this.matchesFilter(bean)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * folderId acts as a cap: a negative value means no cap, and otherwise the smaller of the two
     * values wins. For example, a cap of 3 with 7 visible files gives 3.
     */
    public final int getVisibleCount() {
        int visibleCount = this.countVisibleFiles();
        int limit = this.folderId;
        return limit < 0 ? visibleCount : Math.min(limit, visibleCount);
    }

    /**
     * Returns the combined selection total from getItemTotal rather than the folderId field.
     */
    @Override
    public int getFolderId() {
        return this.getItemTotal();
    }

    /**
     * Adds the number of items in dataManager to the checkedFiles size; getSelectionInfo also
     * refreshes the statistics total as a side effect.
     */
    public int getItemTotal() {
        return this.dataManager.getCount() + this.getSelectionInfo().getTotal();
    }

    /**
     * Builds the holder once per view and stores it as the view's untagged tag. A tag of another
     * type gives null, and bindApkItem then returns without binding.
     */
    public final ApkViewHolder getApkViewHolder(View view) {
        Object tag = view.getTag();
        ApkViewHolder holder = null;
        if (tag == null) {
            holder = new ApkViewHolder();
            ApkViewHolder.setIcon(holder, (ImageView) ViewUtils3.findView(view, R.id.file_icon));
            ApkViewHolder.setName(holder, (TextView) ViewUtils3.findView(view, R.id.file_name));
            ApkViewHolder.setSubInfo(holder, (TextView) ViewUtils3.findView(view, R.id.file_subinfo));
            ApkViewHolder.setDivider(holder, (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider));
            HiDiskCommonUtil.setBackgroundColorByMode(ApkViewHolder.getDivider(holder), R.color.emui10_colorForeground_95, R.color.black);
            ApkViewHolder.setOpenButton(holder, (TextView) ViewUtils3.findView(view, R.id.installed_open));
            view.setTag(holder);
        } else if (tag instanceof ApkViewHolder) {
            holder = (ApkViewHolder) tag;
        }
        return holder;
    }

    /**
     * When a fragment is set, its activity is returned; Fragment.getActivity is null while the
     * fragment is not attached. Without a fragment, the inherited context is returned.
     */
    @Override
    public Context getCurrentContext() {
        Fragment hostFragment = this.fragment;
        if (hostFragment != null) {
            return hostFragment.getActivity();
        }
        return super.getCurrentContext();
    }

    public final void hidePreview(FileViewHolder holder) {
        View previewView = this.getPreviewView(holder);
        if (previewView != null) {
            previewView.setVisibility(View.GONE);
        }

    }

    /**
     * Creates and caches a holder when the view has no tag. A tag of another holder type gives
     * null, and bindCloudItem then skips the row.
     */
    public final FileViewHolder getFileViewHolder(View view, int position) {
        Object tag = view.getTag();
        if (tag == null) {
            FileViewHolder holder = new FileViewHolder();
            holder.detailLayout = (RelativeLayout) ViewUtils3.findView(view, R.id.layout_file_detail);
            holder.icon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            holder.nameView = (TextView) ViewUtils3.findView(view, R.id.file_name);
            holder.subInfoView = (SpanClickText) ViewUtils3.findView(view, R.id.file_subinfo);
            holder.checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            HiDiskCommonUtil.setCheckBoxInkStyle(holder.checkBox);
            holder.openDirIcon = (ImageView) ViewUtils3.findView(view, R.id.list_dict_open);
            holder.divider = (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider);
            HiDiskCommonUtil.setBackgroundColorByMode(holder.divider, R.color.emui10_colorForeground_95, R.color.black);
            holder.videoIcon = (ImageView) ViewUtils3.findView(view, R.id.file_icon_video);
            holder.streamSyncIcon = (ImageView) ViewUtils3.findView(view, R.id.netdisk_file_stream_sync);
            holder.cloudSyncIcon = (ImageView) ViewUtils3.findView(view, R.id.netdisk_file_cloud_sync);
            holder.downloadStatusIcon = (ImageView) ViewUtils3.findView(view, R.id.netdisk_file_download_status);
            holder.uploadFailIcon = (ImageView) ViewUtils3.findView(view, R.id.netdisk_file_image_uploadFail);
            holder.maskView = ViewUtils3.findView(view, R.id.mask_view);
            holder.previewFrame = ViewUtils3.findView(view, R.id.ll_preview_frame);
            view.setTag(holder);
            return holder;
        } else {
            return tag instanceof FileViewHolder ? (FileViewHolder) tag : null;
        }
    }

    /**
     * The holder is cached under one of two tag keys chosen by isDataReady, so the same view can
     * keep separate holders for the two layouts. If the layout has no file_name view, null is
     * returned and nothing is cached, so the next bind tries again.
     */
    public final FileItemHolder getListViewHolder(View view, int position) {
        Object tag;
        if (this.isDataReady()) {
            tag = view.getTag(CommonFileAdapter.VIDEO_ITEM_LAYOUT);
        } else {
            tag = view.getTag(CommonFileAdapter.FILE_ITEM_LAYOUT);
        }

        if (tag == null) {
            FileItemHolder holder = new FileItemHolder();
            holder.icon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            holder.iconFrame = (ImageView) ViewUtils3.findView(view, R.id.file_icon_frame);
            holder.videoIcon = (ImageView) ViewUtils3.findView(view, R.id.file_icon_video);
            holder.nameView = (TextView) ViewUtils3.findView(view, R.id.file_name);
            holder.divider = (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider);
            HiDiskCommonUtil.setBackgroundColorByMode(holder.divider, R.color.emui10_colorForeground_95, R.color.black);
            if (holder.nameView == null) {
                return null;
            } else {
                holder.subInfoView = (TextView) ViewUtils3.findView(view, R.id.file_subinfo);
                holder.checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
                HiDiskCommonUtil.setCheckBoxInkStyle(holder.checkBox);
                holder.openDirIcon = (ImageView) ViewUtils3.findView(view, R.id.list_dict_open);
                holder.detailLayout = (RelativeLayout) ViewUtils3.findView(view, R.id.layout_file_detail);
                holder.maskView = ViewUtils3.findView(view, R.id.mask_view);
                holder.previewFrame = ViewUtils3.findView(view, R.id.ll_preview_frame);
                if (this.isDataReady()) {
                    view.setTag(CommonFileAdapter.VIDEO_ITEM_LAYOUT, holder);
                } else {
                    view.setTag(CommonFileAdapter.FILE_ITEM_LAYOUT, holder);
                }

                return holder;
            }
        } else {
            return (tag instanceof FileItemHolder) ? (FileItemHolder) tag : null;
        }
    }

    /**
     * The order matters: resources and the inflater come from the application context set just
     * above, and the placeholder drawable must exist before ThumbnailIconHelper is constructed
     * with it.
     */
    public final void initContext(Fragment fragment) {
        this.fragment = fragment;
        this.context = AppManager.getInstance().getContext();
        this.resources = this.context.getResources();
        this.layoutInflater = LayoutInflater.from(this.context);
        this.thumbnailCache = BitmapCache2.getInstance();
        this.placeholderDrawable = this.resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
        this.drmManager = new DrmClientAdapter();
        this.iconLoader = new ThumbnailIconHelper(this.thumbnailCache, this.resources, this.placeholderDrawable);
        this.calendar2 = Calendar.getInstance();
    }

    /**
     * A null bean counts as a non-file item. Cloud beans use their directory flag, and local beans
     * count when isFile is false.
     */
    public final boolean isNonFileItem(CommonFileBean bean) {
        boolean nonFile = true;
        if (bean != null) {
            if (bean.isFromCloudDisk()) {
                nonFile = bean.isCloudDirectory();
            } else {
                nonFile = !bean.isFile();
            }
        }

        return nonFile;
    }

    /**
     * Returns 0 when only cloud items are selected, 1 when only local ones are, 2 for both and 3
     * for neither. The local side is the checkedFiles size. For example, 2 cloud items and 0 local
     * ones gives 0.
     */
    public int getSelectionState() {
        int cloudCount = this.dataManager.getCount();
        int localCount = this.getSelectionInfo().getTotal();
        if (cloudCount > 0 && localCount == 0) {
            return 0;
        } else if (cloudCount == 0 && localCount > 0) {
            return 1;
        } else {
            return cloudCount > 0 && localCount > 0 ? 2 : 3;
        }
    }

    /**
     * Fills a cloud folder row. The four views passed to setViewsVisibility get 8, which is the
     * value of View.GONE. The sub info line is the formatted time and child count followed by the
     * source label. The child count is file count plus directory count: for example, 2 files and 1
     * folder give 3, which picks the non-empty folder icon.
     */
    public final void bindCloudDetail(FileViewHolder holder, Resources resources, CloudFileInfo cloudFile) {
        this.setViewsVisibility(holder, 8, 8, 8, 8);
        this.updateShareIcon(holder);
        holder.subInfoView.setVisibility(View.VISIBLE);
        String modifyTime = cloudFile.getModifyTime();
        int childCount = cloudFile.getFileCount() + cloudFile.getDirCount();
        if (this.calendar2 == null) {
            this.calendar2 = Calendar.getInstance();
        }

        String modifyInfo = formatModifyInfo(modifyTime, this.calendar2, childCount);
        SpanClickText subInfoView = holder.subInfoView;
        StringBuilder builder = new StringBuilder();
        builder.append(modifyInfo);
        builder.append(" - ");
        builder.append(this.context.getResources().getString(R.string.file_from_the_netdisk));
        subInfoView.setText(builder.toString());
        Drawable folderIcon;
        if (childCount > 0) {
            folderIcon = resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, true), null);
            RoundRectImageView.setImage(holder.icon, folderIcon, false);
        } else {
            folderIcon = resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false), null);
            RoundRectImageView.setImage(holder.icon, folderIcon, false);
        }

        // The waiting state is bound only when the status is ready and equals 2; otherwise the row
        // keeps the plain folder details.
        if (cloudFile.isStatusReady() && cloudFile.getStatus() == 2) {
            this.bindWaitingState(holder, cloudFile);
        }

    }

    /**
     * Drops every bean that is present in files (by equals and hashCode) and rewrites fileList in
     * place, keeping the order of the beans that remain. Unlike removeFile, it leaves checkedFiles
     * and dataManager alone. It does not notify observers.
     */
    public void removeFiles(ArrayList<CommonFileBean> files) {
        LinkedList<CommonFileBean> remaining = new LinkedList<>(this.fileList);
        Iterator<CommonFileBean> iterator = remaining.iterator();
        HashSet<CommonFileBean> toRemove = new HashSet<>(files);

        while (iterator.hasNext()) {
            if (toRemove.contains(iterator.next())) {
                iterator.remove();
            }
        }

        this.fileList.clear();
        this.fileList.addAll(remaining);
        toRemove.clear();
    }

    /**
     * Removes the first equal bean from both fileList and checkedFiles; a CloudFileInfo is also
     * removed from dataManager. Null list or null bean is only logged. Observers are not notified.
     */
    public void removeFile(CommonFileBean bean) {
        if (this.fileList == null) {
            FilesLogger.logInfo("SearchAdapter", "removeFiles mSearchFileList is NULL");
        } else if (bean == null) {
            FilesLogger.logInfo("SearchAdapter", "removeFiles commonFileBean is NULL");
        } else {
            this.fileList.remove(bean);
            this.checkedFiles.remove(bean);
            if (bean instanceof CloudFileInfo) {
                this.dataManager.removeItem((CloudFileInfo) bean);
            }
        }
    }

    /**
     * Checking rebuilds checkedFiles from the checked local files and recounts directories, APKs
     * and DRM files. A DRM file is counted only when isAllowedFile rejects it after processDrm.
     * dataManager is then refilled with the checked cloud files and the checked cloud directory
     * count. For example, 3 local files (1 folder, 1 APK) plus 2 cloud files (1 folder) give a
     * total of 3, a directory count of 1 and an APK count of 1, and dataManager receives 2 items
     * with a directory count of 1.
     */
    public void applyCheckAll(boolean checked) {
        this.setCheckedForAll(checked);
        this.notifyDataSetChanged();
        if (checked) {
            // The counters are zeroed before the loop below, because it only increments them.
            this.statistics.setDirectoryCount(0);
            this.statistics.setDrmCount(0);
            this.statistics.setApkCount(0);
            this.checkedFiles.clear();
            this.checkedFiles.addAll(this.getCheckedLocalFiles());
            this.statistics.setTotalCount(this.checkedFiles.size());

            for (CommonFileBean bean : this.checkedFiles) {
                if (bean instanceof FileInfo2) {
                    FileInfo2 fileInfo = (FileInfo2) bean;
                    if (fileInfo.isDirectory()) {
                        this.statistics.setDirectoryCount(this.statistics.getDirectoryCount() + 1);
                    }

                    if (fileInfo.isDrm()) {
                        DrmHelper.processDrm(fileInfo);
                        if (!this.isAllowedFile(fileInfo.getFile())) {
                            this.statistics.setDrmCount(this.statistics.getDrmCount() + 1);
                        }
                    }

                    if (fileInfo.isApk()) {
                        this.statistics.setApkCount(this.statistics.getApkCount() + 1);
                    }
                }
            }

            int directoryCount = this.getCheckedDirectoryCount();
            this.dataManager.clear();
            this.dataManager.setItems(this.getCheckedCloudFiles(), directoryCount);
        } else {
            this.checkedFiles.clear();
            // Unchecking empties all three stores, so getSelectionState then reports 3.
            this.statistics.reset();
            this.dataManager.clear();
        }

    }

    /**
     * Zeroes the statistics count value whenever a list exists, even an empty one.
     */
    public final void resetCounts() {
        if (this.fileList != null) {
            this.statistics.setCountValue(0);
        }

    }

    /** The keyword the results are highlighted for, in upper case; null without a search. */
    public String getSearchKey() {
        return searchKeywords == null ? null : new String(searchKeywords);
    }

    public static CommonFileAdapter.SelectionCallback getClickListener(SearchFileAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static ArrayList getFileListOf(SearchFileAdapter adapter) {
        return adapter.fileList;
    }

    public ArrayList<CommonFileBean> getFileList() {
        return this.fileList;
    }

    public void setPendingList(ArrayList list) {
        this.pendingList = list;
    }

    public ArrayList getPendingList() {
        return this.pendingList;
    }

    public void setSelectionHelper(SelectionModel selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    public void setHoverListener(ItemOnHoverListener listener) {
        this.hoverListener = listener;
    }

    public void setClickListener(CommonFileAdapter.SelectionCallback listener) {
        this.itemClickListener = listener;
    }

    public CloudFileList getDataManager() {
        return this.dataManager;
    }

    /**
     * True for a null list, a negative position or a position at or past the size; getView and
     * getItemViewType check this before indexing.
     */
    public final boolean isOutOfRange(int position) {
        ArrayList<CommonFileBean> list = this.fileList;
        return list == null || position >= list.size() || position < 0;
    }

    public final void updateSelectionIndicator(int position, Resources resources, View view) {
        UIUtil.updateItemBackgroundDefault(this.selectionHelper, resources, position, view);
    }

    /**
     * Static accessors read and write the fields of the given holder. Each setter returns the
     * value it stored, so it can be used inline.
     */
    public static class ApkViewHolder {
        public LinearLayout dividerView;
        public ImageView icon;
        public TextView nameView;
        public TextView openView;
        public TextView subInfoView;

        public static LinearLayout setDivider(ApkViewHolder holder, LinearLayout divider) {
            holder.dividerView = divider;
            return divider;
        }

        public static LinearLayout getDivider(ApkViewHolder holder) {
            return holder.dividerView;
        }

        public static TextView setSubInfo(ApkViewHolder holder, TextView subInfo) {
            holder.subInfoView = subInfo;
            return subInfo;
        }

        public static TextView getSubInfo(ApkViewHolder holder) {
            return holder.subInfoView;
        }

        public static ImageView setIcon(ApkViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return icon;
        }

        public static ImageView getIcon(ApkViewHolder holder) {
            return holder.icon;
        }

        public static TextView setName(ApkViewHolder holder, TextView name) {
            holder.nameView = name;
            return name;
        }

        public static TextView getName(ApkViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getOpenButton(ApkViewHolder holder) {
            return holder.openView;
        }

        public static TextView setOpenButton(ApkViewHolder holder, TextView openButton) {
            holder.openView = openButton;
            return openButton;
        }
    }

    /**
     * getFileViewHolder fills these fields once per view. shareView is not set there.
     */
    public static class FileViewHolder {
        public ImageView icon;
        public TextView nameView;
        public SpanClickText subInfoView;
        public CheckBox checkBox;
        public ImageView openDirIcon;
        public RelativeLayout detailLayout;
        public View maskView;
        public LinearLayout divider;
        public ImageView videoIcon;
        public View previewFrame;
        public ImageView streamSyncIcon;
        public ImageView cloudSyncIcon;
        public ImageView downloadStatusIcon;
        public ImageView uploadFailIcon;
        public ImageView shareView;
    }
}
