/*
 * Gathers shared constant values: integer offer type codes, the SDK's own event names, cache key
 * strings, login type strings and a request/result code pair. Every field is public static and not
 * final, so each is read and written as a plain static field.
 */
package com.dalrevex.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class UnionConstants {
    /**
     * Offer Types
     */
    public static int OFFER_TYPE_NORMAL = 0; // 普通型
    public static int OFFER_TYPE_NEW_CUSTOMER = 1;
    public static int OFFER_TYPE_UPGRADE = 2;
    public static int OFFER_TYPE_DEVELOPER_DETERMINED = 3;

    /**
     * Filled by an instance initializer inside an anonymous ArrayList subclass, so the eight names
     * are present as soon as the class loads, in the order added, and the list stays modifiable.
     */
    public static List<String> SDK_EVENT_LIST = new ArrayList<String>() {
        {
            add("adjustguest_reg");
            add("first_purchase");
            add("open_pay_interface");
            add("revenue");
            add("sdk_login_start");
            add("sdk_login_success");
            add("sdk_login_failure");
            add("sdk_login_error");
        }
    };

    public static String CACHE_KEY_LATEST_LOGIN_TYPE = "latest_login_type";
    public static String CACHE_KEY_OPENED_TIMES = "opened_times";
    public static String CACHE_KEY_FIRST_OPEN_DATE = "first_open_date";
    public static String CACHE_KEY_LAST_OPEN_DATE = "last_open_date";
    public static String CACHE_KEY_HEARTBEAT_RUN_TIMES = "heartbeat_run_times";

    public static String LOGIN_TYPE_VISITOR = "visitor";
    public static String LOGIN_TYPE_FACEBOOK = "facebook";
    public static String LOGIN_TYPE_GOOGLE = "google";
    public static String LOGIN_TYPE_VK = "vk";
    public static String LOGIN_TYPE_HUAWEI = "huawei";
    public static String LOGIN_TYPE_HONOR = "honor";
    public static String LOGIN_TYPE_YUAN_YOU = "yuanyou";
    public static String LOGIN_TYPE_LEI_DIAN = "leidian";
    public static String LOGIN_TYPE_PGS = "pgs";
    public static String LOGIN_TYPE_ACCOUNT = "account";
    public static String LOGIN_TYPE_GID = "gid";

    public static int REQUEST_CODE_PST = 1000;
    public static int RESULT_CODE_PST = 2000;
}
