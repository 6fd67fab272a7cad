package unnamed;

/**
 * The notification of a restore from Recently deleted that goes on in the background. From the
 * moment it pops up it follows the progress of the run.
 */
public class RestoreNotificationManager extends BaseNotificationManager {
    private static volatile RestoreNotificationManager instance;

    public static RestoreNotificationManager getInstance() {
        if (instance == null) {
            synchronized (RestoreNotificationManager.class) {
                if (instance == null) {
                    instance = new RestoreNotificationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void showPopNotification() {
        RecentlyDeleteProgressManager manager = RecentlyDeleteProgressManager.getInstance();
        if (!manager.observers.contains(getProgressObserver())) {
            manager.addObserver(getProgressObserver());
            showProgressNotification(manager.getTotalCount());
        }
        super.showPopNotification();
    }
}
