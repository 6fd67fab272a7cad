/*
 * Handles message 1 by opening cloud info through the HiCloudManager singleton, but only while the
 * activity reported by ActivityCallbacks exists and is not finishing; other message codes are
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ActivityCheckHandler extends Handler {

    public ActivityCheckHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            Activity currentActivity = ActivityCallbacks.getCurrentActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                HiCloudManager.getInstance().openCloudInfo();
            }
        }
    }
}
