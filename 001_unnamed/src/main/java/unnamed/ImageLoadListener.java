package unnamed;

/** Listener of an image load (LegacyTaskListener); it declares no callbacks of its own. */
public interface ImageLoadListener {
}
