/*
 * Glide view target for an ImageView that starts a delivered resource when it is an Animatable. It
 * keeps that Animatable in a field, so the lifecycle callbacks onStart and onStop can start or
 * stop it later. Subclasses decide how a resource is put into the view by implementing
 * setResourceInternal. When a load starts, fails or is cleared, the target stops any running
 * animation, drops the resource and shows the drawable Glide passes in.
 */
package unnamed;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class AnimatableImageTarget<T> extends ViewTarget<ImageView, T> implements Transition.ViewAdapter {
    public Animatable animatable;

    public AnimatableImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onResourceReady(T t, Transition<? super T> resourceTransition) {
        // With no transition, or when the transition declines, the resource is set directly.
        // Otherwise the transition has already updated the view through this adapter, so only the
        // animation is started.
        if (resourceTransition == null || !resourceTransition.transition(t, this)) {
            setResource(t);
        } else {
            startAnimation(t);
        }
    }

    /**
     * A resource that is not Animatable clears the field, so later onStart and onStop calls do
     * nothing.
     */
    public final void startAnimation(T t) {
        if (t instanceof Animatable) {
            this.animatable = (Animatable) t;
            this.animatable.start();
            return;
        }
        this.animatable = null;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The stop must come before setResource(null). That call runs startAnimation(null), which
        // clears the field, so the old Animatable could no longer be reached to stop it.
        onStop();
        setResource(null);
        setDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        onStop();
        setResource(null);
        setDrawable(drawable);
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        Animatable current = this.animatable;
        if (current != null) {
            current.stop();
        }
        setResource(null);
        setDrawable(drawable);
    }

    @Override
    public void onStart() {
        Animatable current = this.animatable;
        if (current != null) {
            current.start();
        }
    }

    @Override
    public void onStop() {
        Animatable current = this.animatable;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Every resource change also refreshes the animatable field, so the field always matches the
     * last resource set.
     */
    public final void setResource(T t) {
        setResourceInternal(t);
        startAnimation(t);
    }

    public void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return this.view.getDrawable();
    }

    public abstract void setResourceInternal(T t);
}
