/*
 * Factory contract that builds a BannerListenerHost from a Context and a boolean callback.
 */
package unnamed;

import android.content.Context;

public interface ProviderFactory
{
    BannerListenerHost createProvider(final Context context, final BannerListenerHost.BooleanCallback callback);
}
