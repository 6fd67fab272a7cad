/*
 * Finishes an activity when a dialog is canceled, holding the activity only through a weak
 * reference; if it has already been collected, canceling does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public WeakReference<Activity> activityRef;

    public FinishOnCancelListener(Activity activity){
        activityRef = new WeakReference<>(activity);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        Activity activity=null;
        if (this.activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
