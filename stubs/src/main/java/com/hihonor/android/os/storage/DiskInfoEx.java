// Stand-in for the Honor ROM's disk information: neither an SD card nor a USB disk.
package com.hihonor.android.os.storage;

public class DiskInfoEx {
    public boolean isSd() {
        return false;
    }

    public boolean isUsb() {
        return false;
    }
}
