package unnamed;

import android.content.Context;
import android.os.RemoteException;

/*
 * Forwards usage queries to a ServiceProxy.
 */
public class ClientManager {
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    public static volatile ClientManager instance = null;
    public ServiceProxy delegate = null;
    public Context context;

    public ClientManager(Context context, ServiceCallback callback) {
        this.context = context;
        delegate = new ServiceProxy(context, callback);
    }

    /**
     * Get ClientManager Instance method.
     *
     * @param context the contex of application
     * @param callback callback handed to the service proxy
     * @return ClientManager the ClientManager Instance method
     */
    public static ClientManager getInstance(Context context,
                                            ServiceCallback callback) {
        // Only the first call's context and callback are used. Later calls return the existing
        // instance and ignore their arguments.
        if (instance == null) {
            synchronized (ClientManager.class) {
                if (instance == null) {
                    instance = new ClientManager(context, callback);
                }
            }
        }
        return instance;
    }

    /**
     * Asks the service with a listener.
     *
     * @param listener PowerUsageListener
     * @param usageType int
     * @return result from the service
     * @throws RemoteException RemoteException
     */
    public boolean checkDelegated(PowerUsageListener listener, int usageType)
            throws RemoteException {
        // RemoteException from the proxy reaches the caller unchanged.
        return delegate.checkDelegated(listener, usageType);
    }

    /**
     * Queries the usage with detail info.
     *
     * @param action Action
     * @param usageType int
     * @param startTime The start usage time
     * @param stackTrace The stack trace
     *
     * @return result from the service
     * @throws RemoteException RemoteException
     */
    public boolean queryWithDetail(String action, int usageType, long startTime,
                                   String stackTrace) throws RemoteException {
        // true asks for the detailed query, with the start time and stack trace passed through.
        return delegate.query(context, true, action, usageType, startTime, stackTrace);
    }

    /**
     * Queries the usage.
     *
     * @param action Action
     * @param usageType int
     * @return result from the service
     * @throws RemoteException RemoteException
     */
    public boolean query(String action, int usageType)
            throws RemoteException {
        // The plain query passes false, -1 for the start time and null for the stack trace.
        return delegate.query(context, false, action, usageType, -1, null);
    }

    /**
     * Asks the service with a listener.
     *
     * @param listener PowerUsageListener
     * @param usageType int
     * @return result from the service
     * @throws RemoteException RemoteException
     */
    public boolean checkAccess(PowerUsageListener listener, int usageType)
            throws RemoteException {
        return delegate.checkAccess(listener, usageType);
    }
}
