/*
 * Grid adapter that binds the file at each position to a thumbnail cell, reusing inflated views
 * through a ViewHolder kept in the view tag. Thumbnails come from the loader returned by
 * ImageThumbnailLoader.getInstance(), which is initialized in the constructor and receives the
 * current mode on every bind. In split navigation, positions found in checkedState.selectedIds get
 * a tint, and a hover listener gives background feedback to unchecked cells. The sort type is
 * stored in the field named position, and setSelection records a row and column pair and rebinds
 * only when that pair changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hidisk.filemanager.R;

public class LocalFileGridAdapter extends SelectLocalFileBaseAdapter {
    /**
     * Forwarded to displayFileThumbnail on each bind; setMode does not refresh cells that are
     * already shown.
     */
    public byte mode;
    public ImageThumbnailLoader thumbnailLoader;
    /**
     * Holds the sort type, not an item position; only setSortType writes it.
     */
    public int position;
    public int selectedRow = 0;
    public int selectedCol = 0;

    public LocalFileGridAdapter(Bundle args) {
        super(args);
        thumbnailLoader = ImageThumbnailLoader.getInstance();
        thumbnailLoader.initLoader();
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void release(){
        if (thumbnailLoader != null) {
            thumbnailLoader.clearCache();
        }
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        // Out-of-range positions return null instead of a view.
        if (position < 0 || position >= files.size()) return null;

        final FileItem file = files.get(position);
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.box_local_file_grid_item, parent, false);
            vh = new ViewHolder();
            vh.thumbnail = (ImageView) ViewUtils3.findView(view, R.id.box_local_image);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Re-tagged on every bind because a recycled view still carries the position of its
        // previous item.
        vh.thumbnail.setTag(position);
        thumbnailLoader.displayFileThumbnail(file, file.getPath(), position, vh.thumbnail, mode);
        Context context = getContext();
        Resources resources = context.getResources();
        // In split navigation mode, tint the thumbnails of checked items
        if (SplitModeUtils.isNavigationSplit(getContext())) {
            // With no checkedState the color filter is left unchanged.
            if (checkedState != null) {
                if (checkedState.selectedIds.size() > 0 && checkedState.selectedIds.contains(position)) {
                    vh.thumbnail.setColorFilter(resources.getColor(R.color.hidisk_upsdk_focus_item_bg), PorterDuff.Mode.SRC_OVER);
                } else {
                    // Replaces any tint left on a recycled view that last showed a checked item.
                    vh.thumbnail.setColorFilter(1);
                }
            }
        }
        // Rebound on every bind so the listener captures this cell's current position rather than
        // an older one.
        bindHoverListener(position, view);
        // Focus is turned off for the cell and its children, and the focus highlight is disabled.
        view.setFocusable(false);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        ViewUtils3.disableFocusHighlight(view);
        return view;
    }

    public final void bindHoverListener(int position, View view) {
        // Copy captured by the listener, so the checked test uses the position from the most
        // recent bind.
        final int itemPosition = position;
        View.OnHoverListener listener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (checkedState == null) {
                    return false;
                }

                // Hover feedback only applies to items that are not checked
                if (checkedState.selectedIds.size() <= 0 || !checkedState.selectedIds.contains(itemPosition))
                {
                    // Exit restores the selector drawable and enter sets the hover color; other
                    // hover actions such as moves are ignored.
                    if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        v.setBackground(getContext().getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                    }

                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        v.setBackgroundColor(getContext().getColor(R.color.hidisk_upsdk_hover_item_bg));
                    }
                }

                // Returns false in every case, so the hover event is never reported as consumed.
                return false;
            }
        };
        view.setOnHoverListener(listener);
    }


    @Override
    public void setSortType(int sorttype) {
        this.position = sorttype;

    }
    @Override
    public int getSortType() {
        return this.position;
    }

    // Refreshes when the row or the column differs from the stored ones
    public void setSelection(int row,int col) {
        // For example, (1,2) to (1,2) does not refresh because both match.
        if (row == selectedRow && col == selectedCol) return;
        selectedRow = row;
        selectedCol = col;
        // Rebinds every item, not just the cells at the old and new coordinates.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView thumbnail;
    }
}
