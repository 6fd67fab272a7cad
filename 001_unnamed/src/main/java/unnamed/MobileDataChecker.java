package unnamed;

import android.content.Context;

/**
 * Whether a transfer of a given size over the current network asks the user first: it does on a
 * mobile network, for anything to transfer.
 */
public class MobileDataChecker {

    private static final MobileDataChecker INSTANCE = new MobileDataChecker();

    public static MobileDataChecker getInstance() {
        return INSTANCE;
    }

    /** Whether the automatic upload of app folders may use mobile data (kept in the settings). */
    public void setMobileDataAllowed(boolean allowed) {
        Context context = AppContext2.getContext();
        if (context != null) {
            PrefsUtil.putBoolean(context, "quick_access_upload", "mobile_data_allowed", allowed);
        }
    }

    public static boolean needPrompt(long size) {
        Context context = AppContext2.getContext();
        return size > 0 && context != null && NetworkUtils.isMobileNetwork(context);
    }

    /**
     * Whether a running download may go on: a network is up, and on a mobile network the user
     * allowed mobile data for it (transferMode 1) or it needs no prompt.
     */
    public static boolean isNetworkAvailable(Context context, long size, int transferMode) {
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        return transferMode == 1 || !needPrompt(size);
    }
}
