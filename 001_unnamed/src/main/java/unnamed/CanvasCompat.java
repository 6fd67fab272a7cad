/*
 * Saves a translucent layer on a Canvas and returns its save count: above API 21 it calls the
 * flagless saveLayerAlpha, and on API 21 and below it calls the overload with ALL_SAVE_FLAG.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {
	public static int saveLayerAlphaCompat (Canvas canvas, float left, float top, float right, float bottom, int alpha){
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
	    	return canvas.saveLayerAlpha (left, top, right, bottom, alpha);
	    else
	    	return canvas.saveLayerAlpha (left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
	}
}
