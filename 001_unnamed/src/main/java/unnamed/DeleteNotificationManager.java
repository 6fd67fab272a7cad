package unnamed;

/**
 * The notification of a delete from Recently deleted that goes on in the background. From the
 * moment it pops up it follows the progress of the run.
 */
public class DeleteNotificationManager extends BaseNotificationManager {
    private static volatile DeleteNotificationManager instance;

    public static DeleteNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DeleteNotificationManager.class) {
                if (instance == null) {
                    instance = new DeleteNotificationManager();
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
