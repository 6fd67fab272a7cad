package unnamed;

import android.graphics.Color;

/**
 * A set of color-related utility methods, building upon those available in {@code Color}.
 */
public final class ColorUtils {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();

    /**
     * Composite two potentially translucent colors over each other and returns the result.
     */
    public static int blendColors(int color1, int color2) {
        // color1 is the foreground and color2 the background in every channel.
        final int color1Alpha = Color.alpha(color1);
        final int color2Alpha = Color.alpha(color2);
        final int alpha = compositeAlpha(color1Alpha, color2Alpha);

        final int r = compositeChannel(Color.red(color1), color1Alpha,
                Color.red(color2), color2Alpha, alpha);

        final int g = compositeChannel(Color.green(color1), color1Alpha,
                Color.green(color2), color2Alpha, alpha);

        final int b = compositeChannel(Color.blue(color1), color1Alpha,
                Color.blue(color2), color2Alpha, alpha);

        return Color.argb(alpha, r, g, b);
    }

    /**
     * Example: foreground 128 over background 128 gives 255 - (127*127)/255 = 255 - 63 = 192.
     */
    public static int compositeAlpha(int foregroundAlpha, int backgroundAlpha) {
        return 0xFF - (((0xFF - backgroundAlpha) * (0xFF - foregroundAlpha)) / 0xFF);
    }

    /**
     * The zero check avoids dividing by zero when both colors are fully transparent.
     */
    public static int compositeChannel(int fg, int fgAlpha, int bg, int bgAlpha, int alpha) {
        if (alpha == 0) {
            return 0;
        }
        return (0xFF * fg * fgAlpha + bg * bgAlpha * (0xFF - fgAlpha)) / (alpha * 0xFF);
    }

    /**
     * Set the alpha component of {@code color} to be {@code alpha}.
     */
    public static int setColorAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Example: 0x80112233 with alpha 255 gives 0xFF112233; the result may be negative as an
        // int.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
