/*
 * Deprecated type combining the ImageLoadListener and ContextCallback interfaces.
 */
package unnamed;

@Deprecated
public interface LegacyTaskListener extends ImageLoadListener, ContextCallback {
}
