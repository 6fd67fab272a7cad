package unnamed;

/**
 * A search step whose end the result thread waits for (SearchNotifyThread polls isRunning).
 */
public interface SearchListener {
    boolean isRunning();
}
