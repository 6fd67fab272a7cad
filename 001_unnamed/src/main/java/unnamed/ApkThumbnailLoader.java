/*
 * Loads an icon for an APK file on a worker thread and hands it to the UI thread through an
 * IconHandler bound to the main looper. run first tries AppUtils.getApkBitmap and falls back to
 * AppUtils.getAppIcon when that yields null or a recycled bitmap. The handler draws a default
 * resource for a null result, or the Bitmap or Drawable it gets. The ImageView is held through a
 * WeakReference, so a view that has been collected just ends the work. When inStrongBox is true,
 * the image is applied only if the view's Integer tag still equals the loader's position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.hidisk.filemanager.R;

import java.lang.ref.WeakReference;

public class ApkThumbnailLoader implements Runnable {
	private String mFilePath;
	/**
	 * Weak so a pending load does not keep a discarded view alive.
	 */
	private WeakReference<ImageView> mImageViewReference = null;
	/**
	 * -1 means no valid position; the handler drops any message whose captured position is -1.
	 */
	private int position = -1;
	private boolean inStrongBox;
	/**
	 * Non-static so it can read the outer loader's inStrongBox flag when choosing icons and
	 * checking tags.
	 */
	private class IconHandler extends Handler {
		private int position = -1;
		private WeakReference<ImageView> mImageViewReference = null;
		public IconHandler(WeakReference<ImageView> fileIconReference,
				int position) {
			// Bound to the main looper so the ImageView is only touched on the UI thread, whatever
			// thread runs run().
			super(Looper.getMainLooper());
			mImageViewReference = fileIconReference;
			this.position = position;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ImageView fileIcon = (mImageViewReference == null) ? null :
					mImageViewReference.get();

			if (fileIcon == null) {
				Handler handler = msg.getTarget();
				// Once the view is gone, every pending callback and message on this handler is
				// discarded, since none can be drawn.
				handler.removeCallbacksAndMessages(null);
				FilesLogger.info("SourceApkIconHandler",
						"fileIcon = null");
				return;
			}

			if (-1 == position) {
				FilesLogger.info("SourceApkIconHandler",
					"postion = -1");
				return;
			}

			// Draw apk bitmap
			Object object = msg.obj;
			// A null object means neither AppUtils call produced an icon, so a fixed default
			// resource is shown instead.
			if (object == null) {
			    if (ApkThumbnailLoader.this.inStrongBox) {
                    fileIcon.setImageResource(R.drawable.hidisk_ic_appicon_default);
                } else {
                    fileIcon.setImageResource(R.drawable.hidisk_icon_exe);
                }
			} else if (object instanceof Bitmap) {
				applyBitmap(msg, fileIcon);
			} else if (object instanceof Drawable) {
				Drawable d = (Drawable)object;
				if (ApkThumbnailLoader.this.inStrongBox) {
                    // The tag check skips the drawable when the view now shows a different
                    // position, so a reused view does not get a stale icon.
                    Integer currentPosition = (Integer) fileIcon.getTag();
                    if (currentPosition != null && currentPosition.intValue() == position) {
						fileIcon.setImageDrawable(d);
                    }
                } else {
                    fileIcon.setImageDrawable(d);
                }
            }
        }

        private void applyBitmap(Message msg, ImageView fileIcon) {
			Bitmap apkBitmap = (Bitmap) msg.obj;
			// A recycled bitmap cannot be drawn, so it is only logged and the view keeps its
			// current image.
			if (null != apkBitmap && !apkBitmap.isRecycled()) {
				if (ApkThumbnailLoader.this.inStrongBox)
                {
                    Integer count = (Integer) fileIcon.getTag();
                    if (count != null && count.intValue() == position)
                    {
                        fileIcon.setImageBitmap(apkBitmap);
                    }
                }
                else
                {
                    fileIcon.setImageBitmap(apkBitmap);
                }
			} else {
                FilesLogger.info("SourceApkIconHandler", "appIcon = null or isRecycled");
            }
        }
    }

    public ApkThumbnailLoader(int pos, ImageView fileIcon, String filePath) {
		this.position = pos;
		this.mImageViewReference = new WeakReference<ImageView>(fileIcon);
		this.mFilePath = filePath;
	}

	@Override
	public void run() {
        ImageView fileIcon = (mImageViewReference == null) ? null :
                mImageViewReference.get();

        if (fileIcon == null) {
			// Marks the loader as having no valid position; no handler or message is created on
			// this path.
			position = -1;
			FilesLogger.info("SourceApkThumbnailThread",
					"fileIcon = null");
			return;
		}
		Bitmap appIcon = AppUtils.getApkBitmap(mFilePath);
		// A new handler per run, which captures the position as it stands at this moment.
		IconHandler iconHandler = new IconHandler(mImageViewReference, position);
		Message msg = iconHandler.obtainMessage();
		// Whatever getAppIcon returns is sent as is; the handler accepts null, a Bitmap or a
		// Drawable.
		if (appIcon == null || appIcon.isRecycled()) {
			msg.obj = AppUtils.getAppIcon(mFilePath);
		} else {
			msg.obj = appIcon;
		}

		iconHandler.sendMessage(msg);
	}

}
