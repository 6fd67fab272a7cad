package com.huawei.uikit.hwadvancednumberpicker.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * HwCommonHandler class handles messages.
 *
 */
public class HwCommonHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the target alive.
     */
    private WeakReference<MessageHandler> handlerRef;

    /**
     * Construction method.
     *
     * @param handle : target on which the message processing method is called
     */
    public HwCommonHandler(MessageHandler handle) {
        handlerRef = new WeakReference<MessageHandler>(handle);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the target has been collected are dropped without being
        // handled.
        MessageHandler handler = handlerRef.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    /**
     * Provides an interface for sending messages through HwCommonHandler.
     * Elements implementing this interface ensure that handleMessage can be invoked.
     */
    public interface MessageHandler {
        /**
         * interface method
         * @param msg msg to handle
         */
        void handleMessage(Message msg);
    }
}
