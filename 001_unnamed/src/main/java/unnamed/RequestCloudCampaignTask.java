/*
 * Asks the campaign manager for the campaign entry and passes the result to the callback only when
 * it is 0; any other result is just logged and the callback is not called.
 */
package unnamed;

import java.util.function.Consumer;

public class RequestCloudCampaignTask extends FixedModeItem {
    public Consumer<Integer> callback;

    public RequestCloudCampaignTask(Consumer<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void call() throws CloudException {
        int result = CampaignCenterManager.getInstance().requestCampaignEntry(AppContext2.getContext());
        FilesLogger.i("RequestCloudCampaignTask", "getCampaignEntryFromCloud result : " + result);
        if (result == 0) {
            callback.accept(result);
        }
    }
}
