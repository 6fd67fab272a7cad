package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to allow setting a tint on an object.
 */
public interface Tintable {

    /**
     * Set a tint color for the content.
     *
     * @param tintColor Color to set, as an integer in the form <code>0xAARRGGBB</code> like
     *                  that used by
     *                  {@link android.graphics.Color}
     */
    void setTint(int tintColor);

    /**
     * Set a tint color (as a color state list) for the content.
     *
     * @param tintColors Color state list to set
     */
    void setTintList(ColorStateList tintColors);

    /**
     * Set a blending mode for a tint.
     *
     * @param mode Blending mode used to apply the tint
     */
    void setTintMode(PorterDuff.Mode mode);

}
