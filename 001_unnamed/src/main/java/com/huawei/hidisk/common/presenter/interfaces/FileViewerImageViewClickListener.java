/*
 * Two no-argument callbacks, one for a touch move, one for an image click.
 */
package com.huawei.hidisk.common.presenter.interfaces;

public interface FileViewerImageViewClickListener {
    void onTouchMove();

    void onClickImage();
}
