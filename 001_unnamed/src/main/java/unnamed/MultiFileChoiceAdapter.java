/*
 * Feeds a list of FileItem2 rows to an Android list view. For each row it inflates either a
 * root-category layout or a file layout, then binds the name, icon, detail text and a check box
 * through a FileViewHolder. Items arrive through setItems, and every notifyDataSetChanged sorts
 * them unless the current path is the app root directory. The hiddenPaths list drives the check
 * boxes: a file row shows as checked when its path is in that list. The loading, fastMode and
 * bindEnabled flags change how rows are bound, and filterChars with highlighter mark matching text
 * in names.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MultiFileChoiceAdapter extends BaseAdapter {

    /**
     * Log tag passed to FilesLogger by getView and notifyDataSetChanged.
     */
    private static final String TAG = "MultiFileChoiceAdapter";

    /**
     * Used both as the layout to inflate and as the key that getView and getHolderTag pass to
     * View.getTag(int).
     */
    public static final int CATEGORY_ROOT_LAYOUT = R.layout.view_category_root_item;

    public static final int FILE_ITEM_LAYOUT = R.layout.view_file_item;

    public Fragment fragment;

    public LayoutInflater inflater;

    public final String loadingText;

    /**
     * Starts at -1. This code only stores and returns the value; it is never read during binding.
     */
    public int selectedIndex = -1;

    /**
     * Read by bindViewHolder on each bind; while true, rows get the loading text and a fast icon
     * path, and type icons are skipped.
     */
    public volatile boolean loading;

    public boolean fastMode;

    public BitmapCache2 bitmapCache;

    public Resources resources;

    public Drawable defaultDrawable;

    public Drawable fallbackDrawable;

    /**
     * While false, getView inflates a row if none is recycled but binds no data, and showSubInfo
     * does nothing.
     */
    public volatile boolean bindEnabled = true;

    public DrmManagerAdapter drmAdapter;

    public FileViewIntents fileViewIntents = new FileViewIntents();

    public String extraInfo;

    /**
     * Paths whose file rows are shown checked; duplicates are allowed because hidePath does not
     * check for them.
     */
    public ArrayList<String> hiddenPaths = new ArrayList<String>();

    public AdapterShowHelper iconHelper;

    /**
     * Starts with capacity 16. setItems replaces the reference rather than copying into it.
     */
    public volatile ArrayList<FileItem2> items = new ArrayList<FileItem2>(16);

    /**
     * Current displaying path.
     */
    public String currentPath;

    /**
     * The fragment must already be attached, because its activity is dereferenced here for the
     * inflater and the loading string. Other drawables come from the resources given by
     * fileViewIntents.
     */
    public MultiFileChoiceAdapter(Fragment fragment, String currentPath){
        this.fragment = fragment;
        this.currentPath = currentPath;
        inflater = LayoutInflater.from(this.fragment.getActivity());
        loadingText = this.fragment.getActivity().getResources().getString(R.string.msg_loading);
        bitmapCache = BitmapCache2.getInstance();
        resources = fileViewIntents.getAppResources();
        defaultDrawable = resources.getDrawable(HiDiskCommonUtil
                .getFolderIconRes(true, false));
        fallbackDrawable = resources.getDrawable(HiDiskCommonUtil
                .getFolderIconRes(false, false));
        drmAdapter = DrmHelper.getDrmAdapter();
        iconHelper = new AdapterShowHelper(bitmapCache, resources,
                defaultDrawable, fallbackDrawable);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<FileItem2> getItems() {
        return this.items;
    }

    /**
     * Hiding the same path twice stores it twice.
     */
    public void hidePath(String path) {
        if (path != null) {
            hiddenPaths.add(path);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first match, so a path hidden twice needs two calls
     * before isHidden turns false.
     */
    public void unhidePath(String path) {
        if (path != null) {
            hiddenPaths.remove(path);
        }
    }

    /**
     * Matching is a plain string prefix: the prefix "/a" removes both "/a/x" and "/ab". Matches
     * are gathered first and removed afterwards, so the list is never changed while the loop walks
     * it.
     */
    public void removeHiddenPrefix(String prefix) {
        if (null == hiddenPaths || null == prefix) {
            return;
        }

        ArrayList<String> removeList = new ArrayList<String>();
        for (String hiddenItem : hiddenPaths) {
            if (hiddenItem.startsWith(prefix)) {
                removeList.add(hiddenItem);
            }
        }

        hiddenPaths.removeAll(removeList);
        removeList.clear();
    }

    /**
     * Recreates the list if it is null, so isHidden can call contains on the result without a null
     * check.
     */
    public ArrayList<String> getHiddenPaths() {
        if (hiddenPaths == null) {
            hiddenPaths = new ArrayList<String>();
        }
        return hiddenPaths;
    }

    public int getHiddenCount() {
        return hiddenPaths == null ? 0 : hiddenPaths.size();
    }

    /**
     * Clears the flags and the items, pauses and then resumes the shared task executor, and
     * refreshes the view. Because the list is empty by then, notifyDataSetChanged skips sorting.
     */
    public synchronized MultiFileChoiceAdapter reset() {
        loading = false;
        fastMode = false;
        items.clear();
        pauseTasks();
        resumeTasks();
        notifyDataSetChanged();
        return this;
    }

    public MultiFileChoiceAdapter setLoading(boolean loading) {
        return this;
    }

    /**
     * A null list keeps the current items. A different old list is cleared before it is replaced,
     * so a caller still holding it from getItems sees it empty; the same list is kept as it is.
     */
    public MultiFileChoiceAdapter setItems(ArrayList<FileItem2> items) {
        if (items != null) {
            if (this.items != items) {
                this.items.clear();
            }
            this.items = null;
            this.items = items;
        }

        return this;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null; a negative position still reaches ArrayList.get, which
        // throws IndexOutOfBoundsException.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A position outside the list gets an empty TextView, so the list still receives a
            // view.
            if (null == items || position >= items.size()) {
                return new TextView(fragment.getActivity());
            }

            // While binding is off, the row view is returned without binding.
            if (bindEnabled) {
                // With no recycled view, the layout is picked from the item's isRoot flag. A
                // recycled view is replaced only for a root item whose keyed tag is unset;
                // otherwise it is bound as it is.
                if (convertView == null) {
                    if (items.get(position).isRoot()) {
                        convertView = inflater.inflate(R.layout.view_category_root_item, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.view_file_item, parent, false);
                    }
                } else if (items.get(position).isRoot()) {
                    if (convertView.getTag(CATEGORY_ROOT_LAYOUT) == null) {
                        convertView = inflater.inflate(R.layout.view_category_root_item, parent, false);
                    }
                }
                bindViewHolder(convertView, position);
            } else if (convertView == null) {
                convertView = inflater.inflate(items.get(position).isRoot()
                        ? R.layout.view_category_root_item : R.layout.view_file_item, parent, false);
            }
        } catch (Exception e) {
            // Any failure is logged, and convertView is returned as it stood when the exception
            // was thrown.
            FilesLogger.info(TAG, "List Usage is not standard" + e.toString());

        }
        return convertView;
    }

    /**
     * Stores the layout id as the view's plain tag: the root-category id for root items, the
     * file-item id for all others.
     */
    public final void setViewTag(View view, int position) {
        if (items.get(position).isRoot()) {
            view.setTag(Integer.valueOf(CATEGORY_ROOT_LAYOUT));
        } else {
            view.setTag(Integer.valueOf(FILE_ITEM_LAYOUT));
        }
    }

    public final void cancelAllTasks() {
        TaskExecutor3.cancelAllTasks();
    }

    public final void pauseTasks() {
        TaskExecutor3.pauseTasks();
    }

    public final void resumeTasks() {
        TaskExecutor3.resumeTasks();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting uses the natural order of FileItem2. It runs when currentPath is null or differs
        // from the root directory, and only if there are items. A failed sort is logged, and the
        // adapter still notifies.
        if ((currentPath == null || !currentPath.equals(AppConfig.getRootDir()))
                && items != null && items.size() > 0) {
            try {
                Collections.sort(items);
            } catch (Exception e) {
                FilesLogger.error(TAG, "CollectionsSort e" + e.toString());
            }

        }
        super.notifyDataSetChanged();
    }

    public void setFilter(String filter) {
        if (null == filter) {
            filterChars = null;
        } else {
            // Upper-cased with the default locale. The highlight colour is read from the
            // activity's theme once, when the first non-null filter is set while an activity is
            // present. A null filter clears the characters but keeps the highlighter.
            filterChars = filter.toUpperCase(Locale.getDefault()).toCharArray();
            Activity activity = fragment.getActivity();
            if (null == highlighter && null != activity) {
                highlighter = AppUtils.getThemeColor(activity);
            }
        }
    }

    public char[] filterChars;
    public TextHighlighter highlighter;

    /**
     * Binds one row. A root item takes the short bindRootItem path. A file item gets its name,
     * which is highlighted when a filter is active, then its icon, detail text and check state.
     */
    public final void bindViewHolder(View view, int position) {
        FileViewHolder holder;

        // When the keyed tag is null, a fresh holder is built from the view's children; a tag that
        // is not a FileViewHolder stops the bind.
        Object tag = getHolderTag(view, position);
        if (null == tag) {
            holder = new FileViewHolder();
            holder.icon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            holder.iconFrame = (ImageView) ViewUtils3.findView(view, R.id.file_icon_frame);
            holder.videoIcon = (ImageView) ViewUtils3.findView(view, R.id.file_icon_video);
            holder.fileName = (TextView) ViewUtils3.findView(view, R.id.file_name);
            // A view without a file_name child is left unbound.
            if (holder.fileName == null) {
                return;
            }
            holder.subInfo = (TextView) ViewUtils3.findView(view, R.id.file_subinfo);
            holder.checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(holder.checkBox);
            holder.openIcon = (ImageView) ViewUtils3.findView(view, R.id.list_dict_open);
            holder.divider = (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider);
            setViewTag(view, position);
        } else if (tag instanceof FileViewHolder) {
            holder = (FileViewHolder) tag;
        } else {
            return;
        }
        int totalCount = getCount();
        // Only the last row hides its divider: with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        ViewUtils3.setHidden((position == totalCount - 1), holder.divider);

        FileItem2 fileItem = items.get(position);
        // The file path is set as the tag on both the icon and the detail view, which lets those
        // views be matched to the row's file.
        holder.icon.setTag(fileItem.getFilePath());
        holder.subInfo.setTag(fileItem.getFilePath());
        fileItem.setPosition(position);
        if (fileItem.isRoot()) {
            bindRootItem(holder, fileItem);
            return;
        }

        String name = fileViewIntents.getFileName(fileItem);
        holder.fileName.setText(name);
        // True only when filterChars is non-empty and a highlighter exists.
        boolean hasFilter = filterChars == null || filterChars.length == 0 || highlighter == null ? false : true;
        if (hasFilter) {
            highlighter.highlight(holder.fileName, name, filterChars);
        } else {
            holder.fileName.setText(name);
        }

        // While loading, the icon goes through the helper with fastMode and the detail shows the
        // loading text. The check state is set and the method returns before MIME type resolution
        // and type icons.
        if (loading) {
            iconHelper.setFileIcon(holder.icon, "", fileItem, fastMode);
            FileThumbnailUtils.showFileDetail(holder.subInfo, fileItem, loadingText, loading,
                                              extraInfo, false);
            updateCheckState(holder, fileItem);
            return;
        } else {
            setIconForFile(holder.icon, "", fileItem);
            MimeType mimeType = MimeTypeUtils.resolveType(fileItem.getFile());
            setTypeIcons(holder, mimeType);
        }

        FileThumbnailUtils.showFileDetail(holder.subInfo, fileItem, loadingText, loading, extraInfo,
                false);
        updateCheckState(holder, fileItem);
    }

    public final Object getHolderTag(View view, int position) {
        return items.get(position).isRoot()
                ? view.getTag(CATEGORY_ROOT_LAYOUT) : view.getTag(FILE_ITEM_LAYOUT);
    }

    /**
     * The video badge shows only for video types and the image frame only for image types; every
     * other type hides both.
     */
    public final void setTypeIcons(FileViewHolder holder, MimeType mimeType) {
        if (mimeType.isVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        if (mimeType.isImage()) {
            holder.iconFrame.setVisibility(View.VISIBLE);
        } else {
            if (holder.iconFrame != null) {
                holder.iconFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * DRM files are first bound to the DRM adapter and then loaded through DrmImageLoader with
     * their DCF type, MIME type, availability and path. All other files use the shared icon
     * helper.
     */
    public final void setIconForFile(ImageView icon, String path, FileItem2 fileItem) {
        if (fileItem.isDrm()) {
            DrmHelper.bindFileDrm(fileItem, drmAdapter);
            DrmImageLoader.loadDrmImage(fragment.getActivity().getResources(), icon,
                                        fileViewIntents.getDcfType(fileItem),
                                        fileViewIntents.getMimeType(fileItem),
                                        fileItem.isAvailable(), fileViewIntents
                                                .getFilePath(fileItem));
        } else {
            iconHelper.setFileIcon(icon, path, fileItem, fastMode);
        }
    }

    public final void updateCheckState(FileViewHolder holder, FileItem2 fileItem) {
        CheckBox cb = holder.checkBox;
        ImageView open = holder.openIcon;

        // The check box only shows state. It is made non-clickable and silent, and directories get
        // the open icon instead of a check box.
        cb.setSoundEffectsEnabled(false);
        cb.setClickable(false);

        if (fileItem.isDirectory()) {
            cb.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            cb.setChecked(isHidden(fileViewIntents.getFilePath(fileItem)));
            // Jumps straight to the checked or unchecked image, so a recycled row shows no
            // transition.
            cb.jumpDrawablesToCurrentState();
        }

        cb.setTag(holder);
    }

    /**
     * A null path counts as not hidden.
     */
    public boolean isHidden(String path) {
        if (path != null) {
            return getHiddenPaths().contains(path);
        } else {
            return false;
        }
    }

    public final void bindRootItem(FileViewHolder holder, FileItem2 fileItem) {
        String name = fileViewIntents.getFileName(fileItem);
        holder.fileName.setText(name);
        String rootPath = fileViewIntents.getFilePath(fileItem);
        // The detail line is hidden for the top root path. Other roots show root storage info when
        // the name equals the phone tab title, and file info otherwise.
        if (rootPath.equals(fileViewIntents.getRootPath())) {
            holder.subInfo.setVisibility(View.GONE);
        } else {
            holder.subInfo.setVisibility(View.VISIBLE);
            if (fragment != null) {
                if (name.equals(fragment.getActivity().getResources()
                        .getString(UIUtil.getPhoneTabTitleId()))) {
                    holder.subInfo.setText(StorageUtils.formatRootInfo(rootPath));
                } else {
                    holder.subInfo.setText(StorageUtils.formatFileInfo(rootPath));
                }
            }

        }
        holder.icon.setImageDrawable(resources.getDrawable(fileItem.getIconRid()));
        holder.checkBox.setVisibility(View.GONE);
        if (holder.openIcon != null) {
            holder.openIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes only the detail text, and only while binding is enabled.
     */
    public void showSubInfo(TextView info, FileItem2 fileItem) {
        if (bindEnabled) {
            FileThumbnailUtils.showFileDetail(info, fileItem, loadingText, loading, extraInfo, false);
        }
    }

    public void clearItems() {
        items.clear();
    }
}
