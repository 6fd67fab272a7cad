package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A drawable that plays a GIF and reports its playback to a GifPlayerCallback.
 */
public abstract class GifDrawable extends Drawable {
    protected GifPlayerCallback playerCallback;

    public void setPlayerCallback(GifPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
