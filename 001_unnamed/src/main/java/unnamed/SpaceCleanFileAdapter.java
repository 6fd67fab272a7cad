/*
 * Shows files with check boxes in a RecyclerView, in either a list with header rows or a picture
 * grid (display mode 1). setFiles fills fileList with only the entries whose file still exists.
 * Selection is kept in two places, the base class's selectedList and each item's checked flag;
 * selectAll and toggleSelection change both, and getSelectedFiles, getSelectedSize and
 * isAllSelected read them. onCreateViewHolder and onBindViewHolder use picture holders in picture
 * mode. Otherwise they use header holders from headerManager or file holders, where the fileList
 * index is the adapter position minus the header count. Clicks and long clicks on a row's views
 * are passed to the registered listeners with the item and its index.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.recent.RecentBaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpaceCleanFileAdapter extends RecentBaseRecyclerAdapter {
    /**
     * Set to the view inflated most recently; each new holder overwrites it.
     */
    public View inflatedView;
    public OnItemLongClickListener longClickListener;
    public OnItemClickListener clickListener;
    public int displayMode = 0;
    /**
     * Computed once in the constructor, so changing displayMode afterwards does not switch the
     * mode.
     */
    public boolean pictureMode = false;
    public ArrayList<FileItem2> fileList = new ArrayList<>();

    /**
     * Set through setContainerWidth; adjustPictureSize derives the size of each grid cell from it,
     * so it must be set before picture rows are bound.
     */
    public int containerWidth;

    public SpaceCleanFileAdapter(Context context, int displayMode) {
        super(context);
        this.displayMode = displayMode;
        // 显示模式为1时按图片网格展示
        pictureMode = this.displayMode == 1;
    }

    /**
     * Copies selectedList into a snapshot before the cast loop. The returned list is new, so
     * changing it does not change the adapter's selection.
     */
    public ArrayList<FileItem2> getSelectedFiles() {
        CopyOnWriteArrayList copy = new CopyOnWriteArrayList<>(selectedList);
        ArrayList<FileItem2> files = new ArrayList<>();
        for (int i = 0; i < copy.size(); i++) {
            FileItem2 item = (FileItem2) copy.get(i);
            files.add(item);
        }
        return files;
    }

    /**
     * Compares counts only, so it relies on selectedList holding only items from fileList with no
     * duplicates; toggleSelection checks contains before adding for this reason. An empty fileList
     * is never all-selected.
     */
    public boolean isAllSelected() {
        if (selectedList.size() == fileList.size() && !fileList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoneSelected() {
        if (selectedList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public Object getItem(int adapterPosition) {
        // Only view type 1 resolves to a file. For example, with 2 headers, adapter position 5
        // maps to fileList index 3. Header types and the picture type 3 always return null.
        switch (getItemViewType(adapterPosition)) {
            // 1 为普通文件条目
            case 1:
                int position = 0;
                position = (adapterPosition - headerManager.getHeaderCount());
                if (position >= fileList.size()) {
                    return null;
                }
                return fileList.get(position);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // The count always includes the header count, in both modes.
        return fileList.size() + headerManager.getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // In picture mode every position reports type 3, including positions that would be
        // headers.
        if (pictureMode) {
            return 3;
        }

        if (isHeader(position)) {
            return headerManager.getHeaderViewType(position);
        } else {
            return 1;
        }
    }

    /**
     * Rebuilds fileList from files. Null entries and entries whose file is null or no longer
     * exists on disk are skipped. In picture mode setPosition takes the index
     * in the input list, so skipped entries still count. For input [a, missing, c], c gets
     * position 2 but sits at fileList index 1.
     */
    public void setFiles(ArrayList<FileItem2> files) {
        // Clears the list before rebuilding it; selectedList is not touched here.
        fileList.clear();

        for (int i = 0; i < files.size(); i++) {
            FileItem2 item = files.get(i);
            if (item != null) {
                File file = item.getFile();
                if (file == null || !file.exists()) {
                    continue;
                }

                if (pictureMode) {
                    item.setPosition(i);
                }
                fileList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void selectAll(boolean select) {
        // Rebuilds selectedList from scratch: select=true checks every item and adds it, and
        // select=false unchecks every item and leaves the list empty. It iterates a copy of
        // fileList.
        selectedList.clear();
        CopyOnWriteArrayList<FileItem2> list = new CopyOnWriteArrayList<>(fileList);
        Iterator<FileItem2> it = list.iterator();
        while (it.hasNext()) {
            FileItem2 file = it.next();
            file.setChecked(select);
            if (select) {
                selectedList.add(file);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches items by file path, ignoring case, not by identity, so every item with the same path
     * flips. A null or empty path matches nothing. It does not call notify, so the caller must
     * refresh the views.
     */
    public void toggleSelection(FileItem2 file) {
        CopyOnWriteArrayList<FileItem2> list = new CopyOnWriteArrayList<>(fileList);
        Iterator<FileItem2> it = list.iterator();
        while (it.hasNext()) {
            FileItem2 copyFile = it.next();
            String filePath = file.getFilePath();
            if (!TextUtils.isEmpty(filePath) && filePath.equalsIgnoreCase(copyFile.getFilePath())) {
                boolean checked = copyFile.isChecked();
                copyFile.setChecked(!checked);
                if (!checked) {
                    if (!selectedList.contains(copyFile)) {
                        selectedList.add(copyFile);
                    }
                } else {
                    selectedList.remove(copyFile);
                }
            }
        }
    }

    /**
     * Release cache.
     */
    @Override
    public void release() {
        // Lets the base class release its resources first, then passes the file items to
        // FileBeanFactory.recycleFiles.
        super.release();
        if (fileList != null) {
            FileBeanFactory.recycleFiles(fileList);
        }
    }

    @Override
    public void setContainerWidth(int width) {
        containerWidth = width;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        if (pictureMode) {
            bindPictureHolder(viewHolder, fileList.get(position), position);
            return;
        }

        if (viewType == 1) {
            position = position - headerManager.getHeaderCount();
            bindFileHolder(viewHolder, fileList.get(position), position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // In picture mode every view type gets a picture holder. Otherwise a type that
        // headerManager has a view for gets a header holder, and any other type gets a file row.
        // Rows are inflated without a parent and not attached.
        if (pictureMode) {
            inflatedView = inflater.inflate(R.layout.space_clean_picture_element, null, false);
            return new PictureViewHolder(inflatedView);
        }
        if (headerManager.getHeaderView(viewType) != null) {
            return new HeaderViewHolder(headerManager.getHeaderView(viewType));
        } else {
            inflatedView = inflater.inflate(R.layout.space_clean_view_file_item, null, false);
            return new FileViewHolder(inflatedView);
        }
    }

    @Override
    public void bindOtherViewHolder(FileHeader fileHeader, RecyclerView.ViewHolder viewHolder,
        int position) {

    }

    @Override
    public RecyclerView.ViewHolder createOtherViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Adds getFileSize of each selected item into a long and skips null entries; it returns 0 when
     * nothing is selected.
     */
    @Override
    public long getSelectedSize() {
        ArrayList<FileItem2> selectedItems = getSelectedFiles();
        if (selectedItems.isEmpty()) {
            return 0;
        }
        long size = 0L;
        CopyOnWriteArrayList<FileItem2> itemLista = new CopyOnWriteArrayList<>(selectedItems);
        Iterator<FileItem2> iterator = itemLista.iterator();
        while (iterator.hasNext()) {
            FileItem2 bean = iterator.next();
            if (bean != null) {
                size += bean.getFileSize();
            }
        }
        return size;
    }

    /**
     * Falls back to the application context if none is set. The side length is (containerWidth - 2
     * * margin_l - (spanCount - 1) * margin_xs) / spanCount, using integer division. For example,
     * width 1080, margin_l 24, margin_xs 4 and spanCount 4 give (1080 - 48 - 12) / 4 = 255. The
     * icon and the mask are both sized to that square.
     */
    public final void adjustPictureSize (PictureViewHolder holder) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        int marginLeft = res.getDimensionPixelSize(R.dimen.margin_l);
        int marginRight = marginLeft;
        int margin = res.getDimensionPixelSize(R.dimen.margin_xs);
        int adjSize = (containerWidth - (marginLeft + marginRight + (spanCount - 1) * margin)) / spanCount;

        ImageView icon = PictureViewHolder.getIcon(holder);
        View gridMask = holder.gridMask;

        if (icon != null) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = adjSize;
            params.height = adjSize;
            icon.setLayoutParams(params);
        }

        if (gridMask != null) {
            ViewGroup.LayoutParams params = gridMask.getLayoutParams();
            params.width = adjSize;
            params.height = adjSize;
            gridMask.setLayoutParams(params);
        }
    }

    /**
     * A null file leaves the holder unbound. The check box is always visible, and its checked
     * state comes from the item's flag.
     */
    public final void bindPictureHolder(RecyclerView.ViewHolder holder, FileItem2 file, int position) {
        if (file == null) {
            return;
        }

        if (holder instanceof PictureViewHolder) {
            adjustPictureSize((PictureViewHolder)holder);

            PictureViewHolder.getCheckBox(((PictureViewHolder)holder)).setVisibility(View.VISIBLE);
            ThumbnailBinder.bind(PictureViewHolder.getIcon((PictureViewHolder)holder), file.getFilePath(), file, thumbnailLoader, true);

            // 文件类型2为视频
            boolean isVideo = file.getFileType() == 2;
            if (isVideo) {
                PictureViewHolder.getDurationView((PictureViewHolder)holder).setTag(file.getFilePath());
                FileThumbnailUtils.loadItemThumbnail(file, PictureViewHolder.getDurationView((PictureViewHolder)holder));
            }

            PictureViewHolder.getPlayerIcon((PictureViewHolder)holder).setVisibility(isVideo ? View.VISIBLE : View.GONE);
            PictureViewHolder.getDurationView((PictureViewHolder)holder).setVisibility(isVideo ? View.VISIBLE : View.GONE);
            PictureViewHolder.getCheckBox((PictureViewHolder)holder).setChecked(

                file.isChecked());
            PictureViewHolder.getCheckBox((PictureViewHolder)holder).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(PictureViewHolder.getCheckBox((PictureViewHolder)holder), file, position);
                }
            });

            // In split mode a selected index clears the foreground of the background view and puts
            // the focus color over the icon. An unselected index only clears the icon's
            // foreground.
            if (SplitModeUtils.isNavigationSplit(context)) {
                if (itemSelector != null) {
                    if (itemSelector.selectedIds.contains(position)) {
                        View imageView = ((PictureViewHolder)holder).itemView.findViewById(R.id.images_thumbs_background);
                        imageView.setForeground(resources.getDrawable(R.color.transparent));
                        PictureViewHolder.getIcon((PictureViewHolder)holder).setForeground(resources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                    } else {
                        PictureViewHolder.getIcon((PictureViewHolder)holder).setForeground(null);
                    }
                }
            }
        }
    }

    /**
     * Binds the name, the formatted size and a path tag on the icon. It marks the item as small
     * with list display mode before ThumbnailBinder binds, passing the video icon after hiding it
     * first.
     */
    public final void bindFileHolder(RecyclerView.ViewHolder holder, FileItem2 file, int position) {
        if (file == null) {
            return;
        }

        if (holder instanceof FileViewHolder) {
            HiDiskCommonUtil.applyAgingCheckBoxHeight(FileViewHolder.getCheckBox((FileViewHolder)holder), context);
            FileViewHolder.getCheckBox((FileViewHolder)holder).setVisibility(View.VISIBLE);

            bindFileName(file, FileViewHolder.getNameView(((FileViewHolder)holder)));

            file.getFileType();
            FileViewHolder.getVideoIconView((FileViewHolder)holder).setVisibility(View.GONE);

            FileViewHolder.getSubInfoView((FileViewHolder)holder).setText(CommonUtil.formatSize(context,
                file.getSize()));
            FileViewHolder.getIconView(((FileViewHolder)holder)).setTag(file.getFilePath());

            file.setBig(false);
            file.setDisplayMode(CommonFileBean.DisplayMode.LIST);
            ThumbnailBinder.bind(FileViewHolder.getIconView(((FileViewHolder)holder)), file.getFilePath(), file, thumbnailLoader, false,
                FileViewHolder.getVideoIconView((FileViewHolder)holder));

            FileViewHolder.getCheckBox((FileViewHolder)holder).setChecked(file.isChecked());
            // Clicks on the check box, the icon, the info view and the icon-info layout each
            // report the view that was clicked. Long clicks on the check box or the whole row
            // return true, so the long click is consumed.
            FileViewHolder.getCheckBox((FileViewHolder)holder).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(FileViewHolder.getCheckBox((FileViewHolder)holder), file, position);
                }
            });
            FileViewHolder.getCheckBox((FileViewHolder)holder).setOnLongClickListener(view -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(FileViewHolder.getCheckBox((FileViewHolder)holder), file, position);
                }
                return true;
            });

            ((FileViewHolder)holder).itemView.setOnLongClickListener(view -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(((FileViewHolder)holder).itemView, file, position);
                }
                return true;
            });

            FileViewHolder.getIconView(((FileViewHolder)holder)).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(FileViewHolder.getIconView(((FileViewHolder)holder)), file, position);
                }
            });

            FileViewHolder.getInfoView((FileViewHolder)holder).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(FileViewHolder.getInfoView(((FileViewHolder)holder)), file, position);
                }
            });

            FileViewHolder.getIconInfoLayout((FileViewHolder)holder).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(FileViewHolder.getIconInfoLayout((FileViewHolder)holder), file, position);
                }
            });
            if (SplitModeUtils.isNavigationSplit(context)) {
                if (itemSelector != null) {
                    // A selected index gets the focus background with no foreground; any other
                    // index gets the item selector drawable.
                    if (itemSelector.selectedIds.size() > 0 && itemSelector.selectedIds.contains(position)) {
                        ((FileViewHolder)holder).itemView.setBackground(resources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                        ((FileViewHolder)holder).itemView.setForeground(null);
                    } else {
                        ((FileViewHolder)holder).itemView.setBackground(resources.getDrawable(R.drawable.recent_file_item_selector));
                    }
                }
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * Item点击总监屏函数
         *
         * @param view 控件
         * @param file 条目
         * @param position 位置
         */
        void onItemClick(View view, FileItem2 file, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * 条目长按监听
         *
         * @param view 控件
         * @param file 条目
         * @param position 位置
         */
        public void onItemLongClick(View view, FileItem2 file, int position);
    }

    /**
     * An inner class that looks up the row's child views once and applies the ink style to the
     * check box.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public RoundRectImageView iconView;
        public TextView nameView;
        public TextView subInfoView;
        public ImageView videoIconView;
        public RelativeLayout infoView;
        public RelativeLayout iconInfoLayout;

        public FileViewHolder(View view) {
            super(view);
            nameView = (TextView) ViewUtils3.findView(view, R.id.file_name);
            subInfoView = (TextView) ViewUtils3.findView(view, R.id.file_subinfo);
            iconView = (RoundRectImageView) ViewUtils3.findView(view, R.id.file_icon);
            checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(checkBox);
            infoView = (RelativeLayout) ViewUtils3.findView(view, R.id.file_info_view);
            videoIconView = (ImageView) ViewUtils3.findView(view, R.id.file_icon_video);
            iconInfoLayout = (RelativeLayout) ViewUtils3.findView(view, R.id.file_icon_info_layout);
        }

        public static CheckBox getCheckBox(FileViewHolder holder) {
            return holder.checkBox;
        }

        public static TextView getNameView(FileViewHolder holder) {
            return holder.nameView;
        }

        public static ImageView getVideoIconView(FileViewHolder holder) {
            return holder.videoIconView;
        }

        public static TextView getSubInfoView(FileViewHolder holder) {
            return holder.subInfoView;
        }

        public static RoundRectImageView getIconView(FileViewHolder holder) {
            return holder.iconView;
        }

        public static RelativeLayout getInfoView(FileViewHolder holder) {
            return holder.infoView;
        }

        public static RelativeLayout getIconInfoLayout(FileViewHolder holder) {
            return holder.iconInfoLayout;
        }
    }

    /**
     * An inner class that looks up the grid cell's child views once and applies the ink style to
     * the check box.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        public View gridMask;
        public ImageView icon;
        public CheckBox checkBox;
        public ImageView playerIcon;
        public TextView durationView;

        public PictureViewHolder(View view) {
            super(view);
            icon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            gridMask = ViewUtils3.findView(view, R.id.grid_mask_view);
            checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(checkBox);
            playerIcon = (ImageView) ViewUtils3.findView(view, R.id.file_image_player);
            durationView = (TextView) ViewUtils3.findView(view, R.id.video_duration);
        }

        public static ImageView getIcon(PictureViewHolder holder) {
            return holder.icon;
        }

        public static ImageView getPlayerIcon(PictureViewHolder holder) {
            return holder.playerIcon;
        }

        public static CheckBox getCheckBox(PictureViewHolder holder) {
            return holder.checkBox;
        }

        public static TextView getDurationView(PictureViewHolder holder) {
            return holder.durationView;
        }
    }
}
