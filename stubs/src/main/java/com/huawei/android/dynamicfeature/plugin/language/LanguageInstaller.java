// Stand-in for the maker's dynamic-feature SDK class LanguageInstaller, which installs downloadable
// language packs. This build ships its languages in its own resources; there is nothing to install.
package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;

public class LanguageInstaller {
    public LanguageInstaller(Context context) {
    }

    public void l() {
    }
}
