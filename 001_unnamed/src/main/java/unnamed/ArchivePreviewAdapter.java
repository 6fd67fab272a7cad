/*
 * Shows a list of ArchiveNode entries as rows with an icon, name, size and divider, reusing
 * inflated rows through a ViewHolder kept in each row's tag. The list is stored by reference, not
 * copied, so getCount and getView always read its current contents.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;

public class ArchivePreviewAdapter extends BaseAdapter {
    public ArrayList<ArchiveNode> items;

    public LayoutInflater inflater;

    public Context context;

    public ArchivePreviewAdapter(Context context, ArrayList<ArchiveNode> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // With no recycled row, a new one is inflated and its children are looked up once;
        // otherwise the holder cached in the tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.archive_preview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) ViewUtils3.findView(view, R.id.archive_icon);
            viewHolder.name = (TextView) ViewUtils3.findView(view, R.id.archive_name);
            viewHolder.size = (TextView) ViewUtils3.findView(view, R.id.archive_size);
            viewHolder.divider = (LinearLayout) ViewUtils3.findView(view, R.id.view_archive_item_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ArchiveNode fn = items.get(position);
        Context appContext = AppManager.getInstance().getContext();
        Resources res = appContext.getResources();
        // Directories get the folder icon; files get an icon picked from the file name.
        if (fn.isDirectory()) {
            viewHolder.icon.setImageDrawable(res.getDrawable((HiDiskCommonUtil.getFolderIconRes(true, false))));
        } else {
            viewHolder.icon.setImageDrawable(res.getDrawable(MimeTypeUtils.getIconResId(fn.getName())));
        }
        viewHolder.name.setText(fn.getName());
        // The ".." entry is described as Back for accessibility; other rows clear the description
        // because a recycled row may still hold it.
        if (fn.getName().equals("..")) {
            viewHolder.name.setContentDescription("Back");
        } else {
            viewHolder.name.setContentDescription(null);
        }
        // Size is shown only for files; GONE removes it from the layout for directories so it
        // takes no space.
        if (!items.get(position).isDirectory()) {
            viewHolder.size.setVisibility(View.VISIBLE);
            long size = fn.getSize();
            HiDiskCommonUtil.asLong(size);
            viewHolder.size.setText(CommonUtil.formatSize(context, size));
        } else {
            viewHolder.size.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; with 5 items, position 4 hides it.
        boolean last = position == getCount() - 1;
        ViewUtils3.setHidden(last, viewHolder.divider);
        return view;
    }

    /**
     * Holds one row's child views so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public ImageView icon;

        public TextView name;

        public TextView size;

        public LinearLayout divider;

    }
}
