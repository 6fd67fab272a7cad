/*
 * Shows a GifDrawable in an ImageView and gives the drawable whatever player callback the view
 * holds at that moment.
 */
package com.huawei.openalliance.ad.views.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.GifDrawable;
import unnamed.GifPlayerCallback;

public class GifPlayView extends ImageView {

    private GifPlayerCallback playerCallback;

    public GifPlayView(Context context) {
        super(context);
    }

    public GifPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifDrawable(GifDrawable drawable) {
        // The callback is read only here, so setPlayerCallback must come before setGifDrawable; a
        // later setPlayerCallback call does not reach a drawable that is already set.
        drawable.setPlayerCallback(playerCallback);
        setImageDrawable(drawable);
    }

    public void setPlayerCallback(GifPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
