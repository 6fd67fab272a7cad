/*
 * Holds two static maps keyed by string, one to activity classes and one to names, along with
 * several empty nested interfaces. The getters return the shared map instances themselves, so any
 * entry a caller adds through them is seen by every other caller.
 */
package com.huawei.android.hicloud.constant;

import java.util.HashMap;
import java.util.Map;

public class NotifyConstants
{
  public static final Map<String, Class<?>> activityClassMap = new HashMap();
  public static final Map<String, String> activityNameMap = new HashMap();

  public static Map<String, Class<?>> getActivityClassMap()
  {
    return activityClassMap;
  }

  public static Map<String, String> getActivityNameMap()
  {
    return activityNameMap;
  }

  public static abstract interface ActivityName
  {
  }

  public static abstract interface Action
  {
  }

  public static abstract interface Broadcacst
  {
  }

  public static abstract interface NotificationType
  {
  }

  public static abstract interface TextLinkConst
  {
  }
}
