package com.huawei.hms.audiokit.player.manager;

import android.app.Notification;

import com.huawei.hms.api.config.NotificationConfig;

/**
 * Builds the playback notification that the Audio Kit shows.
 */
public interface INotificationFactory {
    Notification createNotification(NotificationConfig config);
}
