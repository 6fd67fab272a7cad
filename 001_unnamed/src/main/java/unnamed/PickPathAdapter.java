/*
 * List adapter for a folder path picker that shows a tree of CloudDiskInfo entries. Each row is
 * indented by its level and shows an icon, a name, an expand arrow or a loading spinner, a divider
 * and an already-added label. getItemView inflates or reuses a row through ViewHolder, then
 * bindItem fills it. The arrow's image and one-shot rotation come from the item's expanded and
 * animation flags, and an accessibility description is built when an accessibility manager exists.
 * In mode 1, the PathSelectionManager singleton decides which rows are marked added. Added, loaded
 * custom paths are dimmed and disabled, and row 0 is disabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.category.PickPathFragment;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.util.List;

public class PickPathAdapter<T> extends BaseListAdapter2<T> {


    /**
     * Forwards every argument to BaseListAdapter2 unchanged; this subclass declares no fields of
     * its own.
     */
    public PickPathAdapter(PickPathFragment fragmentPath, Activity activity, List<FileRecord> fileNameList
            , ListView listView, Context context,
                           List<T> list, int orientationBase, int screenHeight, int minPixels)
            throws IllegalArgumentException, IllegalAccessException {

        super(fragmentPath, activity, fileNameList, listView, context, list, orientationBase, screenHeight
                , minPixels);
    }

    /**
     * Appends to the inherited titles list and keeps duplicates. The call is silently ignored
     * while that list is null.
     */
    public void addTitle(String title) {
        List<String> list = this.titles;
        if (list == null) {
            return;
        }
        list.add(title);
    }

    /**
     * Used for collapsed rows and for rows without children. With no pending animation it simply
     * shows the right arrow. Otherwise it shows the down arrow and rotates it by -90 degrees, or
     * 90 in right-to-left layouts, then clears the item's flag so the rotation plays only once.
     */
    public final void updateCollapsedArrow(CloudDiskInfo cloudDiskInfo, final ViewHolder view) {
        view.arrowView.setImageResource(R.drawable.ic_arrow_down);
        // Rows are recycled, so any rotation left from an earlier binding is cleared before a new
        // one is decided.
        view.arrowView.setAnimation(null);
        if (!cloudDiskInfo.shouldAnimate()) {
            view.arrowView.setImageResource(R.drawable.ic_arrow_right);
            return;
        }
        Animation animation;
        if (CommonUtil.isRtl(this.activity)) {
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5f, 0.5f pair turns the arrow
            // about its own centre.
            animation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
        } else {
            animation = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
        }
        animation.setInterpolator(new LinearInterpolator());
        // A 250 ms linear turn that starts 10 ms late. Fill-after keeps the end angle, so the
        // arrow stays turned once the animation finishes.
        animation.setDuration(250L);
        animation.setFillAfter(true);
        animation.setStartOffset(10);

        view.arrowView.setAnimation(animation);
        cloudDiskInfo.setShouldAnimate(false);

    }

    /**
     * Mirror of updateCollapsedArrow for expanded rows with children. The static case shows the
     * down arrow. The animated case starts from the right arrow and rotates it by 90 degrees, or
     * -90 in right-to-left layouts, then clears the flag.
     */
    public final void updateExpandedArrow(CloudDiskInfo cloudDiskInfo, final ViewHolder view) {
        view.arrowView.setImageResource(R.drawable.ic_arrow_right);
        view.arrowView.setAnimation(null);
        if (!cloudDiskInfo.shouldAnimate()) {
            // 没展开仍然是箭头向下
            view.arrowView.setImageResource(R.drawable.ic_arrow_down);
            return;
        }
        Animation animation;
        if (CommonUtil.isRtl(this.activity)) {
            animation = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
        } else {
            animation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
        }
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250L);
        animation.setFillAfter(true);
        animation.setStartOffset(10);

        view.arrowView.setAnimation(animation);
        cloudDiskInfo.setShouldAnimate(false);
    }

    /**
     * Picks one of six accessibility strings from three facts: whether the arrow is visible (0 is
     * View.VISIBLE), whether the item is expanded, and whether it is focused. Each string is
     * formatted with the item's name and level. For example, a visible arrow on a collapsed,
     * focused item gives the click-selected-collapsed text. When the arrow is hidden, expansion is
     * ignored and only focus matters.
     */
    public final String buildContentDescription(CloudDiskInfo cloudDiskInfo, final ViewHolder view) {
        if (view.arrowView.getVisibility() == 0) {
            if (!cloudDiskInfo.isExpanded()) {
                if (cloudDiskInfo.isFocused()) {
                    return this.context.getResources()
                            .getString(R.string.blind_pick_path_click_selected_collapsed_tips_new,
                                    cloudDiskInfo.getName(),
                                    Integer.valueOf(cloudDiskInfo.getLevel()));
                }
                return this.context.getResources()
                        .getString(R.string.blind_pick_path_selected_collapsed_tips_new,
                                cloudDiskInfo.getName(),
                                Integer.valueOf(cloudDiskInfo.getLevel()));
            } else if (cloudDiskInfo.isFocused()) {
                return this.context.getResources().getString(R.string.blind_pick_path_click_selected_expanded_tips_new,
                        cloudDiskInfo.getName(),
                        Integer.valueOf(cloudDiskInfo.getLevel()));
            } else {
                return this.context.getResources().getString(R.string.blind_pick_path_selected_expanded_tips_new,
                        cloudDiskInfo.getName(),
                        Integer.valueOf(cloudDiskInfo.getLevel()));
            }
        } else if (cloudDiskInfo.isFocused()) {
            return this.context.getResources().getString(R.string.blind_pick_path_click_selected_tips_new,
                    cloudDiskInfo.getName(),
                    Integer.valueOf(cloudDiskInfo.getLevel()));
        } else {
            return this.context.getResources().getString(R.string.blind_pick_path_selected_tips_new,
                    cloudDiskInfo.getName(),
                    Integer.valueOf(cloudDiskInfo.getLevel()));
        }
    }

    /**
     * An item with no children counts as collapsed even if it is marked expanded. For example,
     * expanded with 0 children gets the collapsed arrow. getChildren must not return null.
     */
    public final void updateArrow(CloudDiskInfo cloudDiskInfo, final ViewHolder view) {
        if (cloudDiskInfo.getChildren().size() <= 0 || !cloudDiskInfo.isExpanded()) {
            updateCollapsedArrow(cloudDiskInfo, view);
        } else {
            updateExpandedArrow(cloudDiskInfo, view);
        }
    }

    /**
     * Only in mode 1 do the label and the item's added flag both follow whether the selection
     * manager holds this path. In other modes neither is touched, so the flag keeps its earlier
     * value.
     */
    public final void updateAddedLabel(CloudDiskInfo cloudDiskInfo, final ViewHolder view) {
        if (mode == 1) {
            PathSelectionManager manager = PathSelectionManager.getInstance();
            if (manager.containsPath(cloudDiskInfo.getPath())) {
                view.addedLabel.setVisibility(View.VISIBLE);
                cloudDiskInfo.setAdded(true);
            } else {
                view.addedLabel.setVisibility(View.GONE);
                cloudDiskInfo.setAdded(false);
            }
        }
    }

    /**
     * Fills a row in a fixed order. updateArrow sets the arrow image before the visibility checks
     * below, which may hide it. updateAddedLabel runs last, so the added flag is current when
     * getItemView reads it right after.
     */
    public final void bindItem(CloudDiskInfo cloudDiskInfo,final ViewHolder view, int i) {
        // An icon resource of 0 means none was set, so a default folder icon is used.
        if (cloudDiskInfo.getIconRes() != 0) {
            view.iconView.setImageResource(cloudDiskInfo.getIconRes());
        } else {
            view.iconView.setImageResource(HiDiskCommonUtil.getFolderIcon(true,false));
        }
        view.nameView.setText(cloudDiskInfo.getName());
        updateArrow(cloudDiskInfo,view);

        // Background colours are set only outside dark mode; in dark mode selectorLayout keeps
        // whatever background it already had.
        if (!HiDiskCommonUtil.isDarkMode()) {
            if (cloudDiskInfo.isFocused()) {
                view.selectorLayout.setBackgroundColor(this.context.getResources().getColor(com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
            } else {
                view.selectorLayout.setBackgroundColor(this.context.getResources().getColor(com.huawei.hidisk.common.R.color.hidisk_color_about_backgroud_pick_path));
            }
        }

        // While loading, the spinner replaces the arrow. Otherwise the arrow is hidden only for a
        // path that is already loaded with 0 children. An unloaded folder with 0 children still
        // shows its arrow.
        if (cloudDiskInfo.isLoading()) {
            view.arrowView.setVisibility(View.GONE);
            view.loadProgress.setVisibility(View.VISIBLE);
        } else {
            if (cloudDiskInfo.getChildren().size() == 0
                    && isLoaded(cloudDiskInfo.getPath())) {
                view.arrowView.setVisibility(View.GONE);
            } else {
                view.arrowView.setVisibility(View.VISIBLE);
            }
            view.loadProgress.setVisibility(View.GONE);
        }
        // Must run after arrow visibility is settled, because the description text depends on
        // whether the arrow is visible.
        updateContentDescription(view,cloudDiskInfo);
        // Only the last row, at position size - 1, hides its divider, and INVISIBLE keeps the
        // divider's space in the layout.
        if (i + 1 == this.itemList.size()) {
            view.dividerView.setVisibility(View.INVISIBLE);
        } else {
            view.dividerView.setVisibility(View.VISIBLE);
        }

        updateAddedLabel(cloudDiskInfo,view);
    }

    public final void updateContentDescription(final ViewHolder view,CloudDiskInfo cloudDiskInfo){
        // Without an accessibility manager, no description is built or set.
        if (this.accessibilityManager == null || view == null) {
            return;
        }
        view.nameView.setContentDescription(this.buildContentDescription(cloudDiskInfo,view));
    }

    @Override
    public boolean isEnabled(int i) {
        if (mode == 1) {
            if (i == 0) {
                return false;
            }
            CloudDiskInfo cloudDiskInfo = this.itemList.get(i);
            if (cloudDiskInfo.isCustomPath() && isLoaded(cloudDiskInfo.getPath())
                    && cloudDiskInfo.isAdded()) {
                return false;
            }
        }
        return super.isEnabled(i);
    }

    @Override
    public View getItemView(CloudDiskInfo cloudDiskInfo, int i, View view, ViewGroup view2) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.paste_path_item_view, view2, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The ellipsis mode is set on every bind, so a recycled row never keeps a setting from its
        // previous item.
        if (HiDiskCommonUtil.useMiddleEllipsize(this.context)) {
            viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        }

        bindItem(cloudDiskInfo, viewHolder, i);

        // Runs after bindItem, so isAdded already reflects the mode 1 update. Such rows are drawn
        // at 40% opacity, matching the rows isEnabled turns off.
        if (cloudDiskInfo.isCustomPath() && isLoaded(cloudDiskInfo.getPath()) && cloudDiskInfo.isAdded()) {
            view.setAlpha(0.4f);
        } else {
            view.setAlpha(1.0f);
        }
        // Start indent is 16 dp plus 8 dp per level, and the end padding is always 16 dp. For
        // example, if 16 dp gives 32 px and 8 dp gives 16 px, level 3 gets 32 + 16 × 3 = 80 px of
        // start padding. Level 0 gets 32 px, the same as the formula yields.
        int resourceDimension = BaseListAdapter2.dipToPx(this.context, 16.0f);
        int resourceDimension2 = BaseListAdapter2.dipToPx(this.context, 8.0f);
        if (cloudDiskInfo.getLevel() == 0) {
            viewHolder.innerLayout.setPaddingRelative(resourceDimension, 0, resourceDimension, 0);
        } else {
            viewHolder.innerLayout.setPaddingRelative(resourceDimension + (resourceDimension2 * cloudDiskInfo.getLevel()),0, resourceDimension, 0);
        }

        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binding never
     * searches the view tree again.
     */
    public class ViewHolder {
        /**
         * 线性布局选择框
         */
        public RelativeLayout selectorLayout;
        /**
         * pick path image
         */
        public ImageView iconView;
        /**
         * 选择路径 文件夹名字
         */
        public TextView nameView;
        /**
         * 选择路径 展开折叠符号
         */
        public ImageView arrowView;

        /**
         * 加载文件夹titleName时 显示小的框型进度条
         */
        public HwProgressBar loadProgress;
        /**
         * 对齐布局
         */
        public RelativeLayout innerLayout;

        /**
         * Visible only when a mode 1 bind finds the path in the selection manager.
         */
        public TextView addedLabel;
        /**
         * Made INVISIBLE on the last row and VISIBLE on every other row.
         */
        public LinearLayout dividerView;
        public ViewHolder(View view) {
            this.iconView = (ImageView) ViewUtils.findView(view, R.id.pick_path_img_new);
            this.nameView = (TextView) ViewUtils.findView(view, R.id.pick_path_selector_name_new);
            this.arrowView = (ImageView) ViewUtils.findView(view, R.id.pick_path_selector_arrow);
            this.selectorLayout = (RelativeLayout) ViewUtils.findView(view, R.id.pick_path_selector_linear);
            this.loadProgress = (HwProgressBar) ViewUtils.findView(view, R.id.pick_path_item_load_progress);
            this.innerLayout = (RelativeLayout) ViewUtils.findView(view, R.id.pick_path_selector_linear_inner);
            this.addedLabel = (TextView) ViewUtils.findView(view, R.id.custom_source_already_add);
            this.dividerView = (LinearLayout) ViewUtils.findView(view, R.id.pick_path_item_divider);
            // The inner layout's background is chosen once here by display mode, between a list
            // item selector and a transparent background; binding does not change it.
            HiDiskCommonUtil.setBackgroundResourceByMode(innerLayout, R.drawable.category_list_item_selector
                    , R.drawable.transparent_bg);
        }
    }
}
