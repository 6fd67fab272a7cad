/*
 * Binds album rows for a list: each row shows an album name, a localized count of its children and
 * an icon handed to an AlbumLoader. The constructor takes the loader from
 * AlbumLoader.getInstance() and starts it. getView inflates or recycles a row, fills it, passes
 * the item and icon view to the loader and then sets the background. onDestroy runs the base
 * cleanup and then unloads the loader. Row backgrounds depend on
 * FileNavigationUtils.updateSplitFlag and the base class's selectionModel, so they are applied
 * again on every bind.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.text.NumberFormat;
import java.util.Locale;

public class AlbumListAdapter extends ListAdapterBase {
    /**
     * Receives each bound row's item, category, position and icon view in getView; onDestroy
     * releases it through unloadAlbums.
     */
    public AlbumLoader loader;

    public AlbumListAdapter(Bundle bundle) {
        super(bundle);
        this.loader = AlbumLoader.getInstance();
        this.loader.start();
    }

    /**
     * Sets a row's background only when FileNavigationUtils.updateSplitFlag returns true and a
     * selection model exists; otherwise the recycled view keeps whatever background it already
     * had.
     */
    public final void applyItemBackground(int position, View convertView) {
        Resources resource = getContext().getResources();
        if (!FileNavigationUtils.updateSplitFlag(getContext())) {
            return;
        }
        if (this.selectionModel != null) {
            // A selected row gets the focus colour, except on a pad, where every row gets the
            // pieview selector; e.g. position 3 with selectedPositions {3} on a phone gets the
            // colour.
            if (this.selectionModel.selectedPositions.size() > 0 && this.selectionModel.selectedPositions.contains(Integer.valueOf(position)) && !DeviceUtils.isPad()) {
                convertView.setBackground(resource.getDrawable(com.huawei.hidisk.common.R.color.hidisk_upsdk_focus_item_bg));
            } else {
                convertView.setBackground(getContext().getDrawable(com.huawei.hidisk.common.R.drawable.pieview_selector));
            }
        }
    }

    public void unloadAlbums() {
        if (this.loader != null) {
            this.loader.unload();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions return null instead of a row view, so callers must only request
        // positions inside items.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        FileItem fileInfo = this.items.get(position);
        View view = convertView;
        ViewHolder holder = null;
        // A new row is inflated and its four child views are cached in a ViewHolder stored as the
        // view tag; recycled rows reuse that holder, so every property set below has to be reset
        // on each bind.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.box_local_album_item, parent, false);
            holder = new ViewHolder();
            ViewHolder.setNameView(holder, (TextView) ViewUtils.findView(view, R.id.box_local_item_name));
            ViewHolder.setCountView(holder, (TextView) ViewUtils.findView(view, R.id.box_local_item_num));
            ViewHolder.setIcon(holder, (ImageView) ViewUtils.findView(view, R.id.box_local_image));
            ViewHolder.setUnderline(holder, (LinearLayout) ViewUtils.findView(view, R.id.item_underline));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UIUtil.setItemBackground(view, R.id.box_local_grid);
        // The icon is tagged with the position it now shows, replacing the tag left from the row's
        // previous use.
        ViewHolder.getIcon(holder).setTag(Integer.valueOf(position));
        // Only the last row hides its underline (GONE); the else branch restores VISIBLE because a
        // recycled view may earlier have been the last row.
        if (position == getCount() - 1) {
            ViewHolder.getUnderline(holder).setVisibility(8);
        } else {
            ViewHolder.getUnderline(holder).setVisibility(0);
        }
        ViewHolder.getNameView(holder).setText(fileInfo.getName());
        String format = getContext().getResources().getString(R.string.images_counts_string);
        float mNum = (float) fileInfo.getChildCount();
        // The child count is formatted with the default locale's number format, e.g. 1234 becomes
        // "1,234" in an English locale, and that text is then inserted into the resource string
        // using Locale.ENGLISH.
        String resFormat = NumberFormat.getNumberInstance().format((double) mNum);
        String textCount = String.format(Locale.ENGLISH, format, new Object[]{resFormat});
        ViewHolder.getCountView(holder).setText(textCount);
        this.loader.loadImage(fileInfo, fileInfo.getCategory(), position, ViewHolder.getIcon(holder), (byte) 0);
        applyItemBackground(position, view);
        setupItemView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base cleanup runs first, then the loader's albums are unloaded; unloadAlbums does
        // nothing when the loader is null.
        unloadAlbums();
    }

    /**
     * Caches a row's child views; the static accessor pairs take the holder as an argument, and
     * each setter returns the view it stored.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView countView;
        public LinearLayout underline;

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView setNameView(ViewHolder viewHolder, TextView nameView) {
            viewHolder.nameView = nameView;
            return nameView;
        }

        public static TextView getCountView(ViewHolder viewHolder) {
            return viewHolder.countView;
        }

        public static TextView setCountView(ViewHolder viewHolder, TextView countView) {
            viewHolder.countView = countView;
            return countView;
        }

        public static ImageView getIcon(ViewHolder viewHolder) {
            return viewHolder.icon;
        }

        public static ImageView setIcon(ViewHolder viewHolder, ImageView icon) {
            viewHolder.icon = icon;
            return icon;
        }

        public static LinearLayout getUnderline(ViewHolder viewHolder) {
            return viewHolder.underline;
        }

        public static LinearLayout setUnderline(ViewHolder viewHolder, LinearLayout linearLayout) {
            viewHolder.underline = linearLayout;
            return linearLayout;
        }
    }
}
