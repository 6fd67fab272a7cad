package com.huawei.hidisk.view.activity.archive;

import android.app.Activity;

/**
 * The archive preview screen that FileHelper, FileHelper2 and the strongbox code open with an
 * intent for an archive file. Only the class the intents name is here so far; the screen's own
 * list and password flow are not written yet.
 */
public class ArchivePreviewActivity extends Activity {
}
