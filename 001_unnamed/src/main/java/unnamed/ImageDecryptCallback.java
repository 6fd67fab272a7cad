package unnamed;

import android.os.Message;

/**
 * Hands the result of decrypting one safe image to the viewer's callback.
 */
public class ImageDecryptCallback extends ImageOpenCallback {
    public final FileInfo info;
    public final String path;
    public final ImageFileCallback callback;

    public ImageDecryptCallback(FileInfo info, String path, ImageFileCallback callback) {
        this.info = info;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.onImageDecrypted(info, path, msg.what);
        }
    }
}
