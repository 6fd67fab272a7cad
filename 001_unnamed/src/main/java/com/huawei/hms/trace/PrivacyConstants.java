/*
 * Shared string keys and values for the privacy tracing code, plus the content URI of the update
 * setting provider.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.utils.ProviderUtil;

public interface PrivacyConstants
{
    String HMSCORE_PRIVACY_STATEMENT = "HMSCorePrivacyStatement";

    String STATISTICS_PRIVACY_STATEMENT = "StatisticsPrivacyStatement";

    String ANALYTICS_STATEMENT_KEY = "hw_app_analytics_state";

    String STATISTICS_SWITCH = "statisticsSwitch";

    String AUTO_UPDATE_SWITCH = "autoupdateSwitch";

    String NOTICE = "NOTICE";

    String BACKGROUND = "background";

    String HMS_UPGRADE = "HMSUpgrade";

    String CP_UPGRADE = "CPUpgrade";

    String M2 = "M2";

    /**
     * The prefix comes from ProviderUtil when the interface is initialized, so the URI is fixed
     * from then on. The trailing slash lets paths be appended directly.
     */
    String PROVIDER_AUTHORITY = "content://" + ProviderUtil.getProviderPrefix() + ".fwkit.provider.UpdateSettingProvider/";

    /**
     * Queried by PrivacyTracker.getWlanUpdateSwitchStatus, which expects a single row.
     */
    String GET_WLAN_UPDATE_URI = PrivacyConstants.PROVIDER_AUTHORITY + "getWlanUpdateSwitch";
}
