/*
 * The first test registers channel "1" through `NotificationUtils`, reads it back from
 * `NotificationManager`, and builds two notifications on it: one with auto-dismiss and a null
 * context, one without. The second test uses the `NotificationBuilderFactory` singleton with no
 * prior channel setup. It checks that the channel named by the caller exists afterwards and that
 * the progress value reaches the notification's extras.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channel and builder that the paste, transfer and audio notifications are posted through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyChannelBuilderTest {

    @Test
    public void channelIsRegisteredAndAutoDismissBuilderCancelsOnTap() {
        Context context = RuntimeEnvironment.getApplication();
        // `AppContext2` is initialised before any `NotificationUtils` call. The first builder
        // below is given a null context and must still build.
        AppContext2.init(context);
        assertTrue(NotificationUtils.createNotificationChannel("1", "Paste", 4, 3, "paste"));
        NotificationChannel channel = context.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertNotNull(channel);
        assertEquals("paste", channel.getDescription());

        Notification dismissing = NotificationUtils.createNotificationBuilder(null, true, "1", "progress")
                .setSmallIcon(android.R.drawable.stat_sys_download).build();
        assertEquals(Notification.FLAG_AUTO_CANCEL, dismissing.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("1", dismissing.getChannelId());
        Notification staying = NotificationUtils.createNotificationBuilder(context, false, "1", "progress")
                .setSmallIcon(android.R.drawable.stat_sys_download).build();
        assertEquals(0, staying.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void builderFactoryCreatesTheCallersChannel() {
        Context context = RuntimeEnvironment.getApplication();
        Notification n = NotificationBuilderFactory.getInstance().createBuilder(context, "DownAndUpNotification")
                .setSmallIcon(android.R.drawable.stat_sys_upload).setProgress(100, 40, false).build();
        assertEquals("DownAndUpNotification", n.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("DownAndUpNotification"));
        assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
