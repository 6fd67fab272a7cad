/*
 * Interpolates packed ARGB colour ints for Android animations by raising red, green and blue to
 * the power 2.2, blending them linearly by fraction, then raising the result to 1/2.2, while alpha
 * is blended directly without the curve. The evaluator keeps no state, so the single shared
 * INSTANCE serves every caller.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * A custom TypeEvaluator to perform gamma-corrected color interpolation.
 */
public class GammaArgbEvaluator implements TypeEvaluator {

    public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    public static GammaArgbEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startColor = (int) startValue;
        float startA = ((startColor >> 24) & 0xFF) / 255.0f;
        
        double p = 2.2;
        // Gamma correction for R, G, B
        float startR = (float) Math.pow(((startColor >> 16) & 0xFF) / 255.0f, p);
        float startG = (float) Math.pow(((startColor >> 8) & 0xFF) / 255.0f, p);
        float startB = (float) Math.pow((startColor & 0xFF) / 255.0f, p);

        int endColor = (int) endValue;
        float endA = ((endColor >> 24) & 0xFF) / 255.0f;
        
        float endR = (float) Math.pow(((endColor >> 16) & 0xFF) / 255.0f, p);
        float endG = (float) Math.pow(((endColor >> 8) & 0xFF) / 255.0f, p);
        float endB = (float) Math.pow((endColor & 0xFF) / 255.0f, p);

        // Interpolate
        float a = startA + (endA - startA) * fraction;
        float r = startR + (endR - startR) * fraction;
        float g = startG + (endG - startG) * fraction;
        float b = startB + (endB - startB) * fraction;

        // Inverse gamma correction
        double invP = 1.0 / p;
        r = (float) Math.pow(r, invP) * 255.0f;
        g = (float) Math.pow(g, invP) * 255.0f;
        b = (float) Math.pow(b, invP) * 255.0f;
        a = a * 255.0f;

        // Each channel is rounded and shifted back into place. For example, halfway between black
        // and white each channel blends to 0.5, and 0.5^(1/2.2) * 255 ≈ 186, not the 128 a plain
        // blend would give.
        return Math.round(a) << 24 |
               Math.round(r) << 16 |
               Math.round(g) << 8 |
               Math.round(b);
    }
}
