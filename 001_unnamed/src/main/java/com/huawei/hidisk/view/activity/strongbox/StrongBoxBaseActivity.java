package com.huawei.hidisk.view.activity.strongbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the safe's screens when a controller (StrongBoxBindController) runs in an activity:
 * title, toasts, the exit prompt and back, plus the group of open safe screens that a failed or
 * cancelled flow closes together.
 */
public class StrongBoxBaseActivity extends Activity {
    public static final ThreadLocal<HostGroup> holder = ThreadLocal.withInitial(HostGroup::new);

    /** Open safe screens; clear finishes them all. */
    public static class HostGroup {
        private final List<WeakReference<Activity>> hosts = new ArrayList<>();

        public void add(Activity host) {
            if (host != null) {
                hosts.add(new WeakReference<>(host));
            }
        }

        public void clear() {
            for (WeakReference<Activity> ref : hosts) {
                Activity host = ref.get();
                if (host != null && !host.isFinishing()) {
                    host.finish();
                }
            }
            hosts.clear();
        }
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void handleBack() {
        finish();
    }

    public boolean isWindowFocused(Activity host) {
        return host != null && host.hasWindowFocus();
    }

    /** Asks before leaving: the positive button sends 1 to handler, the negative one 0. */
    public void showConfirmDialog(int titleRes, int messageRes, int positiveRes, Handler handler) {
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, (dialog, which) -> handler.sendEmptyMessage(1))
                .setNegativeButton(R.string.cancel, (dialog, which) -> handler.sendEmptyMessage(0))
                .show();
    }

    public String getBindSuccessText(int invokeFrom) {
        return getString(invokeFrom == 10 ? R.string.strongbox_bind_face_success : R.string.strongbox_bind_fingerprint_succes);
    }

    public String getBindFailText(int invokeFrom) {
        return getString(invokeFrom == 10 ? R.string.strongbox_bind_face_fail : R.string.strongbox_bind_fingerprint_fail);
    }
}
