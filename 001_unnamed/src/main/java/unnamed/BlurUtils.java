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
     * Blurs bitmap into bitmap2 and returns bitmap2, or null on bad arguments or when RenderScript
     * cannot be created. Radius must be 1..25, the range ScriptIntrinsicBlur accepts.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, Bitmap bitmap2, int i) {
        if (context == null || bitmap == null || bitmap2 == null || i <= 0 || i > 25) {
            Log.w("BlurUtils", "blurImage() parameter is incorrect:" + context + "," + bitmap + "," + bitmap2 + "," + i);
            return null;
        }
        // The application context is preferred so the RenderScript instance does not hold on to
        // the caller's context.
        Context context2 = context.getApplicationContext();
        RenderScript rs = null;
        if (context2 != null) {
            context = context2;
        }
        rs = RenderScript.create(context);
        if (rs == null) {
            Log.w("BlurUtils", "blurImage() mRs consturct error");
            return null;
        }
        int i2 = 1;
        // 1 is Allocation.USAGE_SCRIPT. The output allocation copies this type, so bitmap2 must
        // match bitmap's size and config for copyTo.
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, i2);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur mInstrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        mInstrinsicBlur.setRadius((float) i);
        mInstrinsicBlur.setInput(tmpIn);
        mInstrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(bitmap2);
        // A failed destroy is only logged, so the blurred result is still returned.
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
        return bitmap2;
    }

    /**
     * Maps display rotation 1, 2, 3 to 270, 180, 90 degrees. Any other value gives 0.
     */
    public static float getRotationDegrees(int i) {
        BigDecimal bigDecimal = new BigDecimal(360.0);
        if (i == 1) {
            return bigDecimal.subtract(new BigDecimal(90.0)).floatValue();
        }
        if (i != 2) {
            return i != 3 ? 0.0f : bigDecimal.subtract(new BigDecimal(270.0)).floatValue();
        } else {
            return bigDecimal.subtract(new BigDecimal(180.0)).floatValue();
        }
    }

    /**
     * Scales the real screen size by f and captures it. If that fails, it takes a plain
     * screenshot, then the default background drawable. A null rect means an empty Rect.
     */
    public static Bitmap captureScreen(Context context, int i, int i2, float f, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);
        // scaled screen size, rounded down to even values
        int[] iArr = new int[]{((int) (((float) displayMetrics.widthPixels) * f)) / 2 * 2, ((int) (((float) displayMetrics.heightPixels) * f)) / 2 * 2};
        // Rotations 0..3 go straight to screenshotLayers. Any other value captures unrotated and
        // draws it rotated.
        int rotation = defaultDisplay.getRotation();
        boolean isStandardRotation = rotation == 0 || 2 == rotation || 3 == rotation || 1 == rotation;
        Bitmap a = isStandardRotation ? ConfigReader.screenshotLayers(rect, iArr[0], iArr[1], i, i2, false, rotationToIndex(rotation)) : captureRotated(rect, rotation, iArr, i, i2);
        if (a == null) {
            FilesLogger.i("BlurUtils", "the first screenShot Bitmap == null");
            a = isStandardRotation ? ConfigReader.screenshot(rect, iArr[0], iArr[1], false, rotation) : ConfigReader.screenshot(rect, iArr[1], iArr[0], false, rotation);
        }
        if (a == null) {
            FilesLogger.i("BlurUtils", "the second screenShot Bitmap == null");
            a = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_fp_default_bg);
        }
        if (a == null) {
            FilesLogger.e("BlurUtils", "screenShotBitmap error bitmap is null");
            return null;
        }
        // Callers always get a mutable ARGB_8888 bitmap. The original is recycled after copying.
        if (!a.isMutable() || a.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap copy = a.copy(Bitmap.Config.ARGB_8888, true);
            a.recycle();
            a = copy;
        }
        a.prepareToDraw();
        return a;
    }

    /**
     * The matrix maps the target size back through the rotation. With abs, 90 or 270 degrees swap
     * the sides: a 540x1200 target is captured as 1200x540.
     */
    public static Bitmap captureRotated(Rect rect, int i, int[] iArr, int i2, int i3) {
        float rotationDegrees = getRotationDegrees(i);
        float[] fArr = new float[]{(float) iArr[0], (float) iArr[1]};
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.preRotate(-rotationDegrees);
        matrix.mapPoints(fArr);
        fArr[0] = Math.abs(fArr[0]);
        fArr[1] = Math.abs(fArr[1]);
        Bitmap a = ConfigReader.screenshotLayers(rect, (int) fArr[0], (int) fArr[1], i2, i3, false, 0);
        Bitmap createBitmap = Bitmap.createBitmap(iArr[0], iArr[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        BigDecimal bigDecimal = new BigDecimal(2.0);
        BigDecimal bigDecimal2 = new BigDecimal(iArr[0]);
        BigDecimal bigDecimal3 = new BigDecimal(iArr[1]);
        BigDecimal bigDecimal4 = new BigDecimal((double) (-fArr[0]));
        BigDecimal bigDecimal5 = new BigDecimal((double) (-fArr[1]));
        // Moves to the target centre, rotates, then offsets by half the captured size, so the
        // capture stays centred.
        canvas.translate(bigDecimal2.divide(bigDecimal).floatValue(), bigDecimal3.divide(bigDecimal).floatValue());
        canvas.rotate(rotationDegrees);
        canvas.translate(bigDecimal4.divide(bigDecimal).floatValue(), bigDecimal5.divide(bigDecimal).floatValue());
        canvas.drawBitmap(a, 0.0f, 0.0f, null);
        a.recycle();
        return createBitmap;
    }

    /**
     * Returns getRotationDegrees(i) / 90: 1 gives 3, 3 gives 1, 2 gives 2, and anything else gives
     * 0.
     */
    public static int rotationToIndex(int i) {
        if (i == 1) {
            return 3;
        }
        if (i != 2) {
            return i != 3 ? 0 : 1;
        } else {
            return 2;
        }
    }
}
