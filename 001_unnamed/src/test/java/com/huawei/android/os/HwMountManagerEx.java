package com.huawei.android.os;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Test double of the device's CIFS mount service, found by CifsMounter through reflection: it
 * records each mount's option string and answers with the mount path or throws what the test says.
 */
public class HwMountManagerEx {
    public static final List<String> OPTIONS = new ArrayList<>();

    public static Function<String, String> answer = options -> "/mnt/samba/0";

    public static String mountCifs(String source, String options, IBinder binder) {
        OPTIONS.add(options);
        return answer.apply(options);
    }

    public static void unmountCifs(String mountPath) {
    }

    public static int isSupportedCifs() {
        return 0;
    }
}
