package unnamed;

/**
 * Progress callback of a paste run: PasteMessageHandler reports to it the target, the sizes,
 * messages and the end of the run (finish, cancel or complete).
 */
public interface DismissHandler {
    void cancel();

    void complete();

    void finish();

    boolean isActive();

    void pause();

    void setBusy(boolean busy);

    void setProgress(long progress);

    void setTargetPath(String targetPath);

    void setTotalSize(long totalSize);

    void showMessage(String message);

    void updateTarget(String targetPath, int selectedIndex);
}
