/*
 * Backs a RecyclerView grid of category tiles that the user can reorder by dragging. It keeps two
 * lists. originalItems holds the committed order and sizes the adapter, and items holds the
 * working order that binding and moves read; saveOrder and restoreOrder copy one list into the
 * other. A touch listener on each holder starts drags through the ItemTouchHelper. The
 * ItemDragListener callbacks then reorder items and announce the new row and column for
 * accessibility. Binding picks click or drag accessibility actions and selection backgrounds from
 * the shared display-mode and selection state, and the title font size is fitted before holders
 * are created.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryAdapter extends RecyclerView.Adapter implements ItemDragListener {
    private static final String TAG = "BrowserCategoryAdapter";

    public Context context;

    public ItemTouchHelper itemTouchHelper;

    public ArrayList<CategoryGridItem> items;

    public ArrayList<CategoryGridItem> originalItems;

    public boolean showBadge = false;

    public OnItemClickListener onItemClickListener;

    public ItemOnHoverListener hoverListener;

    /**
     * Pixel size passed to each new holder. -1 keeps the layout's own size, and only
     * fitTitleTextSize changes it, when some title is too wide.
     */
    public float titleTextSize = -1.0f;

    /**
     * Becomes true once onItemMove actually moves an entry. onItemDropped announces a drop only
     * while it is true, and the caller resets it through setDragged.
     */
    public boolean dragged = false;

    /**
     * Divisor in the row and column announcements. It must be positive before any move or drop, or
     * the modulo and division throw ArithmeticException.
     */
    public int columnCount = 1;

    public SelectionState selection;

    /**
     * The given list becomes originalItems by reference, while items is a separate copy of it. A
     * null context falls back to the application context because fitTitleTextSize needs resources
     * straight away.
     */
    public CategoryAdapter(Context context2, ArrayList<CategoryGridItem> originalItems2,
                           ItemTouchHelper itemTouchHelper2) {
        this.context = context2;
        this.originalItems = originalItems2;
        this.items = new ArrayList<>(this.originalItems);
        this.itemTouchHelper = itemTouchHelper2;
        this.dragged = false;
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        fitTitleTextSize(this.originalItems);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.browser_category_grid_item, parent, false);
        view.setOnHoverListener(this.hoverListener);
        ViewUtils.setupItemView(view);
        return new CategoryViewHolder(view, this.titleTextSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.iconView.setImageResource(this.items.get(position).getIconResId());
        // The tip badge shows only on the APPPLICATION category and only while showBadge is set.
        // Every other case hides it, which also clears a badge left on a recycled holder.
        if (this.items.get(position).getCategory() != CategoryEnum.APPPLICATION || !this.showBadge) {
            categoryViewHolder.tipView.setVisibility(8);
        } else {
            categoryViewHolder.tipView.setVisibility(0);
        }
        categoryViewHolder.titleView.setText(this.items.get(position).getTitleResId());
        if (this.onItemClickListener != null) {
            // The listener reads the holder's current adapter position at click time.
            holder.itemView.setOnClickListener(clickedView -> handleItemClick(holder.getAdapterPosition(), clickedView));
        }
        // Rebuilt on every bind, so the exposed accessibility actions follow the drag mode in
        // effect at bind time.
        holder.itemView.setAccessibilityDelegate(createAccessibilityDelegate(DisplayStyleManager.getInstance().isDragMode()));
        holder.itemView.setOnTouchListener(new DragTouchListener(categoryViewHolder));
        categoryViewHolder.dragView.setVisibility(DisplayStyleManager.getInstance().isDragMode() ? View.VISIBLE : View.GONE);
        // In split layout the tile is reset to the plain background with no foreground, so
        // updateItemBackground starts from an unselected look on a recycled view.
        if (FileNavigationUtils.updateSplitFlag(this.context)) {
            View view = holder.itemView;
            View contentLayout = view.findViewById(R.id.content_layout);
            contentLayout.setBackground(view.getResources().getDrawable(R.drawable.category_item_bg, null));
            contentLayout.setForeground(null);
        }
        updateItemBackground(categoryViewHolder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count comes from originalItems while onBindViewHolder indexes items, so the two
        // lists are expected to keep the same length.
        ArrayList<CategoryGridItem> arrayList = this.originalItems;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Replaces both lists without notifying the adapter or refitting the title size. The new list
     * is held by reference as originalItems.
     */
    public void setItems(ArrayList<CategoryGridItem> items2) {
        if (items2 != null) {
            this.originalItems = items2;
            this.items.clear();
            this.items.addAll(items2);
        }
    }

    /**
     * Unlike setItems, this also refits the title size to the new list.
     */
    public void updateItems(ArrayList<CategoryGridItem> items2) {
        if (items2 != null) {
            this.originalItems = items2;
            ArrayList<CategoryGridItem> arrayList = this.items;
            // An existing non-empty items list of the same length keeps its current order.
            if (arrayList == null || arrayList.isEmpty() || arrayList.size() != items2.size()) {
                this.items = new ArrayList<>(items2);
            }
            fitTitleTextSize(this.originalItems);
        }
    }

    /**
     * Shrinks the title font until the longest title that is too wide fits the maximum width.
     */
    public final void fitTitleTextSize(ArrayList<CategoryGridItem> itemsToShow) {
        Paint paint = new Paint();
        float fontSize = this.context.getResources().getDimension(R.dimen.emui_text_size_body3);
        paint.setTextSize(fontSize);
        float maxWidth = this.context.getResources().getDimension(R.dimen.text_max_width);
        // Only titles wider than maxWidth compete. If none is too wide, longestText stays empty
        // and titleTextSize is left unchanged.
        float longestTextWidth = -1.0f;
        String longestText = "";
        for (int i = 0; i < itemsToShow.size(); i++) {
            CategoryGridItem item = itemsToShow.get(i);
            String text = this.context.getString(item.getTitleResId());
            float measureTextWidth = paint.measureText(text);
            if (measureTextWidth > maxWidth && measureTextWidth > longestTextWidth) {
                longestTextWidth = measureTextWidth;
                longestText = text;
            }
        }
        if (!TextUtils.isEmpty(longestText)) {
            float textSize = fontSize;
            // Steps down one pixel at a time from the body size. For example, a 40 px body size
            // and a title that first fits at 36 px stores 36. If nothing fits above zero, no size
            // is stored.
            while (textSize > 0.0f) {
                paint.setTextSize(textSize);
                if (paint.measureText(longestText) <= maxWidth) {
                    this.titleTextSize = textSize;
                    return;
                }
                textSize -= 1.0f;
            }
        }
    }

    /**
     * Announcement strings come from the application context, not the adapter's context.
     */
    public final Resources getAppResources() {
        return AppManager.getInstance().getContext().getResources();
    }

    /**
     * Starts a drag when the finger moves more than 200 ms after going down. It always returns
     * false, so the view still receives the events and clicks keep working.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public CategoryViewHolder holder;

        public long lastTouchTime;

        public DragTouchListener(CategoryViewHolder holder2) {
            this.holder = holder2;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (DisplayStyleManager.getInstance().isDragDisabled()) {
                return false;
            }
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (itemTouchHelper != null && System.currentTimeMillis() - this.lastTouchTime > 200) {
                            itemTouchHelper.startDrag(this.holder);
                        }
                        return false;
                    }
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                }
                // UP and CANCEL both reach here and clear the timestamp. With lastTouchTime at 0,
                // the elapsed-time check on a later MOVE passes at once.
                this.lastTouchTime = 0;
                return false;
            }
            this.lastTouchTime = System.currentTimeMillis();
            return false;
        }
    }

    private void handleItemClick(int position, View view) {
        this.onItemClickListener.onItemClick(view, position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener2) {
        this.hoverListener = hoverListener2;
    }

    public boolean isDragging() {
        return this.dragged;
    }

    /**
     * Adjacent swaps carry the entry from orinPos to desPos and shift the entries between by one;
     * for example, [A,B,C,D] moved from 0 to 2 becomes [B,C,A,D]. Equal or out-of-range positions
     * return before any notify, flag change or announcement.
     */
    @Override
    public void onItemMove(int orinPos, int desPos) {
        FilesLogger.logInfo(TAG, "onSwap,orinPos:" + orinPos + ",desPos:" + desPos);
        if (orinPos == desPos || this.items.size() <= orinPos || this.items.size() <= desPos) {
            return;
        }
        if (orinPos < desPos) {
            for (int i = orinPos; i < desPos; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            int pos = orinPos;
            while (pos > desPos) {
                Collections.swap(this.items, pos, pos - 1);
                pos--;
            }
        }
        notifyItemMoved(orinPos, desPos);
        this.dragged = true;
        // Converts the zero-based index to a one-based row and column. With 4 columns, desPos 5
        // gives position 6, row 2 and column 2. desPos 3 gives position 4 with remainder 0, so the
        // row drops to 1 and the column becomes 4.
        int line = ((desPos + 1) / this.columnCount) + 1;
        int column = (desPos + 1) % this.columnCount;
        if (column > 0) {
            column = ((desPos + 1) % this.columnCount);
        } else {
            line--;
            column = this.columnCount;
        }
        FilesLogger.logInfo(TAG, "talkback bategory 移至第" + line + "行，第" + column + "列");
        CommonUtil.sendAccessibilityAnnouncement(getAppResources().getString(R.string.talk_recycle_item_drag_to_line_column, new Object[]{Integer.valueOf(line), Integer.valueOf(column)}));
    }

    @Override
    public void onItemDragStart(int pos) {
        CommonUtil.sendAccessibilityAnnouncement(getAppResources().getString(R.string.talk_recycle_item_dragged));
    }

    @Override
    public void onItemDropped(int pos) {
        // Announces the dropped item's title using the same row and column math as onItemMove, but
        // only after a move has happened.
        if (this.dragged) {
            int position = pos + 1;
            int line = (position / this.columnCount) + 1;
            int column = position % this.columnCount;
            if (column > 0) {
                column = position % this.columnCount;
            } else {
                line--;
                column = this.columnCount;
            }
            FilesLogger.logInfo(TAG, "talkback bategory 已放置至第" + line + "行，第" + column + "列");
            CommonUtil.sendAccessibilityAnnouncement(getAppResources().getString(R.string.talk_recycle_item_dragged_to_line_column, new Object[]{getItemTitle(pos), Integer.valueOf(line), Integer.valueOf(column)}));
        }
    }

    /**
     * Returns an empty string for an out-of-range position instead of throwing.
     */
    public final String getItemTitle(int pos) {
        if (this.items.size() <= pos || pos < 0) {
            return "";
        }
        return this.context.getString(this.items.get(pos).getTitleResId());
    }

    /**
     * status is the drag mode. Outside it, the tile exposes a click and no long click. Inside it,
     * the click is removed and a long-click action carrying the can-be-dragged label is added.
     */
    public final View.AccessibilityDelegate createAccessibilityDelegate(boolean status) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!status) {
                    info.setLongClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    info.setClickable(true);
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    return;
                }
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setLongClickable(true);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(32, context.getResources().getString(R.string.talk_recycle_item_can_dragged)));
            }
        };
    }

    /**
     * Acts only in split layout with a selection set. The selection foreground is applied only
     * when the position is selected, drag mode is off, and either a landscape pad layout or a
     * portrait grid in split layout is showing. Otherwise the plain background is set.
     */
    public final void updateItemBackground(CategoryViewHolder holder, int pos) {
        if (FileNavigationUtils.updateSplitFlag(this.context) && this.selection != null) {
            View view = holder.itemView;
            View contentLayout = view.findViewById(R.id.content_layout);
            if (contentLayout == null) {
                return;
            }
            boolean isGridCentralVisible = false;
            boolean isSplitVisible = DensityUtils.isPadDevice(this.context) && DensityUtils.isLandscape();
            if (FileNavigationUtils.isSplitLayoutNeeded(this.context) && DensityUtils.isGridStyle(this.context) && !DensityUtils.isLandscape()) {
                isGridCentralVisible = true;
            }
            if ((!isSplitVisible && !isGridCentralVisible) || !this.selection.selectedPositions.contains(pos) || DisplayStyleManager.getInstance().isDragMode()) {
                contentLayout.setBackground(view.getResources().getDrawable(R.drawable.category_item_bg, null));
            } else {
                contentLayout.setForeground(view.getResources().getDrawable(R.drawable.category_grid_item_select_bg, null));
            }
        }
    }

    public void setDragged(boolean dragged2) {
        this.dragged = dragged2;
    }

    public void setSelection(SelectionState selection2) {
        this.selection = selection2;
    }

    public void setColumnCount(int columnCount2) {
        this.columnCount = columnCount2;
    }

    /**
     * Discards unsaved moves by copying the committed order back into items. It does not notify
     * the adapter.
     */
    public void restoreOrder() {
        this.items.clear();
        this.items.addAll(this.originalItems);
    }

    /**
     * Commits the working order into originalItems. That list is the caller's own reference, so
     * the caller's list is rewritten as well.
     */
    public void saveOrder() {
        this.originalItems.clear();
        this.originalItems.addAll(this.items);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView tipView;
        public TextView titleView;
        public ImageView dragView;

        public CategoryViewHolder(View itemView, float titleTextSize) {
            super(itemView);
            this.iconView = (ImageView) ViewUtils3.findView(itemView, R.id.icon);
            this.tipView = (ImageView) ViewUtils3.findView(itemView, R.id.iv_tip);
            this.titleView = (TextView) ViewUtils3.findView(itemView, R.id.title);
            // Applies the fitted title size in pixels, unless it is the -1 default or the title
            // view is missing.
            if (!(titleTextSize == -1.0f || this.titleView == null)) {
                this.titleView.setTextSize(0, titleTextSize);
            }
            this.dragView = ViewUtils3.findView(itemView, R.id.iv_drag);
            HiDiskCommonUtil.setBackgroundResourceByMode(ViewUtils3.findView(itemView, R.id.content_layout), R.drawable.category_item_selector, R.drawable.recent_file_item_ink_src_selector);
        }
    }
}
