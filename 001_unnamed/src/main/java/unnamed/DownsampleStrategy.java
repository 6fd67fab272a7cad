/*
 * Strategies that take a source size and a requested size and return the scale factor to apply,
 * plus whether sample rounding should favour memory or quality. The first two arguments are the
 * source dimensions and the last two the requested ones, paired in the same order. DEFAULT is the
 * same instance as CENTER_INSIDE and serves as OPTION's default. The KitKat check is evaluated
 * once at class load and switches AUTO between exact scaling and power-of-two scaling.
 */
package unnamed;

import com.bumptech.glide.load.Option;

import android.os.Build;

public abstract class DownsampleStrategy
{
    static {
        new ExactPowerOfTwo();
        new PowerOfTwoCeil();
    }
    public static final DownsampleStrategy AUTO = new AutoSampling();
    public static final DownsampleStrategy AT_MOST = new CenterInside();
    public static final DownsampleStrategy CENTER_INSIDE = new FillSize();
    public static final DownsampleStrategy FIT_CENTER = new OriginalSize();
    public static final DownsampleStrategy DEFAULT = CENTER_INSIDE;
    public static final Option<DownsampleStrategy> OPTION = Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);
    public static final boolean atLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    
    public abstract SampleRounding getRounding(final int n, final int n2, final int n3, final int n4);
    
    public abstract float getScaleFactor(final int p0, final int p1, final int p2, final int p3);
    
    public enum SampleRounding
    {
        MEMORY, 
        QUALITY;
    }
    
    public static class AutoSampling extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            if (DownsampleStrategy.atLeastKitKat) {
                return SampleRounding.QUALITY;
            }
            return SampleRounding.MEMORY;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            if (DownsampleStrategy.atLeastKitKat) {
                // Exact factor that fits the source inside the request: 1000x800 into 500x500
                // gives min(0.5, 0.625) = 0.5. A smaller source gives a factor above 1.
                return Math.min(n3 / (float)n, n4 / (float)n2);
            }
            // Whole-number ratios rounded down to a power of two: 3000x2000 into 1000x1000 gives
            // max(2, 3) = 3, highestOneBit 2, factor 0.5. A source within the request in both
            // dimensions gives 1.
            final int max = Math.max(n2 / n4, n / n3);
            return (max == 0) ? 1.0f : (1.0f / Integer.highestOneBit(max));
        }
    }
    
    public static class CenterInside extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            SampleRounding sampleRounding;
            // The factor is exactly 1 whenever AUTO would keep or enlarge the source, and quality
            // rounding is used then.
            if (this.getScaleFactor(n, n2, n3, n4) == 1.0f) {
                sampleRounding = SampleRounding.QUALITY;
            }
            else {
                sampleRounding = DownsampleStrategy.AUTO.getRounding(n, n2, n3, n4);
            }
            return sampleRounding;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            // Clamped at 1, so this strategy never enlarges.
            return Math.min(1.0f, DownsampleStrategy.AUTO.getScaleFactor(n, n2, n3, n4));
        }
    }
    
    public static class FillSize extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            return SampleRounding.QUALITY;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            // The larger ratio makes the scaled source cover the request in both dimensions:
            // 1000x800 into 500x500 gives 0.625.
            return Math.max(n3 / (float)n, n4 / (float)n2);
        }
    }
    
    public static class ExactPowerOfTwo extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            return SampleRounding.QUALITY;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            // 3000x2000 into 1000x1000 gives min(2, 3) = 2, factor 0.5. If either source dimension
            // is smaller than the request, the ratio is 0 and the factor is 1.
            final int min = Math.min(n2 / n4, n / n3);
            if (min == 0) {
                return 1.0f;
            }
            return 1.0f / Integer.highestOneBit(min);
        }
    }
    
    public static class OriginalSize extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            return SampleRounding.QUALITY;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            return 1.0f;
        }
    }
    
    public static class PowerOfTwoCeil extends DownsampleStrategy
    {
        @Override
        public SampleRounding getRounding(final int n, final int n2, final int n3, final int n4) {
            return SampleRounding.MEMORY;
        }
        
        @Override
        public float getScaleFactor(final int n, final int n2, final int n3, final int n4) {
            // 3000x2000 into 1000x1000 gives ceil(max(2.0, 3.0)) = 3 and highestOneBit 2. Since 2
            // is below 3 it shifts to 4, giving a factor of 0.25. Math.max(1, …) keeps the divisor
            // positive when the ceiling is 0.
            final int n6 = (int)Math.ceil(Math.max(n2 / (float)n4, n / (float)n3));
            final int max = Math.max(1, Integer.highestOneBit(n6));
            // Round up to the next power of two when the ceiling is not one already
            return 1.0f / (max << (max >= n6 ? 0 : 1));
        }
    }
}
