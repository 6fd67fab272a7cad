/*
 * Shared constant state for tinted drawable wrappers, holding the wrapped drawable's state plus a
 * tint list and mode. newDrawable builds a wrapper from this state, picking the API 21 class on
 * SDK 21 or later and the plain one below that.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class TintedDrawableState extends Drawable.ConstantState {
    public int changingConfigs;
    public Drawable.ConstantState drawableState;
    public ColorStateList tint = null;
    public PorterDuff.Mode tintMode = TintDrawableWrapper.DEFAULT_TINT_MODE;

    public TintedDrawableState(TintedDrawableState orig) {
        // A null source keeps the defaults: no tint, the wrapper's default mode and zero configs.
        if (orig != null) {
            this.changingConfigs = orig.changingConfigs;
            this.drawableState = orig.drawableState;
            this.tint = orig.tint;
            this.tintMode = orig.tintMode;
        }
    }

    public boolean hasConstantState() {
        return this.drawableState != null;
    }

    @Override
    public int getChangingConfigurations() {
        // Merges its own flags with the wrapped state's, so 0x1 and 0x4 give 0x5; without a
        // wrapped state only its own flags count.
        return this.changingConfigs | (this.drawableState != null ? this.drawableState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new TintDrawableWrapperApi21(this, res);
        }
        return new TintDrawableWrapper(this, res);
    }
}
