/*
 * Final subclass of RecyclerView.c0 whose protected constructor passes null to the superclass
 * constructor.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout getContainer() {
        throw null;
    }

    protected EmptyViewHolder() {
        super(null);

    }
}
