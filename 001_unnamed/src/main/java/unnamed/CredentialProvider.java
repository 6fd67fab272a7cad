/*
 * Lazily creates one HaInstance that every provider shares, and on each event configures it with
 * this provider's settings and reports through it.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

public class CredentialProvider extends HaCapabilityBase implements HACapability {

    public static HaInstance credential = null;
    public CredentialProvider(CredentialOptions options, CredentialClient client) {
        super(options.build(), client);
    }
    @Override
    public void onEvent(Context context, String cmdName, HaEventListener resultListener) {
        // Locking on the class guards the static field, so concurrent events create it once; a
        // null result is retried on the next event.
        synchronized (CredentialProvider.class) {
            if (credential == null) {
                credential = createHaInstance(context, "UCS_CREDENTIAL", "Credential");
            }

            if (credential != null) {
                configureInstance(credential);
                credential.report(context, resultListener);
            }

        }

    }
}
