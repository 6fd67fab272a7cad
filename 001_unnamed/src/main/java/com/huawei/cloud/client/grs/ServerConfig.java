package com.huawei.cloud.client.grs;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

import java.util.List;

/**
 * Server configuration information
 *
 */
public class ServerConfig extends GenericJson {
    /** The configuration that the app works with, once the server addresses are known. */
    private static volatile ServerConfig instance;

    public static ServerConfig getInstance() {
        return instance;
    }

    public static void setInstance(ServerConfig config) {
        instance = config;
    }

    /**
     * The annotation key, not the Java name, must match the JSON field "driver_server".
     */
    @Key("driver_server")
    public DriverServer driverServer;

    /**
     * Obtain server information from the drive
     *
     * @return DriverServer
     */
    public DriverServer getDriverServer() {
        return driverServer;
    }

    public void setDriverServer(DriverServer driverServer) {
        this.driverServer = driverServer;
    }

    public static final class DriverServer extends GenericJson {
        /**
         * Filled from the JSON list "base_url"; it may hold several server addresses.
         */
        @Key("base_url")
        public List<String> baseUrl;

        public List<String> getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(List<String> baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
