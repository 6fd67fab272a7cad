/*
 * Keeps one shared instance holding a Context and an mApi object built from that Context and a
 * PowerKitCallback. Calls for timed package restrictions and for listener registration are passed
 * on to mApi. Any RemoteException reaches the caller.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public class PowerKitManager {
    public volatile static PowerKitManager mInstance = null;

    public Context mContext;

    public com.hihonor.android.powerkit.adapter.a mApi = null;

    public PowerKitManager(Context context, PowerKitCallback policy) {
        mContext = context;
        mApi = new com.hihonor.android.powerkit.adapter.a(context, policy);
    }

    /**
     * Double-checked locking on the volatile field; once the instance exists, the context and
     * policy of later calls are ignored.
     */
    public static PowerKitManager getInstance(Context context, PowerKitCallback policy) {
        if (mInstance == null) {
            synchronized (PowerKitManager.class) {
                if (mInstance == null) {
                    mInstance = new PowerKitManager(context, policy);
                }
            }
        }
        return mInstance;
    }

    public boolean setTimedRestriction(String pkgName, int appId, long nTime, String tag) throws RemoteException {
        // This method and cancelRestriction call the same mApi method. Here the flag is true;
        // cancelRestriction passes false, -1 as the time and null as the tag.
        return mApi.h(mContext, true, pkgName, appId, nTime, tag);
    }

    public boolean register(PowerStateListener listener, int listenerId) throws RemoteException {
        return mApi.l(listener, listenerId);
    }

    public boolean cancelRestriction(String pkgName, int appId) throws RemoteException {
        return mApi.h(mContext, false, pkgName, appId, -1, null);
    }

    public boolean unregister(PowerStateListener listener, int listenerId) throws RemoteException {
        return mApi.k(listener, listenerId);
    }
}
