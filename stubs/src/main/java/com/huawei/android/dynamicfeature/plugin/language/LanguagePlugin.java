// Stand-in for the maker's dynamic-feature SDK class LanguagePlugin, which loads downloadable
// language packs. This build ships its languages in its own resources; there is nothing to load.
package com.huawei.android.dynamicfeature.plugin.language;

import android.app.Application;

public class LanguagePlugin {
    public void appOnCreate(Application application) {
    }
}
