package unnamed;

/**
 * 推荐应用回调监听
 *
 */
public interface RecommendListener {
    /**
     * Callbacks for the recommended-app flow, from progress through success, error or close.
     */
    void onUrl(String json);

    void onLink(String title, String url);

    void onAppInfoAt(CloudFileInfo obj, int position);

    void onAppInfo(CloudFileInfo obj);

    void onProgress(int progress);

    void onError(int errorCode);

    void onSuccess();

    void onClose();
}
