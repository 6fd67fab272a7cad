/*
 * Generic RecyclerView adapter over a list of models. onBindViewHolder gives each holder this
 * adapter and its model, then routes clicks on the item view to the optional OnItemClickListener
 * with the bound position. Attach and detach events are forwarded to the holder, and refresh
 * rebinds every row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends BaseViewHolder<T>> extends RecyclerView.Adapter<V> {
    public OnItemClickListener onItemClickListener;
    public List<T> items;

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    private void dispatchClick(int position, View view) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so items.get is never reached for it.
        return items == null ? 0 : items.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onViewAttachedToWindow(V holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttached();
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        T model = items.get(position);
        holder.setAdapter(this);
        holder.bindData(model);
        // The position is the one captured at bind time; dispatchClick drops the click when no
        // listener is set.
        holder.itemView.setOnClickListener(v -> dispatchClick(position, v));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(V holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetached();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
