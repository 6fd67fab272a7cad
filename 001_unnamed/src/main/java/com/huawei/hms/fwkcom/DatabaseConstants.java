/*
 * Integer codes naming two database journal modes: write-ahead log and rollback journal.
 */
package com.huawei.hms.fwkcom;

public interface DatabaseConstants {

    int WRITE_AHEAD_LOG_MODE = 1;
    int ROLLBACK_JOURNAL_MODE = 2;
}
