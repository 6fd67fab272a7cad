/*
 * Abstract type whose nested abstract listener receives the observer in onVolumeChanged.
 */
package unnamed;

public abstract class VolumeObserver {
    public abstract static class VolumeListener {
        public abstract void onVolumeChanged(VolumeObserver volumeObserver);
    }
}
