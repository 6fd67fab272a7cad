/*
 * Lists candidate storage paths for a ListView and lays out each row by PathItem kind. SELECTPATH
 * rows show name and label with no icon. ROOT rows show an icon, a red bracketed note for
 * directories, and either the sub-info or a fixed no-SD-card text. Any other kind shows icon, name
 * and sub-info. In navigation split mode, rows whose index is in the ItemSelector's selectedIds
 * get a focus background, and hover events recolour every row except the primary one. The list is
 * swapped in through setPathList and emptied by clearList, and each call notifies the view.
 */
package com.huawei.hidisk.view.adapter.strongbox;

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

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

import unnamed.SplitModeUtils;
import unnamed.DeviceUtils;
import unnamed.UIUtil;
import unnamed.PathItem;
import unnamed.FileItem.FileKind;
import unnamed.HiDiskCommonUtil;
import unnamed.ItemSelector;
import unnamed.ViewUtils3;

/**
 * class of Select Path Adapter.
 */
public class SelectPahtViewAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setPathList is called; setPathList replaces it by
     * reference.
     */
    private ArrayList<PathItem> pathItems = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * The recommendation string wrapped in the strongbox_bracket format, shown beside ROOT items
     * that are directories.
     */
    private String bracketText = "";
    /**
     * Optional: while null, getView sets no selection background and the hover listener does
     * nothing.
     */
    private ItemSelector selectionState;
    private String noSdcardText = "";

    public SelectPahtViewAdapter(Context context) {
        this.context = context;
        this.inflater =
                (LayoutInflater) this.context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // These strings are resolved once here from the constructor's context and reused on every
        // bind.
        String recommendTxt = context.getString(R.string.strongbox_creat_recommend_path);
        bracketText = context.getString(R.string.strongbox_bracket, recommendTxt);
        noSdcardText = context.getString(R.string.strongbox_no_sdcard_new);
    }

    public int getCount() {
        return this.pathItems.size();
    }

    public Object getItem(int position) {
        // A position past the end gives null rather than throwing; a negative position is not
        // checked and reaches ArrayList.get.
        if (position >= this.pathItems.size()) {
            return null;
        }
        return this.pathItems.get(position);
    }

    public void setPathList(ArrayList<PathItem> pathItems) {
        // A null list is ignored, and the current items and display stay as they were.
        if (pathItems == null) {
            return;
        }
        this.pathItems = pathItems;
        notifyDataSetChanged();
    }

    public void clearList() {
        // The list is cleared in place, so a list handed to setPathList is emptied for its caller
        // too.
        if (this.pathItems != null) {
            this.pathItems.clear();
        }
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position outside the list gets a blank TextView, so the ListView still receives a
        // non-null view.
        boolean invalidPosition = true;
        if (this.pathItems != null) {
            if (position < this.pathItems.size()) {
                invalidPosition = false;
            }
        }
        if (invalidPosition) {
            return new TextView(this.context);
        } else {
            PathItemHolder holder;
            // A recycled convertView already carries its holder as a tag, so the lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.box_select_path_list_item, null);
                holder = new PathItemHolder();
                holder.iconView = (ImageView) ViewUtils3.findView(convertView, R.id.item_icon);
                holder.nameView = (TextView) ViewUtils3.findView(convertView, R.id.item_name);
                holder.subNameView = (TextView) ViewUtils3.findView(convertView, R.id.item_sub_name);
                holder.subInfoView = (TextView) ViewUtils3.findView(convertView, R.id.item_subinfo);
                holder.lineLayout = (LinearLayout) ViewUtils3.findView(convertView,
                        R.id.box_select_path_list_line);
                holder.openView = (ImageView) ViewUtils3.findView(convertView, R.id.item_open);
                holder.infoLayout = (RelativeLayout) ViewUtils3.findView(convertView,
                        R.id.item_info_view);
                convertView.setTag(holder);
            } else {
                holder = (PathItemHolder) convertView.getTag();
            }
            if (position >= 0) {
                if (position < this.pathItems.size()) {
                    // The theme background is applied first, so in split mode the selection
                    // background set below overrides it.
                    UIUtil.setThemeBackground(convertView, R.id.box_select_item_layout);
                    bindPathItem(this.pathItems.get(position), holder, position);
                    Resources res = context.getResources();
                    if (SplitModeUtils.isNavigationSplit(context)) {
                        if (selectionState != null) {
                            // For example, with selectedIds {2}, row 2 gets the focus colour and
                            // the others the selector; with an empty set, every row gets the
                            // selector.
                            if (selectionState.selectedIds.size() > 0) {
                                if (selectionState.selectedIds.contains(position)) {
                                    convertView.setBackground(res.getDrawable(
                                            com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
                                } else {
                                    convertView.setBackground(
                                            context.getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                                }
                            } else {
                                convertView.setBackground(
                                        context.getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                            }
                        }
                    }
                    // Each getView attaches a new listener, replacing the one a recycled view held
                    // for its earlier position, so the captured position is always the current
                    // one.
                    convertView.setOnHoverListener(new View.OnHoverListener() {
                        @Override
                        public boolean onHover(View view, MotionEvent motionEvent) {
                            // The primary row is skipped so hover leaves its background alone;
                            // returning false lets the view's other hover handling run.
                            if (selectionState != null && position != selectionState.getPrimaryId()) {
                                // On exit the row gets back the background getView would give it:
                                // the focus colour for a selected row in split mode, otherwise the
                                // selector.
                                if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                                    if (SplitModeUtils.isNavigationSplit(context)
                                            && selectionState.selectedIds.contains(position)) {
                                        view.setBackground(context.getResources().getDrawable(
                                                com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
                                    } else {
                                        view.setBackground(
                                                context.getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
                                    }
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                                    view.setBackgroundColor(
                                            context.getColor(R.color.hidisk_upsdk_hover_item_bg));
                                }
                            }
                            return false;
                        }
                    });
                    convertView.setFocusable(false);
                    return convertView;
                }
            }
            return null;
        }
    }

    private void bindPathItem(PathItem item, PathItemHolder holder, final int position) {
        // SELECTPATH rows show the label in the sub-info slot and get their margins and divider
        // from updateItemLayout.
        if (item.getFileType() == FileKind.SELECTPATH) {
            holder.iconView.setVisibility(View.GONE);
            String itemName = item.getName();
            String subinfoName = item.getLabel();
            holder.nameView.setText(itemName);
            holder.subInfoView.setText(subinfoName);
            updateItemLayout(holder, position);
        } else if (item.getFileType() == FileKind.ROOT) {
            holder.iconView.setVisibility(View.VISIBLE);
            bindRootItem(item, holder);
            // The divider is hidden only under the last row; with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (pathItems.size() - 1 == position) {
                holder.lineLayout.setVisibility(View.GONE);
            } else {
                holder.lineLayout.setVisibility(View.VISIBLE);
            }
        } else {
            int itemIconRes = item.getIconRes();
            String itemName = item.getName();
            String subinfoName = item.getSubInfo();
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(itemIconRes);
            holder.nameView.setText(itemName);
            holder.subInfoView.setText(subinfoName);
        }
    }

    /**
     * Both branches below set the same text colours; only the sub-info text differs.
     */
    private void bindRootItem(PathItem item, PathItemHolder holder) {
        int itemIconRes = item.getIconRes();
        String itemName = item.getName();
        holder.iconView.setImageResource(itemIconRes);
        holder.nameView.setText(itemName);
        Resources res = context.getResources();
        // A directory shows the bracketed recommendation note in red; any other ROOT item hides
        // the sub-name.
        if (item.isDirectory()) {
            int warnRedColor = res.getColor(R.color.hidisk_control_warn_red);
            holder.subNameView.setVisibility(View.VISIBLE);
            holder.subNameView.setText(bracketText);
            holder.subNameView.setTextColor(warnRedColor);
        } else {
            holder.subNameView.setVisibility(View.GONE);
        }
        // An unselected ROOT item shows the fixed no-SD-card text instead of its own sub-info.
        if (!item.isSelected()) {
            int primaryColor = res.getColor(R.color.emui_color_text_primary);
            int subcolor = res.getColor(R.color.emui_color_text_secondary);
            holder.nameView.setTextColor(primaryColor);
            holder.subInfoView.setTextColor(subcolor);
            holder.subInfoView.setText(noSdcardText);
        } else {
            int primaryColor = res.getColor(R.color.emui_color_text_primary);
            int subcolor = res.getColor(R.color.emui_color_text_secondary);
            holder.nameView.setTextColor(primaryColor);
            holder.subInfoView.setTextColor(subcolor);
            String subinfoName = item.getSubInfo();
            holder.subInfoView.setText(subinfoName);
        }
    }

    private void updateItemLayout(PathItemHolder holder, int position) {
        // On tablets the info layout gets new MATCH_PARENT params with 9dp top and bottom and 8dp
        // left margins, and the open icon an 8dp right margin. On phones the existing params are
        // reused with both right margins set to 0.
        if (DeviceUtils.isTablet()) {
            RelativeLayout.LayoutParams openParam =
                    (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(holder.openView);
            RelativeLayout.LayoutParams infoParam = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            openParam.rightMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 8);
            infoParam.topMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 9);
            infoParam.bottomMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 9);
            infoParam.leftMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 8);
            infoParam.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.infoLayout.setLayoutParams(infoParam);
            holder.openView.setLayoutParams(openParam);
        } else {
            RelativeLayout.LayoutParams openParam =
                    (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(holder.openView);
            RelativeLayout.LayoutParams infoParam =
                    (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(holder.infoLayout);
            openParam.rightMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 0);
            infoParam.rightMargin = HiDiskCommonUtil.dpToPx(
                    this.context, 0);
            infoParam.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.infoLayout.setLayoutParams(infoParam);
            holder.openView.setLayoutParams(openParam);
        }
        if (pathItems.size() - 1 == position) {
            holder.lineLayout.setVisibility(View.GONE);
        } else {
            holder.lineLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectionState(ItemSelector selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * Holds the row's views, stored as the convertView tag so a recycled row skips findView.
     */
    static class PathItemHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView subNameView;
        private TextView subInfoView;
        private ImageView openView;
        private LinearLayout lineLayout;
        private RelativeLayout infoLayout;

        private PathItemHolder() {}
    }
}
