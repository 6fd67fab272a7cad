/*
 * Binds one grid cell of a media picker. It tints the thumbnail with one of three colour filters,
 * loads the image through the shared loader and shows the item's selection number. A tap on the
 * check area passes the view and the current adapter position to the adapter's item click
 * listener. The nested factory inflates an image or a video cell by view type, and bind does
 * nothing while the selector config is null.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

public class MediaViewHolder extends BaseViewHolder<MediaItem> {

    public final ColorFilter dimFilter;
    public final ColorFilter selectedFilter;
    public final ColorFilter unselectedFilter;
    public final LinearLayout checkHost;
    public final ImageView imageView;
    public final TextView checkText;

    public MediaViewHolder(View itemView) {
        super(itemView);

        imageView  = itemView.findViewById(R.id.iv_picture);
        checkText  = itemView.findViewById(R.id.tv_check);
        checkHost  = itemView.findViewById(R.id.ll_check_host);
        // All three filters are built once per holder. SRC_ATOP paints the colour only over the
        // image's own pixels, so transparent areas stay clear.
        int dimColor = ColorResources.getColor(itemView.getContext(), R.color.feedback_sdk_color_20000000);
        BlendModeType srcAtop = BlendModeType.SRC_ATOP;
        dimFilter  = BlendFilters.create(dimColor, srcAtop);
        selectedFilter = BlendFilters.create(
                ColorResources.getColor(itemView.getContext(), R.color.feedback_sdk_color_80000000), srcAtop);
        unselectedFilter = BlendFilters.create(
                ColorResources.getColor(itemView.getContext(), R.color.feedback_sdk_color_99CCCCCC), srcAtop);
        // The config is read once at construction, so later changes to the selector config are not
        // seen by this holder.
        mediaConfigs = MediaSelectorManager.getInstance().getConfig();
    }

    public MediaConfigs mediaConfigs;

    public static MediaAdapter getAdapter(MediaViewHolder holder) {
        return holder.adapter;
    }

    @Override
    public void onViewAttached() {
        // Empty implementation
    }

    @Override
    public void bind(MediaItem media) {
        // With no config, a recycled cell keeps its previous image, text and click listener.
        if (mediaConfigs == null) {
            return;
        }
        updateImage(media);
        checkText.setSelected(media.isChecked());
        // The position is read when the click happens, so it follows the item if it has moved
        // since binding.
        checkHost.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        getAdapter(MediaViewHolder.this)
                                .getOnItemClickListener()
                                .onItemClick(view, getAdapterPosition());
                    }
                });
        checkText.setBackgroundResource(R.drawable.feedback_sdk_checkbox_selector);
        // The number is shown only when it is positive: 3 gives "3" and 0 gives an empty label.
        checkText.setText(media.getCheckedNumber() > 0 ? String.valueOf(media.getCheckedNumber()) : "");
    }

    public void updateImage(MediaItem media) {
        if (imageView == null) {
            return;
        }

        // A non-selectable item always gets the unselected filter whether or not it is checked.
        // Selectable items get the selected filter when checked and the dim filter otherwise.
        if (!media.isSelectable()) {
            imageView.setColorFilter(unselectedFilter);
        } else {
            imageView.setColorFilter(media.isChecked() ? selectedFilter : dimFilter);
        }

        MediaLoaderHolder.instance.imageLoader.loadImage(media.getPath(), imageView);
    }

    @Override
    public void onViewDetached() {
        // Empty implementation

    }

    public static class MediaViewHolderFactory {

        /**
         * View type 1 gives an image cell and 2 gives a video cell. Any other value is logged and
         * falls back to the image layout. Inflation does not attach the view, and the parent only
         * supplies layout params.
         */
        public static MediaViewHolder create(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case 1:
                    return new MediaItemHolder(
                            inflater.inflate(R.layout.feedback_sdk_item_grid_image, parent, false));

                case 2:
                    return new VideoItemHolder(
                            inflater.inflate(R.layout.feedback_sdk_item_grid_video, parent, false));

                default:
            }
            FilesLogger.e(
                    "MediaDefaultViewHolder",
                    "MediaDefaultViewHolder default!!!");
            return new MediaItemHolder(
                    inflater.inflate(R.layout.feedback_sdk_item_grid_image, parent, false));
        }
    }
}
