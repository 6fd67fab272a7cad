/*
 * Ties a BooleanCallback's registration in ListenerRegistry to lifecycle callbacks: onStart
 * registers it, onStop unregisters it, and onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * 在onStart时注册监听器，在onStop时注销监听器。
 */
public final class LifecycleListener2 implements BannerListenerHost {
    public final  BooleanCallback listener;
    public final  Context          appContext;

    public LifecycleListener2(Context context, BooleanCallback listener) {
        // Keeps the application context rather than the passed context for the registry lookups.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public final void register() {
        ListenerRegistry.getInstance(appContext).register(listener);
    }
    public final void unregister() {
        ListenerRegistry.getInstance(appContext).unregister(listener);
    }
    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }

    @Override
    public void onDestroy() {
    }
}
