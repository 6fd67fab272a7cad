/*
 * Abstract adapter over holders of type c. Subclasses create, count, look up and wrap holders.
 * dispatchUpdate forwards a holder to the single registered listener and does nothing when none is
 * set.
 */
package unnamed;

import com.huawei.animation.physical2.c;

public abstract class PhysicalAdapter<VH extends c> {
    public OnUpdateListener listener;

    public interface OnUpdateListener {
        void onUpdate(c viewHolder);
    }

    public abstract VH createHolder();

    public abstract int getItemCount();

    public abstract VH holderAt(int index);

    public abstract VH wrapHolder(VH viewHolder);

    public void dispatchUpdate(c viewHolder) {
        OnUpdateListener onUpdateListener = this.listener;
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(viewHolder);
        }
    }

    public void setListener(OnUpdateListener onUpdateListener) {
        this.listener = onUpdateListener;
    }
}
