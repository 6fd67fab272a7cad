/*
 * Reads, writes and removes string entries in the private "timekeeper" shared preferences,
 * whatever the method names suggest. resolveName reads a key, checkAccess stores a value under it,
 * and checkPermission deletes it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore2 extends OperationPolicy {
    public PreferenceStore2() {
        super(0);
    }

    @Override
    public String resolveName(Context context, int uid, String prefName) {
        SharedPreferences pref = context.getSharedPreferences("timekeeper", Context.MODE_PRIVATE);
        // An absent key yields the given default rather than null.
        return pref.getString(prefName, "");
    }

    @Override
    public boolean checkAccess(Context context, int uid, String prefName, String prefValue) {
        SharedPreferences pref = context.getSharedPreferences("timekeeper", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(prefName, prefValue);
        // commit writes synchronously and returns false if the write to storage failed, so callers
        // learn the outcome directly.
        return editor.commit();
    }

    @Override
    public boolean checkPermission(Context context, int uid, String prefName) {
        SharedPreferences pref = context.getSharedPreferences("timekeeper", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.remove(prefName);
        // Removing a key that is not present still commits and normally reports success.
        return editor.commit();
    }

}
