/*
 * Calls the face recognition manager's authenticate method through reflection. The class name is
 * resolved by DeviceUtils.resolveClassName. The found Method is cached in the inherited
 * authenticateMethod field and invoked on the object from getManager().
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

public class FaceAuthenticator extends FaceRecognizeReflector {

    public FaceAuthenticator(Context context, FaceRecognizeBundleCallback callback) {
        super(context, callback);
    }

    @Override
    public int authenticate(int cameraId, int type, Bundle param,
        Surface previewSurface) {
        int result = 0;
        try {
            // The lookup is rechecked inside the lock on FaceRecognizeReflector.class, so threads
            // that waited reuse the Method found first.
            if (authenticateMethod == null) {
                synchronized (FaceRecognizeReflector.class) {
                    if (authenticateMethod == null) {
                        Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        authenticateMethod = cls.getDeclaredMethod("authenticate", int.class, int.class, Bundle.class, Surface.class);
                    }
                }
            }
            // A null return would fail the unboxing cast; that error is caught and 0 is returned.
            result = (int)authenticateMethod.invoke(getManager(), cameraId, type, param, previewSurface);
        } catch (Throwable th) {
            // Any Throwable, including a missing class or method, is only logged; the caller then
            // gets 0.
            FilesLogger.logError("NewFaceRecognizeManager", "authenticate  Throwable " + th.toString());
        }
        return result;
    }
}
