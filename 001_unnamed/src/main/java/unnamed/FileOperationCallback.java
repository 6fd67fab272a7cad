/*
 * Receives messages, results, result paths, cancel and finish notifications from a file operation,
 * plus requests to change busy, enabled and visible state; messages and results each have a
 * primary and an alternate form.
 */
package unnamed;

import android.content.Intent;

public interface FileOperationCallback {
    public abstract void onAltMessage(String message);

    public abstract void onAltResult(int code, Intent data);

    public abstract void onCancel();

    public abstract void onFinish();

    public abstract void onMessage(String message);

    public abstract void onResult(int code, Intent data);

    public abstract void onResultPath(int code, String path);

    public abstract void setBusy(boolean busy);

    public abstract void setEnabled(boolean enabled);

    public abstract void setVisible(boolean visible);
}
