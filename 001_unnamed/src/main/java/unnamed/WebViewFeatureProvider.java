/*
 * Exposes a feature-name array and a webkit-to-compat converter from one provider.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewFeatureProvider {
    public String[] getFeatures();

    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
