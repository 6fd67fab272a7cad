/*
 * Resolves every folder path to the shared NopLogger.INSTANCE, ignoring the path.
 */
package unnamed;

public class EngineResolver implements FolderResolver{
    @Override
    public Logger6 resolveFolder(String folderPath) {
        return NopLogger.INSTANCE;
    }
}
