/*
 * Calls a system face recognition manager class entirely through reflection, resolving class names
 * via DeviceUtils.resolveClassName. Either constructor builds one manager shared by the whole
 * process, wrapping the caller's callback in a dynamic proxy of the manager's callback interface.
 * Each instance method looks up its Method once, caches it in a static volatile field and invokes
 * it on that shared manager. Any Throwable is logged and a default of 0 or null is returned, so a
 * failure cannot be told apart from a real zero.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflection wrapper around the system face recognition manager.
 */
public class FaceRecognizeReflector {
    /**
     * Found by whichever constructor builds the shared manager and used only to create it.
     */
    public static volatile Constructor constructor;

    /**
     * The one manager used by every instance and method; it stays null if construction failed, and
     * each call then fails inside its try and returns its default.
     */
    public static volatile Object manager;

    /**
     * Every Method field here is looked up on the first call of its wrapper and reused by all
     * instances afterwards. They are volatile so a thread that sees one as non-null also sees the
     * finished reference.
     */
    public static volatile Method releaseMethod;

    public static volatile Method authenticateMethod;

    public static volatile Method cancelAuthenticateMethod;

    public static volatile Method getEnrolledFaceIdsMethod;

    public static volatile Method getHardwareSupportTypeMethod;

    public static volatile Method initMethod;

    /**
     * Public field of the ability class, read from the object getFaceRecognitionAbility returns;
     * resolved together with that method in getSecureLevel.
     */
    public static volatile Field secureLevelField;

    public static volatile Method getFaceRecognitionAbilityMethod;

    public static volatile Method getRemainingNumMethod;

    public static volatile Method getRemainingTimeMethod;

    /**
     * Builds the shared manager around the four-int callback only if none exists yet. The outer
     * null check skips the lock once a manager is set, and the inner check stops two threads from
     * each building one. If a manager already exists, this callback is never connected to it. Any
     * failure, such as the class being absent, is logged and leaves the manager null.
     */
    public FaceRecognizeReflector(Context context, FaceRecognizeCallback callback) {
        try {
            if (null == getManager()) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getManager()) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        Class<?> recognizeCallback = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeCallback"));
                        setManagerConstructor(recognize.getConstructor(Context.class, recognizeCallback));
                        IntCallbackHandler handler = new IntCallbackHandler(callback);
                        // The proxy implements the manager's callback interface, and every call on
                        // it reaches IntCallbackHandler.invoke.
                        Object newInstance = Proxy.newProxyInstance(FaceRecognizeReflector.class.getClassLoader(),
                                new Class<?>[]{recognizeCallback}, handler);
                        setManager(getManagerConstructor().newInstance(context, newInstance));

                    }
                }

            }
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "FaceRecognizeManager  Throwable " + e.toString());
        }

    }

    /**
     * Bundle-callback variant: looks up the (Context, Bundle, callback) constructor and passes an
     * empty Bundle; the same once-only rules apply.
     */
    public FaceRecognizeReflector(Context context, FaceRecognizeBundleCallback callback) {
        try {
            if (null == getManager()) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getManager()) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        Class<?> recognizeCallback = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeBundleCallback"));
                        setManagerConstructor(recognize.getConstructor(Context.class, Bundle.class, recognizeCallback));
                        BundleCallbackHandler handler = new BundleCallbackHandler(callback);
                        Object newInstance = Proxy.newProxyInstance(FaceRecognizeReflector.class.getClassLoader(),
                                new Class<?>[]{recognizeCallback}, handler);
                        setManager(getManagerConstructor().newInstance(context, new Bundle(), newInstance));

                    }
                }

            }
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "FaceRecognizeManager  Throwable " + e.toString());
        }

    }

    /**
     * Receives the four integer arguments of the system face recognition callback.
     */
    public interface FaceRecognizeCallback {
        void onFaceEvent(int stopReason, int errorCode, int errorMsg, int extraError);
    }

    /**
     * Receives the integer and bundle arguments of the system face recognition bundle callback.
     */
    public interface FaceRecognizeBundleCallback {
        void onAuthenticateResult(int stopReason, Bundle result);
    }

    /**
     * Forwards any call on the proxy to the callback, unboxing the first four arguments as
     * Integers, and returns null.
     */
    public static class IntCallbackHandler implements InvocationHandler {
        public FaceRecognizeCallback callback;

        public IntCallbackHandler(FaceRecognizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            callback.onFaceEvent((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
            return null;
        }
    }

    /**
     * Same as IntCallbackHandler, but reads an Integer and a Bundle.
     */
    public static class BundleCallbackHandler implements InvocationHandler {
        public FaceRecognizeBundleCallback callback;

        public BundleCallbackHandler(FaceRecognizeBundleCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            callback.onAuthenticateResult((Integer) args[0], (Bundle) args[1]);
            return null;
        }
    }

    /**
     * Looks up init once, then invokes it on the shared manager; any failure returns 0.
     */
    public int init() {
        int result = 0;
        try {
            if (null == initMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == initMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        initMethod = recognize.getDeclaredMethod("init");
                    }
                }
            }
            result = (Integer) initMethod.invoke(getManager());

        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "init  Throwable " + e.toString());
        }
        return result;
    }

    /**
     * Same lookup-and-invoke pattern; 0 also stands for failure.
     */
    public int getHardwareSupportType() {
        int result = 0;
        try {
            if (null == getHardwareSupportTypeMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getHardwareSupportTypeMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getHardwareSupportTypeMethod = recognize.getDeclaredMethod("getHardwareSupportType");
                    }
                }
            }
            result = (Integer) getHardwareSupportTypeMethod.invoke(getManager());

        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "getHardwareSupportType  Throwable " + e.toString());
        }
        return result;

    }

    /**
     * Passes the stop reason as the single int argument of the reflected method.
     */
    public int cancelAuthenticate(int strStopReason) {
        int result = 0;
        try {
            if (null == cancelAuthenticateMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == cancelAuthenticateMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        cancelAuthenticateMethod = recognize.getDeclaredMethod("cancelAuthenticate", int.class);
                    }
                }
            }
            result = (Integer) cancelAuthenticateMethod.invoke(getManager(), strStopReason);

        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "cancelAuthenticate  Throwable " + e.toString());
        }
        return result;

    }

    /**
     * Invokes the (int, int, Surface) overload with the stop reason, flag and surface.
     */
    public int authenticate(int strStopReason, int flag, Bundle options, Surface surface) {
        int result = 0;
        try {
            if (null == authenticateMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == authenticateMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        authenticateMethod = recognize.getDeclaredMethod(
                                "authenticate", int.class, int.class, Surface.class);
                    }
                }
            }
            result = (Integer) authenticateMethod.invoke(getManager(),
                    strStopReason, flag, surface);
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "authenticate  Throwable " + e.toString());
        }
        return result;

    }

    /**
     * Same pattern; a failed lookup or call returns 0.
     */
    public int getRemainingNum() {
        int result = 0;
        try {
            if (null == getRemainingNumMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getRemainingNumMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getRemainingNumMethod = recognize.getDeclaredMethod("getRemainingNum");
                    }
                }
            }
            result = (Integer) getRemainingNumMethod.invoke(getManager());
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "getRemainingNum  Throwable " + e.toString());
        }
        return result;

    }

    /**
     * The reflected result is unboxed as a Long; any failure gives 0.
     */
    public long getRemainingTime() {
        long result = 0;
        try {
            if (null == getRemainingTimeMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getRemainingTimeMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getRemainingTimeMethod = recognize.getDeclaredMethod("getRemainingTime");
                    }
                }
            }

            result = (Long) getRemainingTimeMethod.invoke(getManager());
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "getRemainingTime  Throwable " + e.toString());
        }
        return result;
    }

    /**
     * The reflected name ends in "IDs"; any failure returns null, so callers must check for it.
     */
    public int[] getEnrolledFaceIds() {
        int[] result = null;
        try {
            if (null == getEnrolledFaceIdsMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getEnrolledFaceIdsMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getEnrolledFaceIdsMethod = recognize.getDeclaredMethod("getEnrolledFaceIDs");
                    }
                }
            }
            result = (int[]) getEnrolledFaceIdsMethod.invoke(getManager());
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "getEnrolledFaceIDs  Throwable " + e.toString());
        }
        return result;
    }

    /**
     * Releases the manager shared by all instances; the static reference to it is kept afterwards.
     */
    public int release() {
        int result = 0;
        try {
            if (null == releaseMethod) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == releaseMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        releaseMethod = recognize.getDeclaredMethod("release");
                    }
                }
            }
            result = (Integer) releaseMethod.invoke(getManager());
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "release  Throwable " + e.toString());
        }
        return result;

    }

    /**
     * The outer check enters the lock if either reflective member is missing, and inside each is
     * resolved only if still null. A null level leaves 0. A null ability makes Field.get throw,
     * which is caught and also gives 0.
     */
    public int getSecureLevel() {
        int result = 0;
        try {
            if (null == getFaceRecognitionAbilityMethod || null == secureLevelField) {
                synchronized (FaceRecognizeReflector.class) {
                    if (null == getFaceRecognitionAbilityMethod) {
                        Class<?> recognize = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getFaceRecognitionAbilityMethod = recognize.getDeclaredMethod("getFaceRecognitionAbility");
                    }
                    if (null == secureLevelField) {
                        Class<?> faceRecognitionAbility = Class.forName(DeviceUtils.resolveClassName(
                                "com.huawei.facerecognition.FaceRecognizeManager$FaceRecognitionAbility"));
                        secureLevelField = faceRecognitionAbility.getField("secureLevel");
                    }
                }

            }
            Object ability = getFaceRecognitionAbilityMethod.invoke(getManager());
            Object level = secureLevelField.get(ability);
            if (level != null) {
                // Casts the Object to Integer and unboxes it; any other type throws and is caught,
                // returning 0.
                result = (int) level;
            }
            FilesLogger.logInfo("FaceRecognizeManager", "get level: " + result);
        } catch (Throwable e) {
            FilesLogger.logError("FaceRecognizeManager", "getSecureLevel Throwable " + e.toString());
        }
        return result;
    }

    public static Constructor getManagerConstructor() {
        return constructor;
    }

    public static Object getManager() {
        return manager;
    }

    /**
     * Plain writes without locking; the constructors call these inside the class lock.
     */
    public static void setManagerConstructor(Constructor constructor) {
        FaceRecognizeReflector.constructor = constructor;
    }

    public static void setManager(Object manager) {
        FaceRecognizeReflector.manager = manager;
    }
}
