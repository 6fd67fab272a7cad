/*
 * Generic adapter base that keeps the displayed items and binds feedback media into image views.
 * Both bind methods look for the entity's image in a fixed order: first its path, then its cache
 * file, and then its content URI when the file exists but cannot be read. If neither file exists,
 * they show the download controls instead. The two differ only in their loaders, one passing File
 * objects and the other path strings. Each bind then attaches MediaClickListeners that forward
 * taps to a MediaActionListener. Taps on the download controls are flagged as download clicks;
 * taps on the image are not.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.NoDoubleClickUtil;
import com.huawei.phoneservice.feedbackcommon.entity.FeedMedia;
import com.huawei.phoneservice.feedbackcommon.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that holds a list of items and binds feedback media to views.
 */

public abstract class FeedMediaAdapter<T> extends BaseRecyclerAdapter {

    /**
     * setItems refills this same list instead of replacing it, so any reference to it stays
     * current.
     */
    public List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Bind the item data to the view in the corresponding position.
     */
    public void bindMedia(
        Context context,
        ImageView imageView,
        ImageView downloadView,
        RelativeLayout frameLayout,
        RelativeLayout progress,
        FeedMedia detailMedia,
        MediaEntity entity,
        int position,
        MediaActionListener mediaActionListener) {
        // With no entity, nothing is loaded into the image and the download button and frame are
        // shown straight away.
        if (entity != null) {
            loadEntityMedia(context, entity, imageView, downloadView, frameLayout);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
        }
        // The download view and the frame share one listener built with first and enable true. A
        // tap there hides the download view and reports isClickOnDownload as true. The image gets
        // its own listener with both false, so a tap on it leaves the views as they are and is
        // reported as not a download.
        MediaClickListener mediaClickListener =
            new MediaClickListener(
                imageView,
                downloadView,
                frameLayout,
                progress,
                detailMedia,
                position,
                true,
                true,
                mediaActionListener);
        downloadView.setOnClickListener(mediaClickListener);
        frameLayout.setOnClickListener(mediaClickListener);
        imageView.setOnClickListener(
            new MediaClickListener(
                imageView, downloadView, frameLayout, progress, detailMedia, position, false, false, mediaActionListener));
    }

    /**
     * Bind the item data to the view in the corresponding position.
     */
    public void bindLocalMedia(
        Context context,
        ImageView imageView,
        ImageView downloadView,
        RelativeLayout frameLayout,
        RelativeLayout progress,
        FeedMedia detailMedia,
        MediaEntity entity,
        int position,
        MediaActionListener mediaActionListener) {
        // Same steps as bindMedia, except that loading goes through loadLocalMedia, which passes
        // path strings.
        if (entity != null) {
            loadLocalMedia(context, entity, imageView, downloadView, frameLayout);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
        }
        MediaClickListener mediaClickListener =
            new MediaClickListener(
                imageView,
                downloadView,
                frameLayout,
                progress,
                detailMedia,
                position,
                true,
                true,
                mediaActionListener);
        downloadView.setOnClickListener(mediaClickListener);
        frameLayout.setOnClickListener(mediaClickListener);
        imageView.setOnClickListener(
            new MediaClickListener(
                imageView, downloadView, frameLayout, progress, detailMedia, position, false, false, mediaActionListener));
    }

    /**
     * Initialize or set the collection of items to be displayed.
     *
     * @param items items
     */
    public void setItems(List<T> items) {
        // The list is cleared before the copy, so a null argument throws from addAll and leaves
        // the adapter empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Get the item at position specified.
     *
     * @param position position
     * @return Item at position
     */
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() minus 1.
        return items.get(position);
    }

    /**
     * Creating the File does no I/O. The file system is only checked when exists or canRead is
     * called on it.
     */
    public final File toFile(String path) {
        return new File(path);
    }

    public final void loadPathInto(Context context, String path, ImageView imageView) {
        // If any argument is null the method returns at once, leaving the view's visibility
        // unchanged.
        if (context == null || path == null || imageView == null) {
            return;
        }
        com.bumptech.glide.a.t(context).q(new File(path)).m(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void loadFileInto(Context context, File file, ImageView imageView) {
        if (context == null || file == null || imageView == null) {
            return;
        }
        com.bumptech.glide.a.t(context).q(file).m(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void loadUriInto(Context context, Uri uri, ImageView imageView) {
        if (context == null || uri == null || imageView == null) {
            return;
        }
        // Same body as loadLocalUriInto. The view is made visible only after the load request has
        // been issued.
        com.bumptech.glide.a.t(context).p(uri).m(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void loadLocalUriInto(Context context, Uri uri, ImageView imageView) {
        if (context == null || uri == null || imageView == null) {
            return;
        }
        com.bumptech.glide.a.t(context).p(uri).m(imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void loadEntityMedia(Context context, MediaEntity entity, ImageView imageView,
        ImageView downloadView, RelativeLayout frameLayout) {
        // Order: path, then cache. Example: path empty and cache readable, so the cache file is
        // loaded. If a file exists but is unreadable and strUri is empty, nothing is loaded and
        // the download controls stay as they were.
        if (!FaqStringUtil.isEmpty(entity.path) && toFile(entity.path).exists()) {
            if (toFile(entity.path).canRead()) {
                loadFileInto(context, toFile(entity.path), imageView);
            } else if (!FaqStringUtil.isEmpty(entity.strUri)) {
                loadUriInto(context, Uri.parse(entity.strUri), imageView);
            }
        } else if (!FaqStringUtil.isEmpty(entity.cache) &&
            toFile(entity.cache).exists()) {
            if (toFile(entity.cache).canRead()) {
                loadFileInto(context, toFile(entity.cache), imageView);
            } else if (!FaqStringUtil.isEmpty(entity.strUri)) {
                loadUriInto(context, Uri.parse(entity.strUri), imageView);
            }
        } else {
            // Reached only when neither the path nor the cache names an existing file. The image
            // view is left untouched.
            frameLayout.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadLocalMedia(Context context, MediaEntity entity, ImageView imageView,
        ImageView downloadView, RelativeLayout frameLayout) {
        // Same resolution order as loadEntityMedia, but readable files go through loadPathInto as
        // strings.
        if (!FaqStringUtil.isEmpty(entity.path) && toFile(entity.path).exists()) {
            if (toFile(entity.path).canRead()) {
                loadPathInto(context, entity.path, imageView);
            } else if (!FaqStringUtil.isEmpty(entity.strUri)) {
                loadLocalUriInto(context, Uri.parse(entity.strUri), imageView);
            }
        } else if (!FaqStringUtil.isEmpty(entity.cache) &&
            toFile(entity.cache).exists()) {
            if (toFile(entity.cache).canRead()) {
                loadPathInto(context, entity.cache, imageView);
            } else if (!FaqStringUtil.isEmpty(entity.strUri)) {
                loadLocalUriInto(context, Uri.parse(entity.strUri), imageView);
            }
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the item position, the bound views, the media's URL, id and size, and whether the
     * tap came from the download controls.
     */
    public interface MediaActionListener {
        void onMediaAction(int mediaPosition, ImageView image, RelativeLayout frameLayout,
            RelativeLayout progressLayout, ImageView downloadImage, String url, String id, long size,
            boolean isClickOnDownload);
    }

    /**
     * Set the click event.
     */
    public static class MediaClickListener implements View.OnClickListener {
        /**
         * All fields are public and set only by the constructor. videoView holds the download
         * button and layout1 holds the progress layout.
         */
        public MediaActionListener callback;
        public int position;
        public boolean firstClick;
        public boolean enableAction;
        public FeedMedia media;
        public ImageView imageView;
        public ImageView videoView;
        public RelativeLayout layout;
        public RelativeLayout layout1;

        public MediaClickListener(ImageView image, ImageView videoView, RelativeLayout frameLayout,
            RelativeLayout progress, FeedMedia media, int pos, boolean first, boolean enable,
            MediaActionListener callback) {
            imageView = image;
            this.videoView = videoView;
            layout = frameLayout;
            layout1 = progress;
            this.media = media;
            firstClick = first;
            position = pos;
            enableAction = enable;
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            // Repeated taps that NoDoubleClickUtil reports as double clicks are dropped before
            // anything else runs.
            if (NoDoubleClickUtil.isDoubleClick(view)) {
                return;
            }
            // With no callback, a tap has no effect at all, not even hiding the download view.
            if (callback != null) {
                // The download view is hidden before the media null check, so it disappears even
                // when no media is attached.
                if (firstClick && videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                if (media == null) {
                    return;
                }
                // getSize must hold a decimal long, for example "2048" becomes 2048L. A null or
                // non-numeric value makes parseLong throw NumberFormatException out of onClick.
                callback.onMediaAction(position, imageView, layout, layout1, videoView, media.getDownloadURL(),
                    media.getAttachId(), Long.parseLong(media.getSize()), enableAction);
            }
        }
    }
}
