/*
 * Contract for registering observers and broadcasting an integer system status to them.
 */
package com.huawei.phoneservice.faq.base.business;

public interface FaqSystemNotifier {
    void registerObserver(FaqSystemObserver observer);
    void unRegisterObserver(FaqSystemObserver observer);
    void notifyObservers(int status);
}
