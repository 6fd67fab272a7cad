/*
 * Builds Handler-backed schedulers. A shared one for the main looper is created lazily in
 * MainSchedulerHolder and passed through SchedulerPlugins.resolve by getMainScheduler.
 * createScheduler decides whether asynchronous messages may be used, then wraps a Handler on the
 * given looper in a HandlerScheduler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadScheduler
{

    public static final Scheduler2 lazyMainScheduler = SchedulerPlugins
            .lazy(() -> MainSchedulerHolder.mainScheduler);

    public static Scheduler2 create(Looper looper, boolean isAsync)
    {
        return createScheduler(looper, isAsync);
    }

    public static Scheduler2 getMainScheduler()
    {
        return SchedulerPlugins.resolve(lazyMainScheduler);
    }

    @SuppressLint("NewApi")
    public static Scheduler2 createScheduler(Looper looper,
            boolean callAsync)
    {
        boolean defer = callAsync;
        // Below API 16 asynchronous messages are off. From 16 to 21 they stay on only if
        // setAsynchronous on a probe message does not throw NoSuchMethodError. From 22 the
        // requested flag is used as given.
        if (Build.VERSION.SDK_INT < 16)
        {
            defer = false;
        }
        else if (callAsync && Build.VERSION.SDK_INT < 22)
        {
            // Probe whether asynchronous messages are supported on this platform
            Message message = Message.obtain();
            try
            {
                message.setAsynchronous(true);
            }
            catch (NoSuchMethodError error)
            {
                defer = false;
            }
            message.recycle();
        }
        Handler handler = new Handler(looper);
        return new HandlerScheduler(handler, defer);
    }

    public static final class MainSchedulerHolder
    {
        public static final Scheduler2 mainScheduler =
                MainThreadScheduler.create(Looper.getMainLooper(), true);
    }

}
