/*
 * Flushes TaskScheduler2 on an AsyncTask background thread, handing out one shared task object
 * until that task finishes.
 */
package unnamed;

import android.os.AsyncTask;

public class CleanupTask extends AsyncTask<Void, Void, Void> {
    public static CleanupTask cleanupTask = null;

    public static CleanupTask getInstance() {
        // An AsyncTask can run only once, so a missing or finished task is replaced with a new
        // one.
        if (cleanupTask == null || AsyncTask.Status.FINISHED.equals(cleanupTask.getStatus())) {
            cleanupTask = new CleanupTask();
        }
        return cleanupTask;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        TaskScheduler2.getInstance().flush();
        return null;
    }
}
