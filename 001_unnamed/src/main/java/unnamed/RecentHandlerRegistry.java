/*
 * Process-wide registry of Handlers keyed by hashCode and guarded by one shared lock.
 * dispatchMessage sends a message straight to a registered handler; otherwise it wraps the message
 * in a local broadcast so a receiver elsewhere can handle it. The instance also holds an int
 * state, which reset sets back to 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class RecentHandlerRegistry
{
	public static volatile RecentHandlerRegistry instance = null;

	public static HashMap<Integer, Handler> handlers = new HashMap<Integer, Handler>();

	public static final Object lock = new Object();

	public int state = 0;

	public static synchronized RecentHandlerRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new RecentHandlerRegistry();
		}
		return instance;
	}

	public void register(Handler handler)
	{
		synchronized(lock)
		{
			// Keys are hash codes, so a second handler with the same hashCode is not stored while
			// the first stays registered.
			if (!handlers.containsKey(handler.hashCode()))
			{
				handlers.put(handler.hashCode(), handler);
			}
		}
	}

	public void unregister(Handler handler)
	{
		synchronized(lock)
		{
			if (handlers.containsKey(handler.hashCode()))
			{
                // Queued callbacks and messages are cleared before removal, so none already
                // pending run after unregistering.
                handler.removeCallbacksAndMessages(null);
				handlers.remove(handler.hashCode());
			}
		}
	}

	public static boolean isRegistered(Handler handler)
	{
		if (handler == null)
		{
			return false;
		}
		synchronized(lock)
		{
			if (handlers.containsKey(handler.hashCode()))
			{
				return true;
			}
		}
		return false;
	}

	public void dispatchMessage(int handlerCode, Message msg)
	{
		synchronized(lock)
		{
			if (handlers.containsKey(handlerCode)) {
				Handler handler = handlers.get(handlerCode);
				if (handler == null) {
					FilesLogger.error("RecentDbDataObserver", "ERROR --> CURRENT HANDLER IS NULL");
					return;
				}
				if (msg != null) {
					handler.sendMessage(msg);
				}
			} else {
				FilesLogger.info("RecentDbDataObserver", "callbackMap has no this handler, send broadcast for handler message");
				Intent intent = new Intent();
				intent.setAction("com.huawei.hidisk.action.notify_recent_handle_message");
				// The Message travels as a Parcelable extra; if no context is available, nothing
				// is sent and the message is dropped.
				intent.putExtra("broadcast_recent_message", msg);
				Context context = AppManager.getInstance().getContext();
				if (context != null) {
					LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
				}
			}
		}
	}

	public void reset()
	{
		state = 0;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return this.state;
	}
}
