/*
 * Stands in for the face service with a fixed answer for each query and one counter of remaining
 * attempts, which starts at 5. Each authenticate lowers the counter and reports a failed attempt
 * through the callback given to the two-argument constructor. getRemainingTime reads the same
 * counter, so a lockout time of 30000 appears only once five attempts have been used.
 */
package com.huawei.facerecognition;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

/** Test fake of the vendor face service that FaceRecognizer reaches by reflection. */
public class FaceRecognizeManager {
    public interface FaceRecognizeCallback {
        void onCallbackEvent(int reqId, int type, int code, int errorCode);
    }

    public interface FaceRecognizeBundleCallback {
        void onCallbackEvent(int reqId, Bundle bundle);
    }

    public static class FaceRecognitionAbility {
        public int secureLevel = 2;
    }

    /**
     * Only the Context-and-callback constructor sets this; authenticate needs an instance built
     * that way.
     */
    private final FaceRecognizeCallback callback;

    /**
     * There is no floor: a sixth attempt leaves -1.
     */
    private int remaining = 5;

    public FaceRecognizeManager(Context context, FaceRecognizeCallback callback) {
        this.callback = callback;
    }

    public FaceRecognizeManager(Context context, Bundle bundle, FaceRecognizeBundleCallback callback) {
        this.callback = null;
    }

    /** Every attempt fails as "no match": one try less, reported as state 2, code 3. */
    public int authenticate(int reqId, int flags, Surface surface) {
        remaining--;
        // The flags argument is passed on as the event type.
        callback.onCallbackEvent(reqId, flags, 2, 3);
        return 0;
    }

    public int cancelAuthenticate(int reqId) {
        // Returns 1 and changes no state.
        return 1;
    }

    public int[] getEnrolledFaceIDs() {
        return new int[] {7};
    }

    public int getRemainingNum() {
        return remaining;
    }

    public long getRemainingTime() {
        // After five failed attempts remaining is 0, so 30000 is returned; before that, 0.
        return remaining > 0 ? 0L : 30000L;
    }

    public FaceRecognitionAbility getFaceRecognitionAbility() {
        return new FaceRecognitionAbility();
    }
}
