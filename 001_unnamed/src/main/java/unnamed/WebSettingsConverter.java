/*
 * Turns a framework WebSettings into a WebSettingsWrapper. It asks the boundary converter for the
 * counterpart object, then casts that to WebSettingsBoundaryInterface through the support
 * library's reflection helper.
 */
package unnamed;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Converts framework webkit settings into the support library compatible settings object.
 */
public class WebSettingsConverter {
    public final WebkitToCompatConverterBoundaryInterface converter;

    public WebSettingsConverter(WebkitToCompatConverterBoundaryInterface converter) {
        this.converter = converter;
    }

    public WebSettingsWrapper toCompatSettings(WebSettings settings) {
        // The converter's result is an untyped boundary object, so it has to be cast reflectively
        // before it can be wrapped.
        WebSettingsBoundaryInterface webSettingsBoundaryInterface =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        WebSettingsBoundaryInterface.class,
                        this.converter.convertSettings(settings));
        return new WebSettingsWrapper(webSettingsBoundaryInterface);
    }
}
