/*
 * Process-wide singleton that opens media selection and preview screens from TransferRecord lists,
 * converting each record to a MediaItem. startSelector stores the caller's DataCallback, and
 * setConfig stores a MediaConfigs. Both stay on the singleton, where later callers read them
 * through getCallback and getConfig, until clear drops them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;
import com.huawei.phoneservice.feedback.media.impl.ui.MediaPreviewActivity;
import com.huawei.phoneservice.feedback.media.impl.ui.MediaSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorManager implements MediaActionHandler {
    public static final MediaSelectorManager instance = new MediaSelectorManager();

    /**
     * Replaced on each startSelector call, so only the most recent caller's callback is kept.
     */
    public DataCallback callback;
    public MediaConfigs config;

    public static MediaSelectorManager getInstance() {
        return instance;
    }

    /**
     * Raw types let this serve as the map function in preview. A list holding anything other than
     * TransferRecord fails with ClassCastException during iteration.
     */
    public static ArrayList toMediaItems(List list) throws Throwable {
        ArrayList objArrayList = new ArrayList();
        for (TransferRecord transferRecord : (List<TransferRecord>) list) {
            objArrayList.add(MediaItem.fromRecord(transferRecord));
        }
        return objArrayList;
    }

    @Override
    public void preview(Context context, List<TransferRecord> list, int i) {
        // Conversion runs as an RxChain map step, and the preview opens only on success, at index
        // i.
        RxChain.of(list).map(MediaSelectorManager::toMediaItems).subscribe(new SuccessObserver<ArrayList<MediaItem>>() {
            @Override
            public void onSuccess(ArrayList<MediaItem> arrayList) {
                MediaPreviewActivity.m0(context, arrayList, i);
            }
        });
    }

    @Override
    public void startSelector(Context context, List<TransferRecord> list, DataCallback dataCallback) {
        this.callback = dataCallback;
        Intent intent = new Intent(context, MediaSelectorActivity.class);
        // A null or empty list opens the selector without the key_selector extra.
        if (!(list == null || list.isEmpty())) {
            ArrayList arrayList = new ArrayList();
            for (TransferRecord transferRecord : list) {
                arrayList.add(MediaItem.fromRecord(transferRecord));
            }
            intent.putExtra("key_selector", arrayList);
        }
        context.startActivity(intent);
    }

    public void setConfig(MediaConfigs mediaConfigs) {
        this.config = mediaConfigs;
    }

    public MediaConfigs getConfig() {
        return this.config;
    }

    public DataCallback getCallback() {
        return this.callback;
    }

    /**
     * Releases the stored callback and config; until then the singleton keeps references to both.
     */
    public void clear() {
        this.config = null;
        this.callback = null;
    }
}
