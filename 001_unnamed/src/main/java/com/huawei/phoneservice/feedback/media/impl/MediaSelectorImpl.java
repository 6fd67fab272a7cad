/*
 * Singleton that opens the media picker or preview screens and holds the state those screens read
 * back. That state is the MediaConfigs installed by the builder and the listener for the active
 * selection. MediaModel items are converted to MediaBean before they are handed to an activity.
 * clear drops both references; until it is called they stay reachable through the static instance.
 */
package com.huawei.phoneservice.feedback.media.impl;

import android.content.Context;
import android.content.Intent;

import com.huawei.phoneservice.feedback.media.api.MediaSelector;
import com.huawei.phoneservice.feedback.media.api.model.MediaModel;
import com.huawei.phoneservice.feedback.media.api.observe.MediaSelectObserver;
import com.huawei.phoneservice.feedback.media.api.result.MediaSelectListener;
import com.huawei.phoneservice.feedback.media.impl.bean.MediaBean;
import com.huawei.phoneservice.feedback.media.impl.ui.MediaPreviewActivity;
import com.huawei.phoneservice.feedback.media.impl.ui.MediaSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Function;
import unnamed.Observable;

/**
 * 实现开启媒体选择器
 *
 * @see MediaSelector
 */
public class MediaSelectorImpl implements MediaSelector {

    public static final MediaSelectorImpl instance = new MediaSelectorImpl();
    public MediaConfigs configs;
    public MediaSelectListener resultListener;

    public static MediaSelectorImpl getInstance() {
        return instance;
    }

    public MediaConfigs getConfigs() {
        return configs;
    }

    /**
     * 直接打开媒体预览界面
     */
    @Override
    public void openPreview(Context context, List<MediaModel> medias, int position) {
        // The mapping function is typed on the raw List, so each element is cast to MediaModel
        // before conversion. The position index is passed to the preview screen unchanged.
        Observable.just(medias).map((Function<List, ArrayList>)
                medias1 -> {
                    ArrayList<MediaBean> selector_list = new ArrayList<>();
                    for (Object i : medias1) {
                        selector_list.add(MediaBean.from((MediaModel) i));
                    }
                    return selector_list;
                })
                .subscribe(new MediaSelectObserver<ArrayList<MediaBean>>() {
                    @Override
                    public void onResult(ArrayList<MediaBean> data) {
                        MediaPreviewActivity.start(context, data, position);
                    }
                });
    }

    /**
     * 打开媒体选择界面
     */
    @Override
    public void openSelector(Context context, List<MediaModel> results, MediaSelectListener listener) {
        // The listener is kept on the singleton rather than in the intent; the selector screen
        // must fetch it through getResultListener. A later openSelector call overwrites it.
        this.resultListener = listener;
        Intent intent = new Intent(context, MediaSelectorActivity.class);
        // Preselected items are attached only when the list is non-null and non-empty; otherwise
        // the screen starts without the key_selector extra.
        if (results != null && !results.isEmpty()) {
            ArrayList<MediaBean> selectorResults = new ArrayList<>();
            for (MediaModel i : results) {
                selectorResults.add(MediaBean.from(i));
            }
            // ArrayList is Serializable, so this call uses the Serializable overload of putExtra.
            intent.putExtra("key_selector", selectorResults);
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so on Android the context passed in should be an
        // Activity.
        context.startActivity(intent);
    }

    public void setConfigs(MediaConfigs configs) {
        this.configs = configs;
    }

    public MediaSelectListener getResultListener() {
        return resultListener;
    }

    /**
     * After clear, getConfigs and getResultListener return null until build and openSelector set
     * them again.
     */
    public void clear() {
        this.resultListener = null;
        this.configs = null;
    }

}
