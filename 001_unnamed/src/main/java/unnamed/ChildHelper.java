package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hidden children stay attached to the parent but are left out of the index space callers use.
 * Bucket bit i is set when raw child i is hidden, and mHiddenViews holds those same views. Index
 * parameters are visible indexes unless the method says "unfiltered".
 */
public class ChildHelper {
    public final Callback mCallback;

    public final Bucket mBucket;

    public final List<View> mHiddenViews;

    public ChildHelper(Callback callback) {
        mCallback = callback;
        mBucket = new Bucket();
        mHiddenViews = new ArrayList<View>();
    }

    public void addView(View child, boolean hidden) {
        addView(child, -1, hidden);
    }

    public final void addToHiddenViews(View child) {
        mHiddenViews.add(child);
        mCallback.onEnteredHiddenState(child);
    }

    /**
     * Returns the child at provided index.
     * @param index Index of the child to return in whole view space.
     * @return The view at provided index or null if trying to access out of bounds child.
     */
    public View getChildAt(int index) {
        final int offset = getOffset(index);
        return mCallback.getChildAt(offset);
    }

    /**
     * Converts a visible index to a raw child index, or -1 past the end. Each pass adds the number
     * of visible positions still missing. Example: raw 0 and 2 hidden, index 1. Offset 1 has one
     * hidden before it, so diff is 1 and offset becomes 2. At 2 diff is 0, and raw 2 is hidden, so
     * the result is 3.
     */
    public final int getOffset(int index) {
        if (index < 0) {
            return -1; //anything below 0 won't work as diff will be undefined.
        }
        final int limit = mCallback.getChildCount();
        int offset = index;
        while (offset < limit) {
            final int removedBefore = mBucket.countOnesBefore(offset);
            final int diff = index - (offset - removedBefore);
            if (diff == 0) {
                // A hidden child has the same before-count as the next visible one, so step past
                // hidden bits.
                while (mBucket.get(offset)) { // skip hidden children
                    offset++;
                }
                return offset;
            } else {
                offset += diff;
            }
        }
        return -1;
    }

    /**
     * Takes the view itself, so it also removes hidden children.
     */
    public void removeView(View view) {
        final int index = mCallback.indexOfChild(view);
        if (index < 0) {
            return;
        }
        // Shift the bucket in step with the parent's removal so bits stay aligned with raw
        // positions.
        if (mBucket.remove(index)) {
            removeFromHiddenViews(view);
        }
        mCallback.removeViewAt(index);
    }

    public void removeViewAt(int index) {
        final int offset = getOffset(index);
        final View view = mCallback.getChildAt(offset);
        if (view == null) {
            return;
        }
        if (mBucket.remove(offset)) {
            removeFromHiddenViews(view);
        }
        mCallback.removeViewAt(offset);
    }

    /**
     * Clears the hidden bit while the view stays attached at the same raw position. Throws if the
     * view is not a child or not hidden.
     */
    public void unhideView(View view) {
        final int index = mCallback.indexOfChild(view);
        if (index < 0) {
            throw new IllegalArgumentException("view is not a child, cannot hide "
                    + view);
        }
        if (!mBucket.get(index)) {
            throw new RuntimeException("trying to unhide a view that was not hidden"
                    + view);
        }
        mBucket.clear(index);
        removeFromHiddenViews(view);
    }

    public final boolean removeFromHiddenViews(View view) {
        if (mHiddenViews.remove(view)) {
            mCallback.onLeftHiddenState(view);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return mBucket.toString() + ", hidden list:" + mHiddenViews.size();
    }

    /**
     * A negative index appends after all raw children. The bucket slot is inserted before
     * attaching, so the bits already match when the callback runs.
     */
    public void addView(View child, int index, boolean isHidden) {
        final int offset;
        if (index < 0) {
            offset = mCallback.getChildCount();
        } else {
            offset = getOffset(index);
        }
        mBucket.insert(offset, isHidden);
        if (isHidden) {
            addToHiddenViews(child);
        }
        mCallback.attachViewAt(child, offset);
    }

    /**
     * Returns the first hidden view at that layout position whose holder is neither invalid nor
     * removed.
     */
    public View findHiddenNonRemovedView(int position) {
        final int count = mHiddenViews.size();
        for (int i = 0; i < count; i++) {
            final View view = mHiddenViews.get(i);
            RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(view);
            if (holder.getLayoutPosition() == position && !holder.isInvalid()
                    && !holder.isRemoved()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Walks the hidden list backward so removing by index does not skip entries. Each hidden view
     * gets onLeftHiddenState before everything is removed.
     */
    public void removeAllViewsUnfiltered() {
        mBucket.reset();
        for (int i = mHiddenViews.size() - 1; i >= 0; i--) {
            final View view = mHiddenViews.get(i);
            mCallback.onLeftHiddenState(view);
            mHiddenViews.remove(i);
        }
        mCallback.removeAllViews();
    }

    /**
     * Checks whether the view is a hidden child of this RecyclerView.
     * @param view The view to check
     * @return True if the View is a hidden child or false if it is a regular child.
     */
    public boolean isHidden(View view) {
        return mHiddenViews.contains(view);
    }

    /**
     * Returns the child at the provided index, counting hidden children too.
     *
     * @param index The index of the child to return. This index is not affected by hidden state
     *              of the views.
     * @return The child view under the provided index.
     */
    public View getUnfilteredChildAt(int index) {
        return mCallback.getChildAt(index);
    }


    /**
     * Removes the provided view from the hidden list and, if it is a hidden child, from the
     * underlying RecyclerView.
     *
     * @param view The view to remove
     * @return True if the View is not a direct child or is a hidden child, false otherwise.
     */
    public boolean removeIfHidden(View view) {
        final int index = mCallback.indexOfChild(view);
        // A view that is not attached is still dropped from the hidden list and counts as removed.
        if (index == -1) {
            removeFromHiddenViews(view);
            return true;
        }
        if (mBucket.get(index)) {
            mBucket.remove(index);
            removeFromHiddenViews(view);
            mCallback.removeViewAt(index);
            return true;
        }
        return false;
    }

    public void addViewLp(View child, int index, ViewGroup.LayoutParams params, boolean hidden) {
        final int offset;
        if (index < 0) {
            offset = mCallback.getChildCount();
        } else {
            offset = getOffset(index);
        }
        mBucket.insert(offset, hidden);
        if (hidden) {
            addToHiddenViews(child);
        }
        mCallback.attachViewWithParams(child, offset, params);
    }

    /**
     * Returns the index of the child that does not include hidden children.
     * @param view The child whose index will be returned.
     * @return The non-hidden child index or -1 if View is hidden or not a direct child.
     */
    public int getViewOffset(View view) {
        int index = mCallback.indexOfChild(view);
        if (index == -1) {
            return -1;
        }
        if (mBucket.get(index)) {
            return -1;
        }
        // Example: raw index 5 with two hidden children before it gives visible index 3.
        int offset = index - mBucket.countOnesBefore(index);
        return offset;
    }

    /**
     * Total number of children.
     * <p>
     * This count includes the hidden views.
     *
     * @return The number of children including the hidden children.
     */
    public int getUnfilteredChildCount() {
        return mCallback.getChildCount();
    }

    /**
     * Returns the number of children that are not hidden.
     * @return The number of visible children
     */
    public int getVisibleChildCount() {
        // Assumes every view in mHiddenViews is still a child.
        return mCallback.getChildCount() - mHiddenViews.size();
    }

    /**
     * Detaches the view at the provided index.
     */
    public void detachViewFromParent(int index) {
        final int offset = getOffset(index);
        mBucket.remove(offset);
        mCallback.detachViewFromParent(offset);
    }

    /**
     * Hides the provided view.
     */
    public void hide(View view) {
        final int index = mCallback.indexOfChild(view);
        if (index < 0) {
            throw new IllegalArgumentException("view is not a child, cannot hide " + view);
        }
        mBucket.set(index); // 只要hide则bucket会置1
        addToHiddenViews(view);
    }

    public interface Callback {
        int getChildCount();

        int indexOfChild(View view);

        void attachViewAt(View view, int offset);

        void removeViewAt(int index);

        void attachViewWithParams(View child, int offset, ViewGroup.LayoutParams params);

        RecyclerView.ViewHolder getChildViewHolder(View view);

        void detachViewFromParent(int index);

        View getChildAt(int offset);

        void removeAllViews();

        void onEnteredHiddenState(View child);

        void onLeftHiddenState(View child);
    }
    /**
     * Bit set built from a chain of 64-bit words, where word k holds indexes 64k to 64k+63. get,
     * set and remove create the next word on demand; clear does not.
     */
    public static class Bucket {
        final static int BITS_PER_WORD = Long.SIZE;
        public long mData = 0;
        public Bucket next;

        public final void ensureNext() {
            if (next == null) {
                next = new Bucket();
            }
        }

        public void reset() {
            mData = 0;
            if (next != null) {
                next.reset();
            }
        }

        public boolean get(int index) {
            if (index >= BITS_PER_WORD) {
                ensureNext();
                return next.get(index - BITS_PER_WORD);
            } else {
                return (mData & (1L << index)) != 0;
            }
        }

        /**
         * Returns the old bit and shifts every higher bit down by one, pulling bit 0 of the next
         * word into bit 63.
         */
        public boolean remove(int index) {
            if (index >= BITS_PER_WORD) {
                ensureNext();
                return next.remove(index - BITS_PER_WORD);
            } else {
                final long mask = 1L << index;
                final boolean value = (mData & mask) != 0;
                mData &= ~mask;
                // Bit index was just cleared, so the rotate never wraps a set bit into bit 63.
                // Example: 0b1011 with remove(1) gives 0b101.
                final long toRight = mask - 1;
                final long toLeft = ~toRight;
                final long rotated = Long.rotateRight(mData & toLeft, 1);
                mData &= toRight;
                mData |= rotated;
                if (next != null) {
                    if (next.get(0)) {
                        set(BITS_PER_WORD - 1);
                    }
                    next.remove(0);
                }
                return value;
            }
        }

        public void set(int index) {
            if (index >= BITS_PER_WORD) {
                ensureNext();
                next.set(index - BITS_PER_WORD);
            } else {
                mData |= 1L << index;
            }
        }
        @Override
        public String toString() {
            return next == null ? Long.toBinaryString(mData) : next.toString() + "xx"
                    + Long.toBinaryString(mData);
        }


        public void clear(int index) {
            if (index >= BITS_PER_WORD) {
                if (next != null) {
                    next.clear(index - BITS_PER_WORD);
                }
            } else {
                mData &= ~(1L << index);
            }
        }


        /**
         * Counts set bits below index across the chain. With no next word, any index of 64 or more
         * counts the whole word.
         */
        public int countOnesBefore(int index) {
            if (next == null) {
                if (index >= BITS_PER_WORD) {
                    return Long.bitCount(mData);
                }
                return Long.bitCount(mData & ((1L << index) - 1));
            }
            if (index < BITS_PER_WORD) {
                return Long.bitCount(mData & ((1L << index) - 1));
            } else {
                return next.countOnesBefore(index - BITS_PER_WORD)
                        + Long.bitCount(mData);
            }
        }

        /**
         * Shifts bits at and above index up by one. Example: 0b101 with insert(1, true) gives
         * 0b1011. When a next word exists, it is always shifted too, keeping the whole chain
         * aligned.
         */
        public void insert(int index, boolean value) {
            if (index >= BITS_PER_WORD) {
                ensureNext();
                next.insert(index - BITS_PER_WORD, value);
            } else {
                final boolean lastBit = (mData & (1L << (BITS_PER_WORD - 1))) != 0;
                final long mask = (1L << index) - 1;
                final long before = mData & mask;
                final long after = (mData & ~mask) << 1;
                mData = before | after;
                if (value) {
                    set(index);
                } else {
                    clear(index);
                }
                // carry the bit shifted out of this word into the next one
                if (lastBit || next != null) {
                    ensureNext();
                    next.insert(0, lastBit);
                }
            }
        }
    }
}
