/*
 * BitmapDrawable that recycles its bitmap once it is neither in use nor pinned, but only if it has
 * been pinned at least once. setInUse and setPinned adjust two counters under the instance lock,
 * and only setInUse then checks whether to recycle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RefCountedBitmapDrawable extends BitmapDrawable
{

    public int retainCount;
    public int pinCount;
    public boolean recyclable;

    public RefCountedBitmapDrawable(Bitmap bitmap)
    {
        super(AppManager.getInstance().getContext().getResources(), bitmap);
        retainCount = 0;
        pinCount = 0;
        recyclable = false;
    }

    public final synchronized void recycleIfUnused()
    {
        // Counts at or below zero mean unused, so an extra setInUse(false) still allows recycling.
        if(retainCount <= 0 && pinCount <= 0 && recyclable)
        {
            Bitmap bitmap = getBitmap();
            if(bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
    }

    public void setInUse(boolean flag)
    {
        synchronized(this)
        {
            if(flag)
            {
                retainCount = 1 + retainCount;
            } else
            {
                retainCount = -1 + retainCount;
            }
        }
        recycleIfUnused();
    }

    public void setPinned(boolean flag)
    {
        synchronized(this)
        {
            if(flag)
            {
                pinCount = 1 + pinCount;
                // The first pin makes the bitmap recyclable for good; unpinning to zero recycles
                // nothing by itself, because that waits for the next setInUse call.
                recyclable = true;
            } else
            {
                pinCount = -1 + pinCount;
            }
        }
    }

}
