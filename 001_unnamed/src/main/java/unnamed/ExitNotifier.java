package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells this app's own screens, after the data is cleared, that the cloud account has left (the
 * cloud-backup EXITEND broadcast goes out before it).
 */
public class ExitNotifier {
    public void send(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.huawei.android.hicloud.intent.action.EXIT");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
