/*
 * Uses reflection on hidden platform APIs to read the calling process's user id through
 * UserHandle.myUserId. It then asks UserManager.getProfiles for that user's profiles and returns
 * the first profile id that is not 0. Any reflection failure is logged, and whatever id was found
 * so far is returned.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 通过反射访问隐藏接口获取用户id
 */
public class UserIdHelper {

    /**
     * 获取当前用户分组
     *
     * @param context context
     * @param userManager userManager
     * @return 用户id
     */
    public static int getUserId(Context context, UserManager userManager) {
        int curGroup = 0;
        // Null arguments give 0 without any reflection.
        if (context == null || userManager == null) {
            return curGroup;
        }
        // 添加防御性保护
        try {
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            Method myUserIdMethod = userHandleClass.getMethod("myUserId");
            // myUserId is static, so the object passed as receiver is ignored.
            curGroup = (Integer) myUserIdMethod.invoke(userHandleClass);//获取自身的id
            Class<?> userInfoClass = Class.forName("android.content.pm.UserInfo");
            Method areCompatibleMethod = UserManager.class.getMethod("getProfiles", int.class);
            List<?> userInfoList = (List<?>) areCompatibleMethod.invoke(userManager, curGroup);
            //此处遍历所有userInfo，取出第一个不为0的。
            if (userInfoList != null && userInfoList.size() > 0) {
                // Takes the first id that is not 0. Example: ids [0, 10] give 10, and [0] leaves
                // 0.
                for (Object userInfo : userInfoList) {
                    Field id = userInfoClass.getDeclaredField("id");
                    curGroup = (Integer) id.get(userInfo);
                    if (curGroup != 0) {
                        break;
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            FilesLogger.logError("UserInvoke", "no such method exception when getUserId");
        } catch (IllegalAccessException e) {
            FilesLogger.logError("UserInvoke", "illegal access exception when getUserId");
        } catch (InvocationTargetException e) {
            FilesLogger.logError("UserInvoke", "invocation target exception when getUserId");
        } catch (ClassNotFoundException e) {
            FilesLogger.logError("UserInvoke", "no such class exception when getUserId");
        } catch (Exception e) {
            FilesLogger.logError("UserInvoke", "getUserId other exception: " + e.toString());
        }
        // After a failure this may still be the process's own id, if getProfiles or the field read
        // failed after myUserId succeeded.
        return curGroup;
    }
}
