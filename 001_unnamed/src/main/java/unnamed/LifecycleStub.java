/*
 * Implements the BannerListenerHost callbacks as no-ops.
 */
package unnamed;

public class LifecycleStub implements BannerListenerHost {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
