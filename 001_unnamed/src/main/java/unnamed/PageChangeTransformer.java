/*
 * Forwards ViewPager2 scroll progress to a PageTransformer by walking the children the
 * LinearLayoutManager currently holds and giving each its offset from the page being scrolled.
 * Nothing happens until a transformer is set, and selection and scroll-state callbacks are
 * ignored.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

/**
 * PageChangeTransformer is a custom subclass of OnPageChangeCallback used for page changing transformations.
 */
public final class PageChangeTransformer extends ViewPager2.OnPageChangeCallback {
    public final LinearLayoutManager layoutManager;
    public ViewPager2.PageTransformer pageTransformer;

    public PageChangeTransformer(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageTransformer == null) {
            return;
        }

        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                // Fails fast instead of skipping a child, as a null child means the child count
                // and the children do not agree.
                throw new IllegalStateException(String.format(Locale.US,
                        "LayoutManager returned a null child at pos %d/%d while transforming pages",
                        i, layoutManager.getChildCount()));
            }

            int currPos = layoutManager.getPosition(view);
            int viewAdapterPosition = currPos;
            // With position 2 and positionOffset 0.25, the child at adapter position 2 gets -0.25
            // and the one at 3 gets 0.75.
            float viewOffset = transformOffset + (float) (viewAdapterPosition - position);
            pageTransformer.transformPage(view, viewOffset);
        }
    }

    @Override
    public void onPageSelected(int value) {
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    public ViewPager2.PageTransformer getPageTransformer() {
        return this.pageTransformer;
    }

    public void setPageTransformer(ViewPager2.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }
}
