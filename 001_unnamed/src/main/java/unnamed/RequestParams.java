package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A plain GET for an image (an app icon from its download URL): nothing is added to the request,
 * and the body is decoded into a bitmap, null when the body is missing or not an image.
 */
public class RequestParams extends BaseHttpRequest<Bitmap> {
    @Override
    public void prepare(Request.Builder builder) {
    }

    @Override
    public Bitmap onResponse(Response value) throws IOException {
        ResponseBody body = value.body();
        if (body == null) {
            return null;
        }
        try (InputStream stream = body.byteStream()) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}
