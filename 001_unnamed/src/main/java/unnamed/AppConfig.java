package unnamed;

/**
 * App-wide switches. Debug output is off in a release build.
 */
public class AppConfig {
    public static boolean isDebug = false;
}
