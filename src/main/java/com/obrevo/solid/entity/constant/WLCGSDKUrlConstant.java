/*
 * Holds base hosts and path suffixes for network endpoints as public static fields. They are not
 * final, so any code can reassign them at runtime, and later reads see the new value.
 */
package com.obrevo.solid.entity.constant;

public final class WLCGSDKUrlConstant {

    /**
     * PING_URL and PING_URL_BACKUP, like the two BANDWITDH defaults, are primary and backup hosts
     * that differ only in their subdomain.
     */
    public static String PING_URL = "https://paas-sdk-config.streamhost.example";
    public static String BANDWITDH_URL_DEFAULT = "https://speed.streamhost.example/speedtest/download";


    public static String CATCH_CRASH_URL_HOST = "https://sdk-client-config.streamhost.example";

    /**
     * Hosts end without a slash and paths begin with one, so CATCH_CRASH_URL_HOST +
     * CATCH_CRASH_INIT yields exactly one separator.
     */
    public static String CATCH_CRASH_INIT = "/collect/mb/sdk_init_info";
    public static String CATCH_CRASH_UPLOAD = "/collect/mb/sdk_crash";

    public static String SEND_DATA_TO_SERVER = "/collect/mb/producer";

    public static String SEND_PING_RESUT_TO_SERVER = "/collect/mb/test_speed";


    public static String BANDWITDH_URL_BACKUP_DEFAULT = "https://speed-ks.streamhost.example/speedtest/download";


    public static String PING_URL_BACKUP = "https://paas-sdk-config-ks.streamhost.example";


    public static String GET_CONFIG_FOR_SERVER = "/sdk/api/get_config";


    public static String GET_NODE_LIST_FOR_SERVER = "/sdk/api/ping_node_list";

    /**
     * GET_ISP starts with /sdk_api/, unlike the /sdk/api/ prefix of the two paths above, so the
     * prefixes are not interchangeable.
     */
    public static String GET_ISP = "/sdk_api/getIsp";

    public static String CRASH_DATA_TO_SERVER = "/collect/mb/crash_producer";

    public static String CRASH_REPORT_URL_DOMAIN = "https://crash-report.example";
}
