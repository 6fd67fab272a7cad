/*
 * Routes a Message by its what code to every Handler registered for that code, and sends each
 * handler its own copy. Registration keeps one HandlerList per message id in a SparseArray.
 * dispatchMessage, cancelMessages and clearKey look that list up and act on all of its handlers.
 * Every method that touches the array is synchronized on the dispatcher, and HandlerList relies on
 * that lock instead of its own.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;

public class MessageDispatcher {

    public SparseArray<HandlerList> handlerLists;

    public static class InstanceHolder {
        public static MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // A message whose what code has no registered list is dropped silently.
        HandlerList handlerList = handlerLists.get(msg.what);
        if (handlerList != null) {
            handlerList.sendToAll(msg);
        }
    }

    /**
     * The list for a new id is created on first use. Returns false when the handler is already
     * registered for that id, because addHandler ignores duplicates.
     */
    public synchronized boolean registerHandler(int messageId, Handler handler) {
        HandlerList handlerList = handlerLists.get(messageId);
        if (handlerList == null) {
            handlerList = new HandlerList();
            handlerLists.put(messageId, handlerList);
        }

        return handlerList.addHandler(handler);
    }

    /**
     * Removes queued messages with this what code from each registered handler, including messages
     * the dispatcher did not send.
     */
    public synchronized void cancelMessages(int messageId) {
        HandlerList handlerList = handlerLists.get(messageId);
        if (handlerList != null) {
            handlerList.removeMessages(messageId);
        }
    }

    /**
     * Drops the whole handler list for the id. The result is true whether or not a list existed.
     */
    public synchronized boolean clearKey(int messageId) {
        HandlerList handlerList = handlerLists.get(messageId);
        if (handlerList != null) {
            handlerLists.remove(messageId);
        }

        return true;
    }

    /**
     * Returns false when no list exists for the id or the handler was not in it. A list left empty
     * stays in the array.
     */
    public synchronized boolean unregisterHandler(int messageId, Handler handler) {
        HandlerList handlerList = handlerLists.get(messageId);
        if (handlerList != null) {
            return handlerList.removeHandler(handler);
        }

        return false;
    }

    public MessageDispatcher() {
        handlerLists = new SparseArray<>();
    }

    public static class HandlerList {

        public ArrayList<Handler> handlers;

        public HandlerList() {
            handlers = new ArrayList<>();
        }

        public boolean addHandler(Handler handler) {
            if (!handlers.contains(handler)) {
                return handlers.add(handler);
            }

            return false;
        }

        public void removeMessages(int messageId) {
            for (Handler handler : handlers) {
                if (handler != null) {
                    handler.removeMessages(messageId);
                }
            }
        }

        public boolean removeHandler(Handler handler) {
            if (handlers.contains(handler)) {
                return handlers.remove(handler);
            }

            return false;
        }

        public void sendToAll(Message message) {
            for (Handler handler : handlers) {
                // Each handler needs a fresh Message because one instance cannot sit in several
                // queues. obtain sets the target, and copyFrom carries over what, args, obj and
                // data.
                Message msg = Message.obtain(handler);
                msg.copyFrom(message);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    // The names the safe's unlock screen uses.

    public boolean register(int messageId, Handler handler) {
        return registerHandler(messageId, handler);
    }

    public boolean unregister(int messageId, Handler handler) {
        return unregisterHandler(messageId, handler);
    }
}
