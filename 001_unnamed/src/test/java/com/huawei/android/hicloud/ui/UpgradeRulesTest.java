/*
 * Checks ForcedUpgradeManager's version range test and its choice of a notification by upgrade
 * action and type. The range cases are built with range() against "150000300", with bounds just on
 * and just off it on each side. The notification test first expects null when nothing is saved. It
 * then saves a config parsed by Gson through NotifyConfigManager. After that it expects the first
 * entry whose action matches, whose type matches or is -1, and whose range holds the app's
 * version.
 */
package com.huawei.android.hicloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifications;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;
import com.huawei.android.hicloud.commonlib.db.bean.UpgradeVersionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContext2;
import unnamed.ForcedUpgradeManager;
import unnamed.NotifyConfigManager;

/**
 * Which forced-upgrade notification applies to this version (150000300): the version ranges are
 * inclusive, open on a missing bound, and never match when both bounds are missing or inverted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeRulesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own manager.
     */
    private final ForcedUpgradeManager manager = new ForcedUpgradeManager();

    @Before
    public void setUp() {
        // The app context has to be set before the manager looks up the saved config or the
        // version.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * A null argument leaves that bound missing.
     */
    private static UpgradeVersionConfig range(String low, String high) {
        UpgradeVersionConfig config = new UpgradeVersionConfig();
        config.setLowestVersion(low);
        config.setHighestVersion(high);
        return config;
    }

    @Test
    public void versionRanges() {
        String version = "150000300";
        // Equal bounds still match, so both bounds are inclusive.
        assertTrue(manager.checkVersionRange(range("150000300", "150000300"), version));
        // 150000301 is one above the version, so the range starts too high.
        assertFalse(manager.checkVersionRange(range("150000301", "150000400"), version));
        assertFalse(manager.checkVersionRange(range("150000100", "150000299"), version));
        // A missing high bound leaves the range open upward.
        assertTrue(manager.checkVersionRange(range("150000000", null), version));
        assertFalse(manager.checkVersionRange(range("150000301", null), version));
        assertTrue(manager.checkVersionRange(range(null, "150000300"), version));
        // With both bounds missing nothing matches, unlike one missing bound.
        assertFalse(manager.checkVersionRange(range(null, null), version));
        // Low above high never matches, even though 150000300 lies between the two numbers.
        assertFalse(manager.checkVersionRange(range("150000400", "150000100"), version));
    }

    @Test
    public void firstMatchingNotificationOfTheServerConfigApplies() {
        assertNull("no config at all", manager.getUpgradeNotification(1, 2));
        ForcedUpgradeNotifyConfig config = new Gson().fromJson("{\"notifications\":["
                + "{\"upgradeAction\":2,\"upgradeType\":2,\"version\":{\"low\":\"1\"}},"
                + "{\"upgradeAction\":1,\"upgradeType\":3,\"version\":{\"low\":\"1\"}},"
                + "{\"upgradeAction\":1,\"upgradeType\":-1,\"version\":{\"high\":\"150000299\"}},"
                + "{\"upgradeAction\":1,\"upgradeType\":-1,\"version\":{\"low\":\"150000300\"}},"
                + "{\"upgradeAction\":1,\"upgradeType\":2,\"version\":{\"low\":\"1\"}}]}",
                ForcedUpgradeNotifyConfig.class);
        NotifyConfigManager.getInstance().saveConfig(config);

        // Query (1,2): entry 1 has action 2, entry 2 has type 3, and entry 3 ends at 150000299.
        // Entry 4 (type -1, from 150000300) matches and wins over entry 5, which also fits.
        ForcedUpgradeNotifications match = manager.getUpgradeNotification(1, 2);
        assertEquals(-1, match.getUpgradeType());
        assertEquals("150000300", match.getUpgradeVersionConfig().getLowestVersion());
        // Action 2 gets entry 1, the only one with that action.
        assertEquals(2, manager.getUpgradeNotification(2, 2).getUpgradeAction());
        // No entry has action 3, so the result is null.
        assertNull(manager.getUpgradeNotification(3, 2));
    }
}
