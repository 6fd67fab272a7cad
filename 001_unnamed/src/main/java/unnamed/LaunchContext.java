package unnamed;

/**
 * Context that a TaskLauncher creates when it starts.
 */
public class LaunchContext {
}
