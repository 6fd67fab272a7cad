package com.huawei.hms.fwkcom;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class is used to listen network state changed.
 */
public class NetworkStateRegistry {
    /**
     * volatile is required for the double-checked locking, so other threads see a fully built
     * instance.
     */
    public static volatile NetworkStateRegistry registry;
    /**
     * Adding a subscriber during a notification loop does not disturb that loop. The same
     * subscriber added twice is kept once.
     */
    public Set<ConnectChangeSubscriber> connectChangeSubscribers = new CopyOnWriteArraySet<>();

    /**
     * NetworkStateRegistry get instance.
     *
     * @return NetworkStateRegistry instance
     */
    public static NetworkStateRegistry getInstance() {
        if (registry == null) {
            synchronized (NetworkStateRegistry.class) {
                if (registry == null) {
                    registry = new NetworkStateRegistry();
                }
            }
        }
        return registry;
    }

    /**
     * Add connect change subscriber
     *
     * @param statusSubscriber statusSubscriber
     */
    public void addConnectChangeSubscriber(ConnectChangeSubscriber statusSubscriber) {
        connectChangeSubscribers.add(statusSubscriber);
    }

    /**
     * For thread safety, use CopyOnWriteArraySet.
     *
     * @return Set instance.
     */
    public Set<ConnectChangeSubscriber> getConnectChangeSubscribers() {
        return connectChangeSubscribers;
    }
}
