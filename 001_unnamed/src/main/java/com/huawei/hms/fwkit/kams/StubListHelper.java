/*
 * Maps a process key to its list of stub names. Fixed keys return lists held in CoreStubLists. Any
 * other key is resolved through NestStubConstants by reflection, but only when isSuperApp reports
 * true for the core app context; otherwise the result is a new empty list.
 */
package com.huawei.hms.fwkit.kams;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StubListHelper {
    public static boolean isHmsCoreStubListAvailable() {
        return true;
    }

    public static List<String> getStubListByProcessKey(String processKey) {
        switch (processKey) {
            case "process_core":
                return CoreStubLists.CORE_STUB_LIST;
            case "process_persistent":
                return CoreStubLists.PERSIST_STUB_LIST;
            case "process_container1":
                return CoreStubLists.NORMAL1_STUB_LIST;
            case "process_container2":
                return CoreStubLists.NORMAL2_STUB_LIST;
            case "process_container3":
                return CoreStubLists.NORMAL3_STUB_LIST;
            case "process_container4":
                return CoreStubLists.NORMAL4_STUB_LIST;
            case "process_ui":
                return CoreStubLists.UI_STUB_LIST;
            default:
                if (HmsCoreApkInfoUtils.isSuperApp(HmsCoreApkInfoUtils.getCoreAppContext())) {
                    return getNestStubList(processKey);
                }
                return new ArrayList<>();
        }

    }

    /**
     * Class.forName initialises NestStubConstants, so the first call here runs its whole loading;
     * the method is static, hence the null receiver, and lookup failures or exceptions thrown
     * inside give an empty list.
     */
    public static List<String> getNestStubList(String processKey) {
        try {
            Class<?> clazz = Class.forName("com.huawei.hms.fwkit.kams.NestStubConstants");
            Method method = clazz.getMethod("getStubListByProcessKey", String.class);
            return (List<String>) method.invoke(null, processKey);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            Logger.w("StubListHelper", "getNestStubList*NOT*Available:", e);
            return new ArrayList<>();
        }
    }
}
