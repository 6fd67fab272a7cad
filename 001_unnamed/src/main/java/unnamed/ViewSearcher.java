/*
 * Finds child views whose edges stand in requested relations to their parent's edges, reading
 * every position through a LayoutAdapter. findView walks an index range and returns the first
 * child passing the include flags, or else the last one passing the partial flags; matchesView
 * tests one child. Both load edges and flags into the one shared BoundsCriteria before each check,
 * so each check overwrites the state left by the last.
 */
package unnamed;

import android.view.View;

public class ViewSearcher {

    public final LayoutAdapter adapter;

    public BoundsCriteria criteria;

    public ViewSearcher(LayoutAdapter layoutAdapter) {
        adapter = layoutAdapter;
        criteria = new BoundsCriteria();
    }

    /**
     * start is checked and end is not; if start is greater than end the walk goes downward, so
     * start 5 and end 0 checks 5 down to 1, and start equal to end returns null without looking at
     * any child.
     */
    public View findView(int start, int end, int includeFlags, int partialFlags) {
        int parentStart = adapter.getParentStart();
        int parentEnd = adapter.getParentEnd();
        int inc = end > start ? 1 : -1;
        View mostPartialView = null;

        for (int i = start; i != end; i += inc) {
            View view = adapter.getChildAt(i);
            int childStart = adapter.getChildStart(view);
            int childEnd = adapter.getChildEnd(view);
            criteria.set(parentStart, parentEnd, childStart, childEnd);
            // A zero flag set skips that test, since matches with no flags would accept every
            // child.
            if (includeFlags != 0) {
                criteria.reset();
                criteria.addFlags(includeFlags);
                if (criteria.matches()) {
                    // found!
                    return view;
                }
            }
            if (partialFlags != 0) {
                criteria.reset();
                criteria.addFlags(partialFlags);
                if (criteria.matches()) {
                    // found a partial match
                    mostPartialView = view;
                }
            }
        }
        // null when no child passed either test.
        return mostPartialView;
    }

    public boolean matchesView(View child, int desiredFlag) {
        int parentStart = adapter.getParentStart();
        int parentEnd = adapter.getParentEnd();
        int childStart = adapter.getChildStart(child);
        int childEnd = adapter.getChildEnd(child);
        criteria.set(parentStart, parentEnd, childStart, childEnd);

        // Zero flags return false here instead of the true that matches gives with no flags set.
        if (desiredFlag != 0) {
            criteria.reset();
            criteria.addFlags(desiredFlag);
            return criteria.matches();
        } else {
            return false;
        }
    }

    public interface LayoutAdapter {

        int getParentStart();

        int getChildStart(View view);

        View getChildAt(int index);

        int getParentEnd();

        int getChildEnd(View view);
    }

    /**
     * Bits 0-2 test childStart against parentStart, bits 4-6 childStart against parentEnd, bits
     * 8-10 childEnd against parentStart, and bits 12-14 childEnd against parentEnd.
     */
    public static class BoundsCriteria {

        public int parentStart;

        public int parentEnd;

        public int childStart;

        public int childEnd;

        public int flags = 0;

        public void set(int parentStart, int parentEnd, int childStart, int childEnd) {
            this.parentStart = parentStart;
            this.parentEnd = parentEnd;
            this.childStart = childStart;
            this.childEnd = childEnd;
        }

        public void reset() {
            flags = 0;
        }

        public void addFlags(int flags) {
            this.flags |= flags;
        }

        // each 4-bit group of the flags holds the accepted comparison results for one edge pair
        public boolean matches() {
            // A group with no bits set places no constraint; for flags 0x2002, a child at 0..100
            // in a parent at 0..100 gives equal on both checked pairs and matches.
            if ((flags & 0x7) != 0) {
                if ((flags & (compare(childStart, parentStart) << 0)) == 0) {
                    return false;
                }
            }
            if ((flags & 0x70) != 0) {
                if ((flags & (compare(childStart, parentEnd) << 4)) == 0) {
                    return false;
                }
            }
            if ((flags & 0x700) != 0) {
                if ((flags & (compare(childEnd, parentStart) << 8)) == 0) {
                    return false;
                }
            }
            if ((flags & 0x7000) != 0) {
                return (flags & (compare(childEnd, parentEnd) << 12)) != 0;
            }
            return true;
        }

        /**
         * Returns one bit per outcome (1 for greater, 2 for equal, 4 for less), so a group can
         * accept several outcomes; 0x6 in the lowest group means childStart at or before
         * parentStart.
         */
        public int compare(int childEdge, int parentEdge) {
            if (childEdge > parentEdge) {
                return 1;
            }
            if (childEdge == parentEdge) {
                return 2;
            }
            return 4;
        }
    }

}
