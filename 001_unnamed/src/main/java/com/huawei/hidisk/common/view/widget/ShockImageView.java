/*
 * Hosts an ImageView whose shake() plays a short side-to-side wobble; both constructors only pass
 * their arguments to ImageView.
 */
package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * An icon that shakes sideways, as the fingerprint icon does after a failed try.
 */
public class ShockImageView extends ImageView {
    public ShockImageView(Context context) {
        super(context);
    }

    public ShockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The translation runs 0 to 10 px, but CycleInterpolator(4) maps time onto a sine, so the icon
     * swings between -10 and +10 px four times, 100 ms per swing, and ends at rest.
     */
    public void shake() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(400L);
        shake.setInterpolator(new CycleInterpolator(4));
        startAnimation(shake);
    }
}
