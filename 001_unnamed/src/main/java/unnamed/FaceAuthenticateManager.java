/*
 * Runs face authentication through a method found by reflection on a class named via
 * DeviceUtils.resolveClassName. The method is invoked on the object from getInstance(), and the
 * caller's arguments are passed through unchanged. The lookup result is cached in the inherited
 * authenticateMethod field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

public class FaceAuthenticateManager extends FaceRecognizer {

    public FaceAuthenticateManager(Context context, BundleCallback callback) {
        super(context, callback);
    }

    @Override
    public int authenticate(int userId, int flags, Bundle callback, Surface previewSurface) {
        int ret = 0 ;
        try {
            // resolve the hidden authenticate method once via reflection
            if ( authenticateMethod == null ) {
                // Double-checked lock on FaceRecognizer.class, so concurrent first calls resolve
                // the shared Method once. If the lookup throws, the field stays null and a later
                // call tries again.
                synchronized (FaceRecognizer.class){
                    if ( authenticateMethod == null ) {
                        Class newFaceRecognizeManagerClass = Class
                                .forName(DeviceUtils.resolveClassName("com.huawei.facerecognition.FaceRecognizeManager"));
                        authenticateMethod = newFaceRecognizeManagerClass.getDeclaredMethod("authenticate",
                                int.class, int.class, Bundle.class, Surface.class);
                    }
                }
            }
            ret = (Integer)authenticateMethod.invoke(getInstance(), userId, flags, callback, previewSurface);
        } catch (Throwable e) {
            FilesLogger.e("NewFaceRecognizeManager", "authenticate  Throwable " + e.toString());
        }

        return ret;
    }
}
