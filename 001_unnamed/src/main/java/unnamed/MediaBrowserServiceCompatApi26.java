/*
 * Adapts the platform media browser service's onLoadChildren to a ChildrenLoader callback. Each
 * result is wrapped in a ResultWrapper. The wrapper sets the result's hidden mFlags field by
 * reflection and turns the loader's Parcels into MediaItems before sending them. The reflected
 * field is looked up once, when the class loads.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 26级支持多媒体浏览器服务处理器。
 */
public class MediaBrowserServiceCompatApi26 {
    /**
     * MediaBrowserService.Result中的mFlags字段
     */
    public static Field resultFlagsField;

    static {
        try {
            resultFlagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");

            resultFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // If the field is missing, resultFlagsField stays null, and each later setInt call
            // throws a NullPointerException that sendResultWithFlags catches.
            Log.w("MBSCompatApi26", e);
        }
    }

    public static Object create(Context context, ChildrenLoader childrenLoader) {
        return new MediaServiceImpl(context, childrenLoader);
    }

    public interface ChildrenLoader extends df.b {
        void loadChildren(String parentId, ResultWrapper result, Bundle options);
    }

    public static class ResultWrapper {
        public MediaBrowserService.Result result;

        public ResultWrapper(MediaBrowserService.Result result) {
            this.result = result;
        }

        public void sendResultWithFlags(List<Parcel> itemList, int flags) {
            try {
                // The flags are written before sendResult, so the platform sees them when the
                // result is delivered.
                resultFlagsField.setInt(result, flags);
            } catch (IllegalAccessException | NullPointerException e) {
                // A failed flag write is only logged, and the items are still sent.
                Log.w("MBSCompatApi26", e);
            }

            result.sendResult(toMediaItems(itemList));
        }

        public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> itemList) {
            if (itemList == null) {
                // A null list is passed on as a null result rather than an empty one.
                return null;
            }

            List<MediaBrowser.MediaItem> items = new ArrayList<>();

            for (Parcel itemHolder : itemList) {
                // Rewinds each Parcel to its start so the MediaItem is read from the first byte.
                itemHolder.setDataPosition(0);
                items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(itemHolder));
                // Each Parcel is recycled once read, so the caller's Parcels must not be used
                // after this call.
                itemHolder.recycle();
            }

            return items;
        }
    }

    public static class MediaServiceImpl extends df.a {
        public MediaServiceImpl(Context context, ChildrenLoader childrenLoader) {
            super(context, childrenLoader);
        }

        @Override
        public void onLoadChildren(
                String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result,
                Bundle options) {
            // Sets up the options Bundle's class loader before the loader reads it.
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenLoader) a).loadChildren(parentId, new ResultWrapper(result), options);
        }
    }
}
