package unnamed;

/** Told by the cloud disk sync when a run has ended. */
public interface SyncCallback {
    void onSyncFinished();
}
