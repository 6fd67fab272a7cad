package com.huawei.hidisk.common.presenter.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that the save-to-cloud tasks (SaveFileReCreateTask) post their progress messages
 * to; the screen that shows them gives the looper and reads the messages.
 */
public class SaveFileHandler extends Handler {
    public SaveFileHandler(Looper looper) {
        super(looper);
    }
}
