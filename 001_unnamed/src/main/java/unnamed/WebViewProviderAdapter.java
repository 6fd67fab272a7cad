/*
 * Adapts a WebViewProviderFactoryBoundaryInterface to WebViewProviderCompat. The feature list is
 * passed straight through, and the returned converter is wrapped by ProxyUtils.createProxy in a
 * proxy typed as WebkitToCompatConverterBoundaryInterface.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public class WebViewProviderAdapter implements WebViewProviderCompat {
    public WebViewProviderFactoryBoundaryInterface boundary;

    public WebViewProviderAdapter(WebViewProviderFactoryBoundaryInterface impl) {
        boundary = impl;
    }

    @Override
    public String[] getSupportedFeatures() {
        return boundary.getSupportedFeatures();
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return ProxyUtils.createProxy(WebkitToCompatConverterBoundaryInterface.class,
                boundary.getWebkitToCompatConverter());
    }
}
