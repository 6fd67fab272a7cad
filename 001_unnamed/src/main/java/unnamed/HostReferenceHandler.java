package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its host weakly, so a closed screen is not kept alive by a late
 * message; messages that the subclass passes up go to processMessage.
 */
public class HostReferenceHandler extends Handler {
    protected Reference<?> hostRef;

    public HostReferenceHandler(Object host) {
        super(Looper.getMainLooper());
        this.hostRef = new WeakReference<>(host);
    }

    public void processMessage(Message message) {
    }

    @Override
    public void handleMessage(Message message) {
        if (hostRef != null && hostRef.get() != null) {
            processMessage(message);
        }
    }
}
