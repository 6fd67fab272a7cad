/*
 * Stores the flag moved_download_files in the init_client shared preferences from messages sent to
 * this handler: what 41 writes true and 48 writes false.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MoveHandler extends Handler {

    /**
     * The fragment is held weakly, so pending messages do not keep it alive.
     */
    public WeakReference<Fragment> fragmentRef;

    public MoveHandler(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        WeakReference<Fragment> weakReference = this.fragmentRef;
        Fragment fragment = weakReference == null ? null : weakReference.get();
        if (fragment == null) {
            // Once the fragment is gone, all pending callbacks and messages on this handler are
            // dropped and the message is ignored.
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        FilesLogger.i("MoveHandler", "MoveHandler msg.what = " + message.what);
        Context context = AppContextHolder.getInstance().getContext();
        SharedPreferences protectedSharedPreferences = SpUtil.getProtectedSharedPreferences(context, "init_client", 0);
        SharedPreferences.Editor edit = protectedSharedPreferences.edit();
        int i = message.what;
        // Any other what value gets an editor but writes nothing; commit writes synchronously on
        // the handler's thread.
        if (i != 41) {
            if (i == 48) {
                edit.putBoolean("moved_download_files", false).commit();
            }
        } else {
            edit.putBoolean("moved_download_files", true).commit();
        }
    }
}
