package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Views whose compound drawables can be tinted.
 */
public interface TintableCompoundDrawablesView {
    /**
     * Applies a tint to the compound drawables.
     *
     * @param tintList the tint to apply
     */
    void setSupportCompoundDrawablesTintList(ColorStateList tintList);

    /**
     * Specifies the blending mode used to apply the tint to the compound drawables.
     *
     * @param tintMode the blending mode used to apply the tint
     */
    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
