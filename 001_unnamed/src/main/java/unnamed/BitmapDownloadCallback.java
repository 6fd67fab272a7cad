/*
 * HTTP response callback that reads the whole response body into memory and decodes it as a
 * Bitmap, and adds three fixed version headers to each request in prepare. Any exception while
 * reading or decoding is logged and rethrown as CloudException with code 4000. The body stream and
 * buffer are closed quietly in the finally block whether or not decoding worked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hicloud.okhttp.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDownloadCallback extends ResponseCallback<Bitmap> {
    @Override
    public Bitmap onResponse(HttpResponse resp) throws IOException, CloudException {
        InputStream in = null;
        ByteArrayOutputStream bufs = null;
        try {
            FilesLogger.i("DownloadBitmapCallback", "downLoadImage");
            in = resp.body().byteStream();
            bufs = new ByteArrayOutputStream();
            // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            while (true) {
                int bytesRead = in.read(buf);
                if (bytesRead == -1) {
                    break;
                }
                bufs.write(buf, 0, bytesRead);
            }
            byte[] iconBytes = bufs.toByteArray();
            // decodeByteArray returns null rather than throwing for bytes it cannot decode, so
            // this method can return a null Bitmap without reaching the catch.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            FilesLogger.i("DownloadBitmapCallback", "downLoadImage success");
            return decodedBitmap;
        } catch (Exception e) {
            FilesLogger.e("DownloadBitmapCallback", "run Exception --> " + e.toString());
            throw new CloudException(4000, e.toString());
        } finally {
            closeQuietly(in);
            closeQuietly(bufs);
        }
    }

    @Override
    public void prepare(HttpRequest.Builder builder) {
        builder.addHeader("version", "150000300");
        builder.addHeader("ip", "150000300");
        builder.addHeader("x-hw-app-version", "150000300");
    }

    /**
     * Logs and swallows an IOException from close, so cleanup in the finally block never replaces
     * the returned Bitmap or the CloudException; a null argument is skipped.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                FilesLogger.i("DownloadBitmapCallback", "stream close exception.");
            }
        }
    }
}
