/*
 * Shows a vertical list of search tabs, where each row is a title above a nested RecyclerView
 * holding that tab's items. On each bind the row gets a fresh SearchTabItemAdapter built from its
 * SearchTabModel, and the callback this adapter was given is passed on to it. The nested adapter
 * is linked back to the row holder. Each nested list keeps the CapsuleViewLayoutManager set when
 * its holder is created, while its spacing decoration is replaced on every bind.
 */
package com.huawei.hidisk.view.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.view.adapter.CapsuleViewLayoutManager;
import com.huawei.hidisk.common.view.widget.SpaceItemDecoration;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

import unnamed.ItemCallback;
import unnamed.PathUtils2;
import unnamed.SearchTabModel;

public class SearchTabAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is read on every bind and count and is held by reference, so a caller that changes
     * it must notify the adapter itself.
     */
    private ArrayList<SearchTabModel> tabModels;
    private SearchTabItemAdapter itemAdapter;
    private ItemCallback clickListener;

    public SearchTabAdapter(Context context, ArrayList<SearchTabModel> tabModels, ItemCallback clickListener) {
        this.context = context;
        this.tabModels = tabModels;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    public SearchTabAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the RecyclerView; viewType is ignored because every row uses this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_layout, null, false);
        SearchTabAdapter.ViewHolder holder = new SearchTabAdapter.ViewHolder(view);
        return holder;
    }

    public void bindHolder(SearchTabAdapter.ViewHolder holder, int position) {
        SearchTabModel model = tabModels.get(position);
        String title = model.getTitle();
        // The clear view is hidden on every bind, so a recycled row never shows it, whatever the
        // tab type.
        holder.clearView.setVisibility(View.GONE);
        holder.titleView.setText(title);
        bindNestedList(holder, model);
    }

    private void bindNestedList(ViewHolder holder, SearchTabModel model) {
        // A new nested adapter per bind means nothing from a previous tab carries over into a
        // recycled row.
        SearchTabItemAdapter adapter = new SearchTabItemAdapter(context, model, clickListener);
        adapter.setParentHolder(holder);
        // Item spacing is 8dp; for a type-2 tab only topSize changes, to 24dp.
        int spaceSize = PathUtils2.dpToPixelsApp(8);
        int topSize = spaceSize;
        // type 2 is the search history tab
        if (model.getType() == 2) {
            itemAdapter = adapter;
            topSize = PathUtils2.dpToPixelsApp(24);
        }
        // A recycled holder still carries the decoration from its last bind, so it is removed
        // first; otherwise spacing would stack up each time a row is rebound.
        if (holder.recyclerView.getItemDecorationCount() > 0) {
            holder.recyclerView.removeItemDecorationAt(0);
        }
        SpaceItemDecoration decoration = new SpaceItemDecoration(
                spaceSize, topSize);
        holder.recyclerView.addItemDecoration(decoration);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tabModels == null ? 0 : tabModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        public final TextView clearView;
        public final RelativeLayout topLayout;
        private final RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.search_tab_title);
            clearView = itemView.findViewById(R.id.search_tab_clear);
            topLayout = itemView.findViewById(R.id.search_tab_top);
            recyclerView = itemView.findViewById(R.id.search_tab_rv);
            // Set once per holder, so only the nested adapter and decoration change on bind.
            CapsuleViewLayoutManager manager = new CapsuleViewLayoutManager();
            recyclerView.setLayoutManager(manager);
        }
    }
}
