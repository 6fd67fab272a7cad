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

    /** The password the preview was opened with; null for none. */
    default String getCurrentPassword() {
        return null;
    }

    default void onListStart() {
        onFrameStart();
    }

    default void onListReady(Map<String, ?> frame) {
        onFrameLoaded(frame);
    }

    default void onPreviewStart() {
    }

    default void onPreviewPause() {
    }

    default void onPreviewProgress(int progress) {
    }

    default void onPreviewTooLarge() {
    }

    default void onPreviewError(Exception e) {
        onError(e);
    }

    default void onExtractError(Exception e) {
        onError(e);
    }

    default void onPasswordRequired(Exception e) {
        onPasswordError(e);
    }

    /** An entry is to be tried again, with the password the user gives. */
    default void onRetry(File entryFile, File archive, String entryPath, File outFile) {
    }

    default void onStart() {
        onFrameStart();
    }

    default void onResult(Map<String, ?> frame) {
        onFrameLoaded(frame);
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onFileTooLarge() {
        onPreviewTooLarge();
    }
}
