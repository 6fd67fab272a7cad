/*
 * Gives registerComponents an empty body, which subclasses inherit unless they override it.
 */
package unnamed;

import android.content.Context;

public abstract class ComponentRegistrarBase implements ComponentRegistrar {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.a glide, ComponentRegistry registry) {}

}
