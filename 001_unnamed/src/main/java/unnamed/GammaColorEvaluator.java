/*
 * Blends two packed ARGB ints for an animator. Each channel is unpacked to 0..1 and the RGB
 * channels are raised to the power 2.2. All four channels are then interpolated linearly by
 * fraction, and RGB is raised back by 1/2.2 before repacking. Alpha is interpolated with no curve.
 */
package unnamed;

import android.animation.TypeEvaluator;

// Interpolates ARGB colors with the RGB channels blended in linear (gamma 2.2) space.
public class GammaColorEvaluator implements TypeEvaluator<Integer> {

    /**
     * Holds no state, so one instance can be shared by any number of animators.
     */
    public static final GammaColorEvaluator INSTANCE = new GammaColorEvaluator();

    public static GammaColorEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        float startA = ((float) (startInt >> 24 & 255)) / 255.0f;
        float startR = (float) Math.pow(((double) (((float) (startInt >> 16 & 255)) / 255.0f)), 2.2d);
        int startInt2 = startValue;
        float startG = (float) Math.pow(((double) (((float) (startInt2 >> 8 & 255)) / 255.0f)), 2.2d);
        int startInt3 = startValue;
        float startB = (float) Math.pow(((double) (((float) (startInt3 & 255)) / 255.0f)), 2.2d);
        int endInt = endValue;
        float endA = ((float) (endInt >> 24 & 255)) / 255.0f;
        float endR = (float) Math.pow(((double) (((float) (endInt >> 16 & 255)) / 255.0f)), 2.2d);
        int endInt2 = endValue;
        float endG = (float) Math.pow(((double) (((float) (endInt2 >> 8 & 255)) / 255.0f)), 2.2d);
        int endInt3 = endValue;
        float endB = (float) Math.pow(((double) (((float) (endInt3 & 255)) / 255.0f)), 2.2d);
        // Example: at fraction 0.5 between black and white, r is 0.5 in linear space, which maps
        // back to about 0.73, so the red byte is 186 rather than 128.
        float a = startA + (fraction * (endA - startA));
        float r = startR + (fraction * (endR - startR));
        float g = startG + (fraction * (endG - startG));
        float b = startB + (fraction * (endB - startB));
        // Shifting the rounded alpha left by 24 fills the top byte; an alpha above 127 sets the
        // int's sign bit, so opaque colors come back as negative Integers.
        return Integer.valueOf((Math.round(((float) Math.pow((double) r, 0.45454545454545453d)) * 255.0f) << 16) |
                (Math.round(a * 255.0f) << 24) |
                (Math.round(((float) Math.pow((double) g, 0.45454545454545453d)) * 255.0f) << 8) |
                Math.round(((float) Math.pow((double) b, 0.45454545454545453d)) * 255.0f));
    }
}
