package com.huawei.hms.audiokit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an activity and logs, instead of throwing, when nothing can handle the intent.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e("ActivityStarter", "startActivity failed: " + e.getClass().getSimpleName());
        }
    }
}
