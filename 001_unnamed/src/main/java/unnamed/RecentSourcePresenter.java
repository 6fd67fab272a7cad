/*
 * Relays source-list events from a RecentSourceRepository to the attached view: added lists are
 * appended, loaded lists are shown, and updated lists are refreshed. After a load or an update it
 * calls onLoaded or onUpdated on the model. Events arrive only after registerListener, and
 * unregisterListener stops them.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

public class RecentSourcePresenter extends BasePresenter<RecentSourceView> implements SourceListener, SourceObserver {
    public RecentSourceModel sourceModel;

    public RecentSourcePresenter(String sourceType) {
        this.sourceModel = new RecentSourceRepository(sourceType);
    }

    public void registerListener() {
        if (sourceModel != null) {
            sourceModel.addListener(this);
        }
    }

    public void unregisterListener() {
        if (sourceModel != null) {
            sourceModel.removeListener(this);
        }
    }

    @Override
    public void onSourcesAdded(ArrayList<SourceBean> appendedSources) {
        if (view != null) {
            ((RecentSourceView) view).appendSources(appendedSources);
        }
    }

    @Override
    public void onSourcesLoaded(ArrayList<SourceBean> fetchedSources) {
        // The view may already be detached; the model is still told that the load finished, so its
        // state moves on either way.
        if (view != null) {
            ((RecentSourceView) view).showSources(fetchedSources);
        }
        if (sourceModel != null) {
            sourceModel.onLoaded();
        }
    }

    @Override
    public void onSourcesUpdated(ArrayList<SourceBean> refreshedSources) {
        if (view != null) {
            ((RecentSourceView) view).refreshSources(refreshedSources);
        }
        if (sourceModel != null) {
            sourceModel.onUpdated();
        }
    }

}
