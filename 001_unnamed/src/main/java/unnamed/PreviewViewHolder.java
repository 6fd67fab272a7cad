/*
 * Binds a media item to a preview cell. bind() logs and then asks the shared image loader for a
 * bitmap sized for display, and BitmapLoadCallback puts the result into the view. The factory
 * inflates an image, video or default layout according to the view type. The default holder is an
 * anonymous subclass whose detach and recycle hooks do nothing. For video or GIF items the
 * callback does not show the decoded bitmap itself; it has the loader display the path into the
 * view with FIT_CENTER scaling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.wiget.pictureview.PictureView;

public abstract class PreviewViewHolder extends BaseViewHolder<MediaItem> {

    public final PictureView previewImage;

    public PreviewViewHolder(View itemView) {
        super(itemView);
        // If the layout has no such view, findViewById gives null and loadPreview() skips loading.
        previewImage = (PictureView) itemView.findViewById(R.id.preview_image);
    }

    @Override
    public void bind(MediaItem item) {
        logScaleDisplaySize(item);
        loadPreview(item);
    }

    public void loadPreview(MediaItem item) {
        if (previewImage == null) {
            return;
        }
        // The first two entries of the returned array are used as the target width and height of
        // the load.
        int[] displaySize = ImageSizeUtil.getDisplaySize(item.getWidth(), item.getHeight());
        ImageLoaderHolder.instance.imageLoader.load(previewImage.getContext(), item.getPath(), displaySize[0], displaySize[1], new BitmapLoadCallback(previewImage, item));
    }

    public void logScaleDisplaySize(final MediaItem item) {
        FilesLogger.e("model_medias", "scaleDisplaySize");
    }

    public static class PreviewHolderFactory {
        public static PreviewViewHolder create(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            // Example: viewType 1 gives an image holder, 2 a video holder, and any other value the
            // default layout.
            switch (viewType) {
                case 1:
                    return new ImagePreviewViewHolder(li.inflate(R.layout.feedback_sdk_preview_image, parent, false));

                case 2:
                    return new VideoPreviewViewHolder(li.inflate(R.layout.feedback_sdk_preview_video, parent, false));

                default:
                    return new PreviewViewHolder(li.inflate(R.layout.feedback_sdk_preview_default, parent, false)) {
                        @Override
                        public void onDetached() {

                        }

                        @Override
                        public void onRecycled() {

                        }
                    };
            }
        }
    }

    /**
     * 图片加载完成后的回调
     */
    public static class BitmapLoadCallback implements ImageLoadCallback<Bitmap> {
        public final ImageView imageView;
        public final MediaItem item;

        public BitmapLoadCallback(ImageView imageView, MediaItem item) {
            this.imageView = imageView;
            this.item = item;
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            // onBitmapLoaded 主要实现功能  显示解码的图片
            String path = item.getPath();
            // A null bitmap leaves the view as it was.
            if (bitmap == null) {
                return;
            }
            // Either the MIME type or the path alone is enough to classify the item.
            boolean isVideo = MediaTypeUtils.isVideoMime(item.getMimeType()) || MediaTypeUtils.isVideoPath(path);
            boolean isGif = MediaTypeUtils.isGifPath(path) || MediaTypeUtils.isGifMime(item.getMimeType());

            if (isVideo || isGif) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderHolder.instance.imageLoader.display(path, imageView);
            } else {
                // 非视频或Gif，直接显示解码的图片
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
