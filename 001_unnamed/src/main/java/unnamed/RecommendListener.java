package unnamed;

/**
 * 推荐应用回调监听
 *
 */
public interface RecommendListener {
    /**
     * Callbacks for the recommended-app flow, from progress through success, error or close. Each
     * is empty unless the listener takes it.
     */
    default void onUrl(String json) {
    }

    default void onLink(String title, String url) {
    }

    default void onAppInfoAt(CloudFileInfo obj, int position) {
    }

    default void onAppInfo(CloudFileInfo obj) {
    }

    default void onProgress(int progress) {
    }

    default void onError(int errorCode) {
    }

    default void onSuccess() {
    }

    default void onClose() {
    }
}
