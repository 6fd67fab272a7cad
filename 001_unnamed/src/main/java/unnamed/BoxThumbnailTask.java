package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Makes the thumbnail of one file of a list row (media type 0 an image, any other a video) off the
 * main thread, keeps it in the bitmap cache under the file's path and posts the bitmap to the
 * row's handler, which shows it while the row still holds the same position.
 */
public class BoxThumbnailTask implements Runnable {
    private static final int THUMB_SIZE = 256;

    private final byte mediaType;

    private final int position;

    private final String path;

    private final Handler handler;

    public BoxThumbnailTask(byte mediaType, int position, BoxFileInfo boxItem, Handler handler) {
        this(mediaType, position, boxItem == null ? null : boxItem.getCurPath(), handler);
    }

    public BoxThumbnailTask(FileItem fileItem, byte mediaType, int position, String curPath, Handler handler) {
        this(mediaType, position, curPath, handler);
    }

    private BoxThumbnailTask(byte mediaType, int position, String path, Handler handler) {
        this.mediaType = mediaType;
        this.position = position;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(path) || handler == null) {
            return;
        }
        Bitmap bitmap = mediaType == 0 ? decodeImage(path)
                : ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            FilesLogger.d("BoxThumbnailTask", "no thumbnail at position " + position);
            return;
        }
        BitmapCache2.getInstance().putBitmap(new BitmapDrawable(AppContext2.getContext().getResources(), bitmap),
                path, true);
        handler.obtainMessage(0, bitmap).sendToTarget();
    }

    private static Bitmap decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        return decoded == null ? null : ThumbnailUtils.extractThumbnail(decoded, THUMB_SIZE, THUMB_SIZE,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
