/*
 * Binds a list of FileInfo2 entries to rows, each showing a name, a folder icon, an optional
 * progress bar, a sub-info line and a divider. setItems refills the shared items list and calls
 * notifyDataSetChanged. After that, onCreateViewHolder inflates rows and onBindViewHolder fills
 * them by position. The device sort of each entry decides the layout: sort 1 shows the bar and
 * sub-info through AdapterHelper, sort 3 shows a formatted file count, and other sorts hide the
 * sub-info. Background shape and padding depend on where the row sits in the list, and an optional
 * SelectionModel drives a selected foreground.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DistributedPcFileAdapter extends RecyclerView.h<DistributedPcFileAdapter.FileViewHolder> {
    /**
     * Starts empty in the constructor; setItems clears and refills this list rather than assigning
     * a new one.
     */
    public List<FileInfo2> items;
    public Context context;
    public ItemClickListener clickListener;
    /**
     * Optional; while null, isItemSelected returns false and updateSelectionForeground changes
     * nothing.
     */
    public SelectionModel selectionModel;
    public ItemOnHoverListener hoverListener;
    /**
     * Holds only the row inflated most recently; each onCreateViewHolder call overwrites it.
     */
    public View inflatedView;

    public interface ItemClickListener {
        void onItemClick(FileInfo2 node, int position);
    }

    public DistributedPcFileAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.items = new ArrayList<>();
    }

    public boolean isItemSelected(int position) {
        return selectionModel == null ? false : this.selectionModel.isSelected(position);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        FileInfo2 fileInfo = this.items.get(position);
        String fileName = fileInfo.getFileName();
        // The divisor is fixed, so percent = fileSize * 100 / 500: a size of 250 gives 50, and any
        // size above 500 gives more than 100.
        long maxSpace = 500L;
        long usedSpace = fileInfo.getFileSize();
        int percent = (int) ((usedSpace * 100L) / maxSpace);
        ProgressBarHelper.setProgress(FileViewHolder.getUsedSpaceBar(holder), percent, context);
        // Hidden by default so that a reused holder, once bound as a root row, does not keep
        // showing the bar; only root rows make it visible again below.
        FileViewHolder.getUsedSpaceBar(holder).setVisibility(View.GONE);
        FileViewHolder.getFileNameView(holder).setText(fileName);
        FileViewHolder.getIconView(holder).setImageResource(R.drawable.hidisk_icon_folder);

        // Root rows (device sort 1) show the bar and tag the sub-info view with the file path
        // before AdapterHelper fills both. setRoot(true) changes the shared FileInfo2 item itself,
        // not just this row.
        if (isRootItem(fileInfo)) {
            FileViewHolder.getUsedSpaceBar(holder).setVisibility(View.VISIBLE);
            FileViewHolder.getSubInfoView(holder).setTag(fileInfo.getFilePath());
            FileViewHolder.getSubInfoView(holder).setVisibility(View.VISIBLE);
            fileInfo.setRoot(true);
            AdapterHelper.bindFileInfoWithProgress(FileViewHolder.getSubInfoView(holder),
                    FileViewHolder.getUsedSpaceBar(holder), fileInfo);
        }
        // Count rows (device sort 3) show a plural string; the file count both picks the plural
        // form and is formatted by UnitFormatter for display.
        if (isCountItem(fileInfo)) {
            FileViewHolder.getSubInfoView(holder).setTag(fileInfo.getFilePath());
            FileViewHolder.getSubInfoView(holder).setText(context.getResources().getQuantityString(R.plurals.recent_file_unit,
                    fileInfo.getFileCount(), UnitFormatter.formatNumber(fileInfo.getFileCount())));
            FileViewHolder.getSubInfoView(holder).setVisibility(View.VISIBLE);
        } else if (!isRootItem(fileInfo)) {
            FileViewHolder.getSubInfoView(holder).setTag(null);
            FileViewHolder.getSubInfoView(holder).setText("");
            FileViewHolder.getSubInfoView(holder).setVisibility(View.GONE);
        }
        updateItemBackground(holder, position);

        // Every row but the last gets a divider, so a single-item list shows none.
        FileViewHolder.getDividerView(holder).setVisibility(position != (items.size() - 1) ? View.VISIBLE : View.GONE);
        updateSelectionForeground(position, holder);

        // The listener captures the fileInfo and position from this bind, so a click reports those
        // values until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so while it is null, clicks do
                // nothing.
                if (getClickListener(DistributedPcFileAdapter.this) != null) {
                    getClickListener(DistributedPcFileAdapter.this).onItemClick(fileInfo, position);
                }
            }
        });
        // A null hoverListener removes any hover listener left from an earlier bind.
        holder.itemView.setOnHoverListener(this.hoverListener);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.inflatedView = LayoutInflater.from(this.context).inflate(R.layout.item_distributed_pc_main, parent, false);
        return new FileViewHolder(this.inflatedView);
    }

    /**
     * Puts the selected drawable on the inner layout view when the position is in
     * selectedPositions and clears it otherwise. The outer item view always gets a transparent
     * foreground. Nothing changes when there is no selection model or no Resources.
     */
    public final void updateSelectionForeground(int position, FileViewHolder holder) {
        if (this.selectionModel == null) {
            return;
        }
        Resources resource = this.context.getResources();
        if (resource == null) {
            return;
        }
        if (this.selectionModel.selectedPositions.size() > 0 && this.selectionModel.selectedPositions.contains(position)) {
            holder.itemView.setForeground(resource.getDrawable(R.color.transparent));
            FileViewHolder.getLayoutView(holder).setForeground(resource.getDrawable(R.drawable.category_item_single_bg_selected));
            return;
        }
        holder.itemView.setForeground(resource.getDrawable(R.color.transparent));
        FileViewHolder.getLayoutView(holder).setForeground(null);
    }

    /**
     * Picks background and padding by position. A lone item gets the single shape with padding on
     * all sides. Otherwise the first row gets the top shape with no bottom padding, the last row
     * the bottom shape with no top padding, and middle rows no vertical padding. For three items,
     * positions 0, 1 and 2 get up, middle and down.
     */
    public final void updateItemBackground(FileViewHolder holder, int position) {
        int backgroundResId;
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.cs_4_dp);
        if (position == 0) {
            if (this.items.size() == 1) {
                backgroundResId = R.drawable.category_item_single_bg;
                holder.itemView.setPadding(padding, padding, padding, padding);
            } else {
                backgroundResId = R.drawable.category_item_up_bg;
                holder.itemView.setPadding(padding, padding, padding, 0);
            }
        } else if (position == this.items.size() - 1) {
            backgroundResId = R.drawable.category_item_down_bg;
            holder.itemView.setPadding(padding, 0, padding, padding);
        } else {
            backgroundResId = R.drawable.category_item_middle_bg;
            holder.itemView.setPadding(padding, 0, padding, 0);
        }
        holder.itemView.setBackgroundResource(backgroundResId);

        // Tags the layout view with the ViewResources registered for the single background,
        // whichever background was picked above. If none is registered, the tag stays as it was.
        ViewResources viewResources = ViewResourceRegistry.getViewResources(R.drawable.category_item_single_bg);
        if (viewResources != null) {
            FileViewHolder.getLayoutView(holder).setTag(viewResources);
        }
    }

    public static ItemClickListener getClickListener(DistributedPcFileAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Copies the element references into items, so later changes to the caller's list do not reach
     * the adapter; then it rebinds every row.
     */
    public void setItems(ArrayList<FileInfo2> itemsArray) {
        this.items.clear();
        this.items.addAll(itemsArray);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Sort 1 selects the root layout with the progress bar; sort 3 in isCountItem selects the
     * file-count layout.
     */
    public final boolean isRootItem(FileInfo2 fileInfo) {
        return fileInfo.getDeviceSort() == 1;
    }

    public final boolean isCountItem(FileInfo2 fileInfo) {
        return fileInfo.getDeviceSort() == 3;
    }

    public void setSelectionModel(SelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void setHoverListener(ItemOnHoverListener listener) {
        this.hoverListener = listener;
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each bind reuses them
     * through the static getters.
     */
    public static class FileViewHolder extends RecyclerView.c0 {
        public HwProgressBar usedSpaceBar;
        public TextView fileNameView;
        public ImageView iconView;
        public TextView subInfoView;
        public View dividerView;
        public View layoutView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.layoutView = ViewUtils.findView(itemView, R.id.distributed_layout_pc_item);
            this.fileNameView = ViewUtils.findView(itemView, R.id.file_name);
            this.usedSpaceBar = ViewUtils.findView(itemView, R.id.used_space_progress);
            this.iconView = ViewUtils.findView(itemView, R.id.file_icon);
            this.dividerView = ViewUtils.findView(itemView, R.id.view_file_item_divider);
            this.subInfoView = ViewUtils.findView(itemView, R.id.file_subinfo);
        }

        public static HwProgressBar getUsedSpaceBar(FileViewHolder usedSpaceFileViewHolder) {
            return usedSpaceFileViewHolder.usedSpaceBar;
        }

        public static TextView getFileNameView(FileViewHolder fileNameFileViewHolder) {
            return fileNameFileViewHolder.fileNameView;
        }

        public static ImageView getIconView(FileViewHolder iconViewFileViewHolder) {
            return iconViewFileViewHolder.iconView;
        }

        public static TextView getSubInfoView(FileViewHolder subInfoFileViewHolder) {
            return subInfoFileViewHolder.subInfoView;
        }

        public static View getDividerView(FileViewHolder dividerViewFileViewHolder) {
            return dividerViewFileViewHolder.dividerView;
        }

        public static View getLayoutView(FileViewHolder layoutViewFileViewHolder) {
            return layoutViewFileViewHolder.layoutView;
        }
    }
}
