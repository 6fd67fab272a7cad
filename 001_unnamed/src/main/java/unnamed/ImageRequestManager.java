/*
 * Tracks one ImageRequest per file id in a static map and toggles it: one call starts a request
 * for an id, and the next call for that id cancels it. Both methods are static synchronized, so
 * calls to them are serialized on the class lock. tipMap records, for each id, whether the last
 * toggle was a cancel, and initOriginalRequest returns that flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 图片请求管理器
 */
public class ImageRequestManager {
    public static HashMap<String, ImageRequest> requestMap = new HashMap<String, ImageRequest>();
    public static HashMap<String, Boolean> tipMap = new HashMap<String, Boolean>();

    synchronized public static boolean initOriginalRequest(CloudFileInfo item, Handler handler) {
        FilesLogger.i("ImageRequestManager", "initOriginalImageRequest fileId: " + item.getFileId());
        ImageRequest imageRequest = requestMap.get(item.getFileId());
        // For an existing request, cancel and forget it, then return true. Otherwise start one,
        // return false, and post message 8 carrying the file id when a handler is given.
        if (imageRequest != null) {
            imageRequest.cancel();
            requestMap.remove(item.getFileId());
            tipMap.put(item.getFileId(), true);
        } else {
            imageRequest = new ImageRequest(item, handler);
            imageRequest.start();
            requestMap.put(item.getFileId(), imageRequest);
            tipMap.put(item.getFileId(), false);
            if (handler != null) {
                Message message = new Message();
                message.what = 8;
                message.obj = item.getFileId();
                handler.sendMessage(message);
            }
        }
        FilesLogger.i("ImageRequestManager", "initOriginalImageRequest tip: " + tipMap.get(item.getFileId()));
        return tipMap.get(item.getFileId());
    }

    synchronized public static void resetRequest(String fileId) {
        FilesLogger.i("ImageRequestManager", "resetRequest fileId: " + fileId);
        // A null fileId cancels every request and clears both maps. A specific id cancels only
        // that request and leaves its tipMap entry in place.
        if (fileId == null || requestMap == null) {
            if (requestMap != null) {
                for (ImageRequest request : requestMap.values()) {
                    request.cancel();
                }
                requestMap.clear();
                tipMap.clear();
            }
        } else {
            ImageRequest imageRequest = requestMap.get(fileId);
            if (imageRequest != null) {
                imageRequest.cancel();
                requestMap.remove(fileId);
            }
        }
    }
}
