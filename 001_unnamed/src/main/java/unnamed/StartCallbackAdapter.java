/*
 * Forwards only the before-entry callback, as the listener's onStart; the after-entry callback
 * does nothing.
 */
package unnamed;

/**
 * 仅响应FileEntry开始的回调适配器
 */

public class StartCallbackAdapter implements ZipEntryCallback {

	@Override
	public void onBeforeEntry(LifecycleListener listener) {
		listener.onStart();
	}

	@Override
	public void onAfterEntry(LifecycleListener listener) {
	}

}
