package unnamed;

import android.os.AsyncTask;

/**
 * Gives the task that reads the banner config the first time (FileManagerBannerManager's
 * initQueryConfig), the running one while it has not finished: an AsyncTask runs once only.
 */
public final class QueryTaskFactory {
    private static QueryTask task;

    private QueryTaskFactory() {
    }

    public static synchronized AsyncTask<Void, Void, Boolean> create() {
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task = new QueryTask();
        }
        return task;
    }

    private static final class QueryTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            FileManagerBannerManager.getInstance().initQueryConfig();
            return Boolean.TRUE;
        }
    }
}
