/*
 * Callback contract for one selection session: it receives the chosen media list on success or a
 * MediaException on failure. MediaSelectorImpl.openSelector stores the listener it is given.
 */
package com.huawei.phoneservice.feedback.media.api.result;

import com.huawei.phoneservice.feedback.media.api.exception.MediaException;
import com.huawei.phoneservice.feedback.media.api.model.MediaModel;

import java.util.List;

public interface MediaSelectListener {

    void onSuccess(List<MediaModel> list);

    void onError(MediaException e);

}
