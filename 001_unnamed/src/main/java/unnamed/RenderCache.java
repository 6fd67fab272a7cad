/*
 * Bundles three image caches, each built with 256, and a fixed array of 32 vv2 slots.
 */
package unnamed;

public class RenderCache {
    public ImageCache<ImageEntry> bitmapCache = new SizedLruCache<>(256);
    public ImageCache<ImageEntry> previewCache = new SizedLruCache<>(256);
    public ImageCache<vv2> layerCache = new SizedLruCache<>(256);
    public vv2[] layers = new vv2[32];
}
