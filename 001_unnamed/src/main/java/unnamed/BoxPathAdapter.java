/*
 * Supplies the rows of a list for choosing a storage path, backed by the pathItems list that
 * getCount, getItem and getView read. getView inflates one of three row layouts, chosen by screen
 * size and dialog mode, and caches the row's child views in a PathViewHolder stored as the view
 * tag. It then passes the item to bindItem, which formats the row according to the item's type
 * (SELECTPATH, ROOT or other). An optional ItemSelector, set with setSelection, controls the
 * highlight background in navigation split mode and the hover handling. setPathItems and
 * clearPathItems change the data and then call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;

public class BoxPathAdapter extends BaseAdapter {
    /**
     * Backing list for every row. setPathItems stores the caller's list by reference, not a copy,
     * so clearPathItems also empties the caller's list.
     */
    public ArrayList<PathItem> pathItems = new ArrayList<>();
    /**
     * Built once in the constructor by placing the recommended-path string inside the bracket
     * format string. bindRootItem shows it in red under a root item that has a warning.
     */
    public String bracketText = "";
    /**
     * Replaces the sub-info text of a root item that reports itself as unavailable.
     */
    public String noSdcardText = "";
    public Context context;
    public LayoutInflater inflater;
    /**
     * Read only when a row is inflated; combined with a large screen it selects the dialog variant
     * of the layout.
     */
    public boolean dialogMode;
    /**
     * May be null. While it is null, getView skips the split-mode background and the hover
     * listener does nothing.
     */
    public ItemSelector selection;

    public BoxPathAdapter(Context context, boolean dialogMode) {
        this.context = context;
        // The inflater is fetched once here and reused for every row that getView inflates.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String pathText
            = context.getString(R.string.strongbox_creat_recommend_path);
        // The format string receives the recommend-path text as its argument, so both values are
        // fixed at construction and a locale change needs a new adapter.
        bracketText = context.getString(R.string.strongbox_bracket, pathText);
        noSdcardText = context.getString(R.string.strongbox_no_sdcard_new);
        this.dialogMode = dialogMode;
    }

    /**
     * Static accessors that the anonymous hover listener in getView uses to reach this adapter's
     * selector and context.
     */
    public static ItemSelector getSelection(BoxPathAdapter adapter) {
        return adapter.selection;
    }

    public static Context getContext(BoxPathAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getCount() {
        return pathItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size return null instead of throwing; the call does not
        // check for negative positions.
        if (position >= pathItems.size()) {
            return null;
        } else {
            return pathItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id is not tied to an item once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PathViewHolder holder;
        // An out-of-range position gets a bare TextView with no holder tag in place of a real row.
        boolean isInvalidPosition = pathItems == null || position >= pathItems.size();
        if (isInvalidPosition) {
            return new TextView(context);
        }

        // Layout choice: a large screen in dialog mode gets the dialog aging layout, any other
        // large screen gets the aging layout, and everything else gets the standard item layout.
        if (view == null) {
            if (HiDiskCommonUtil.isLargeScreen(context) && dialogMode) {
                view = inflater.inflate(R.layout.box_select_path_list_item_dialog_aging, null);
            } else if (HiDiskCommonUtil.isLargeScreen(context)) {
                view = inflater.inflate(R.layout.box_select_path_list_item_aging, null);
            } else {
                view = inflater.inflate(R.layout.box_select_path_list_item, null);
            }
            // Looks up the child views once per inflated row and keeps them in the tag, so a
            // recycled convertView skips these lookups.
            holder = new PathViewHolder();
            PathViewHolder.setIconView(holder, (ImageView) ViewUtils3.findView(view, R.id.item_icon));
            PathViewHolder.setNameView(holder, (TextView) ViewUtils3.findView(view, R.id.item_name));
            PathViewHolder.setSubNameView(holder, (TextView) ViewUtils3.findView(view, R.id.item_sub_name));
            PathViewHolder.setSubInfoView(holder, (TextView) ViewUtils3.findView(view, R.id.item_subinfo));
            PathViewHolder.setLineView(holder, (LinearLayout) ViewUtils3.findView(view, R.id.box_select_path_list_line));
            PathViewHolder.setFileImage(holder, (ImageView) ViewUtils3.findView(view, R.id.item_open));
            PathViewHolder.setInfoView(holder, (RelativeLayout) ViewUtils3.findView(view, R.id.item_info_view));
            view.setTag(holder);
        } else {
            holder = (PathViewHolder) view.getTag();
        }

        if (position < 0 || position >= pathItems.size()) {
            return null;
        }

        // The theme background is applied first, so the split-mode branch below can override it
        // for this bind.
        UIUtil.setThemeBackground(view, R.id.box_select_item_layout);
        PathItem item = pathItems.get(position);
        bindItem(item, holder, position);
        Resources mResources = context.getResources();
        // In navigation split mode, a row whose position is in selectedIds gets the focus color.
        // Every other row is reset to the selector drawable, so a recycled view does not keep an
        // old highlight.
        if (SplitModeUtils.isNavigationSplit(context)) {
            if (selection != null) {
                if (selection.selectedIds.size() > 0 && selection.selectedIds.contains(position)) {
                    view.setBackground(mResources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    view.setBackground(context.getDrawable(R.drawable.pieview_selector));
                }
            }
        }

        // A new listener is attached on each bind and captures this position. Hover handling
        // applies only to rows other than the selector's primary row. Enter sets the hover color.
        // Exit restores the focus color if the row is selected in split mode, and the selector
        // drawable otherwise. It returns false, so the event is not consumed.
        view.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (getSelection(BoxPathAdapter.this) != null) {
                    if (position != getSelection(BoxPathAdapter.this).getPrimaryId()) {
                        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT && SplitModeUtils.isNavigationSplit(context)
                                && getSelection(BoxPathAdapter.this).selectedIds.contains(position)) {
                            v.setBackground(context.getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                            v.setBackground(getContext(
                                BoxPathAdapter.this).getDrawable(R.drawable.pieview_selector));
                        } else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                            v.setBackgroundColor(getContext(
                                BoxPathAdapter.this).getColor(com.huawei.hidisk.filemanager.R.color.hidisk_upsdk_hover_item_bg));
                        }
                    }
                }
                return false;
            }
        });
        view.setFocusable(false);
        return view;
    }

    /**
     * A null argument is ignored and the current list stays.
     */
    public void setPathItems(ArrayList<PathItem> path) {
        if (path == null) {
            return;
        }
        this.pathItems = path;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place; notifyDataSetChanged still runs when the list is null.
     */
    public void clearPathItems() {
        if (pathItems != null) {
            pathItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The icon is made visible first because a recycled holder may have been hidden by an earlier
     * SELECTPATH bind.
     */
    public final void bindItem(PathItem item, PathViewHolder holder, int position) {
        PathViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
        // SELECTPATH rows hide the icon and show the item's sub name in the sub-info view.
        // bindPathButtons then adjusts the layout and the divider.
        if (item.getType() == FileItem.FileType.SELECTPATH) {
            PathViewHolder.getIconView(holder).setVisibility(View.GONE);
            String name = item.getName();
            String subInfo = item.getSubName();
            PathViewHolder.getNameView(holder).setText(name);
            PathViewHolder.getSubInfoView(holder).setText(subInfo);
            bindPathButtons(holder, position);
        } else if (item.getType() == FileItem.FileType.ROOT) {
            bindRootItem(item, holder);

            if (pathItems.size() - 1 == position) {
                PathViewHolder.getLineView(holder).setVisibility(View.GONE);
            } else {
                PathViewHolder.getLineView(holder).setVisibility(View.VISIBLE);
            }
        } else {
            int iconRes = item.getIconRes();
            String name = item.getName();
            String subInfo = item.getSubInfo();
            PathViewHolder.getIconView(holder).setImageResource(iconRes);
            PathViewHolder.getNameView(holder).setText(name);
            PathViewHolder.getSubInfoView(holder).setText(subInfo);
        }
    }

    /**
     * Sets the icon and name, then the warning label and the sub-info text. The text colors are
     * set in both branches, so a recycled row never keeps colors from another item.
     */
    public final void bindRootItem(PathItem item, PathViewHolder holder) {
        int iconRes = item.getIconRes();
        String name = item.getName();

        PathViewHolder.getIconView(holder).setImageResource(iconRes);
        PathViewHolder.getNameView(holder).setText(name);

        Resources mResources = context.getResources();
        // A warning shows bracketText in the warning red color; without a warning the sub-name
        // view is hidden.
        if (item.hasWarning()) {
            int warnColor = mResources.getColor(com.huawei.hidisk.filemanager.R.color.hidisk_control_warn_red);
            PathViewHolder.getSubNameView(holder).setVisibility(View.VISIBLE);
            PathViewHolder.getSubNameView(holder).setText(bracketText);
            PathViewHolder.getSubNameView(holder).setTextColor(warnColor);
        } else {
            PathViewHolder.getSubNameView(holder).setVisibility(View.GONE);
        }
        // An unavailable item shows noSdcardText in place of its own sub info; an available item
        // shows getSubInfo().
        if (!item.isAvailable()) {
            int textColorNor = mResources.getColor(com.huawei.hidisk.filemanager.R.color.emui_color_text_primary);
            int infoColorNor = mResources.getColor(com.huawei.hidisk.filemanager.R.color.emui_color_text_secondary);
            PathViewHolder.getNameView(holder).setTextColor(textColorNor);
            PathViewHolder.getSubInfoView(holder).setTextColor(infoColorNor);
            PathViewHolder.getSubInfoView(holder).setText(noSdcardText);
        } else {
            int textColorNor = mResources.getColor(com.huawei.hidisk.filemanager.R.color.emui_color_text_primary);
            int infoColorNor = mResources.getColor(com.huawei.hidisk.filemanager.R.color.emui_color_text_secondary);
            PathViewHolder.getNameView(holder).setTextColor(textColorNor);
            PathViewHolder.getSubInfoView(holder).setTextColor(infoColorNor);
            String subInfo = item.getSubInfo();
            PathViewHolder.getSubInfoView(holder).setText(subInfo);
        }
    }

    /**
     * Changes margins only on screens that are not large; large screens keep the values from the
     * layout. With the cloud-sync flag on, the info view gets new MATCH_PARENT params with 9dp top
     * and bottom margins, an 8dp left margin and vertical centering, which replace any rules it
     * had before. The file image gets an 8dp right margin. With the flag off, the existing params
     * are reused and both right margins are set to 0.
     */
    public final void bindPathButtons(PathViewHolder holder, int position) {
        if (AppManager.getInstance().getCloudSyncFlag()) {
            if (!HiDiskCommonUtil.isLargeScreen(context)) {
                RelativeLayout.LayoutParams mParamsSet = (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(
                    PathViewHolder.getFileImage(holder));
                RelativeLayout.LayoutParams mParamsSetInfo = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mParamsSet.rightMargin = HiDiskCommonUtil.dpToPx(context, 8);
                mParamsSetInfo.topMargin = HiDiskCommonUtil.dpToPx(context, 9);
                mParamsSetInfo.bottomMargin = HiDiskCommonUtil.dpToPx(context, 9);
                mParamsSetInfo.leftMargin = HiDiskCommonUtil.dpToPx(context, 8);
                mParamsSetInfo.addRule(RelativeLayout.CENTER_VERTICAL);
                PathViewHolder.getInfoView(holder).setLayoutParams(mParamsSetInfo);
                PathViewHolder.getFileImage(holder).setLayoutParams(mParamsSet);
            }

        } else {
            if (!HiDiskCommonUtil.isLargeScreen(context)) {
                RelativeLayout.LayoutParams mParamsSet = (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(
                    PathViewHolder.getFileImage(holder));
                RelativeLayout.LayoutParams mParamsSetInfo = (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(
                    PathViewHolder.getInfoView(holder));
                mParamsSet.rightMargin = HiDiskCommonUtil.dpToPx(context, 0);
                mParamsSetInfo.rightMargin = HiDiskCommonUtil.dpToPx(context, 0);
                mParamsSetInfo.addRule(RelativeLayout.CENTER_VERTICAL);
                PathViewHolder.getInfoView(holder).setLayoutParams(mParamsSetInfo);
                PathViewHolder.getFileImage(holder).setLayoutParams(mParamsSet);
            }
        }
        // Same last-row divider rule as for ROOT items: the divider is hidden only when position
        // equals size minus one.
        if (pathItems.size() - 1 == position) {
            PathViewHolder.getLineView(holder).setVisibility(View.GONE);
        } else {
            PathViewHolder.getLineView(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes effect on the next getView call and on the next hover event, because both read this
     * field each time.
     */
    public void setSelection(ItemSelector selection) {
        this.selection = selection;
    }

    /**
     * Holds the child views of one row. Each static setter returns the view it just stored.
     */
    public static class PathViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView subNameView;
        public TextView subInfoView;
        public LinearLayout lineView;
        public ImageView fileImage;
        public RelativeLayout infoView;

        public PathViewHolder() {
        }

        public static ImageView setIconView(PathViewHolder pathViewHolder, ImageView iconView) {
            pathViewHolder.iconView = iconView;
            return pathViewHolder.iconView;
        }

        public static TextView setSubNameView(PathViewHolder pathViewHolder, TextView subNameView) {
            pathViewHolder.subNameView = subNameView;
            return pathViewHolder.subNameView;
        }

        public static TextView setSubInfoView(PathViewHolder pathViewHolder, TextView subInfoView) {
            pathViewHolder.subInfoView = subInfoView;
            return pathViewHolder.subInfoView;
        }

        public static TextView setNameView(PathViewHolder pathViewHolder, TextView nameView) {
            pathViewHolder.nameView = nameView;
            return pathViewHolder.nameView;
        }

        public static ImageView setFileImage(PathViewHolder pathViewHolder, ImageView fileImage) {
            pathViewHolder.fileImage = fileImage;
            return pathViewHolder.fileImage;
        }

        public static LinearLayout setLineView(PathViewHolder pathViewHolder, LinearLayout lineView) {
            pathViewHolder.lineView = lineView;
            return pathViewHolder.lineView;
        }

        public static RelativeLayout setInfoView(PathViewHolder pathViewHolder, RelativeLayout infoView) {
            pathViewHolder.infoView = infoView;
            return pathViewHolder.infoView;
        }

        public static ImageView getIconView(PathViewHolder pathViewHolder) {
            return pathViewHolder.iconView;
        }

        public static TextView getNameView(PathViewHolder pathViewHolder) {
            return pathViewHolder.nameView;
        }

        public static TextView getSubNameView(PathViewHolder pathViewHolder) {
            return pathViewHolder.subNameView;
        }

        public static TextView getSubInfoView(PathViewHolder pathViewHolder) {
            return pathViewHolder.subInfoView;
        }

        public static LinearLayout getLineView(PathViewHolder pathViewHolder) {
            return pathViewHolder.lineView;
        }

        public static ImageView getFileImage(PathViewHolder pathViewHolder) {
            return pathViewHolder.fileImage;
        }

        public static RelativeLayout getInfoView(PathViewHolder pathViewHolder) {
            return pathViewHolder.infoView;
        }
    }
}
