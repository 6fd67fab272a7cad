/*
 * Recall adapter that passes both recall paths to a RecallEngine built from the inherited context,
 * logging each call at warn level under the "CROS" tag.
 */
package unnamed;

import android.content.Context;

import com.huawei.ads.adsrec.RecallEngine;

public class CrosRecallAdapter extends BaseRecallAdapter {
    public CrosRecallAdapter(Context context, RecallManager ladManager) {
        super(context, ladManager);
    }

    @Override
    public <T> Resource2 recall(CacheKey adparam, T object) {
        LogFacade.warn("CROS", "recall");
        // A new engine is built on every call, so no engine state carries from one recall to the
        // next.
        return new RecallEngine(this.context).recall(adparam, object);
    }

    @Override
    public <T> Resource2 recallViaApi(CacheKey adParam, Resource2 resource) {
        LogFacade.warn("CROS", "recall via api");
        return new RecallEngine(this.context).recallViaApi(adParam, resource);
    }
}
