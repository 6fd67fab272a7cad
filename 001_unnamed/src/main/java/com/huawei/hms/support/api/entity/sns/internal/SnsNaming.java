package com.huawei.hms.support.api.entity.sns.internal;

/**
 * SnsCenter用户中心类接口定义
 *
 */

public final class SnsNaming {

    /**
     * 获取登录用户数据
     */
    public static final String GET_USER_DATA = "sns.getuserdata";

    /**
     * 搜索好友
     */
    public static final String SEARCH_USER = "sns.searchuser";

    /**
     * 添加好友
     */
    public static final String ADD_FRIEND = "sns.addfriend";

    /**
     * 关注签名帐号
     */
    public static final String FOLLOW_PUBLIC_USER = "sns.followpublicuser";

    /**
     * 获取联系人选择器
     */
    public static final String GET_CONTACT_SELECTOR_INTENT = "sns.getcontactselectorintent";

    /**
     * 获取好友选择器
     */
    public static final String GET_FRIEND_SELECTOR_INTENT = "sns.getfriendselectorintent";

    /**
     * 获取群组选择器
     */
    public static final String GET_GROUP_SELECTOR_INTENT = "sns.getgroupselectorintent";

    /**
     * 获取群建群
     */
    public static final String GET_GROUP_CREATOR_INTENT = "sns.getgroupcreatorintent";

    /**
     * 获取UI解析Intent
     */
    public static final String GET_UI_INTENT = "sns.getuiintent";

    /**
     * 获取IM呼叫接口
     */
    public static final String GET_MSG_SEND_INTENT = "sns.getmsgsendintent";

    /**
     * 获取联系人列表
     */
    public static final String GET_FRIEND_LIST = "sns.getfriendlist";

    /**
     * 获取群成员列表
     */
    public static final String GET_GROUP_MEM_LIST = "sns.getgroupmemlist";

    /**
     * 获取IM登录状态
     */
    public static final String GET_IM_STATUS = "sns.getimstatus";

    /**
     * 获取群列表
     */
    public static final String GET_GROUP_LIST = "sns.getgrouplist";

    /**
     * 获取未读信息统计
     */
    public static final String GET_UNREAD_MSG_COUNT = "sns.getunreadmsgcount";

    /**
     * 获取好友，群统计信息
     */
    public static final String GET_USER_COUNT = "sns.getusercount";

}
