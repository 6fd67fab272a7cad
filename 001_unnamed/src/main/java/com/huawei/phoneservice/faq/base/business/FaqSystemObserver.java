/*
 * Receives each integer system status that a FaqSystemNotifier broadcasts to it.
 */
package com.huawei.phoneservice.faq.base.business;

public interface FaqSystemObserver {
    void onSystemStatusChanged(int status);
}
