// Stand-in for the maker's uikit widget HwBottomNavigationView (bottom tab bar). A row of text
// tabs; touching one checks it and calls the listener (with no MenuItem, which this stand-in
// does not build).
package com.huawei.uikit.phone.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HwBottomNavigationView extends LinearLayout {
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem menuItem, int index);

        void onBottomNavItemUnselected(MenuItem menuItem, int index);

        void onBottomNavItemReselected(MenuItem menuItem, int index);
    }

    private BottomNavListener listener;
    private int checkedIndex = -1;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /**
     * The hasMessage flag is ignored, so no badge is ever drawn. The library's view marks an item
     * with a message indicator when the flag is set.
     */
    public boolean addMenu(CharSequence title, Drawable icon, boolean hasMessage) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 24, 0, 24);
        item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        final int index = getChildCount();
        item.setOnClickListener(v -> setItemChecked(index));
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        refreshColors();
        return true;
    }

    public void removeMenuItems() {
        removeAllViews();
        checkedIndex = -1;
    }

    public void setItemChecked(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int old = checkedIndex;
        checkedIndex = index;
        refreshColors();
        if (listener == null) {
            return;
        }
        if (old == index) {
            listener.onBottomNavItemReselected(null, index);
            return;
        }
        if (old >= 0) {
            listener.onBottomNavItemUnselected(null, old);
        }
        listener.onBottomNavItemSelected(null, index);
    }

    private void refreshColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == checkedIndex ? Color.rgb(10, 89, 247) : Color.DKGRAY);
        }
    }
}
