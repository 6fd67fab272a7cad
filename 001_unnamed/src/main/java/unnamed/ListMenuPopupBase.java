/*
 * Base for popup menus shown as a list. Subclasses supply the list view, anchor, offsets, gravity
 * and menu, while this class keeps the epicenter rectangle and provides static helpers for sizing
 * and icon checks. Clicks arrive through onItemClick, which finds the menu adapter behind the
 * list, unwrapping a header wrapper if there is one, and passes the clicked item back to it with
 * this popup. The remaining callbacks return 0 or false, or do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ListMenuPopupBase implements ShowableMenu, androidx.appcompat.view.menu.h, AdapterView.OnItemClickListener {
    /**
     * Holds the reference given to setEpicenterBounds as is, and is null until that method is
     * called.
     */
    public Rect epicenterBounds;

    /**
     * Measures the adapter's items. Returns maxAllowedWidth as soon as an item reaches it;
     * otherwise returns the width of the widest item.
     */
    public static int measureMenuWidth(ListAdapter listAdapter, ViewGroup viewGroup, Context context, int maxAllowedWidth) {
        // Both specs use mode 0 (UNSPECIFIED), so each item reports its natural width with no
        // limit from the parent.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        int maxWidth = 0;
        int itemType = 0;
        View view = null;
        for (int index = 0; index < count; index++) {
            int itemViewType = listAdapter.getItemViewType(index);
            // A convert view is reused only between items of the same view type. A type change
            // drops it, so getView never receives a view built for another layout. For types 0, 0,
            // 1, the second item reuses the first view and the third gets null.
            if (itemViewType != itemType) {
                itemType = itemViewType;
                view = null;
            }
            // The FrameLayout is created only when no parent was given, and it is then reused for
            // every later item.
            if (viewGroup == null) {
                viewGroup = new FrameLayout(context);
            }
            view = listAdapter.getView(index, view, viewGroup);
            if (view != null) {
                view.measure(makeMeasureSpec, makeMeasureSpec2);
            }
            int measuredWidth = view == null ? 0 : view.getMeasuredWidth();
            // For widths 120 and 300 with a limit of 250, the method returns 250 at the second
            // item. For widths 80 and 150 with a limit of 400, it returns 150. An empty adapter
            // gives 0.
            if (measuredWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Hidden items with icons do not count, and an empty menu gives false.
     */
    public static boolean hasVisibleIcon(MenuBuilder menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    public abstract androidx.appcompat.widget.b getListView2();

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void k(Context context, MenuBuilder menu) {
    }

    /**
     * This is true here, so onItemClick passes 0 unless a subclass overrides this method.
     */
    public boolean isLeftAligned() {
        return true;
    }

    @Override
    public boolean b(MenuBuilder menu, androidx.appcompat.view.menu.f itemImpl) {
        return false;
    }

    @Override
    public boolean j(MenuBuilder menu, androidx.appcompat.view.menu.f itemImpl) {
        return false;
    }

    public abstract void setAnchorView(View view);

    public void setEpicenterBounds(Rect rect) {
        this.epicenterBounds = rect;
    }

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setOverlapAnchor(boolean overlapAnchor);

    public abstract void setVerticalOffset(int offset);

    /**
     * Unwraps a HeaderViewListAdapter so that a list with headers or footers still yields the menu
     * adapter. Either cast throws ClassCastException if the adapter is of another type.
     */
    public static androidx.appcompat.view.menu.d toMenuAdapter(ListAdapter listAdapter) {
        if (listAdapter instanceof HeaderViewListAdapter) {
            return (androidx.appcompat.view.menu.d) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }
        return (androidx.appcompat.view.menu.d) listAdapter;
    }

    public Rect getEpicenterBounds() {
        return this.epicenterBounds;
    }

    public abstract void setDropDownGravity(int gravity);

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
        toMenuAdapter(listAdapter).b().O((MenuItem) listAdapter.getItem(position), this, isLeftAligned() ? 0 : 4);
    }
}
