package unnamed;

/**
 * The progress window of a paste: PasteHandler drives it (title, current file, size progress),
 * its dialogs pause it while they are shown (isActive/cancel) and tell it when they close.
 */
public interface CancelableTask {
    void show();

    void hide();

    void dismiss();

    boolean isShowing();

    void reset();

    void setRunning(boolean running);

    void setTitle(String title);

    void setMessage(String message);

    void setCurrentFile(String path, int count);

    void setMax(long max);

    void setProgress(long progress);

    /** The window is up and counting. */
    boolean isActive();

    /** Stops counting while a question dialog is shown. */
    void cancel();

    /** A question dialog over the window was closed. */
    void onDialogDismiss();
}
