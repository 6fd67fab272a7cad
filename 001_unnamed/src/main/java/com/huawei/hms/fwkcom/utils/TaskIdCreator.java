/*
 * Hands out increasing task ids that persist across runs through one shared-preference file and
 * key. The class lock serializes the read, increment and write inside the process.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;

/**
 * create task Id
 */
public class TaskIdCreator {
    public static final String TASK_ID_FILE_NAME = "task_id_file";

    public static final String TASK_ID_KEY = "current_id";

    /**
     * createTaskId
     *
     * @param context context
     * @return int
     */
    public static int createTaskId(Context context) {
        int transId = 1;
        synchronized (TaskIdCreator.class) {
            int current = SharedPrefUtil.getIntValueFromSP(context, TASK_ID_FILE_NAME, TASK_ID_KEY);
            // A stored -1 or Integer.MAX_VALUE restarts at 1 instead of overflowing; e.g. stored 5
            // gives 6.
            if (current != -1 && current != Integer.MAX_VALUE) {
                transId = current + 1;
            }
            SharedPrefUtil.saveIntToSP(context, TASK_ID_FILE_NAME, TASK_ID_KEY, transId, true);
        }
        return transId;
    }
}
