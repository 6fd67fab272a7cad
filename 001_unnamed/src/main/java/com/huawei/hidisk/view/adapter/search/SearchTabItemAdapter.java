/*
 * Fills one tab's nested list with the strings of a SearchTabModel and reports taps through an
 * ItemCallback. The model's type is the view type of every row, so it picks the item layout, and
 * it is also the first value passed to the callback. Binding sets each row's text and background,
 * then attaches a click listener holding the trimmed text shown. Clicks are ignored while
 * isExpanded returns true.
 */
package com.huawei.hidisk.view.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;

import unnamed.ItemCallback;
import unnamed.Logger4;
import unnamed.SearchTabModel;

public class SearchTabItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private ItemCallback listener;
    private SearchTabModel model;
    /**
     * Shared across binds: it holds the trimmed text of the row just bound and is read at once
     * into that row's listener, so each listener keeps its own value.
     */
    private String lastText;
    private boolean expanded = false;
    /**
     * The outer row that hosts this nested list, set by SearchTabAdapter.bindNestedList before the
     * adapter is attached.
     */
    private SearchTabAdapter.ViewHolder parentHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    public SearchTabItemAdapter(Context context, SearchTabModel model, ItemCallback clickListener) {
        this.context = context;
        this.model = model;
        listener = clickListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setParentHolder(SearchTabAdapter.ViewHolder parentHolder) {
        this.parentHolder = parentHolder;
    }

    /**
     * All rows of one adapter share the model's type, so a tab never mixes item layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return model.getType();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // type 2 is the search history tab
        if (viewType == 2) {
            view = LayoutInflater.from(context).
                    inflate(R.layout.search_history_item, parent, false);
        } else {
            view = LayoutInflater.from(context).
                    inflate(R.layout.search_category_item, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        // Logs and leaves the row untouched; getItemCount already returns 0 for a null model.
        if (model == null) {
            Logger4.e("SearchTabItemAdapter", "onBindViewHolder mSearchTabModel is null");
            return;
        }
        ArrayList<String> items = model.getItems();
        int type = model.getType();
        if (items == null) {
            return;
        }
        // The position is in range because getItemCount returns the size of this same list.
        String text = items.get(position);
        if (holder.textView != null) {
            holder.textView.setText(text);
        }
        View view = holder.itemView;
        view.setBackgroundResource(R.drawable.search_history_item_bg);
        // The text is read back from the view and trimmed, so "  docs " is reported as "docs".
        if (holder.textView != null) {
            lastText = holder.textView.getText().toString().trim();
        }
        // The listener gets the model type as its first argument, so onItem receives that type
        // (for example 2 for every row of the type-2 tab), not the row index.
        holder.itemView.setOnClickListener(new SearchTextClickListener(type, lastText));
    }

    @Override
    public int getItemCount() {
        // Both a null model and a null item list give an empty list.
        if (model == null || model.getItems() == null) {
            return 0;
        }
        return model.getItems().size();
    }

    class SearchTextClickListener implements View.OnClickListener {
        private String text;
        private int position;

        public SearchTextClickListener(int position, String text) {
            this.text = text;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (SearchTabItemAdapter.this.isExpanded()) {
                return;
            }
            // With no callback set, a tap does nothing.
            if (SearchTabItemAdapter.this.listener != null) {
                SearchTabItemAdapter.this.listener.onItem(position, this.text);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.search_history_content);
        }
    }
}
