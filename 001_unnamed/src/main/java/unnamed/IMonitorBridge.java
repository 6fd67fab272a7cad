/*
 * Reaches the platform's IMonitor event API only through reflection, so this code runs on devices
 * where that class is absent. The static block looks up the monitor and event-stream classes once.
 * Each of the three static methods first checks that the monitor class was found, and otherwise
 * returns null, false or nothing. Callers open a stream by event ID, fill it through the wrapper's
 * chained setParam calls, send it, then close it. The caught reflection exceptions are logged
 * under one tag instead of being thrown.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IMonitor
 */
public final class IMonitorBridge {

    private static final String TAG = "BusinessRadar";

    /**
     * Null when the lookup below fails; each static method tests it before any reflective call.
     */
    public static Class<?> monitorClass;

    public static Class<?> eventStreamClass;

    static {
        // Both lookups share one try, so if the first succeeds and the second throws, monitorClass
        // stays set while eventStreamClass stays null.
        try {
            monitorClass = Class.forName("android.util.IMonitor");
            eventStreamClass = Class.forName("android.util.IMonitor$EventStream");
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "ClassNotFoundException");
        }
    }

    /**
     * open EventStream
     *
     * @param eventId id
     * @return EventStreamWrapper
     */
    public static EventStreamWrapper openEventStream(int eventId) {
        if (monitorClass == null) return null;
        // Any of the four caught exceptions leaves wrapper null, so the caller gets null both when
        // the API is missing and when the call fails.
        EventStreamWrapper wrapper = null;
        try {
            Method declaredMethod = monitorClass.getMethod("openEventStream", int.class);
            Object stream = declaredMethod.invoke(monitorClass, eventId);
            wrapper = new EventStreamWrapper(stream);
        } catch (IllegalAccessException e) {
            FilesLogger.logError(TAG, "EventStreamKeyguard IllegalAccessException");
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, "EventStreamKeyguard NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            FilesLogger.logError(TAG, "EventStreamKeyguard IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.logError(TAG, "EventStreamKeyguard InvocationTargetException");
        }
        return wrapper;
    }

    /**
     * close EventStream
     *
     * @param wrapper EventStreamWrapper
     */
    public static void closeEventStream(EventStreamWrapper wrapper) {
        // A null wrapper or a missing monitor class makes closing a no-op.
        if (wrapper == null || monitorClass == null) {
            return;
        }
        try {
            // The parameter type is the looked-up stream class, so the lookup matches
            // closeEventStream taking an EventStream, and the raw stream held by the wrapper is
            // passed in.
            Method declaredMethod = monitorClass.getMethod("closeEventStream", eventStreamClass);
            declaredMethod.invoke(monitorClass, wrapper.getStream());
        } catch (IllegalAccessException e) {
            FilesLogger.logError(TAG, "closeEventStream IllegalAccessException");
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, "closeEventStream NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            FilesLogger.logError(TAG, "closeEventStream IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.logError(TAG, "closeEventStream InvocationTargetException");
        }
    }

    /**
     * send Event
     *
     * @param wrapper EventStreamWrapper
     * @return the result of sendEvent
     */
    public static boolean sendEvent(EventStreamWrapper wrapper) {
        // result stays false if a caught exception occurs, so false covers both an event that was
        // not sent and an unavailable API.
        boolean result = false;
        if (wrapper == null || monitorClass == null) return false;
        try {
            Method declaredMethod = monitorClass.getMethod("sendEvent", eventStreamClass);
            result = (Boolean) declaredMethod.invoke(monitorClass, wrapper.getStream());
        } catch (IllegalAccessException e) {
            FilesLogger.logError(TAG, "sendEvent IllegalAccessException");
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, "sendEvent NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            FilesLogger.logError(TAG, "sendEvent IllegalArgumentException");
        } catch (InvocationTargetException e) {
            FilesLogger.logError(TAG, "sendEvent InvocationTargetException");
        }
        return result;
    }

    /**
     * EventStreamWrapper
     */
    public static class EventStreamWrapper {
        /**
         * Holds the raw platform stream object; each successful setParam call replaces it with
         * that call's return value.
         */
        public Object stream;

        /**
         * Constructor
         *
         * @param stream Object
         */
        public EventStreamWrapper(Object stream) {
            this.stream = stream;
        }

        /**
         * set Param
         *
         * @param key key
         * @param value value
         * @return EventStreamWrapper
         */
        public EventStreamWrapper setParam(short key, String value) {
            if (stream != null) {
                try {
                    Class<?> clazz = stream.getClass();
                    // getDeclaredMethod searches only the runtime class of the stream itself, not
                    // its superclasses, for setParam(short, String).
                    Method declaredMethod = clazz.getDeclaredMethod("setParam", short.class, String.class);
                    // The stream is reassigned to whatever setParam returns, so chaining depends
                    // on that call returning the stream. A null return would make later setParam
                    // calls log the null-stream error instead of invoking.
                    stream = declaredMethod.invoke(stream, key, value);
                } catch (IllegalAccessException e) {
                    FilesLogger.logError(TAG, "EventStreamKeyguard setParam IllegalAccessException");
                } catch (NoSuchMethodException e) {
                    FilesLogger.logError(TAG, "EventStreamKeyguard setParam NoSuchMethodException");
                } catch (IllegalArgumentException e) {
                    FilesLogger.logError(TAG, "EventStreamKeyguard setParam IllegalArgumentException");
                } catch (InvocationTargetException e) {
                    FilesLogger.logError(TAG, "EventStreamKeyguard setParam InvocationTargetException");
                }
            } else {
                FilesLogger.logError(TAG, "setParam failed for EventStream is null !");
            }
            // Returns this even on failure, so calls like setParam(k1, v1).setParam(k2, v2) can be
            // chained without null checks.
            return this;
        }

        public Object getStream() {
            return stream;
        }
    }
}
