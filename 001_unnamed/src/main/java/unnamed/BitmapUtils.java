package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture of the current screen, for the blurred background of the unlock mask.
 */
public class BitmapUtils {
    /**
     * The screen of context (an activity) scaled by scale; the area below maxPixels pixels is
     * kept by scaling further. Null without a drawn window.
     */
    public static Bitmap captureBitmap(Context context, int x, int maxPixels, float scale, Object options) {
        if (!(context instanceof Activity)) {
            return null;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        int width = (int) (root.getWidth() * scale);
        int height = (int) (root.getHeight() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        if ((long) width * height > maxPixels) {
            float shrink = (float) Math.sqrt((double) maxPixels / ((long) width * height));
            width = Math.max(1, (int) (width * shrink));
            height = Math.max(1, (int) (height * shrink));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / root.getWidth(), (float) height / root.getHeight());
        canvas.translate(-x, 0);
        root.draw(canvas);
        return bitmap;
    }
}
