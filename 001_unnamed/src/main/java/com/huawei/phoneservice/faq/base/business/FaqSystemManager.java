package com.huawei.phoneservice.faq.base.business;

import java.util.ArrayList;
import java.util.List;

/**
 * System manager for FAQ. Manage some info about the system, such as status. An observer can be registered to this
 * class, which callback will be invoke when system status changed.
 *
 */
public final class FaqSystemManager {
    private FaqSystemManager() {
    }

    private static FaqSystemManager mInstance;

    /**
     * The notifier is static and shared by all callers, whether or not getInstance has been
     * called.
     */
    private static FaqSystemNotifier systemNotifier = new FaqSystemNotifier() {
        private final List<FaqSystemObserver> observerIdList = new ArrayList<>();

        // Null and already registered observers are ignored, so each observer is called at most
        // once per notification.
        @Override
        public synchronized void registerObserver(FaqSystemObserver observer) {
            synchronized (observerIdList) {
                if (observer == null) {
                    return;
                }
                if (!observerIdList.contains(observer)) {
                    observerIdList.add(observer);
                }
            }
        }

        @Override
        public void unRegisterObserver(FaqSystemObserver observer) {
            synchronized (observerIdList) {
                observerIdList.remove(observer);
            }
        }

        @Override
        public void notifyObservers(int status) {
            // Observers run while the list lock is held, over a copy of the list;
            // registering or unregistering inside onSystemStatusChanged takes effect
            // from the next notification.
            synchronized (observerIdList) {
                for (FaqSystemObserver observer : new ArrayList<>(observerIdList)) {
                    observer.onSystemStatusChanged(status);
                }
            }

        }
    };

    /**
     * System status
     *
     */

    public interface FAQSystemStatus {
        int FAK_IPCC = 0;
    }

    /**
     * Created lazily on first call; the class lock keeps it to one instance.
     */
    public static synchronized FaqSystemManager getInstance() {
        if (mInstance == null) {
            mInstance = new FaqSystemManager();
        }
        return mInstance;
    }


    /**
     * Notify that IPCC success.
     */
    public void notifyIPCC() {
        // Every registered observer receives FAK_IPCC, which is 0.
        systemNotifier.notifyObservers(FAQSystemStatus.FAK_IPCC);
    }

    public static FaqSystemNotifier getSystemNotifier() {
        return systemNotifier;
    }

}
