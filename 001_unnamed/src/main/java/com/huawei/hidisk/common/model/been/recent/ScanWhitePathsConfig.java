/*
 * Names one group of scan paths, keeps an int flag called using, and prints all three fields in
 * toString.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.List;

public class ScanWhitePathsConfig {
    public String name;

    /**
     * An int that starts at 0; no range is enforced, so the setter accepts any value.
     */
    public int using;

    /**
     * A null list is stored and printed as null; entries are kept in the order given.
     */
    public List<String> scanPath;

    public String getName() {
        return name;
    }

    public List<String> getScanPath() {
        return scanPath;
    }

    public int getUsing() {
        return using;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScanPath(List<String> scanPath) {
        this.scanPath = scanPath;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    @Override
    public String toString() {
        return "ScanWhitePathsConfig{" + "name='" + name + '\'' + ", using=" + using + ", scanPath=" + scanPath + '}';
    }
}
