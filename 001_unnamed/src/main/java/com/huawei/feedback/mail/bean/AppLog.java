package com.huawei.feedback.mail.bean;

/**
 * One line of the app log that feedback collects: level ("E", "I", "W"), tag, message and the
 * time it was made.
 */
public class AppLog {
    private final String level;
    private final String tag;
    private final String msg;
    private final long time;

    public AppLog(String level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.time = System.currentTimeMillis();
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
