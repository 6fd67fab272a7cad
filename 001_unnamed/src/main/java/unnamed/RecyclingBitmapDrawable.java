/*
 * A BitmapDrawable that counts references and displays. It recycles its bitmap once both counts
 * are at or below zero, provided the drawable has been displayed at least once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    public int refCount;

    public int pinCount;

    public boolean bitmapUsed;

    public RecyclingBitmapDrawable(Bitmap bitmap) {
        super(AppManager.getInstance().getContext().getResources(), bitmap);

        refCount = 0;
        pinCount = 0;
        bitmapUsed = false;
    }

    public void setReferenced(boolean hasReference) {
        synchronized (this) {
            if (hasReference) {
                refCount++;
            } else {
                refCount--;
            }
        }

        // The check runs only after a reference change; a drop in the display count alone does not
        // trigger recycling.
        recycleIfUnused();
    }

    public void setDisplayed(boolean displayed) {
        synchronized (this) {
            if (displayed) {
                pinCount++;
                bitmapUsed = true;
            } else {
                pinCount--;
            }
        }
    }

    public final synchronized void recycleIfUnused() {
        // bitmapUsed keeps a bitmap that was never displayed from being recycled when its
        // references fall to zero.
        if (refCount <= 0 && pinCount <= 0 && bitmapUsed) {
            Bitmap bitmap = getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
