/*
 * Shows category entries in a RecyclerView grid, each item with an icon, a title and an optional
 * badge. The constructor measures every title at the body3 text size, and if any is wider than
 * text_max_width it lowers the size one pixel at a time until the widest fits. Every holder
 * created afterwards gets that size. Binding sets the icon, title, badge and click callback, and
 * in split mode it marks items whose positions are in the selection state. The hover listener is
 * read only when a holder is created, so it must be set before the grid is laid out.
 */
package com.huawei.hidisk.view.adapter.file;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

import unnamed.FileNavigationUtils;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import unnamed.AppManager;
import unnamed.ListEntry;
import unnamed.SelectionState;
import unnamed.ViewUtils;

public class BrowserCategoryAdapter extends RecyclerView.Adapter<BrowserCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private OnItemClickListener clickListener;
    private ItemOnHoverListener hoverListener;
    private ArrayList<ListEntry> items;
    private boolean showBadge = false;
    /**
     * When this is null, item backgrounds are never touched.
     */
    SelectionState selectionState;
    /**
     * A value of -1 means the layout's own title size is kept. Any other value is a size in
     * pixels.
     */
    float textSize = -1.0f;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public BrowserCategoryAdapter(Context context2, ArrayList<ListEntry> items2) {
        this.context = context2;
        this.items = items2;
        Paint paint = new Paint();
        // The fallback is written back to the field, so later inflation and resource lookups use
        // the same context.
        Context resolvedContext = this.context;
        // A null context falls back to the AppManager instance's context, so the resource
        // lookups below always have one.
        if (resolvedContext == null) {
            resolvedContext = AppManager.getInstance().getContext();
            this.context = resolvedContext;
        }
        float titleTextSize = resolvedContext.getResources().getDimension(R.dimen.emui_text_size_body3);
        paint.setTextSize(titleTextSize);
        float maxWidth = this.context.getResources().getDimension(R.dimen.text_max_width);
        String longestStr = "";
        float textWidth = -1.0f;
        // Only titles wider than maxWidth are candidates, and the widest of them is kept. If every
        // title fits, longestStr stays empty and no resizing happens.
        for (int i = 0; i < items2.size(); i++) {
            // The entry's getPosition() value is used as a string resource id, here and in
            // onBindViewHolder.
            String title = this.context.getString(items2.get(i).getPosition());
            float width = paint.measureText(title);
            if (width > maxWidth && width > textWidth) {
                longestStr = title;
                textWidth = width;
            }
        }
        if (!TextUtils.isEmpty(longestStr)) {
            // Shrink the text size until the widest title fits
            do {
                titleTextSize -= 1.0f;
                if (!(titleTextSize > 0.0f)) {
                    // If the size reaches zero before the title fits, the constructor returns
                    // early and textSize stays -1.
                    return;
                }
                paint.setTextSize(titleTextSize);
            } while (!(paint.measureText(longestStr) <= maxWidth));
            this.textSize = titleTextSize;
        }
    }

    public void setSelection(SelectionState selectionState2) {
        this.selectionState = selectionState2;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener2) {
        this.hoverListener = hoverListener2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.browser_category_grid_item, parent, false);
        // A listener set later through setHoverListener only reaches holders created after that
        // call.
        view.setOnHoverListener(this.hoverListener);
        ViewUtils.disableFocusHighlight(view);
        // The holder applies the size once, so a size change needs new holders.
        return new CategoryViewHolder(view, this.textSize);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        holder.icon.setImageResource(this.items.get(position).getViewType());
        if (this.items.get(position).getItem() == CategoryEnum.APPPLICATION && this.showBadge) {
            // The badge only shows on the Appplication category when showBadge is set.
            holder.tipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tipIcon.setVisibility(View.GONE);
        }
        holder.title.setText(this.items.get(position).getPosition());
        if (this.clickListener != null) {
            // The listener field is read when the item is clicked, but the position is the one
            // captured when this item was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserCategoryAdapter.this.clickListener.onItemClick(v, position);
                }
            });
        }
        updateItemBackground(holder, position);
    }

    private void updateItemBackground(CategoryViewHolder holder, int position) {
        // Selection is keyed by adapter position as Integer values in selectedIds. Nothing is
        // changed unless a selection state is set and the context is in split mode.
        if (FileNavigationUtils.updateSplitFlag(this.context) && this.selectionState != null) {
            View view = holder.itemView;
            View layout = view.findViewById(R.id.content_layout);
            if (layout != null) {
                if (!this.selectionState.selectedIds.contains(Integer.valueOf(position))) {
                    // The unselected background is set explicitly so that a reused view loses a
                    // selection background left from an earlier position.
                    layout.setBackground(view.getResources().getDrawable(R.drawable.category_item_bg, null));
                } else {
                    layout.setBackground(view.getResources().getDrawable(R.drawable.category_grid_item_select_bg, null));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<ListEntry> entries = this.items;
        // A null list is treated as an empty grid.
        if (entries == null) {
            return 0;
        }
        return entries.size();
    }

    /**
     * Caches the icon, badge and title views of one inflated grid item.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView tipIcon;
        public TextView title;

        public CategoryViewHolder(View itemView, float textSize) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.tipIcon = (ImageView) itemView.findViewById(R.id.iv_tip);
            this.title = (TextView) itemView.findViewById(R.id.title);
            // The size is in pixels, matching the pixel value that getDimension returned.
            if (textSize != -1.0f) {
                this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
