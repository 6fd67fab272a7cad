/*
 * Exposes an ActivityResultLauncher of any input type.
 */
package unnamed;

public interface LauncherProvider {
    androidx.activity.result.ActivityResultLauncher<?> getLauncher();
}
