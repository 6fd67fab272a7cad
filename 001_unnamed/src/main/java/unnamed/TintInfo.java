/*
 * Holds a tint color list and a tint mode, each with its own flag for whether it was set; reset()
 * clears all four fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintInfo {
    public ColorStateList tint;
    public boolean hasTintMode;

    public void reset() {
        this.tint = null;
        this.hasTintMode = false;
        this.tintMode = null;
        this.hasTint = false;
    }
    public PorterDuff.Mode tintMode;
    public boolean hasTint;
}
