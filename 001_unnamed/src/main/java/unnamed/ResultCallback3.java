/*
 * Declares a callback contract of ten result hooks: activity and intent results, permission
 * outcome, string and text messages, three boolean flags, cancellation and errors.
 */
package unnamed;

import android.content.Intent;

public interface ResultCallback3 {

    void onActivityResult(int from, Intent data);

    void onPermissionResult(int granted, String message);

    void onStringResult(String message);

    void onBooleanResult(boolean flag);

    void onCancel();

    void onIntentResult(int from, Intent data);

    void onErrorMessage(String s);

    void onToggleResult(boolean flag);

    void onTextResult(String text);

    void onFlagResult(boolean flag);
}
