/*
 * Callbacks for upload code to update its screen: refresh and error messages, progress display,
 * network state, and the host activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

public interface UploadUiCallback {
    void handleRefreshUI(Message msg);

    void handleErrorUI(Message msg);

    Activity getActivity();

    void showProgress();

    void hideProgress();

    void handleNetWorkUI(int i);
}
