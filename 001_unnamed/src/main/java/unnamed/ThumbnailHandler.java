package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;

/**
 * Main-thread end of an icon load: shows the drawable or bitmap carried in the message on the
 * row's image view: as a thumbnail when showThumbnail is set, otherwise as a grid or list icon
 * (app folder icons use the list form). A view that is gone, or that was rebound to another
 * file (its String tag names another path), is left alone unless forceRefresh is set. A message
 * without a drawable or bitmap changes nothing.
 */
public class ThumbnailHandler extends Handler {
    private final WeakReference<ImageView> imageViewRef;

    private final FileInfo2 fileBean;

    private final boolean isGrid;

    private boolean forceRefresh;

    private boolean showThumbnail;

    public ThumbnailHandler(WeakReference<ImageView> imageViewRef, FileInfo2 fileBean, boolean isGrid) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageViewRef;
        this.fileBean = fileBean;
        this.isGrid = isGrid;
    }

    public ThumbnailHandler(WeakReference<ImageView> imageViewRef, FileInfo2 fileBean) {
        this(imageViewRef, fileBean, false);
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        this.showThumbnail = showThumbnail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || !(msg.obj instanceof Drawable || msg.obj instanceof Bitmap)) {
            return;
        }
        ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (imageView == null) {
            return;
        }
        Object tag = imageView.getTag();
        if (!forceRefresh && tag instanceof String && fileBean != null && !tag.equals(fileBean.getFilePath())) {
            return;
        }
        Drawable drawable = msg.obj instanceof Bitmap
            ? new BitmapDrawable(imageView.getResources(), (Bitmap) msg.obj) : (Drawable) msg.obj;
        if (showThumbnail) {
            RoundRectImageView.applyThumbnailDrawable(imageView, drawable);
        } else if (isGrid) {
            RoundRectImageView.applyGridDrawable(imageView, drawable);
        } else {
            RoundRectImageView.setIconDrawable(imageView, drawable);
        }
    }
}
