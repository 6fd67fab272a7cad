package unnamed;

import android.app.Activity;
import android.os.Message;

/**
 * A screen that an ActivityMessageHandler refreshes: it names its activity and takes the messages.
 */
public interface UiRefreshHost {
    Activity getHostActivity();

    void handleRefreshUI(Message msg);
}
