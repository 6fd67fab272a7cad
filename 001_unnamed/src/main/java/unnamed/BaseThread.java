package unnamed;

import java.util.ArrayList;

/**
 * A named search step run on a task queue: running until its work ends, cancelled by its owner.
 * searchTargets, when filled, makes the batch step check each found file again.
 */
public abstract class BaseThread implements SearchListener {
    public final String name;

    public volatile boolean running = true;

    public volatile boolean cancelled;

    public final ArrayList<String> searchTargets = new ArrayList<>();

    public BaseThread(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return running;
    }

    @Override
    public boolean isRunning() {
        return isEnabled();
    }
}
