/*
 * Backs a grid of folder cells, each showing a main thumbnail with up to two smaller stacked ones,
 * a title and a count line. getView inflates or reuses a row, keeps its child views in ViewHolder,
 * sizes them to the grid column and hands off to bindItem. bindItem fills text through setSubInfo
 * and images through loadThumbnail, which falls back to a placeholder and a background load when
 * the shared bitmap cache misses. The items list is shared state, edited in place by setItems and
 * replaceItems and read by the checked-item queries. selectMode suppresses refreshes and
 * background loads, and notifyDataSetChanged wraps each refresh in an optional pre callback and a
 * delayed post callback.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.FolderNickNameBean;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

public class ImagesSetAdapter extends BaseAdapter {
    /**
     * Nickname table read once when the class loads, shared by every adapter instance and
     * consulted by getDisplayName.
     */
    public static ArrayList<FolderNickNameBean> folderNickNames =
            HiDiskCommonUtil.readNickNameConfig(AppManager.getInstance().getContext());
    static {
        // The Screenshots entry is prepended only when the config was read, so it is checked
        // first; its empty nickname is never shown, because getDisplayName takes that label from
        // string resources.
        if (folderNickNames != null) {
            FolderNickNameBean bean = new FolderNickNameBean("/Pictures/Screenshots", "");
            folderNickNames.add(0, bean);
        }
    }

    /**
     * The contents are replaced in place rather than the reference swapped, so the list returned
     * by getItems sees later updates.
     */
    public volatile ArrayList<FileListItem> items;
    public Fragment fragment;
    public LayoutInflater inflater;
    public BitmapCache2 thumbnailCache;
    /**
     * When true, rows show checkboxes; when false, getView unchecks each item it binds.
     */
    public boolean showCheckBoxes;
    /**
     * Picks image placeholders, the image file type and the recent-mode screenshot label; when
     * false, the video ones are used.
     */
    public boolean recentMode;
    /**
     * While true, notifyDataSetChanged does nothing, and thumbnails missing from the cache stay as
     * placeholders with no background load.
     */
    public boolean selectMode;

    public SelectionModel selection;

    public Resources resources;

    /**
     * Runs synchronously just before each permitted refresh; while it is set, it also causes the
     * post callback to be scheduled.
     */
    public Consumer preNotifyCallback;

    /**
     * Scheduled 250 ms after a refresh, and only while a pre callback is set.
     */
    public Consumer postNotifyCallback;

    public ItemOnHoverListener hoverListener;

    /**
     * External storage roots, each joined with a nickname dir to match full folder paths in
     * getDisplayName.
     */
    public List<String> storageRoots ;
    /**
     * The inflater is looked up only when the fragment is attached to an activity; otherwise it
     * stays null for this adapter.
     */
    public ImagesSetAdapter(Fragment fragment, boolean recentMode) {
        this.fragment = fragment;
        this.recentMode = recentMode;
        Context context = fragment.getActivity();
        if (context != null) {
            this.inflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        thumbnailCache = BitmapCache2.getInstance();
        resources = AppManager.getInstance().getContext().getResources();
        storageRoots = PathManager.getInstance().getExternalStoragePaths();
    }

    /**
     * Runs the given consumer with a null argument, then drops preNotifyCallback. No further post
     * callback is scheduled until setPreNotifyCallback is called again.
     */
    private void runAndClear(Consumer consumer) {
        consumer.accept(null);
        preNotifyCallback = null;
    }

    /**
     * Posts to the main thread with a 250 ms delay, so the callback and the clearing of
     * preNotifyCallback happen later, not inside notifyDataSetChanged.
     */
    private void runDelayed(Consumer consumer) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> runAndClear(consumer), 250L);
    }


    /**
     * Scales the three stacked thumbnails to the grid column width. For a 300 px column the main
     * image is 300 wide, the second 270 wide and 30 tall, and the third 240 wide and 18 tall.
     * Skipped for non-grid parents and at large font scale, where the aging layout keeps its own
     * sizes.
     */
    public final void resizeItemViews(ViewHolder holder, ViewGroup parent) {
        // do not resize pic while aging mode invoked.
        if ((parent instanceof GridView) && !HiDiskCommonUtil.isLargeFontScale(fragment.getActivity())) {
            int width = ((GridView)parent).getColumnWidth();
            ViewGroup.LayoutParams params = ViewHolder.getImage(holder).getLayoutParams();
            ViewGroup.LayoutParams params2 = ViewHolder.getImage2(holder).getLayoutParams();
            ViewGroup.LayoutParams params3 = ViewHolder.getImage3(holder).getLayoutParams();
            params.width   = width;
            params2.width  = (int)(width * 0.9d);
            params3.width  = (int)(width * 0.8d);
            params2.height = (int)(width * 0.1d);
            params3.height = (int)(width * 0.06d);
            ViewHolder.getImage(holder).setLayoutParams(params);
            ViewHolder.getImage2(holder).setLayoutParams(params2);
            ViewHolder.getImage3(holder).setLayoutParams(params3);
        }
    }

    /**
     * Folders never show a checkbox. Other items show one that mirrors their checked flag, and
     * jumpDrawablesToCurrentState skips the check animation on recycled views.
     */
    public final void updateCheckBox(FileListItem item, View convertView, CheckBox checkbox) {
        if (item.isFolder()) {
            checkbox.setVisibility(View.GONE);
        } else {
            convertView.setEnabled(true);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(item.isChecked());
            checkbox.jumpDrawablesToCurrentState();
        }
    }

    /**
     * Copies the entries into the adapter's own list, creating it on first use; later edits to the
     * caller's list are not seen.
     */
    public void setItems(ArrayList<FileListItem> items) {
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * get value safely.
     * @param indexes the ArrayList to be got
     * @param index index to get
     * @return int value got
     */
    public final int getIntegerOrZero(ArrayList<Integer> indexes, int index) {
        // Example: for [5, 7], index 1 gives 7 and index 2 gives 0; a null or empty list gives 0.
        return (indexes != null && !indexes.isEmpty() && (index < indexes.size()))
                ? indexes.get(index) : 0;
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Builds the descriptor that is passed to the thumbnail loader. With a cache key, the entry is
     * also marked remote, the flags double as its id, the path serves as both thumbnail and source
     * path, and the orientation is kept.
     */
    public final void loadFileThumbnail(ImageView image, String path, int position,
                                   int flags, String thumbImageCacheKey, long size, int orientation) {
        FileInfo2 info = new FileInfo2();
        info.setFilePath(path);
        info.setRid(flags);
        info.setFileSize(size);
        if (thumbImageCacheKey != null) {
            info.setThumbCacheKey(thumbImageCacheKey);
            info.setId(flags);
            info.setRemote(true);
            info.setThumbnailPath(path);
            info.setSourcePath(path);
            info.setOrientation(orientation);
        }
        // image type in recent mode, video type otherwise
        info.setFileType(recentMode ? (byte) 0 : (byte) 2);
        info.setPosition(position);
        info.setBig(true);
        FileThumbnailUtils.loadThumbnailInternal(path, image, position, info, null, true);
    }

    public final void loadThumbnail(ImageView image, String path, int position,
                               boolean selectMode, int flags, String thumbImageCacheKey,
                               long size, int orientation) {
        image.setTag(path);
        // The sort key is non-null only for sort type 6 with a cache key, so the orientation
        // enters the cache lookup only in that case.
        BitmapDrawable drawable = thumbnailCache.getCachedDrawable(path, true, size,
                getSortKey(thumbImageCacheKey, path, orientation), false);
        // A recycled cached bitmap counts as a cache miss.
        if (isValidBitmap(drawable != null ? drawable.getBitmap() : null)) {
            RoundRectImageView.setDrawable(image, drawable);
        } else {
            boolean inkMode = AppUtils.isEInkSupported();
            Drawable defaultImageSetBitmap = resources.getDrawable(inkMode
                    ? R.drawable.hidisk_image_thumb_default_ink_src
                    : R.drawable.hidisk_image_thumb_default, null);
            Drawable defaultVideoSetBitmap = resources.getDrawable(inkMode
                            ? R.drawable.hidisk_video_thumb_default_ink_src
                            : R.drawable.hidisk_video_thumb_default,
                            null);
            // In select mode only the placeholder is shown and no load starts; otherwise the
            // placeholder stays until the background load replaces it.
            if (selectMode) {
                RoundRectImageView.setDrawable(image, (recentMode)
                        ? defaultImageSetBitmap : defaultVideoSetBitmap);
            } else {
                RoundRectImageView.setDrawable(image, (recentMode)
                                ? defaultImageSetBitmap : defaultVideoSetBitmap);
                loadFileThumbnail(image, path, position, flags, thumbImageCacheKey, size,
                        orientation);
            }
        }
    }

    public final boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Uses the focus background only for a selected position while focus highlight is enabled.
     * Otherwise the selector background returns and the pressed state is cleared 50 ms later on
     * the main thread. Does nothing when no SelectionModel is set.
     */
    public final void applySelectionBackground(int position, ViewHolder holder, View convertView) {
        if (selection != null) {
            if (selection.selectedPositions.size() <= 0 || !selection.selectedPositions.contains(position)
                    || DeviceUtils.isFocusHighlightDisabled()) {
                ViewHolder.getThumbsBackground(holder).setBackground(
                        resources.getDrawable(R.drawable.pieview_selector));
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> clearPressedState(holder), 50L);
            } else {
                convertView.setBackground(null);
                ViewHolder.getThumbsBackground(holder).setPressed(false);
                ViewHolder.getThumbsBackground(holder).setBackground(resources.getDrawable(
                        R.drawable.hidisk_focus_grid_bg));
            }
        }
    }

    /**
     * Runs the consumer at once with a null argument and clears no callback.
     */
    public static void invokeCallback(Consumer consumer) {
        consumer.accept(null);
    }

    public static void clearPressedState(ViewHolder holder) {
        ViewHolder.getThumbsBackground(holder).setPressed(false);
    }

    /**
     * Builds the count line once. When the item has no path yet, position is formatted as a count
     * through the quantity string, and any nickname for the icon path is appended after " - ". The
     * text is stored back with setPath, so later binds reuse it and a changed count is not
     * rebuilt.
     */
    public final void setSubInfo(FileListItem item, ViewHolder viewHolder, int position) {
        if (item == null || viewHolder == null) {
            FilesLogger.logInfo("ImagesSetAdapter", "setSubInfo()  item==null||holder=null return");
        } else {
            if (item.getPath() == null) {
                String numberedText = resources.getString(R.string.hidisk_num, position);
                StringBuilder subinfo = new StringBuilder(resources.getQuantityString(
                        R.plurals.recent_file_unit, position, numberedText));
                String nickName = getDisplayName(item.getIconPath());
                if (!TextUtils.isEmpty(nickName)) {
                    subinfo.append(" - ");
                    subinfo.append(nickName);
                }
                item.setPath(subinfo.toString());
            }
            ViewHolder.getCount(viewHolder).setText(item.getPath());
        }
    }

    /**
     * Expects items to exist already, since only setItems creates the list.
     */
    public void replaceItems(ArrayList<? extends FileListItem> fileItems) {
        items.clear();
        items.addAll(fileItems);
    }

    public void setData(ArrayList<? extends FileListItem> fileItems) {
        replaceItems(fileItems);
    }

    /**
     * Folders are marked as well, although the checked queries skip them.
     */
    public ImagesSetAdapter setAllChecked(boolean isChecked) {
        if (items != null) {
            for (FileListItem item : items) {
                item.setChecked(isChecked);
            }
        }
        return this;
    }

    /**
     * Switching mode clears every check, so each new check session starts empty.
     */
    public ImagesSetAdapter setCheckModeAndDeselect(boolean showCheckBoxes) {
        this.showCheckBoxes = showCheckBoxes;
        setAllChecked(false);
        return this;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused through the holder stored as the view tag. The layout variant is chosen only
     * at inflation, so a reused view keeps the layout it was created with.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // Positions past the end of the list get a blank TextView instead of an inflated row.
            if (items == null || position >= items.size()) {
                return createEmptyView(fragment.getActivity());
            }
            FileListItem item = (FileListItem) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                int id = HiDiskCommonUtil.isLargeFontScale(fragment.getActivity())
                        ? R.layout.images_set_item_aging : R.layout.images_set_item;
                convertView = inflater.inflate(id, parent, false);
                holder = new ViewHolder();
                ViewHolder.setImage(holder, (ImageView) (ViewUtils3.findView(convertView, R.id.item_image)));
                ViewHolder.setImage2(holder, (ImageView) (ViewUtils3.findView(convertView, R.id.item_image2)));
                ViewHolder.setImage3(holder, (ImageView) ViewUtils3.findView(convertView, R.id.item_image3));
                ViewHolder.setName(holder, (TextView) ViewUtils3.findView(convertView, R.id.item_name));
                ViewHolder.setCount(holder, (TextView) ViewUtils3.findView(convertView, R.id.item_count));
                ViewHolder.setCheckBox(holder, (CheckBox) ViewUtils3.findView(convertView, R.id.image_folder_chk));
                if (HiDiskCommonUtil.isLargeFontScale(fragment.getActivity())) {
                    HiDiskCommonUtil.agingCheckBoxConfig(
                            ViewHolder.getCheckBox(holder),fragment.getActivity());
                }
                ViewHolder.setLocalDictOpen(holder,
                        (ImageView) ViewUtils3.findView(convertView, R.id.local_dict_open));
                ViewHolder.setThumbsBackground(holder,
                        (RelativeLayout) ViewUtils3.findView(convertView, R.id.images_thumbs_background));
                ViewHolder.setLayoutImageSet(holder,
                        (RelativeLayout)ViewUtils3.findView(convertView, R.id.layout_image_set));
                ViewHolder.setUnderline(holder,
                        (LinearLayout)ViewUtils3.findView(convertView, R.id.images_set_item_underline));
                convertView.setTag(holder);
                convertView.setOnHoverListener(hoverListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Runs for reused views too, so each bind matches the current column width.
            resizeItemViews(holder, parent);
            if (item == null) return convertView;
            // Stores the adapter position on the item itself.
            item.setCount(position);
            ViewHolder.getName(holder).setText(item.getTitle());
            ViewHolder.getImage(holder).setTag(position);
            ViewHolder.getThumbsBackground(holder).setBackgroundColor(0);
            // A negative stored position is clamped to 0. This value feeds the count text, while
            // the adapter position is what thumbnail loads receive.
            int keyPosition = item.getPosition() >= 0 ? item.getPosition() : 0;
            bindItem(item, holder, keyPosition, position);
            CheckBox chkBox = ViewHolder.getCheckBox(holder);
            chkBox.setSoundEffectsEnabled(false);
            chkBox.setClickable(false);
            chkBox.setTag(holder);
            // Outside check mode, each bound item is unchecked and a RecentMainFragment leaves
            // check mode, so checks do not survive a redraw.
            if (showCheckBoxes) {
                updateCheckBox(item, convertView, chkBox);
                setViewVisibility(ViewHolder.getLocalDictOpen(holder), View.GONE);
            } else {
                convertView.setEnabled(true);
                chkBox.setVisibility(View.GONE);
                setViewVisibility(ViewHolder.getLocalDictOpen(holder), View.VISIBLE);
                item.setChecked(false);
                if (fragment instanceof RecentMainFragment) {
                    ((RecentMainFragment)fragment).checkMode = false;
                }
            }
            if (ViewHolder.getLayoutImageSet(holder) != null) {
                ViewHolder.getLayoutImageSet(holder).setActivated(false);
            }
            // Example: with 5 items, only position 4 counts as last for the underline.
            boolean isLastPos = position == getCount() - 1;
            ViewUtils.updateUnderline(isLastPos, ViewHolder.getUnderline(holder));
            applySelectionBackground(position, holder, convertView);
            // convertViewPositionTag
            convertView.setTag(TagIds.convertViewPositionTag, position);
        } catch (Exception e) {
            // Any failure during binding is logged, and the view is returned as far as it got.
            FilesLogger.logInfo("ImagesSetAdapter", "List Usage is not standard" + e.toString());
        }
        return convertView;
    }

    /**
     * Does nothing while the cloud page state reports busy. Otherwise it empties the list, drops
     * the inflater, and clears select mode before refreshing, because the refresh below would be
     * suppressed otherwise.
     */
    public void reset() {
        CloudPageState cloudPageState = null;
        if (fragment instanceof FileListFragment) {
            cloudPageState = ((FileListFragment)fragment).getCloudPageState();
        }
        if (cloudPageState != null && cloudPageState.isBusy()) {
            return;
        }

        if (items != null) items.clear();
        inflater = null;
        selectMode = false;
        this.notifyDataSetChanged();
    }

    /**
     * Returns how many items in the list have been checked.
     * @return number of selected items
     */
    public int countChecked() {
        // Counts checked items that are non-null and not folders, the same rule getCheckedItems
        // uses.
        int count = 0;
        if (items != null) {
            for (FileListItem item : items) {
                if (item != null && item.isChecked() && !item.isFolder()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * In checkbox mode, returns the checked non-folder items. Otherwise it collects the positions
     * the SelectionModel reports, folders included, and returns an empty list when no model is
     * set.
     */
    public ArrayList<FileListItem> getSelectedItems() {
        if (showCheckBoxes)
            return getCheckedItems();

        // get selected items in normal mode by SelectionModel
        ArrayList<FileListItem> selectedItems = new ArrayList<>();
        if (selection == null) return selectedItems;
        for (int i = 0, count = getCount(); i < count; i++) {
            Object item = getItem(i);
            if (item != null && (item instanceof FileListItem) && selection.isSelected(i)) {
                selectedItems.add((FileListItem) item);
            }
        }
        return selectedItems;
    }

    public ArrayList<FileListItem> getCheckedItems() {
        ArrayList<FileListItem> checked = new ArrayList<>();
        if (items != null) {
            for (FileListItem item : items) {
                if (item != null && item.isChecked() && !item.isFolder()) {
                    checked.add(item);
                }
            }
        }
        return checked;
    }

    /**
     * Returns total size of all checked items in the list.
     * @return the size obtained
     */
    public long getCheckedSize() {
        // Sums the sizes of the children of each checked non-folder item, not the item's own size.
        // Example: children of 100 and 250 bytes add 350.
        long totalSize = 0L;
        if (items != null) {
            for (FileListItem item : items) {
                if (item != null && item.isChecked() && !item.isFolder()) {
                    ArrayList<com.huawei.hidisk.common.model.been.CommonFileBean> children = item.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        totalSize += children.get(j).getSize();
                    }
                }
            }
        }
        return totalSize;
    }

    public List<FileListItem> getItems() {
        return items;
    }

    public int getLastPosition() {
        // Gives -1 for an empty list but 0 when no list exists.
        return items == null ? 0 : items.size() - 1;
    }

    public String getSortKey(String cacheKey, String path, int sortChoice) {
        // Example: with a cache key and sort type 6, orientation 90 yields "90"; every other case
        // yields null.
        int sortType = MimeTypeUtils.getFileTypeInfo(path, false).getFileSortType();

        if (sortType == 6) {
            if (cacheKey != null) {
                return String.valueOf(sortChoice);
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // In select mode nothing runs, not even the callbacks. Otherwise the pre callback runs
        // first, then the views refresh. If a pre callback is set, the post callback is then
        // scheduled 250 ms later, and the pre callback is cleared after it runs.
        if (!selectMode) {
            Optional.ofNullable(preNotifyCallback)
                    .ifPresent(consumer -> invokeCallback(consumer));
            super.notifyDataSetChanged();
            if (preNotifyCallback != null) {
                Optional.ofNullable(postNotifyCallback)
                        .ifPresent(consumer -> runDelayed(consumer));
            }
        }
    }

    /**
     * Finds a path's nickname in two steps: a quick case-insensitive substring test, then an exact
     * case-insensitive comparison with each storage root plus the nickname dir. Example: root
     * /storage/emulated/0 and dir /Pictures/Screenshots match
     * /storage/emulated/0/pictures/screenshots. The break leaves only the root loop, so a later
     * matching bean overwrites an earlier one. Returns an empty string when nothing matches.
     */
    public final String getDisplayName(String path) {
        String nickName = "";
        if (TextUtils.isEmpty(path)) {
            return nickName;
        } else if (folderNickNames != null && storageRoots != null) {
            for (FolderNickNameBean bean : folderNickNames) {
                if (bean == null) continue;
                if (TextUtils.isEmpty(bean.getNickDir())) continue; // check null
                if (path.toLowerCase(Locale.US).contains(
                        bean.getNickDir().toLowerCase(Locale.US))) {
                    for (String root : storageRoots) {
                        if (path.equalsIgnoreCase(root + bean.getNickDir())) {
                            // The Screenshots entry takes its label from resources, and recent
                            // mode picks a different string than the other mode.
                            if ("/Pictures/Screenshots".equals(bean.getNickDir())
                                    && resources != null) {
                                nickName = recentMode
                                        ? resources.getString(R.string.recent_app_screen_shot)
                                        : resources.getString(R.string.hidisk_screen_recording);
                            } else {
                                nickName = bean.getNickName();
                            }
                            break;
                        }
                    }
                }
            }
        }
        return nickName;
    }

    /**
     * Blank row returned by getView for positions past the end of the list.
     */
    public final TextView createEmptyView(Context context) {
        TextView emptyView = new TextView(context);
        return emptyView;
    }

    /**
     * Holds the child views of an image set item.
     */
    public static class ViewHolder {
        public ImageView image;
        public ImageView image2;
        public ImageView image3;
        public TextView name;
        public TextView count;
        public CheckBox checkBox;
        public ImageView localDictOpen;
        public LinearLayout underline;
        public RelativeLayout thumbsBackground;
        public RelativeLayout layoutImageSet;

        /**
         * Each static setter stores the view and returns it, and each getter reads its field
         * without checks.
         */
        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static ImageView setImage(ViewHolder holder, ImageView image) {
            return holder.image = image;
        }

        public static ImageView getImage2(ViewHolder holder) {
            return holder.image2;
        }

        public static ImageView setImage2(ViewHolder holder, ImageView image2) {
            return holder.image2 = image2;
        }

        public static ImageView getImage3(ViewHolder holder) {
            return holder.image3;
        }

        public static ImageView setImage3(ViewHolder holder, ImageView image3) {
            return holder.image3 = image3;
        }

        public static TextView getName(ViewHolder holder) {
            return holder.name;
        }

        public static TextView setName(ViewHolder holder, TextView name) {
            return holder.name = name;
        }

        public static TextView getCount(ViewHolder holder) {
            return holder.count;
        }

        public static TextView setCount(ViewHolder holder, TextView count) {
            return holder.count = count;
        }

        public static CheckBox getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }

        public static CheckBox setCheckBox(ViewHolder holder, CheckBox checkBox) {
            return holder.checkBox = checkBox;
        }

        public static ImageView getLocalDictOpen(ViewHolder holder) {
            return holder.localDictOpen;
        }

        public static ImageView setLocalDictOpen(ViewHolder holder, ImageView localDictOpen) {
            return holder.localDictOpen = localDictOpen;
        }

        public static RelativeLayout getThumbsBackground(ViewHolder holder) {
            return holder.thumbsBackground;
        }

        public static RelativeLayout setThumbsBackground(
                ViewHolder holder, RelativeLayout thumbsBackground) {
            return holder.thumbsBackground = thumbsBackground;
        }

        public static RelativeLayout getLayoutImageSet(ViewHolder holder) {
            return holder.layoutImageSet;
        }

        public static RelativeLayout setLayoutImageSet(
                ViewHolder holder, RelativeLayout layoutImageSet) {
            return holder.layoutImageSet = layoutImageSet;
        }

        public static LinearLayout setUnderline(ViewHolder holder, LinearLayout underline) {
            return holder.underline = underline;
        }

        public static LinearLayout getUnderline(ViewHolder holder) {
            return holder.underline;
        }

    }

    /**
     * Sets different image, name, and info to the view by different item.
     * @param item this is the data that used to set the value.
     */
    public final void bindItem(
            FileListItem item, ViewHolder holder, int position, int positionOfItem) {
        ViewHolder.getName(holder).setText(item.getTitle());
        // Both branches show the stored path when it exists; setSubInfo builds and stores the path
        // when it is missing.
        if (selectMode)
        {
            if (item.getPath() != null) {
                ViewHolder.getCount(holder).setText(item.getPath());
            } else {
                setSubInfo(item, holder, position);
            }
        } else {
            setSubInfo(item, holder, position);
        }

        // The main thumbnail takes extra info as its path, date text as the cache key and the
        // permission value as the orientation.
        loadThumbnail(ViewHolder.getImage(holder),item.getExtraInfo(),positionOfItem,selectMode,
                item.getFlags(),
                item.getDateText(),
                item.getSize(),
                item.getPermission()// orientation
        );
        // Tags hold up to two more member paths. Indexes and sizes are read at the same slot as
        // the tag, while the flag list goes through getIntegerOrZero, so a shorter list gives
        // orientation 0.
        ArrayList<String> tags = item.getTags();
        if (ViewHolder.getImage2(holder) != null && !tags.isEmpty()) {
            setViewVisibility(ViewHolder.getImage2(holder), View.VISIBLE);
            loadThumbnail(ViewHolder.getImage2(holder), tags.get(0), positionOfItem,selectMode,
                    item.getIndexes().get(0), item.getDateText(),
                    item.getSizes().get(0), // size
                    getIntegerOrZero(item.getFlagList(), 0));
        } else {
            setViewVisibility(ViewHolder.getImage2(holder), View.GONE);
        }

        // The third thumbnail needs at least two tags; with one tag, only the second image shows.
        if (ViewHolder.getImage3(holder) != null && tags.size() >= 2) {
            setViewVisibility(ViewHolder.getImage3(holder), View.VISIBLE);
            loadThumbnail(ViewHolder.getImage3(holder), tags.get(1), positionOfItem,selectMode,
                    item.getIndexes().get(1), item.getDateText(),
                    item.getSizes().get(1), // size
                    getIntegerOrZero(item.getFlagList(), 1));
        } else {
            setViewVisibility(ViewHolder.getImage3(holder), View.GONE);
        }
    }

    /**
     * Checks whether the path of selected items belong to Wechat.
     *
     * @return true if wechat's data path is included in selected items
     */
    public boolean hasMicroMsgPath() {
        // Each checked item's extra info is upper-cased, so the substring test ignores case. A
        // path matches when it holds the first marker but not the longer excluded one.
        if (items != null) {
            for (FileListItem item : items) {
                if (item != null) {
                    if (item.isChecked()) {
                        String path = item.getExtraInfo().toUpperCase(Locale.US);
                        if (path.contains("/TENCENT/MICROMSG")
                                && !path.contains("/TENCENT/MICROMSG/WEIXIN")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setSelection(SelectionModel selectionModel) {
        selection = selectionModel;
    }

    public void setPreNotifyCallback(Consumer callback) {
        preNotifyCallback = callback;
    }

    public void setSelectMode(boolean mode) {
        selectMode = mode;
    }

    public void setHoverListener(ItemOnHoverListener listener) {
        hoverListener = listener;
    }

    /**
     * Unlike setCheckModeAndDeselect, this leaves existing check flags as they are.
     */
    public ImagesSetAdapter setShowCheckBoxes(boolean showCheckBoxes) {
        this.showCheckBoxes = showCheckBoxes;
        return this;
    }

    public void setPostNotifyCallback(Consumer callback) {
        postNotifyCallback = callback;
    }
}
