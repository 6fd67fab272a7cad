package com.huawei.hidisk.common.presenter.interfaces;

import android.os.Handler;

import com.huawei.hidisk.common.model.been.linkshare.Share;

/**
 * The screen that opens a received share link: it queries the link, lists the share's files and
 * says whether the user is signed in.
 */
public interface ViewLinkListener {
    void viewShareFiles(Share share, Handler handler);

    void queryShareLink(Share share, Handler handler);

    boolean checkLogStatus();
}
