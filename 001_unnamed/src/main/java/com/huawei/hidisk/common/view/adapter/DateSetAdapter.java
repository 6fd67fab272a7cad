/*
 * Each row is a reused single-choice text view. Two independent marks are applied to it: checked
 * for the selected choice, and activated for the keyboard row. Changing the selection or the show
 * flag redraws the list through notifyDataSetChanged.
 */
package com.huawei.hidisk.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The rows of the link valid-days list: one text per choice, the selected one checked while
 * selection marks are shown. curIndex is the row the keyboard highlights (-1 for none).
 */
public class DateSetAdapter extends BaseAdapter {
    /**
     * Set directly by callers, with no notify; it shows on the rows at their next getView.
     */
    public int curIndex = -1;
    private final Context context;
    private final ArrayList<String> items;
    private int selection;
    private boolean showSelect = true;

    public DateSetAdapter(Context context, ArrayList<String> items, int selection) {
        this.context = context;
        this.items = items;
        this.selection = selection;
    }

    public void setIsShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        notifyDataSetChanged();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView works because every row is inflated from the same single-choice
        // layout.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(items.get(position));
        // For example, with selection 2 and showSelect false, no row is checked. The activated
        // mark does not depend on showSelect, so a row can be both checked and activated.
        row.setChecked(showSelect && position == selection);
        row.setActivated(position == curIndex);
        return row;
    }
}
