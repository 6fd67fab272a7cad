package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** Layout helpers of the share dialogs: bottom sheets as wide as the screen, channel names. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Shows the dialog at the bottom, as wide as the screen. */
    public static void adaptDialog(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Closes what the share bar opened over the dialog (its tip window). */
    public static void releaseChannel(Activity activity, Dialog dialog) {
        if (dialog instanceof ShareLinkDialog) {
            ((ShareLinkDialog) dialog).dismissTipWindow();
        }
    }

    /** The name of a send channel (ids 1 to 6 of the share bar) for the reports. */
    public static String getChannelName(int channelId) {
        switch (channelId) {
            case 1:
                return "we_chat";
            case 2:
                return "qq";
            case 3:
                return "email";
            case 4:
                return "more";
            case 5:
                return "copy_link";
            case 6:
                return "qr_code";
            default:
                return String.valueOf(channelId);
        }
    }
}
