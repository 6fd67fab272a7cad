package unnamed;

/**
 * Options a TaskLauncher starts with.
 */
public class StartOptions {
}
