/*
 * Points a fresh ServerConfig's drive base URL at a local server, answers the quota path and runs
 * getCloudSpaceInfo(null). The stored numbers are then read back from the "init_client"
 * preferences. The reply reports 1200 used out of 1000 total, so an expected free value of 0
 * rather than -200 checks the lower bound. Of the two detail entries (gallery 900, drive 300),
 * only the drive's 300 is expected under module_cloud_disk_used. tearDown resets the process-wide
 * config to null, so no later test reaches the stopped server.
 */
package com.huawei.android.hicloud.commonlib.space;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.hicloud.localserver.LocalServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import unnamed.AppContext2;
import unnamed.CloudSyncOperator;
import unnamed.PrefsUtil;

/**
 * The cloud space query: the space service's quota reply (gson beans with dotted keys) is stored
 * as total, used and free space, the upload limit and the drive's own use; free space never goes
 * below zero when the user is over quota.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSpaceQuotaTest {
    /**
     * Created for each test and stopped in tearDown.
     */
    private LocalServiceServer server;

    @Before
    public void setUp() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        server = new LocalServiceServer().start();
        ServerConfig config = new ServerConfig();
        ServerConfig.DriverServer driver = new ServerConfig.DriverServer();
        driver.setBaseUrl(Collections.singletonList(server.url()));
        config.setDriverServer(driver);
        // Installed as the process-wide instance before any request is made, so the space query
        // resolves its base URL to the local server.
        ServerConfig.setInstance(config);
    }

    @After
    public void tearDown() {
        ServerConfig.setInstance(null);
        server.stop();
    }

    @Test
    public void quotaReplyIsStoredAndFreeSpaceNeverGoesNegative() {
        // The gson beans map these dotted keys; fileuploadsize 4096 is the expected upload limit.
        server.answer("/space/v1/quotaInfo", "{\"retCode\":0,\"retBody\":{"
                + "\"quota.summary\":{\"fileuploadsize\":4096,\"quotaSpaceInfo\":{\"total\":1000,\"used\":1200}},"
                + "\"quota.detailtype\":\"val\","
                + "\"quota.detaillist\":[{\"key\":\"gallery\",\"used\":900},{\"key\":\"drive\",\"used\":300}]}}");

        // No wait follows, so the test relies on the values being stored by the time this call
        // returns.
        CloudSyncOperator.getInstance().getCloudSpaceInfo(null);

        SharedPreferences prefs = PrefsUtil.getSharedPreferences(RuntimeEnvironment.getApplication(), "init_client");
        // The default of -1 tells a missing key apart from any stored value.
        assertEquals(1000L, prefs.getLong("spacecapacity", -1));
        assertEquals(1200L, prefs.getLong("usedspacecapacity", -1));
        // 1000 - 1200 = -200, expected to be stored as 0.
        assertEquals(0L, prefs.getLong("freespacecapacity", -1));
        assertEquals(4096L, prefs.getLong("fileuploadsize", -1));
        assertEquals(300L, prefs.getLong("module_cloud_disk_used", -1));
    }
}
