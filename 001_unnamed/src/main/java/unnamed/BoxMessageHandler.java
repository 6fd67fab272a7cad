package unnamed;

import android.os.Message;

/**
 * Receives a safe engine's reports: 0 box state, 1 running task, 3 task progress, 4 file
 * progress, 5 a file opened to a temp path, 6 a file added, 7 and 8 a file removed.
 */
public interface BoxMessageHandler {
    void onBoxMessage(Message msg, SafeBoxManager source);
}
