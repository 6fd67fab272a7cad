/*
 * Routes handler messages to a UI host obtained through a held reference, and drops every message
 * once that reference is empty, holds something other than a UiRefreshHost, or the host has no
 * activity. Most message codes end in the host's handleRefreshUI. Some codes first remove queued
 * messages of code 19 or 22, codes 34 and 35 go to CloudOperate instead of a refresh, and several
 * codes also pass through the base handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.huawei.cloud.services.drive.model.File;

import java.lang.ref.Reference;

public class ActivityMessageHandler extends HostReferenceHandler {
    public ActivityMessageHandler(UiRefreshHost host) {
        super(host);
    }

    @Override // unnamed.HostReferenceHandler
    public void processMessage(Message message) {
        super.processMessage(message);
    }

    @Override // unnamed.HostReferenceHandler, android.os.Handler
    public void handleMessage(Message message) {
        Reference<?> reference = this.hostRef;
        // The instanceof test also rejects a cleared reference, because null is never an instance
        // of any type.
        if (reference == null || !(reference.get() instanceof UiRefreshHost)) {
            return;
        }
        UiRefreshHost host = (UiRefreshHost) this.hostRef.get();
        Activity activity = host != null ? host.getHostActivity() : null;
        if (activity == null) {
            return;
        }
        int what = message.what;
        boolean removeRefresh = true;
        // Codes 19 and 22 only refresh. Codes 20, 23 and 1010 first remove still-queued messages
        // (code 19, or code 22 for 23) and then refresh.
        if (what != 19) {
            if (what != 20) {
                if (what == 22) {
                    host.handleRefreshUI(message);
                } else if (what != 23) {
                    // Codes 505, 520 and 1002 go to the base handler first. Queued code 19
                    // messages are then removed only when arg1 is 1019, so arg1 1019 clears them
                    // and any other arg1 leaves them in the queue.
                    if (what != 505 && what != 520 && what != 1002) {
                        if (what == 1010) {
                            removeMessages(19);
                            host.handleRefreshUI(message);
                        } else if (what != 25 && what != 32 && what != 300) {
                            if (what != 35) {
                                // Any code not matched above refreshes the host and then also
                                // reaches the base handler.
                                if (what != 34) {
                                    host.handleRefreshUI(message);
                                    super.handleMessage(message);
                                    return;
                                }
                                // Code 34 expects message.obj to be a drive File and passes arg1
                                // on unchanged; any other obj type fails the cast.
                                CloudOperate.getInstance().openOnlineEdit((File) message.obj, activity, false, message.arg1);
                                return;
                            }
                            CloudOperate.getInstance().procQueryFileFailed(activity, message);
                            return;
                        } else {
                            host.handleRefreshUI(message);
                            return;
                        }
                        return;
                    }
                    super.handleMessage(message);
                    if (message.arg1 != 1019) {
                        removeRefresh = false;
                    }
                    if (removeRefresh) {
                        removeMessages(19);
                    }
                    host.handleRefreshUI(message);
                } else {
                    removeMessages(22);
                    host.handleRefreshUI(message);
                }
            } else {
                removeMessages(19);
                host.handleRefreshUI(message);
                return;
            }
        } else {
            host.handleRefreshUI(message);
        }
    }
}
