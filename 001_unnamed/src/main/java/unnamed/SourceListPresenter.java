/*
 * Bridges a FileListRequester to a RecentSourceCallback view. attach registers this presenter for
 * scan callbacks, and detach removes it. Each callback forwards the sources to the view when one
 * is set.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

public class SourceListPresenter
  extends BasePresenter<RecentSourceCallback>
  implements ScanCallback
{
  public ListTask callback;
  
  public SourceListPresenter(String source)
  {
    this.callback = new FileListRequester(source);
  }
  
  @Override
  public void showSources(ArrayList<SourceBean> sources)
  {
    if (this.view != null) {
      ((RecentSourceCallback)this.view).onRecentSourcesLoaded(sources);
    }
  }
  
  /**
   * Forwards to the view's onRecentSourcesEmpty, then acknowledges through onRefreshHandled even
   * when no view is attached.
   */
  @Override
  public void onSourcesRefreshed(ArrayList<SourceBean> sources)
  {
    if (this.view != null) {
      ((RecentSourceCallback)this.view).onRecentSourcesEmpty(sources);
    }
    if (this.callback != null) {
      this.callback.onRefreshHandled();
    }
  }
  
  /**
   * Forwards to onRecentSourcesRefreshed, then acknowledges with onUpdateHandled, again without
   * needing a view.
   */
  @Override
  public void onSourcesUpdated(ArrayList<SourceBean> sources)
  {
    if (this.view != null) {
      ((RecentSourceCallback)this.view).onRecentSourcesRefreshed(sources);
    }
    if (this.callback != null) {
      this.callback.onUpdateHandled();
    }
  }
  
  public void attach()
  {
    if (this.callback != null) {
      this.callback.register(this);
    }
  }
  
  public void detach()
  {
    if (this.callback != null) {
      this.callback.unregister(this);
    }
  }
}
