package unnamed;

import java.util.TimerTask;

/**
 * A tick of CloudUtil's periodic timer: starts a type 4 cloud-disk sync, the one that an
 * immediate sync replaces the timer with.
 */
public class PeriodicSyncTask extends TimerTask {
    @Override
    public void run() {
        CloudDiskSyncManager.getInstance().startSync(4);
    }
}
