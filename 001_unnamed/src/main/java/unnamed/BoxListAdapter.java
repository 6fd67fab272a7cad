/*
 * Builds list rows for stored files. setViewType picks the row layout and the thumbnail status,
 * and createItemView inflates that layout, keeps its child views in a ViewHolder, and fills in the
 * name, size, time, icon and divider for each item. createItemView inflates whatever itemLayoutRes
 * holds, so setViewType has to run before any row is drawn. onItemRemoved keeps the selection in
 * step with removals.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

public class BoxListAdapter extends BaseGridAdapter {
    public Fragment fragment;
    /**
     * Layout id that setViewType chooses. It stays 0 until setViewType runs.
     */
    public int itemLayoutRes;
    public FileOpManager2 manager = FileOpManager2.getInstance();
    public boolean showDivider;
    public int viewType;

    public BoxListAdapter(Bundle args, boolean divider) {
        super(args);
        this.showDivider = divider;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FileItem2 item = this.items.get(position);
        // A new row is inflated and its views are looked up once, then stored as the row's tag. A
        // recycled row reads them back from the tag, so findView runs only when a row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.itemLayoutRes, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) ViewUtils.findView(convertView, R.id.box_local_image);
            holder.dividerLine = (LinearLayout) ViewUtils.findView(convertView, R.id.local_file_divider_line);
            holder.videoIcon = (ImageView) ViewUtils.findView(convertView, R.id.videoIv);
            holder.nameView = (TextView) ViewUtils.findView(convertView, R.id.file_name);
            holder.sizeView = (TextView) ViewUtils.findView(convertView, R.id.file_length);
            holder.timeView = (TextView) ViewUtils.findView(convertView, R.id.file_time);
            convertView.setTag(holder);
            convertView.setOnHoverListener(this.hoverListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = PathUtils2.getFileName(item.getPath());
        holder.nameView.setText(name);
        // In aging mode the size is shown on its own. Otherwise it gets a " - " prefix as a
        // separator.
        if (!HiDiskCommonUtil.isAgingMode(AppContext2.getContext())) {
            TextView textView = holder.sizeView;
            StringBuilder sb = new StringBuilder();
            sb.append(" - ");
            sb.append(DeviceUtils2.formatFileSizeCompact(getContext(), HiDiskCommonUtil.toFileSize(item.getSize())));
            textView.setText(sb.toString());
        } else {
            holder.sizeView.setText(DeviceUtils2.formatFileSizeCompact(getContext(), HiDiskCommonUtil.toFileSize(item.getSize())));
        }
        // Only the standard non-aging file layout with dividers gets a 16 dp right margin on the
        // name. The cast requires the name view in that layout to sit in a RelativeLayout.
        if (this.showDivider && this.itemLayoutRes == R.layout.box_file_list_item) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            params.rightMargin = HiDiskCommonUtil.dpToPx(16);
            holder.nameView.setLayoutParams(params);
        }
        holder.timeView.setText(DateFormatter.formatLocalTime(item.getTime()));
        MimeType type = MimeTypeUtils.getMimeType(item.getPath(), false);
        // videoIcon is null when the layout has no videoIv view, so file layouts skip this block.
        // The content description uses the item time and a 1-based index: position 0 is described
        // as item 1.
        if (holder.videoIcon != null && type.isVideo()) {
            holder.videoIcon.setImageResource(R.drawable.hidisk_ic_strongbox_video_second);
            holder.thumbnail.setContentDescription(HiDiskCommonUtil.getItemContentDescription(2, item.getTime(), position + 1, getContext().getResources()));
        }
        // Audio and video rows get a loaded thumbnail only when status is 2, which setViewType
        // sets for view type 2. Before loading, the image view is tagged with its position. In
        // other modes audio shows the music icon and video shows its MIME icon.
        if (type.isAudio() || type.isVideo()) {
            if (this.status == 2) {
                holder.thumbnail.setTag(Integer.valueOf(position));
                this.thumbnailLoader.loadThumbnail(item, position, holder.thumbnail, this.status);
            } else if (type.isAudio()) {
                holder.thumbnail.setImageResource(R.drawable.hidisk_icon_music);
            } else {
                holder.thumbnail.setImageResource(type.getResID());
            }
        } else {
            holder.thumbnail.setImageResource(type.getResID());
        }
        // The last row hides its divider (8 is View.GONE) and every other row shows it (0 is
        // View.VISIBLE). With 5 items, only position 4 hides it.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(8);
        } else {
            holder.dividerLine.setVisibility(0);
        }
        return convertView;
    }

    @Override
    public void onItemRemoved(FileItem2 item) {
        // Keeps the selection from holding an item that has left the list.
        if (this.selectedItems.contains(item)) {
            this.selectedItems.remove(item);
        }
    }

    /**
     * viewType 2 selects the video layouts and status 2. Any other value selects the file layouts
     * and status 0. In aging mode each choice uses its aging variant.
     */
    public void setViewType(int viewType2) {
        this.viewType = viewType2;
        if (viewType2 == 2) {
            if (HiDiskCommonUtil.isAgingMode(AppContext2.getContext())) {
                this.itemLayoutRes = R.layout.box_video_list_item_aging;
            } else {
                this.itemLayoutRes = R.layout.box_video_list_item;
            }
            this.status = 2;
            return;
        }
        if (HiDiskCommonUtil.isAgingMode(AppContext2.getContext())) {
            this.itemLayoutRes = R.layout.box_file_list_item_aging;
        } else {
            this.itemLayoutRes = R.layout.box_file_list_item;
        }
        this.status = 0;
    }

    public void setFragment(Fragment fragment2) {
        this.fragment = fragment2;
    }
}
