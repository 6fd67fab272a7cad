/*
 * Fills folder list rows in a file-selection list by reusing inflated rows through a ViewHolder.
 * Each row shows the file's name, two text fields and a thumbnail. AdapterShowHelper, set up with
 * BitmapCache2 and two folder drawables, loads the thumbnail from the file's path. The divider is
 * hidden only on the last row.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.io.File;

public class FolderListAdapter extends SelectLocalFileBaseAdapter {
    public AdapterShowHelper thumbnailLoader;

    /**
     * Both drawables are loaded once here and shared by every row through the helper.
     */
    public FolderListAdapter(Bundle args) {
        super(args);
        BitmapCache2 cache = BitmapCache2.getInstance();
        Resources res = AppManager.getInstance().getContext().getResources();
        Drawable defaultIcon = res.getDrawable(R.drawable.hidisk_icon_folder);
        Drawable listIcon = res.getDrawable(R.drawable.hidisk_icon_folder_grid);

        thumbnailLoader = new AdapterShowHelper(cache, res, defaultIcon, listIcon);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Positions outside the list return null and leave the views untouched.
        if (position < 0 || position >= files.size()) {
            return null;
        }

        FileItem file = files.get(position);
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.box_video_list_item, parent, false);
            holder = new ViewHolder();
            holder.setIcon(ViewUtils3.findView(convertView, R.id.box_local_image));
            holder.setNameView(ViewUtils3.findView(convertView, R.id.file_name));
            holder.setLengthView(ViewUtils3.findView(convertView, R.id.file_length));
            holder.setTimeView(ViewUtils3.findView(convertView, R.id.file_time));
            holder.setDivider(ViewUtils3.findView(convertView, R.id.local_file_divider_line));

            ((RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(
                    (ImageView) ViewUtils3.findView(convertView, R.id.videoIv)))
                    .addRule(RelativeLayout.ALIGN_START, R.id.box_local_image);

            // Before this, the video overlay image is aligned to the start edge of the icon;
            // storing the holder lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UIUtil.setThemeBackground(convertView, R.id.box_local_list);

        holder.getNameView().setText(file.getName());
        holder.getLengthView().setText(" - " + file.getTimeText());
        holder.getTimeView().setText(file.getSizeText());

        ImageView icon = holder.getIcon();
        icon.setTag(file.getPath());

        // A fresh FileItem2 is built for each bind from the row's path and position and handed to
        // the thumbnail helper.
        FileItem2 fileItem = new FileItem2(new File(file.getPath()));
        fileItem.setFileType((byte) 2);
        fileItem.setBig(true);
        fileItem.setSortPosition(27);
        fileItem.setPosition(position);
        loadThumbnail(holder.getIcon(), file.getPath(), fileItem);
        // Example: with 5 files, position 4 hides the divider and positions 0 to 3 show it; the
        // explicit VISIBLE branch matters because a recycled view keeps the state it last had.
        if (files.size() - 1 == position) {
            holder.getDivider().setVisibility(View.GONE);
        } else {
            holder.getDivider().setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void clearFiles() {
        super.clearFiles();
    }

    public final void loadThumbnail(ImageView icon, String path, FileItem2 fileItem) {
        thumbnailLoader.setFileIcon(icon, path, fileItem, false);
    }

    /**
     * Each setter returns the view it stores.
     */
    public static class ViewHolder {
        private ImageView icon;
        private TextView lengthView;
        private TextView timeView;
        private TextView nameView;
        private View divider;

        public ImageView getIcon() {
            return icon;
        }

        public ImageView setIcon(ImageView icon) {
            this.icon = icon;
            return icon;
        }

        public TextView getLengthView() {
            return lengthView;
        }

        public TextView setLengthView(TextView lengthView) {
            this.lengthView = lengthView;
            return lengthView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView setTimeView(TextView timeView) {
            this.timeView = timeView;
            return timeView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public View getDivider() {
            return divider;
        }

        public View setDivider(View divider) {
            this.divider = divider;
            return divider;
        }
    }
}
