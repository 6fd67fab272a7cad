package unnamed;

import java.io.File;
import java.util.Map;

/**
 * What the archive preview hears while an archive is listed or one entry is taken out of it.
 */
public interface PreviewListener {
    default void onFrameStart() {
    }

    default void onFrameLoaded(Map<String, ?> frame) {
    }

    default void onFrameEncrypted() {
    }

    default void onPasswordError(Exception e) {
    }

    default void onError(Exception e) {
    }

    default void onEncryptedEntryError(Exception e) {
    }

    default void onExtractStart() {
    }

    default void onExtractFinish() {
    }

    default void onExtractEncrypt(File archive, File target, String entryName, String password) {
    }

    default void onProgress(long processed) {
    }
}
