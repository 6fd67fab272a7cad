/*
 * Drives a breadcrumb bar. Each pushed level is a PathItem in pathStack, mirrored in the same
 * order by an inflated item layout in pathItemsContainer, and pathCount counts the levels past the
 * root. pushPath adds a level, pop and popTo remove levels, and clearPaths and reset drop them
 * all. currentPath holds the visible level's key, so a repeated push of that key is ignored. After
 * changes, updateTextColors recolors the head, title and items and notifies stateListener, while
 * scheduleScroll posts a delayed scroll to the end. rootPath must be set before popTo clears to
 * the root.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;

/**
 * Current path view.
 *
 */
public class PathPaneView {
    /** It points to the paths already visited */
    public Stack<PathItem> pathStack = new Stack<>();

    /** It has been visited, include the root */
    public int pathCount = 0;

    /**
     * The root level, shown in headTextView. getCurrentPath falls back to it when the stack is
     * empty, and popTo, pop, clearPaths and reset return it or restore its key.
     */
    public PathItem rootPath;

    public View pathView;

    public LinearLayout pathItemsContainer;

    public HorizontalScrollView pathScrollView;

    public TextView headTextView;

    /** Is RTL language environment */
    public boolean isRtl = false;

    /**
     * Key of the level currently shown, or its index as text when the key is null. pushPath skips
     * a key equal to this value, so a null value lets any push through.
     */
    public String currentPath;

    public TextView titleText;

    public LayoutInflater inflater;

    public View pathItemsRoot;

    public LinearLayout titleLayout;

    public LinearLayout cloudLayout;

    /**
     * When true, updateTextColors reports a true state as soon as one level is pushed, instead of
     * needing two.
     */
    public boolean rootHidden = false;

    public ImageView titleArrow;

    public ImageView cloudArrow;

    public View.OnDragListener dragListener;

    public View.OnHoverListener hoverListener;

    public View.OnClickListener clickListener;

    public Context context;

    public StateListener stateListener;

    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper, and
     * scrollRunnable runs on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * Scrolls by the combined measured width of the item container and the head label; the scroll
     * view clamps this to its range, which brings the newest item into view. Because it reads
     * measured widths, it is posted with a delay.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (pathScrollView != null) {
                pathScrollView.smoothScrollTo(
                    pathItemsContainer.getMeasuredWidth() + headTextView.getMeasuredWidth(), 0);
            }
        }
    };

    /**
     * Global layout callback attached to each new item layout. It unregisters itself on its first
     * call, so it runs once per item.
     */
    public static class PathLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public LinearLayout layout;

        public PathLayoutListener(LinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onGlobalLayout() {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            layout.getWidth();
            layout.getHeight();
        }
    }

    /**
     * One navigation level. key identifies it, and index stands in when key is null. itemLayout is
     * the view added to the container, and the level and scroll fields hold per-level state for
     * callers.
     */
    public static class PathItem {
        public String key;

        public int index;

        public String title;

        public int level;

        public int scrollPosition;

        public Parcelable scrollState;

        public LinearLayout itemLayout;

        public PathItem(String title, String key) {
            this.title = title;
            this.key = key;
            this.level = 0;
        }

        public PathItem(String title, String key, int index) {
            this.title = title;
            this.key = key;
            this.index = index;
            this.level = 0;
        }

        public PathItem() {
        }

        /**
         * Static accessors used by the pane. The setters return the assigned value.
         */
        public static String keyOf(PathItem path) {
            return path.key;
        }

        public static LinearLayout getItemLayout(PathItem path) {
            return path.itemLayout;
        }

        public static LinearLayout setItemLayout(PathItem path, LinearLayout value) {
            path.itemLayout = value;
            return value;
        }

        public static int setIndex(PathItem path, int value) {
            path.index = value;
            return value;
        }

        public static int indexOf(PathItem path) {
            return path.index;
        }

        public String getTitle() {
            return this.title;
        }

        public int getIndex() {
            return this.index;
        }

        public String getKey() {
            return this.key;
        }

        public int getLevel() {
            return this.level;
        }

        public int getScrollPosition() {
            return this.scrollPosition;
        }

        public Parcelable getScrollState() {
            return this.scrollState;
        }

        public void setLevel(int value) {
            this.level = value;
        }

        public void setScrollPosition(int value) {
            this.scrollPosition = value;
        }

        public void setScrollState(Parcelable value) {
            this.scrollState = value;
        }
    }

    /**
     * Looks up every child view of the given pane by id, so the layout must contain all of them.
     * Text size and top padding depend on the system font scale.
     */
    public PathPaneView(Context context, View view, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        pathView = view;
        titleText = ViewUtils.findViewById(pathView, R.id.navigator_path_title);
        titleArrow = ViewUtils.findViewById(pathView, R.id.arrow_icon_title);
        cloudArrow = ViewUtils.findViewById(pathView, R.id.cloud_disk_arrow_icon);
        titleLayout = ViewUtils.findViewById(pathView, R.id.ll_navigator_path_title);
        cloudLayout = ViewUtils.findViewById(pathView, R.id.ll_cloud_disk_navigator_path_title);
        pathItemsRoot = ViewUtils.findViewById(pathView, R.id.ll_path_items);
        headTextView = ViewUtils.findViewById(pathView, R.id.path_head_tv);

        // At a font scale of 2.0 or more, labels get a fixed 28dp size converted to pixels plus a
        // 4dp top padding, so they stop growing with the scale. Otherwise 14sp scales normally.
        if (HiDiskCommonUtil.getFontScale(this.context) >= 2.0F) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 28));
            headTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 28));
            titleText.setPadding(
                    titleText.getPaddingLeft(),
                    DensityUtils.dpToPx(this.context, 4),
                    titleText.getPaddingRight(),
                    titleText.getPaddingBottom());
            // The head label reuses titleText's left, right and bottom padding rather than its
            // own.
            headTextView.setPadding(
                    titleText.getPaddingLeft(),
                    DensityUtils.dpToPx(this.context, 4),
                    titleText.getPaddingRight(),
                    titleText.getPaddingBottom());
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        pathItemsContainer = ViewUtils.findViewById(pathView, R.id.path_items_container);
        pathScrollView = ViewUtils.findViewById(pathView, R.id.path_items_scrollview);
        ViewUtils.disableFocusHighlight(pathScrollView);

        // Children of the cloud title cannot take focus, and neither the cloud layout nor the
        // scroll view is focusable.
        cloudLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.disableFocusHighlight(cloudLayout);
        cloudLayout.setFocusable(false);
        pathScrollView.setFocusable(false);
        this.clickListener = clickListener;
        // The direction is read only once, here. scheduleScroll relies on this flag, so this
        // instance does not see a later language change.
        if (isRtlLanguage()) {
            isRtl = true;
        }
    }

    /**
     * Set drag listener for path item
     */
    public void setDragListener(View.OnDragListener dragListener) {
        // The container listener covers drops on the item area. pushPath and showRootPathWithTitle
        // attach the same listener to the title and head labels.
        this.dragListener = dragListener;
        pathItemsContainer.setOnDragListener(dragListener);
    }

    /**
     * The titleText and titleArrow parameters are the new item's views, separate from the fields
     * with the same names. Nothing changes unless pathScrollView has RelativeLayout params.
     * Regular paths show the title layout and anchor the scroll view after it; recycle paths show
     * the cloud layout instead.
     */
    public final void switchTitleLayout(String path, boolean isRecyclePath, TextView titleText, ImageView titleArrow) {
        if (pathScrollView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = null;
        if (pathScrollView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(pathScrollView);
        }
        if (layoutParams == null) {
            return;
        }
        if (!isRecyclePath) {
            cloudLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            layoutTitleBar(path, titleText, titleArrow, layoutParams);
        } else {
            titleLayout.setVisibility(View.GONE);
            cloudLayout.setVisibility(View.VISIBLE);
            layoutCloudBar(titleArrow, layoutParams);
        }
    }

    /**
     * Set path pane view visible
     */
    public void setVisible(boolean visible) {
        if (pathView == null) {
            return;
        }
        pathView.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from pushPath after pathCount is incremented, so the count already includes the item
     * being added.
     */
    public final void layoutTitleBar(
            String path, TextView titleText, ImageView titleArrow, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.END_OF, titleLayout.getId());
        pathScrollView.setLayoutParams(layoutParams);
        Resources resources = context.getResources();
        if (resources != null && pathItemsRoot != null) {
            pathItemsRoot.setPadding(
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalL),
                0);
        }

        // Needs both the new item's views and the pane's own title views.
        if (titleText == null || null == titleArrow || null == this.titleArrow || null == this.titleText) {
            return;
        }
        titleArrow.setVisibility(View.GONE);
        // On the first push (count 1), both arrows and the item text are hidden, and the path goes
        // into the pane title with id 1. The second push shows the pane arrow and the item text.
        // From the third push on, only the item's arrow is shown.
        if (pathCount == 1) {
            this.titleArrow.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            this.titleText.setText(path);
            this.titleText.setId(pathCount);
        } else if (pathCount == 2) {
            this.titleArrow.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(path);
            titleText.setId(pathCount);
        } else {
            titleArrow.setVisibility(View.VISIBLE);
        }
    }

    public void updateMaxWidth(Context mContext) {
        if (titleText != null) {
            // Caps the title at half the screen width, rounded. For example, a width of 1081 gives
            // 540.5, plus 0.5 is 541.0, truncated to 541.
            titleText.setMaxWidth((int) (0.5 + HiDiskCommonUtil.getScreenWidth2(mContext) / 2.0));
        }
    }

    /**
     * Set whether to enable the root path item
     *
     */
    public void setHeadEnabled(boolean isEnabled) {
        // The head label is always updated. The first item's changes below apply only when
        // disabling, and enabling again does not undo them.
        headTextView.setEnabled(isEnabled);

        if (pathItemsContainer.getChildCount() != 0) {
            // Assumes the first item layout holds the arrow at child 0 and the label at child 1.
            LinearLayout layout = ViewUtils.getChildAt(pathItemsContainer, 0);
            ImageView icon = ViewUtils.getChildAt(layout, 0);
            TextView textView = ViewUtils.getChildAt(layout, 1);
            if (!isEnabled && textView != null && icon != null) {
                textView.setMinimumWidth(0);
                textView.setMinWidth(0);
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cuts long titles to 10 characters, or to 20 when both the wide-screen and split checks pass.
     * In right-to-left languages the ellipsis goes on the leading side. For example,
     * "DownloadedFiles" (15 characters) becomes "Downloaded..." or "...Downloaded". Null, empty or
     * short titles come back unchanged.
     */
    public final String ellipsize(String path) {
        int ellipsizeCharCount = 10;
        if (DensityUtils.isWideScreen(context) && FileNavigationUtils.updateSplitFlag(context)) {
            ellipsizeCharCount = 20;
        }
        if (!TextUtils.isEmpty(path) && path.length() > ellipsizeCharCount) {
            if (isRtlLanguage()) {
                path = String.format(Locale.ENGLISH, "...%s", path.substring(0, ellipsizeCharCount));
            } else {
                path = String.format(Locale.ENGLISH, "%s...", path.substring(0, ellipsizeCharCount));
            }
        }
        return path;
    }

    /**
     * Update path items color
     *
     * @param isPush
     */
    public final void updateTextColors(boolean isPush) {
        // Called after every stack change. isPush selects the branch taken right after pushPath
        // adds an item.
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // index is the number of item views, so index - 1 is the newest item and index - 2 is the
        // one it replaced as current.
        int index = pathItemsContainer.getChildCount();
        // After a push that leaves at least two items, the previous item gets the accent color and
        // is enabled, which makes it clickable. The new item stays disabled, as pushPath left it.
        // For example, pushing the third item recolors child 1.
        if (isPush && index > 1) {
            LinearLayout layout = ViewUtils.getChildAt(pathItemsContainer, index - 2);
            TextView textView = ViewUtils.getChildAt(layout, 1);
            textView.setTextColor(resources.getColor(R.color.hw_fab_bg_color_harmony));
            textView.setEnabled(true);
            headTextView.setTextColor(resources.getColor(R.color.hw_fab_bg_color_harmony));
            titleText.setTextColor(resources.getColor(R.color.hw_fab_bg_color_harmony));
        } else if (index > 0) {
            LinearLayout layout = ViewUtils.getChildAt(pathItemsContainer, index - 1);
            TextView textView = ViewUtils.getChildAt(layout, 1);
            textView.setTextColor(resources.getColor(R.color.emui_color_text_primary));
            headTextView.setTextColor(resources.getColor(R.color.hw_fab_bg_color_harmony));
            if (pathCount == 1) {
                titleText.setTextColor(resources.getColor(R.color.emui_color_text_primary));
                if (titleArrow != null && titleArrow.getVisibility() == View.VISIBLE) {
                    titleArrow.setVisibility(View.GONE);
                }
            } else {
                titleText.setTextColor(resources.getColor(R.color.hw_fab_bg_color_harmony));
            }
        } else {
            // With no items, the head and title both use the primary color, marking the root as
            // current.
            headTextView.setTextColor(resources.getColor(R.color.emui_color_text_primary));
            titleText.setTextColor(resources.getColor(R.color.emui_color_text_primary));
        }

        if (stateListener != null) {
            // With the root shown, pathCount 1 reports false and 2 reports true. With the root
            // hidden, 1 already reports true.
            stateListener.onStateChanged(rootHidden ? (pathCount > 0) : (pathCount > 1));
        }
    }

    /**
     * Find TextView item at the given screen position
     */
    public TextView findTextViewAt(int x, int y) {
        if (null == pathItemsContainer) {
            return null;
        }

        // Scans items in order and keeps the first one that is partly visible in the scroll view
        // and contains the screen point.
        int childCount = pathItemsContainer.getChildCount();
        int textViewId = 0;
        View targetChild = null;
        if (childCount > 0) {
            for (int index = 0; index < childCount; index++) {
                View child = pathItemsContainer.getChildAt(index);
                if (isViewVisible(child) && isPointInView(child, x, y)) {
                    targetChild = child;
                    textViewId = index;
                    break;
                }
            }
        }

        if (targetChild != null && targetChild instanceof LinearLayout) {
            View textView = ((LinearLayout) targetChild).getChildAt(1);
            if (textView instanceof TextView) {
                // Ids follow the scheme pushPath uses: the head is 0 and the n-th item is n. The
                // id therefore equals the number of levels popTo must keep for this item to become
                // current.
                textView.setId(textViewId + 1);
                return (TextView) textView;
            }
        }

        return null;
    }

    /**
     * Get current path or root.
     *
     * @return Current pointing path item
     */
    public PathItem getCurrentPath() {
        // Returns the top of the stack, or rootPath (possibly null) when nothing is pushed.
        if (pathStack.size() > 0) {
            return pathStack.lastElement();
        }

        return rootPath;
    }

    /**
     * Bounds are inclusive and in screen coordinates, so x and y must be screen positions too. A
     * null target counts as a hit.
     */
    public final boolean isPointInView(View target, int x, int y) {
        int[] location = new int[2];
        if (null != target) {
            target.getLocationOnScreen(location);
            int left = location[0];
            int up = location[1];
            if (x >= left && x <= left + target.getWidth() && y >= up && y <= up + target.getHeight()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public final boolean isViewVisible(View target) {
        Rect rect = new Rect();
        pathScrollView.getHitRect(rect);
        // True when any part of the target is currently on screen within its parents' clipping.
        if (target.getLocalVisibleRect(rect)) {
            return true;
        }
        return false;
    }

    /**
     * Is current path
     */
    public boolean isCurrentPath(String pathKey) {
        // Null on either side gives false, never a match.
        if (currentPath == null || pathKey == null) {
            return false;
        }

        return currentPath.equals(pathKey);
    }

    public final boolean isRtlLanguage() {
        String languageTag = LocaleUtil.getLanguage();
        // Only Arabic, Persian and Hebrew count as right-to-left; Hebrew is checked under the
        // legacy code iw that Java locales use. Any other language counts as left-to-right.
        return languageTag.equals("ar") || languageTag.equals("fa") || languageTag.equals("iw");
    }

    /**
     * Pop path to index.
     *
     * @return The last popup {@link PathItem}
     */
    public PathItem popTo(int index) {
        // index is the number of levels to keep. 0, or more than the stack holds, clears to the
        // root. The stack size keeps everything. Any value in between drops the levels from index
        // upward.
        ArrayList<PathItem> pathItems = new ArrayList<>();
        int originalCount = pathStack.size();
        if (index == 0) {
            if (cloudArrow != null) {
                cloudArrow.setVisibility(View.GONE);
            }
        }
        // Full reset. It returns rootPath without scrolling, and rootPath must be set because its
        // key and index are read here.
        if (index == 0 || index > originalCount) {
            pathCount = 0;
            pathStack.removeAllElements();
            pathItemsContainer.removeAllViews();
            PathItem path = rootPath;
            currentPath = defaultPath(PathItem.keyOf(path), PathItem.indexOf(path));

            updateTextColors(false);

            return rootPath;
        } else if (index == originalCount) {
            PathItem path = pathStack.lastElement();
            currentPath = defaultPath(PathItem.keyOf(path), PathItem.indexOf(path));
        } else {
            // Clamps pathCount to the stack size, so the loop reads only existing entries.
            if (pathCount > originalCount) {
                pathCount = originalCount;
            }
            // Example: with stack [A, B, C, D], popTo(2) collects C and D and removes their views,
            // leaving [A, B] with B current.
            for (int i = index; i < pathCount; i++) {
                if (i >= 0 && i <= pathStack.size()) {
                    PathItem path = pathStack.get(i);
                    pathItems.add(path);
                    pathItemsContainer.removeView(PathItem.getItemLayout(path));
                } else {
                    FilesLogger.logError("PathPaneView", "popPath ERROR  " + i);
                }
            }

            pathCount -= pathItems.size();
            // removeAll matches by equals, which PathItem does not override, so only these exact
            // objects are removed.
            pathStack.removeAll(pathItems);
            PathItem path = pathStack.lastElement();
            currentPath = defaultPath(PathItem.keyOf(path), PathItem.indexOf(path));
        }
        // With one level left, the pane title arrow is hidden, as on the first push.
        if (pathCount == 1) {
            if (titleArrow != null && titleArrow.getVisibility() == View.VISIBLE) {
                titleArrow.setVisibility(View.GONE);
            }
        }
        scheduleScroll();

        updateTextColors(false);

        return pathStack.lastElement();
    }

    /**
     * Pop path
     *
     * @return The last popup {@link PathItem}
     */
    public PathItem pop(String pathKey) {
        // With an empty stack, the views and count are cleared and rootPath is returned;
        // currentPath stays unchanged.
        if (pathStack.size() <= 0) {
            pathCount = 0;
            pathItemsContainer.removeAllViews();

            updateTextColors(false);
            return rootPath;
        }

        // currentPath comes from the caller, not from the new top of the stack, so pathKey should
        // name the level that becomes current.
        currentPath = pathKey;
        PathItem path = pathStack.pop();
        LinearLayout pathItemsLayout = PathItem.getItemLayout(path);
        pathItemsContainer.removeView(pathItemsLayout);

        // Reaching zero levels also hides the cloud arrow.
        if (--pathCount == 0) {
            if (cloudArrow != null) {
                cloudArrow.setVisibility(View.GONE);
            }
        }

        updateTextColors(false);

        return path;
    }

    /**
     * Example: a null key with index 3 gives "3"; a non-null key is returned as it is.
     */
    public final String defaultPath(String key, int index) {
        if (key == null) {
            return String.valueOf(index);
        }

        return key;
    }

    /**
     * Push path item.
     *
     * @param title         title of the path item
     * @param key           key of the path item
     * @param index         index used as key when key is null
     * @param isRecyclePath whether the path belongs to the cloud disk title
     */
    public void pushPath(String title, String key, int index, boolean isRecyclePath) {
        // The key falls back to the index as text, the same rule defaultPath uses.
        String pathKey = String.valueOf(index);
        if (key != null) {
            pathKey = key;
        }
        // Pushing the current key again does nothing, so repeated navigation events add no
        // duplicate item.
        if (pathKey.equals(currentPath)) {
            return;
        }
        // The count is raised before switchTitleLayout runs, because its arrow logic reads the
        // count.
        pathCount++;
        currentPath = pathKey;
        // The PathItem keeps the raw key, which may be null, while currentPath holds the resolved
        // key.
        PathItem pathItem = new PathItem(title, key);
        PathItem.setIndex(pathItem, index);
        LinearLayout pathItemsLayout =
            ViewUtils.inflateView(inflater, R.layout.navigator_path_pane_item);
        TextView pathItemTxt = ViewUtils.findViewById(pathItemsLayout, R.id.navigator_path_item_tv);
        if (HiDiskCommonUtil.getFontScale(context) >= 2.0F) {
            pathItemTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        } else {
            pathItemTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        ImageView pathItemIcon = ViewUtils.findViewById(pathItemsLayout, R.id.arrow_icon);

        // Runs before the null check below. It receives the full title, while the item label gets
        // the ellipsized one.
        switchTitleLayout(title, isRecyclePath, pathItemTxt, pathItemIcon);

        if (pathItemTxt == null || pathItemIcon == null) {
            return;
        }
        pathItemTxt.setText(ellipsize(title));
        pathItemTxt.setId(pathCount);
        // For the first item, the head label may be missing, have no text, or be hidden. In that
        // case the item and the title drop their minimum widths, and the item's arrow is hidden.
        if (context != null && pathItemsContainer.getChildCount() == 0) {
            boolean isTxtNull =
                !(headTextView != null
                        && headTextView.getText() != null
                        && headTextView.getVisibility() != View.INVISIBLE);
            boolean isEmpty = !(headTextView != null
                && !Objects.equals(headTextView.getText(), "")
                && headTextView.getVisibility() != View.GONE
            );
            if (isTxtNull || isEmpty) {
                pathItemTxt.setMinWidth(0);
                titleText.setMinWidth(0);
                pathItemTxt.setMinimumWidth(0);
                titleText.setMinimumWidth(0);
                pathItemIcon.setVisibility(View.GONE);
            }
        }

        // Listeners are reattached on every push, so labels created later get them too. The head's
        // click listener is set in showRootPathWithTitle.
        titleText.setOnClickListener(clickListener);
        pathItemTxt.setOnClickListener(clickListener);

        titleText.setOnDragListener(dragListener);
        headTextView.setOnDragListener(dragListener);

        pathItemTxt.setOnHoverListener(hoverListener);
        // New items start disabled. updateTextColors(true) enables the previous item, so after a
        // push every earlier item is enabled and only the new one is not.
        pathItemTxt.setEnabled(false);
        ViewUtils.disableFocusHighlight(pathItemTxt);
        // Attaches the one-shot PathLayoutListener to the new item layout.
        pathItemsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PathLayoutListener(pathItemsLayout));
        // The layout is stored on the item before the push, so pop and popTo can later remove
        // exactly this view.
        PathItem.setItemLayout(pathItem, pathItemsLayout);
        pathStack.push(pathItem);
        pathItemsContainer.addView(pathItemsLayout);
        // Runs after the new layout is added, so the container's child count includes it.
        updateTextColors(true);

        scheduleScroll();
    }

    /**
     * Posts scrollRunnable after 100 ms, so the new item has been measured. Right-to-left panes do
     * not scroll. Each call posts again without removing earlier posts.
     */
    public final void scheduleScroll() {
        if (!isRtl) {
            handler.postDelayed(scrollRunnable, (long) 100);
        }
    }

    /**
     * Set root path.
     *
     * @param rootPathTitle
     */
    public void setRootPath(String rootPathTitle, String pathKey) {
        // The index stays 0 and currentPath is not changed. The head shows the ellipsized title.
        rootPath = new PathItem(rootPathTitle, pathKey);
        if (headTextView != null) {
            headTextView.setText(ellipsize(rootPathTitle));
        }
    }

    /**
     * Clear path stacks and pane.
     */
    public void clearPaths(boolean isClearCurrentPath) {
        // Unlike popTo, this method does not recolor, notify the state listener or hide the cloud
        // arrow.
        pathStack.removeAllElements();
        pathItemsContainer.removeAllViews();

        // Clearing to null lets the next push accept any key. Otherwise the root key becomes
        // current, or the old value stays if no root is set.
        if (isClearCurrentPath) {
            currentPath = null;
        } else {
            if (rootPath != null) {
                currentPath = PathItem.keyOf(rootPath);
            }
        }
        pathCount = 0;
    }

    /**
     * Clear path stacks and pane, and reset the current path.
     */
    public void reset(String pathKey) {
        pathStack.removeAllElements();
        pathItemsContainer.removeAllViews();

        // The caller's pathKey is used only when there is no root, or when the root's key is null
        // or empty.
        currentPath = rootPath != null ? PathItem.keyOf(rootPath) : null;
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = pathKey;
        }
        pathCount = 0;
        if (cloudArrow != null) {
            cloudArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Here titleArrow is the new item's arrow. On the first level the cloud arrow is shown in its
     * place; later levels show the item arrow.
     */
    public final void layoutCloudBar(ImageView titleArrow, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.END_OF, cloudLayout.getId());
        pathScrollView.setLayoutParams(layoutParams);
        Resources resources = context.getResources();
        if (resources != null && pathItemsRoot != null) {
            pathItemsRoot.setPadding(
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalL),
                0);
        }

        if (pathCount == 1) {
            cloudArrow.setVisibility(View.VISIBLE);
            titleArrow.setVisibility(View.GONE);
        } else {
            titleArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set Root path item with title, not path.
     *
     * @param title            Root path item title
     * @param key              Root path item path
     * @param level            Path navigation level, root path is 0
     * @param needText         Show the root even if key is null
     * @param isNeedEllipsize  Whether to ellipsize the title
     */
    public void showRootPathWithTitle(
            String title, String key, int level, boolean needText, boolean isNeedEllipsize) {
        // Applies only with a non-null title and either a non-null key or needText set; otherwise
        // nothing changes.
        if ((needText || key != null) && title != null) {
            if (cloudLayout != null && cloudArrow != null) {
                cloudLayout.setVisibility(View.VISIBLE);
                cloudArrow.setVisibility(View.GONE);
            }
            // With a null key, the level becomes the key text, so level 0 gives "0". The level is
            // also stored as the root's index.
            currentPath = defaultPath(key, level);
            rootPath = new PathItem(title, key);
            PathItem.setIndex(rootPath, level);
            String pathTitle = title;
            if (isNeedEllipsize) {
                pathTitle = ellipsize(title);
            }
            headTextView.setText(pathTitle);
            // Id 0 places the head before the pushed items, whose ids start at 1.
            headTextView.setId(0);
            headTextView.setOnClickListener(clickListener);
            headTextView.setOnDragListener(dragListener);
            titleText.setOnHoverListener(hoverListener);
            headTextView.setOnHoverListener(hoverListener);
        }
    }

    /**
     * Set path hover Listener
     *
     */
    public void setHoverListener(View.OnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    /**
     * Set state listener
     *
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public int getPathCount() {
        return pathCount;
    }

    /**
     * Returns the live stack, so changes made by callers affect the pane without updating its
     * views or pathCount.
     */
    public Stack<PathItem> getPathStack() {
        return pathStack;
    }

    /**
     * Index 0 is the fallback key, so a null relativePath is pushed under the key "0".
     */
    public void appendPath(String title, String relativePath) {
        pushPath(title, relativePath, 0, false);
    }

    public void appendPathWithFlag(String title, String relativePath, boolean isRecyclePath) {
        pushPath(title, relativePath, 0, isRecyclePath);
    }

    public void resetPaths() {
        clearPaths(false);
    }

    /**
     * Set whether the root path item is hidden
     */
    public void setRootHidden(boolean isRootHidden) {
        // Takes effect at the next updateTextColors notification.
        rootHidden = isRootHidden;
    }

    /**
     * Passes needText as false, so a null key leaves the root unchanged.
     */
    public void showRootTitle(String title, String key) {
        showRootPathWithTitle(title, key, 0, false, true);
    }
}
