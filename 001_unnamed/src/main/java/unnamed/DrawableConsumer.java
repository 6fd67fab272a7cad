/*
 * Callback interface that receives a primary drawable and a secondary drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableConsumer {

    void onPrimaryDrawable(Drawable drawable);

    void onSecondaryDrawable(Drawable drawable);
}
