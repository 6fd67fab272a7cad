/*
 * Holds a WebSettingsBoundaryInterface implementation in a public field and forwards force-dark
 * settings to it.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

/**
 * A class that wraps an implementation of WebSettingsBoundaryInterface.
 */
public class WebSettingsWrapper {

  public WebSettingsBoundaryInterface mWebSettings;

  public WebSettingsWrapper(WebSettingsBoundaryInterface webSettings) {
    mWebSettings = webSettings;
  }

  public void setForceDark(final int forceDark) {
    mWebSettings.setForceDark(forceDark);
  }

}
