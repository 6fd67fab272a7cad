/*
 * Computes horizontal bounds for a TabLayout indicator drawable. computeTabViewRect picks either a
 * rectangle sized to the tab's content, centred on the tab and at least 24dp wide, or the tab
 * view's own bounds. The two apply methods copy that rectangle's left and right edges onto the
 * drawable and keep the drawable's current top and bottom, either directly or blended between two
 * tabs.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorBounds {
    public static RectF computeTabRect(TabLayout.TabView tablLayoutTab, int minWidthDp) {
        int tabContentWidth = tablLayoutTab.getContentWidth();
        int tabContentHeight = tablLayoutTab.getContentHeight();
        int minWidth = (int) DimensionUtil.dpToPx(tablLayoutTab.getContext(), minWidthDp);

        // With 24dp at density 2 the minimum is 48px, so 30px of content widens to 48px; a tab
        // spanning 100 to 200 then gives left 126 and right 174.
        if (tabContentWidth < minWidth) {
            tabContentWidth = minWidth;
        }

        final int tabCenterX = (tablLayoutTab.getLeft() + tablLayoutTab.getRight()) / 2;
        final int tabCenterY = (tablLayoutTab.getTop() + tablLayoutTab.getBottom()) / 2;

        // Halving with integers drops a pixel for odd widths, so 31px of content yields a 30px
        // rectangle.
        final int right = tabCenterX + (tabContentWidth / 2);
        final int left = tabCenterX - (tabContentWidth / 2);
        final int top = tabCenterY - (tabContentHeight / 2);
        final int bottom = tabCenterY + (tabContentHeight / 2);

        return new RectF(left, top, right, bottom);
    }

    public static RectF computeTabViewRect(TabLayout tabLayout, View tab) {
        // A missing tab yields an empty rect, which collapses the indicator to zero width at x 0.
        if (tab == null) {
            return new RectF();
        }
        // The content-based rect applies only when tabLayout.e() returns false and the view is a
        // TabView; otherwise the whole view's bounds are used.
        if (!tabLayout.e() && (tab instanceof TabLayout.TabView)) {
            // We don't know how wide each "drawn" Tab is, so we have to make some
            // best guesses.
            return computeTabRect((TabLayout.TabView) tab, 24);
        }

        return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    public void applyTabBounds(TabLayout tabLayout, View tab, Drawable indicator) {
        final RectF indicatorRect = computeTabViewRect(tabLayout, tab);

        indicator.setBounds((int) indicatorRect.left,
                indicator.getBounds().top,
                (int) indicatorRect.right,
                indicator.getBounds().bottom);
    }

    public void applyInterpolatedBounds(TabLayout tabLayout,
                                        View startTab,
                                        View endTab,
                                        float startFraction,
                                        Drawable indicator) {
        final RectF startRect = computeTabViewRect(tabLayout, startTab);
        final RectF endRect = computeTabViewRect(tabLayout, endTab);

        // startFraction moves the left and right edges, through Interpolators.lerpInt, from the
        // start tab's edges toward the end tab's.
        final int left =
                Interpolators.lerpInt((int) startRect.left, (int) endRect.left, startFraction);
        final int top = indicator.getBounds().top;
        final int right =
                Interpolators.lerpInt((int) startRect.right, (int) endRect.right, startFraction);
        final int bottom = indicator.getBounds().bottom;

        indicator.setBounds(left, top, right, bottom);
    }
}
