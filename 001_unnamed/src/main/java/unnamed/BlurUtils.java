/*
 * Captures the current screen as a bitmap and blurs bitmaps with RenderScript. captureScreen
 * scales the real display size and tries three sources in order: a layer screenshot (through
 * captureRotated when the rotation is not 0 to 3), then a plain screenshot, then a bundled default
 * background. Whichever bitmap it gets is returned as a mutable ARGB_8888 bitmap. blurBitmap
 * stands alone: it reads one bitmap, writes the blurred pixels into a caller-supplied bitmap and
 * releases its RenderScript objects before returning.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hidisk.common.R;

import java.math.BigDecimal;

public class BlurUtils {
    /**
     * Blurs bitmap into outBitmap and returns outBitmap, or null on bad arguments or when RenderScript
     * cannot be created. Radius must be 1..25, the range ScriptIntrinsicBlur accepts.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, Bitmap outBitmap, int radius) {
        if (context == null || bitmap == null || outBitmap == null || radius <= 0 || radius > 25) {
            Log.w("BlurUtils", "blurImage() parameter is incorrect:" + context + "," + bitmap + "," + outBitmap + "," + radius);
            return null;
        }
        // RenderScript is created from the application context when there is one, and falls back
        // to the caller's context otherwise.
        Context appContext = context.getApplicationContext();
        RenderScript rs = null;
        if (appContext != null) {
            context = appContext;
        }
        rs = RenderScript.create(context);
        if (rs == null) {
            Log.w("BlurUtils", "blurImage() mRs consturct error");
            return null;
        }
        // The output allocation copies this type, so outBitmap must
        // match bitmap's size and config for copyTo.
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        // U8_4 is four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap, so the input
        // bitmap is expected in that config.
        ScriptIntrinsicBlur mInstrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        mInstrinsicBlur.setRadius((float) radius);
        mInstrinsicBlur.setInput(tmpIn);
        mInstrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        // Each allocation is destroyed in its own try, so a failure on tmpIn still lets tmpOut and
        // rs be released.
        try {
            tmpIn.destroy();
        } catch (RSInvalidStateException e) {
            FilesLogger.e("BlurUtils", "tmpIn destroy error: " + e.toString());
        }
        try {
            tmpOut.destroy();
        } catch (RSInvalidStateException e2) {
            FilesLogger.e("BlurUtils", "tmpOut destroy error: " + e2.toString());
        }
        rs.destroy();
        return outBitmap;
    }

    /**
     * Returns 360 minus the quarter turn for rotation 1, 2 or 3, giving 270, 180 and 90; any other
     * value gives 0.
     */
    public static float getRotationDegrees(int rotation) {
        BigDecimal bigDecimal = new BigDecimal(360.0);
        if (rotation == 1) {
            return bigDecimal.subtract(new BigDecimal(90.0)).floatValue();
        }
        if (rotation != 2) {
            return rotation != 3 ? 0.0f : bigDecimal.subtract(new BigDecimal(270.0)).floatValue();
        } else {
            return bigDecimal.subtract(new BigDecimal(180.0)).floatValue();
        }
    }

    /**
     * Scales the real screen size by scale and captures it. If that fails, it takes a plain
     * screenshot, then the default background drawable. A null rect means an empty Rect.
     */
    public static Bitmap captureScreen(Context context, int minLayer, int maxLayer, float scale, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);
        // scaled screen size, rounded down to even values
        int[] size = new int[]{((int) (((float) displayMetrics.widthPixels) * scale)) / 2 * 2, ((int) (((float) displayMetrics.heightPixels) * scale)) / 2 * 2};
        int rotation = defaultDisplay.getRotation();
        boolean isStandardRotation = rotation == 0 || 2 == rotation || 3 == rotation || 1 == rotation;
        // The standard path asks screenshotLayers to apply the rotation by passing its
        // quarter-turn index.
        Bitmap captured = isStandardRotation ? ConfigReader.screenshotLayers(rect, size[0], size[1], minLayer, maxLayer, false, rotationToIndex(rotation)) : captureRotated(rect, rotation, size, minLayer, maxLayer);
        if (captured == null) {
            FilesLogger.i("BlurUtils", "the first screenShot Bitmap == null");
            // The fallback screenshot swaps width and height when the rotation was not one of the
            // four standard values.
            captured = isStandardRotation ? ConfigReader.screenshot(rect, size[0], size[1], false, rotation) : ConfigReader.screenshot(rect, size[1], size[0], false, rotation);
        }
        if (captured == null) {
            FilesLogger.i("BlurUtils", "the second screenShot Bitmap == null");
            captured = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_fp_default_bg);
        }
        if (captured == null) {
            FilesLogger.e("BlurUtils", "screenShotBitmap error bitmap is null");
            return null;
        }
        // Any immutable or non-ARGB_8888 capture is replaced by a mutable ARGB_8888 copy, and the
        // source bitmap is recycled after copying.
        if (!captured.isMutable() || captured.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap copy = captured.copy(Bitmap.Config.ARGB_8888, true);
            captured.recycle();
            captured = copy;
        }
        captured.prepareToDraw();
        return captured;
    }

    /**
     * Captures the screen unrotated at the rotated size, then draws it into a size[0] x size[1]
     * bitmap turned by the rotation's degrees. Example: size 540x1170 and rotation 1 give 270
     * degrees; preRotate(-270) maps (540, 1170) to about (-1170, 540), so the capture is 1170x540
     * after abs.
     */
    public static Bitmap captureRotated(Rect rect, int rotation, int[] size, int minLayer, int maxLayer) {
        float rotationDegrees = getRotationDegrees(rotation);
        float[] fArr = new float[]{(float) size[0], (float) size[1]};
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.preRotate(-rotationDegrees);
        matrix.mapPoints(fArr);
        // A rotated point can have negative coordinates, and a bitmap size cannot, so both
        // components are made positive.
        fArr[0] = Math.abs(fArr[0]);
        fArr[1] = Math.abs(fArr[1]);
        Bitmap captured = ConfigReader.screenshotLayers(rect, (int) fArr[0], (int) fArr[1], minLayer, maxLayer, false, 0);
        Bitmap createBitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        BigDecimal bigDecimal = new BigDecimal(2.0);
        BigDecimal bigDecimal2 = new BigDecimal(size[0]);
        BigDecimal bigDecimal3 = new BigDecimal(size[1]);
        BigDecimal bigDecimal4 = new BigDecimal((double) (-fArr[0]));
        BigDecimal bigDecimal5 = new BigDecimal((double) (-fArr[1]));
        // Moving the origin to the output centre, rotating, and then stepping back by half the
        // captured size keeps the rotated image centred on the output bitmap.
        canvas.translate(bigDecimal2.divide(bigDecimal).floatValue(), bigDecimal3.divide(bigDecimal).floatValue());
        canvas.rotate(rotationDegrees);
        canvas.translate(bigDecimal4.divide(bigDecimal).floatValue(), bigDecimal5.divide(bigDecimal).floatValue());
        canvas.drawBitmap(captured, 0.0f, 0.0f, null);
        captured.recycle();
        return createBitmap;
    }

    /**
     * Returns getRotationDegrees(rotation) / 90: 1 gives 3, 3 gives 1, 2 gives 2, and anything else gives
     * 0.
     */
    public static int rotationToIndex(int rotation) {
        if (rotation == 1) {
            return 3;
        }
        if (rotation != 2) {
            return rotation != 3 ? 0 : 1;
        } else {
            return 2;
        }
    }
}
