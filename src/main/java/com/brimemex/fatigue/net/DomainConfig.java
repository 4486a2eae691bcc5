/*
 * Holds the server URLs as static state, each built by appending a fixed path to a chosen domain.
 * There are two domain lists, main and auxiliary, each with its own rotating index. The switch
 * methods advance an index and rebuild the URLs from the next entry, wrapping by the list length.
 * initFatigueDomain must run before the getters return anything but null. It also sets the
 * extension and gmapi domains, with built-in fallbacks when the app info has none. initAceDomain
 * restores the auxiliary index from the cache, and switchAceDomain saves it back.
 */
package com.brimemex.fatigue.net;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.guard.DfgaApi;
import com.brimemex.fatigue.util.AppInfoUtil;
import com.brimemex.fatigue.util.FatigueCacheUtil;
import com.brimemex.fatigue.util.FatigueLogger;

/**
 * @property: url配置域名类
 */
public class DomainConfig {

    /**
     * Built-in defaults, used unless AppInfoUtil supplies a non-empty list.
     */
    private static String[] sFatigueDomains = new String[]{
            "https://primary.example",
            "https://secondary.example",
            "https://tertiary.example"};

    private static String[] sAceDomains = new String[]{
            "https://service-one.example",
            "https://service-two.example",
            "https://service-three.example"};

    private static String sPreLoginUrl;
    private static String sRoleLoginUrl;
    private static String sHeartbeatUrl;
    private static String sSaveIdentificationUrl;
    private static String sAceConfigUrl;

    //===拓展功能域名===
    private static String sActPreQueryUrl;
    private static String sActQueryUrl;
    private static String sActExchangeUrl;
    private static String sIpInfoUrl;
    private static String sQrCheckUrl;
    private static String sQrBindLoginUrl;
    private static String sQrValueUrl;
    private static String sTipsCheckUrl;
    private static String sTipsAgreeUrl;
    private static String sRedeemVerifyUrl;

    private static String sRolesUrl;
    private static String sTokenValidateUrl;




    /**
     * The switch methods only increment these indexes. Only their remainder by the list length
     * picks the entry.
     */
    private static int sFatigueDomainIndex = 0;
    private static int sAceDomainIndex = 0;

    /**
     * 切换主域名
     */
    public static void switchFatigueDomain() {
        sFatigueDomainIndex++;
        // With three domains, the first switch moves the index from 0 to 1 and picks the second
        // domain. The third switch reaches 3, and 3 % 3 = 0 picks the first again.
        String domain = sFatigueDomains[sFatigueDomainIndex % sFatigueDomains.length];
        configFatigueDomain(domain);
    }

    /**
     * 设置主域名
     */
    public static void initFatigueDomain(Context context) {
        String[] domainConfig = AppInfoUtil.getFatigueDomains(context);
        if (domainConfig != null && domainConfig.length > 0) {
            for (int i = 0; i < domainConfig.length; i++) {
                FatigueLogger.log("FatiguePlatform", "[initFatigueDomain] domainConfig[" + i +"]=" +domainConfig[i]);
            }
            // A null or empty config keeps the current list.
            sFatigueDomains = domainConfig;
        }
        // Each init restarts the rotation at the first entry.
        sFatigueDomainIndex = 0;
        String domain = sFatigueDomains[sFatigueDomainIndex];
        configFatigueDomain(domain);


        String extensionDomain = AppInfoUtil.getExtensionDomain(context);

        if(TextUtils.isEmpty(extensionDomain)){
            extensionDomain = "https://service-one.example";
        }
        configExtensionDomain(extensionDomain);

        String gmapiDomain = AppInfoUtil.getGmapiDomain(context);

        if(TextUtils.isEmpty(gmapiDomain)){
            gmapiDomain = "https://console.example";
        }
        configGmapiDomain(gmapiDomain);
    }

    private static void configFatigueDomain(String domain) {


        // The paths are joined by plain concatenation, so a domain ending in a slash would produce
        // a double slash.
        sPreLoginUrl = domain + "/sdkapi/preLogin";
        sRoleLoginUrl = domain + "/sdkapi/roleLogin";
        sHeartbeatUrl = domain + "/sdkapi/heartbeat";
        sSaveIdentificationUrl = domain + "/sdkapi/saveUserIdentification";

        FatigueLogger.log("FatiguePlatform", "[configFatigueDomain] currentDomain=" + domain);
    }

    public static String getPreLoginUrl() {
        return sPreLoginUrl;
    }

    /**
     * 初始化辅助域名
     */
    public static void initAceDomain(Context context) {
        String[] domainConfig = AppInfoUtil.getAceDomains(context);
        if(domainConfig != null && domainConfig.length > 0) {
            for (int i = 0; i < domainConfig.length; i++) {
                FatigueLogger.log("FatiguePlatform", "[initAceDomain] domainConfig[" + i +"]=" +domainConfig[i]);
            }
            sAceDomains = domainConfig;
        }
        String domain;
        // A null context skips the cache and uses the first domain.
        if (context != null) {
            sAceDomainIndex = FatigueCacheUtil.getAssistDomainIndex(context);
            // A cached index can be out of range if the list has shrunk. The first domain is then
            // used, but sAceDomainIndex keeps the cached value. For example, a cached 2 with two
            // domains uses entry 0, and the next switch computes 3 % 2 = 1.
            domain = (sAceDomainIndex < sAceDomains.length)? sAceDomains[sAceDomainIndex] : sAceDomains[0];
        } else {
            sAceDomainIndex = 0;
            domain = sAceDomains[0];
        }
        configAceDomain(domain);
    }

    private static void configAceDomain(String domain) {
        sAceConfigUrl = domain + "/newapi/config/ace";
        FatigueLogger.log("FatiguePlatform", "[configAceDomain] currentDomain=" + domain);
    }

    public static String getRoleLoginUrl() {
        return sRoleLoginUrl;
    }

    public static void switchAceDomain(Context context) {
        sAceDomainIndex++;
        String domain = sAceDomains[sAceDomainIndex % sAceDomains.length];
        configAceDomain(domain);
        // The remainder is stored, not the raw index, so the cached value is always within the
        // list length.
        FatigueCacheUtil.saveAssistDomainIndex(context, sAceDomainIndex % sAceDomains.length);
        // After the auxiliary domain changes, DfgaApi is asked to switch its domain as well.
        DfgaApi.INSTANCE.switchGuardDomain(context);
    }

    public static String getHeartbeatUrl() {
        return sHeartbeatUrl;
    }


    /**
     * 配置拓展功能域名url
     * 1、点卡查询预支付
     * 2、点卡查询
     * 3、点卡兑换
     * 4、查询ip
     * 5、查询扫码状态
     * 6、扫码绑定游戏
     * 7、查询用户是否同意游戏规则
     * 8、是否同意规则
     * @param domain
     */
    private static void configExtensionDomain(String domain){
        sActPreQueryUrl = domain + "/newapi/actcode/preQuery";
        sActQueryUrl = domain + "/newapi/actcode/query";
        sActExchangeUrl = domain + "/newapi/actcode/exchange";
        sIpInfoUrl =  domain + "/newapi/user/getIpInfo";
        sQrCheckUrl = domain + "/newapi/qr/sdkCheckQR";
        sQrBindLoginUrl = domain + "/newapi/qr/sdkBindLoginQR";
        sQrValueUrl = domain + "/newapi/qr/sdkGetQRValue";
        sTipsCheckUrl = domain + "/newapi/tips/check";
        sTipsAgreeUrl = domain + "/newapi/tips/agree";

        FatigueLogger.log("FatiguePlatform", "[configExtensionDomain] currentDomain=" + domain);
    }

    private static void configGmapiDomain(String domain){
        // The gmapi domain supplies the redeem, roles and token URLs.
        sRedeemVerifyUrl = domain + "/c/api/redeemCode/verify";
        sRolesUrl = domain + "/c/api/get/roles";
        sTokenValidateUrl = domain + "/c/api/validate/token";
        FatigueLogger.log("FatiguePlatform", "[configGmapiDomain] currentDomain=" + domain);
    }


    public static String getSaveIdentificationUrl() {
        return sSaveIdentificationUrl;
    }

    public static String getAceConfigUrl() {
        return sAceConfigUrl;
    }

    public static String getActPreQueryUrl() {
        return sActPreQueryUrl;
    }

    public static String getActQueryUrl() {
        return sActQueryUrl;
    }

    public static String getActExchangeUrl() {
        return sActExchangeUrl;
    }

    public static String getIpInfoUrl() {
        return sIpInfoUrl;
    }

    public static String getQrCheckUrl() { return sQrCheckUrl; }

    public static String getQrBindLoginUrl(){ return sQrBindLoginUrl;}

    public static String getQrValueUrl() { return sQrValueUrl; }

    public static String getRedeemVerifyUrl() { return sRedeemVerifyUrl; }

    public static String getRolesUrl(){ return sRolesUrl;}

}
