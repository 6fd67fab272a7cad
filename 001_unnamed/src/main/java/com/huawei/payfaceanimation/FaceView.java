/*
 * A clickable image view for face state that starts on an idle image and preloads a detecting
 * image and a shake animation. All setup is done in initView, which all three constructors call.
 * The animation's end listener puts the idle image back, so whatever image is shown during a shake
 * is replaced once the shake finishes.
 */
package com.huawei.payfaceanimation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import unnamed.FaceAnimationCallbacks;

/**
 * Image view showing the face state.
 */
public class FaceView extends ImageView {
    private Drawable idleDrawable;

    /**
     * initView only loads this image and does not display it. The idle image is the one shown
     * first.
     */
    private Drawable detectingDrawable;

    private Animation shakeAnimation;

    private FaceAnimationCallbacks.FaceStateCallback faceCallback;

    private Animation.AnimationListener animationListener;

    public FaceView(Context context) {
        super(context);
        initView();
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        idleDrawable = getContext().getDrawable(R.drawable.ic_face_idle);
        // The idle image is set before the animation listener exists, so the view has an image
        // even if no animation ever runs.
        setImageDrawable(idleDrawable);
        detectingDrawable = getContext().getDrawable(R.drawable.ic_face_detecting);
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ic_face_shake_anim);

        faceCallback = new FaceAnimationCallbacks.FaceStateCallback() {
        };
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImageDrawable(idleDrawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The listener is attached once here, so it applies each time shakeAnimation runs on this
        // view.
        shakeAnimation.setAnimationListener(animationListener);
    }
}
