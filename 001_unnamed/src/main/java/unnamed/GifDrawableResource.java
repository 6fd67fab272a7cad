package unnamed;

/**
 * Resource wrapping a {@link wp} drawable.
 */
public class GifDrawableResource extends qp<wp> implements am {
    /**
     * Every method below reads the wrapped drawable back through field a.
     */
    public GifDrawableResource(wp drawable) {
        super(drawable);
    }

    // resource class
    @Override
    public Class<wp> b() {
        return wp.class;
    }

    @Override
    public int getSize() {
        return a.i();
    }

    // prepares the drawable's bitmap for drawing
    @Override
    public void c() {
        a.e().prepareToDraw();
    }

    // stops and releases the drawable
    @Override
    public void a() {
        a.stop();
        a.k();
    }
}
