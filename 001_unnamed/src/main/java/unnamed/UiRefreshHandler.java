/*
 * Android handler that passes refresh work to an UploadUiCallback while that callback is still
 * present and otherwise leaves messages unhandled.
 */
package unnamed;

import android.os.Message;

public class UiRefreshHandler extends BaseRefreshHandler {
    public UiRefreshHandler(UploadUiCallback callbackInstance) {
        super(callbackInstance);
    }

    @Override
    public void refresh(Message msg) {
        if (!(this.callbackRef.get() == null || !(this.callbackRef.get() instanceof UploadUiCallback))) {
            UploadUiCallback uiCallback = this.callbackRef.get();
            if (uiCallback == null) {
                return;
            }
            // Sends the callback a new message with what 21 before the base refresh runs.
            uiCallback.handleRefreshUI(obtainMessage(21));
            super.refresh(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(this.callbackRef.get() == null || !(this.callbackRef.get() instanceof UploadUiCallback))) {
            UploadUiCallback uiCallback = this.callbackRef.get();
            if (uiCallback == null) {
                return;
            }
            // A message with what 1010 goes straight to the callback; every other message falls
            // back to the base handler.
            if (1010 == msg.what) {
                uiCallback.handleRefreshUI(msg);
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
