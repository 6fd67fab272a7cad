/*
 * Background task that pulls the banner refresh config off the main thread; getInstance hands out
 * one shared task.
 */
package unnamed;

import android.os.AsyncTask;

public class SyncTask extends AsyncTask<Void, Void, Void> {
    public static SyncTask instance;

    public static SyncTask getInstance() {
        // A pending or running task is returned as is, because an AsyncTask can execute only once;
        // a finished one is replaced.
        if (instance == null || AsyncTask.Status.FINISHED.equals(instance.getStatus())) {
            instance = new SyncTask();
        }
        return instance;
    }

    @Override
    public Void doInBackground(Void... voids) {
        FileManagerBannerManager.getInstance().pullRefreshConfig();
        return null;
    }
}
