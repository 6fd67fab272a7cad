/*
 * Background task of category SYNC_CONFIG whose call passes the stored handler to the
 * SyncConfigManager singleton's syncConfig.
 */
package unnamed;

import android.os.Handler;

public class SyncConfigTask extends BackgroundTask {
	public Handler handler;

	public SyncConfigTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void call() throws CloudException {
		SyncConfigManager.getInstance().syncConfig(handler);
	}

    @Override
	public TaskTypes.TaskCategory getEnum() {
		return TaskTypes.TaskCategory.SYNC_CONFIG;
	}
}
