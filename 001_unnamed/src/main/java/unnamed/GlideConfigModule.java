/*
 * Deprecated contract for adjusting a Glide builder, given a context.
 */
package unnamed;

import android.content.Context;

/**
 * Glide配置类
 *
 */
@Deprecated
public interface GlideConfigModule {
    void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);
}
