package com.huawei.feedback.log;

import android.content.Context;

import com.huawei.feedback.mail.bean.AppLog;

import java.util.ArrayDeque;

/**
 * Keeps the latest app log lines in memory for feedback. Lines appended before init are kept too.
 */
public class AppLogManager {
    private static final int MAX_LOGS = 500;
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final ArrayDeque<AppLog> logs = new ArrayDeque<>();
    private Context context;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void appendLog(AppLog log) {
        if (log == null) {
            return;
        }
        if (logs.size() >= MAX_LOGS) {
            logs.pollFirst();
        }
        logs.addLast(log);
    }
}
