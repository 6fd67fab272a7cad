/*
 * Builds the common statistics event by passing the same event code twice to
 * EventCodeMapper.buildEvent, along with the user ID from the AccountManager3 singleton; the
 * nested interfaces declare no members.
 */
package com.huawei.android.hicloud.report;

import unnamed.AccountManager3;
import unnamed.StatsEvent;
import unnamed.EventCodeMapper;

public class CloudCommonReport {
    public static StatsEvent createCommonReport() {
        return EventCodeMapper.buildEvent("07002", "07002", AccountManager3.getInstance().getUserId());
    }

    public interface GetUserPublicInfo {
    }

    public interface MigrateState {
    }

    public interface TermProcessValue {
    }

    public interface TermProcessKey {
    }

    public interface BI {

    }
}
