/*
 * Background task that pulls the brand banner config. getInstance reuses the shared task until its
 * status is FINISHED and then makes a new one, since an AsyncTask runs only once.
 */
package unnamed;

import android.os.AsyncTask;

public class ConfigRefreshTask extends AsyncTask<Void, Void, Void> {
    public static ConfigRefreshTask instance;

    public static ConfigRefreshTask getInstance() {
        if (instance == null || Status.FINISHED.equals(instance.getStatus())) {
            instance = new ConfigRefreshTask();
        }
        return instance;
    }

    @Override
    public Void doInBackground(Void... params) {
        BrandBannerManager.getInstance().pullRefreshBannerConfig();
        return null;
    }
}
