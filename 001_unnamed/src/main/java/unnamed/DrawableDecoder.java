package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A {@link ImageDecoder2} that simply wraps input {@link android.graphics.drawable.Drawable
 * Drawables} in {@link Resource2 Resources}.
 */
public class DrawableDecoder implements ImageDecoder2<Drawable, Drawable> {

    @Override
    public Resource2<Drawable> decode(Drawable source, int width, int height,
                                     DecodeOptions options) {
        // Width, height and options are ignored; the drawable is wrapped unchanged.
        return DrawableResource2.create(source);
    }

    @Override
    public boolean handles(Drawable source, DecodeOptions options) {
        // Every drawable is accepted, so this decoder never declines a source.
        return true;
    }
}
