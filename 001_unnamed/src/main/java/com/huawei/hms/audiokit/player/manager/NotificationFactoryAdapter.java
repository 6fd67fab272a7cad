/*
 * Exposes an app's INotificationFactory as the binder stub the Audio Kit calls. Each request
 * builds its Notification with the wrapped factory and returns it inside an IObjectWrapper, as the
 * stub's return type requires.
 */
package com.huawei.hms.audiokit.player.manager;

import com.huawei.hms.api.config.IWiseAudioNotificationFactory;
import com.huawei.hms.api.config.NotificationConfig;
import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;

/**
 * Serves the caller's INotificationFactory to the Audio Kit over the binder.
 */
final class NotificationFactoryAdapter extends IWiseAudioNotificationFactory.Stub {
    private final INotificationFactory factory;

    NotificationFactoryAdapter(INotificationFactory factory) {
        this.factory = factory;
    }

    @Override
    public IObjectWrapper createNotification(NotificationConfig config) {
        return ObjectWrapper.wrap(factory.createNotification(config));
    }
}
