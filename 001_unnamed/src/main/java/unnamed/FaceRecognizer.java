/*
 * Drives a device face-recognition manager class entirely through reflection, passing each class
 * name through DeviceUtils.resolveClassName first. Either constructor builds one manager and
 * stores it in a static field shared by every FaceRecognizer; each public call then looks up its
 * Method lazily under double-checked locking, caches it in a static volatile field and invokes it
 * on that shared manager. Calls from the manager back to the app arrive through a dynamic Proxy
 * whose InvocationHandler unpacks the arguments into FaceCallback or BundleCallback. Each call
 * catches Throwable, logs it and returns 0, 0L or null, so a failure reads as a zero result. A
 * constructor must succeed first; otherwise invoke gets a null receiver, throws, and the error is
 * only logged.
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

public class FaceRecognizer {
    /**
     * Holds whichever manager constructor the first successful constructor call resolved; it is
     * shared by all instances.
     */
    public static volatile Constructor constructor;
    /**
     * The one manager every FaceRecognizer talks to; once set, later constructors skip creation,
     * so the callback passed to them is never wired to the manager.
     */
    public static volatile Object instance;
    /**
     * Each cached Method is filled on first use and never cleared; volatile lets the unlocked
     * first null check see a fully assigned value.
     */
    public static volatile Method authenticateMethod;
    public static volatile Method cancelAuthenticateMethod;
    public static volatile Method getEnrolledFaceIdsMethod;
    public static volatile Method getHardwareSupportTypeMethod;
    public static volatile Method getRemainingNumMethod;
    public static volatile Method getFaceRecognitionAbilityMethod;
    /**
     * Field read from the ability object that getFaceRecognitionAbility returns.
     */
    public static volatile Field secureLevelField;
    public static volatile Method getRemainingTimeMethod;
    public static volatile Method initMethod;
    public static volatile Method releaseMethod;

    /**
     * Builds the shared manager with a callback proxy whose calls all reach FaceCallbackHandler.
     */
    public FaceRecognizer(Context context, FaceCallback callback) {
        try {
            Class FaceRecognizeManagerClass;
            // The outer check skips the lock once the manager exists; the inner check stops two
            // threads that both saw null from building two managers.
            if (getInstance() == null) {
                synchronized (FaceRecognizer.class) {
                    if (getInstance() == null) {
                        FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        Class FaceRecognizeCallbackClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeCallback"));
                        setConstructor(FaceRecognizeManagerClass.getConstructor(Context.class, FaceRecognizeCallbackClass));
                        FaceCallbackHandler faceCallbackHandler = new FaceCallbackHandler(callback);
                        Object o = Proxy.newProxyInstance(FaceRecognizer.class.getClassLoader(), new Class[]{FaceRecognizeCallbackClass}, faceCallbackHandler);
                        // The instance is stored only after newInstance returns, so a failure
                        // leaves it null and a later constructor call tries again.
                        setInstance(getConstructor().newInstance(context, o));
                    }
                }
            }

        } catch (Throwable e) {
            // Failures such as the class being absent on the device are only logged; the object is
            // still created, with no manager behind it.
            FilesLogger.e("FaceRecognizeManager","FaceRecognizeManager  Throwable " + e.toString());
        }
    }

    /**
     * Same flow as the other constructor, but the manager constructor takes an extra Bundle,
     * passed here empty, and the bundle callback interface.
     */
    public FaceRecognizer(Context context, BundleCallback callback) {
        try {
            Class FaceRecognizeManagerClass;
            if (getInstance() == null) {
                synchronized (FaceRecognizer.class) {
                    if (getInstance() == null) {
                        FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        Class FaceRecognizeBundleCallbackClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognizeBundleCallback"));
                        setConstructor(FaceRecognizeManagerClass.getConstructor(Context.class, Bundle.class, FaceRecognizeBundleCallbackClass));
                        BundleCallbackHandler bundleCallbackHandler = new BundleCallbackHandler(callback);
                        Object o = Proxy.newProxyInstance(FaceRecognizer.class.getClassLoader(), new Class[]{FaceRecognizeBundleCallbackClass}, bundleCallbackHandler);
                        setInstance(getConstructor().newInstance(context, new Bundle(), o));
                    }
                }
            }

        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","FaceRecognizeManager  Throwable " + e.toString());
        }
    }

    public int authenticate(int authenticateType, int userId, Bundle extraInfo, Surface surface) {
        int result = 0;
        try {
            if(authenticateMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(authenticateMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        // getDeclaredMethod searches only the manager class itself, not its
                        // superclasses; the signature looked up is (int, int, Surface).
                        authenticateMethod = FaceRecognizeManagerClass.getDeclaredMethod("authenticate",int.class,int.class,Surface.class);                }
                }
            }
            // The cast unboxes the returned Integer; a 0 here cannot be told apart from the 0
            // returned after a caught failure.
            result = (int) authenticateMethod.invoke(getInstance(),authenticateType, userId, surface);
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","authenticate  Throwable " + e.toString());
        }
        return result;
    }

    public int cancelAuthenticate(int authenticateType) {
        int result = 0;
        try {
            if(cancelAuthenticateMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(cancelAuthenticateMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        cancelAuthenticateMethod = FaceRecognizeManagerClass.getDeclaredMethod("cancelAuthenticate",int.class);
                    }
                }
            }
            result = (int) cancelAuthenticateMethod.invoke(getInstance(), authenticateType);
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","cancelAuthenticate  Throwable " + e.toString());
        }
        return result;
    }

    public int[] getEnrolledFaceIds(){
        int[] faceids = null;
        try {
            if(getEnrolledFaceIdsMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(getEnrolledFaceIdsMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getEnrolledFaceIdsMethod = FaceRecognizeManagerClass.getDeclaredMethod("getEnrolledFaceIDs");
                    }
                }
            }
            // Returns null both when the lookup or call fails and when the manager itself returns
            // null, so callers must check for null.
            faceids = (int[]) getEnrolledFaceIdsMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","getEnrolledFaceIDs  Throwable " + e.toString());
        }
        return faceids;
    }

     public int getHardwareSupportType(){
        int type = 0;
        try {
            if(getHardwareSupportTypeMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(getHardwareSupportTypeMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getHardwareSupportTypeMethod = FaceRecognizeManagerClass.getDeclaredMethod("getHardwareSupportType");
                    }
                }
            }
            type = (int) getHardwareSupportTypeMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","getHardwareSupportType  Throwable " + e.toString());
        }
        return type;
     }

     public int getRemainingNum(){
        int num = 0;
        try {
            if(getRemainingNumMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(getRemainingNumMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getRemainingNumMethod = FaceRecognizeManagerClass.getDeclaredMethod("getRemainingNum");
                    }
                }
            }
            num = (int) getRemainingNumMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","getRemainingNum  Throwable " + e.toString());
        }
        return num;
     }

     public long getRemainingTime(){
        long time = 0l;
        try {
            if(getRemainingTimeMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(getRemainingTimeMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getRemainingTimeMethod = FaceRecognizeManagerClass.getDeclaredMethod("getRemainingTime");
                    }
                }
            }
            // Casting to long needs the reflected result to be a Long; any other boxed type throws
            // ClassCastException, which the catch turns into 0.
            time = (long) getRemainingTimeMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","getRemainingTime  Throwable " + e.toString());
        }
        return time;
     }

     public int getSecureLevel(){
        int level = 0;
        try {
            // The lock is taken if either cache is empty, and each is then filled on its own, so a
            // failed field lookup keeps an already cached method.
            if(getFaceRecognitionAbilityMethod == null || secureLevelField == null){
                synchronized (FaceRecognizer.class) {
                    if(getFaceRecognitionAbilityMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        getFaceRecognitionAbilityMethod = FaceRecognizeManagerClass.getDeclaredMethod("getFaceRecognitionAbility");
                    }
                    if(secureLevelField == null){
                        Class faceRecognitionAbilityClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager$FaceRecognitionAbility"));
                        secureLevelField = faceRecognitionAbilityClass.getField("secureLevel");
                    }
                }
            }
            Object faceRecognitionAbility = getFaceRecognitionAbilityMethod.invoke(getInstance());
            // A null ability object makes get throw, which is caught; a null field value is mapped
            // to 0 on the next line.
            Object result = secureLevelField.get(faceRecognitionAbility);
            level = result == null ? 0 : (int)result;
            FilesLogger.i("FaceRecognizeManager","get level: " + level);
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","getSecureLevel Throwable " + e.toString());
        }
        return level;
     }

     public int init() {
        int result = 0;
        try {
            if(initMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(initMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        initMethod = FaceRecognizeManagerClass.getDeclaredMethod("init");
                    }
                }
            }
            result = (int) initMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","init  Throwable " + e.toString());
        }
        return result;
     }

    public int release() {
        int result = 0;
        try {
            if(releaseMethod == null){
                synchronized (FaceRecognizer.class) {
                    if(releaseMethod == null){
                        Class FaceRecognizeManagerClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        releaseMethod = FaceRecognizeManagerClass.getDeclaredMethod("release");
                    }
                }
            }
            result = (int) releaseMethod.invoke(getInstance());
        } catch (Throwable e) {
            FilesLogger.e("FaceRecognizeManager","release  Throwable " + e.toString());
        }
        return result;
    }

    /**
     * Forwards every call made on the proxy to onResult regardless of which method was called; the
     * first four arguments must be boxed ints or the cast throws.
     */
    public static class FaceCallbackHandler implements InvocationHandler {
        public FaceCallback callback;

        public FaceCallbackHandler(FaceCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            callback.onResult((int) args[0], (int) args[1], (int) args[2], (int) args[3]);
            // null is the return value handed back for the callback methods.
            return null;
        }
    }

    public static class BundleCallbackHandler implements InvocationHandler {
        public BundleCallback callback;

        public BundleCallbackHandler(BundleCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The second argument must be a Bundle; the handler likewise ignores which proxied
            // method was called.
            callback.onResult((int) args[0], (Bundle) args[1]);
            return null;
        }
    }

    public interface FaceCallback{
        void onResult(int authenticateType, int userId, int state, int code);
    }

    public interface BundleCallback{
        void onResult(int authenticateType, Bundle bundle);
    }

    public static Constructor getConstructor() {
        return constructor;
    }

    public static void setConstructor(Constructor constructor) {
        FaceRecognizer.constructor = constructor;
    }

    public static Object getInstance() {
        return instance;
    }

    public static void setInstance(Object instance) {
        FaceRecognizer.instance = instance;
    }
}
