package unnamed;

import android.widget.Toast;

import com.huawei.hidisk.common.R;

/** A link refused for the account (message 34): the account notice, as the upload share shows it. */
public final class ShareErrorHandler {
    private static final ShareErrorHandler INSTANCE = new ShareErrorHandler();

    public static ShareErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handleError(Object detail) {
        FilesLogger.logError("ShareErrorHandler", "share link account exception: " + detail);
        ToastHelper.showToast(AppContext2.getContext(), R.string.account_exception_create_share_link_failed,
                Toast.LENGTH_SHORT);
    }
}
