/*
 * Adds horizontal spacing between items of a horizontally laid-out RecyclerView, with the rule
 * chosen by layoutType. Types 1 and 3 put itemSpacing on the trailing side of every item but the
 * last. Type 2 also adds a 24dp page padding at both list ends. Every side is mirrored for
 * right-to-left locales by swapping left and right. Other types get no offsets beyond the default
 * and only log.
 */
package com.huawei.cloud.pay.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.FilesLogger;
import unnamed.UiUtil;

public class PayRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "PayRecyclerViewItemDecoration";

    private Context context;

    private int layoutType;

    private int itemSpacing;

    /**
     * Called by RecyclerView for each child during layout; rect arrives zeroed by super and only
     * the sides set here change.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);

        if (parent == null || state == null) {
            FilesLogger.w(TAG, "parent or state is null.");
            return;
        }

        // The adapter position and the State item count decide the item's place in the list.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        // Values 1 and 3 share one rule, 2 has its own, and any other value leaves the offsets at
        // zero.
        switch (layoutType) {
            case 1:
            case 3:
                // every item except the last gets spacing on its trailing side
                if (position == itemCount - 1) {
                    return;
                }
                if (UiUtil.isRtlLocale()) {
                    rect.left = itemSpacing;
                } else {
                    rect.right = itemSpacing;
                }
                break;
            // With three items in a left-to-right locale, position 0 gets 24dp left and
            // itemSpacing right, position 1 gets itemSpacing right, and position 2 gets 24dp
            // right.
            case 2:
                setPackageTimeItemOffsets(rect, position, itemCount);
                break;
            default:
                FilesLogger.i(TAG, "PayRecyclerViewItemDecoration default type = " + layoutType);
        }
    }

    /**
     * Sets the leading page padding on the first item, spacing after every middle item, and the
     * trailing page padding on the last item.
     */
    private void setPackageTimeItemOffsets(Rect outRect, int position, int itemCount) {
        if (outRect == null) {
            FilesLogger.e(TAG, "setPackageTimeItemOffsets outRect is null.");
            return;
        }

        // The 24dp padding is converted to pixels through context, so context must be set before
        // layout.
        int pagePadding = UiUtil.dipToPx(context, 24);
        // With a single item the first branch wins, so that item gets the leading padding plus
        // itemSpacing and never the trailing padding.
        if (position == 0) {
            if (UiUtil.isRtlLocale()) {
                outRect.right = pagePadding;
                outRect.left = itemSpacing;
            } else {
                outRect.right = itemSpacing;
                outRect.left = pagePadding;
            }
        } else if (position > 0 && position < itemCount - 1) {
            if (UiUtil.isRtlLocale()) {
                outRect.left = itemSpacing;
            } else {
                outRect.right = itemSpacing;
            }
        } else if (position == itemCount - 1) {
            if (UiUtil.isRtlLocale()) {
                outRect.left = pagePadding;
            } else {
                outRect.right = pagePadding;
            }
        }
    }
}
