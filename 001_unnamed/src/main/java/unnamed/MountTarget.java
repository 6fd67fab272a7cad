/*
 * Marker interface adding no members beyond those of DrawableOverlay.
 */
package unnamed;

public interface MountTarget extends DrawableOverlay {
}
