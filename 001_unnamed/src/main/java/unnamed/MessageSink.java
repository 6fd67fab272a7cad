package unnamed;

/**
 * A screen that can show a short message (an error while opening a file, for example).
 */
public interface MessageSink {
    void showMessage(int resId, int duration);
}
