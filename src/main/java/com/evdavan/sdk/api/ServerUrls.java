/*
 * Keeps the SDK's backend endpoints as static strings, each built by appending a fixed path to a
 * host, so callers read ready-made URLs from fields instead of composing them. The class
 * initializer starts on the first of three built-in hosts, sets the account-closing and SSO
 * addresses and runs rebuildUrls once. initSyncInfo can later replace the host list and the
 * passport host from synced configuration. rotateHost steps a shared index round-robin through
 * hostList, and refreshHost or applyHostList then rebuild the host-based fields so they follow
 * currentHost. The SSO addresses hang off passportHost instead and change only through
 * applyPassportHost.
 */
package com.evdavan.sdk.api;

import android.content.Context;

import com.evdavan.pay.api.PayServerUrls;
import com.evdavan.sdk.util.LogUtil2;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

/**
 * 后台地址管理类
 * 
 *
 */
public class ServerUrls {
    // 查询是否设置过密码
    protected static String whetherSetPasswordUrl;
    // 获取区号列表
    protected static String areaCodeListUrl;
    // 绑定微博账号
    protected static String addTForSinaUrl;
    // 创建新密码
    protected static String createNewPasswordUrl;
    
    /**
     * 初始化配置
     */
    public static String initConfigUrl;
    
    /**
     * 用户信息接口
     */
    protected static String userInfoUrl;
    /**
     * 验证接口
     */
    protected static String sdkValidateUrl;
    /**
     * 提醒接口
     */
    protected static String remindUrl;
    /**
     * 提醒消息
     */
    protected static String getNewTipMsgUpdatedUrl;
    /**
     * 发送手机验证求
     */
    protected static String sendPhoneCaptchaUrl;
    /**
     * Like the other protected fields, it is written by rebuildUrls and readable only from this
     * package and subclasses.
     */
    protected static String sendPhoneCaptchaForGameUrl;
    /**
     * 检查短信验证码
     */
    protected static String checkPhoneCaptchaUrl;
    /**
     * 检查绑定邮箱验证码
     */
    protected static String checkEmailCaptchaUrl;
    /**
     * 验证邮箱并且绑定
     */
    protected static String checkEmailCaptchaAndBindUrl;
    /**
     * 验证成功绑定手机号码
     */
    protected static String checkPhoneCaptchaAndBindUrl;
    /**
     * 用于游戏内验证成功绑定手机号码
     */
    protected static String checkPhoneCaptchaAndBindGameUrl;
    /**
     * 补充联系方式
     */
    protected static String addContactInfoUrl;
    /**
     * 获取在线设备列表接口
     */
    protected static String getOnLineDevicesUrl;
    /**
     * 离线踢下线设备接口
     */
    protected static String offLineOneDeviceUrl;
    /**
     * 验证用户实名信息接口
     */
    protected static String checkUserIdentificationUrl;
    /**
     * 获取用户实名信息接口
     */
    protected static String getUserIdentificationUrl;
    /**
     * 发送邮箱验证码接口
     */
    protected static String sendEmailCaptchaUrl;
    /**
     * 游戏激活接口
     */
    protected static String activeGameUrl;
    /**
     * 修改用户名接口
     */
    protected static String changeNickNameUrl;
    /**
     * 上传头像接口
     */
    protected static String uploadHeadImgUrl;
    /**
     * 未登录时验证短信验证码
     */
    protected static String checkPhoneCaptchaWithOutLoginUrl;
    /**
     * 未登录时发送短信验证码
     */
    protected static String sendPhoneCaptchaWithOutLoginUrl;
    /**
     * 通过手机修改密码
     */
    protected static String updatePwdByPhoneUrl;
    /**
     * 通过邮箱修改密码
     */
    protected static String updatePwdByEmailUrl;
    /**
     * 未登录时发送邮箱验证码
     */
    protected static String sendEmailCaptchaWithOutLoginUrl;
    /**
     * 未登录时验证邮箱验证码
     */
    protected static String checkEmailCaptchaWithOutLoginUrl;
    /**
     * 通过检查用户名是否可以注册
     */
    protected static String checkRegisterUsernameUrl;
    /**
     * 获取全部消息列表
     */
    protected static String getAllMsgUrl;
    /**
     * 获取首条消息
     */
    protected static String getLatestMsgUrl;

    /**
     * sdk打开h5页面
     */
    protected static String getWebViewUrl;

    /**
     * sdk用户信息
     */
    protected static String showUserInfoUrl;

    /**
     * 消息列表
     */
    protected static String getPmListsUrl;

    /**
     * 新消息查询
     */
    protected static String hasNewPmUrl;
    /**
     * 获取私信
     */
    protected static String getPmUrl;
    /**
     * 消息详情
     */
    protected static String getListMessagesUrl;
    /**
     * 创建私信
     */
    protected static String startPmUrl;
    /**
     * 发送一条私信
     */
    protected static String sendPmUrl;

    /**
     * 群聊信息
     */
    protected static String getListMembersUrl;

    /**
     * 删除全部私信
     */
    protected static String deleteAllMsgUrl;
    /**
     * 退出群聊
     */
    protected static String quitPmListUrl;
    /**
     * 更改群聊名称
     */
    protected static String modifySubjectUrl;
    /**
     * 群聊添加成员
     */
    protected static String addMemberUrl;

    /**
     * 创建图片消息
     */
    protected static String startMediaPmUrl;

    /**
     * 发送图片消息
     */
    protected static String sendMediaPmUrl;
    /**
     * 图片消息详情
     */
    protected static String getPmMultiBytes1Url;
    /**
     * 在线客服
     */
    protected static String toKefuUrl;
    /**
     *销户接口
     */
    protected static String closeAccountUrl;

    // 用于扫码登录
    protected static String sdkCheckQrUrl;
    /**
     * Together with generateQrUrl these use the /qrLogin path, while sdkCheckQrUrl and
     * getUrlQrcodeUrl use /qr; all are rebuilt from the current host.
     */
    protected static String sdkBindLoginQrUrl;
    protected static String generateQrUrl;

    /**
     * 获取二维码
     */
    protected static String getUrlQrcodeUrl;

    /**
     * Public, so code outside the package reads it directly; each rebuildUrls overwrites it, so a
     * string copied out earlier keeps the old host.
     */
    public static String sendPhoneCaptchaFromGameUrl;

    public static String validatePhoneCaptchaUrl;

    /**
     * The two SSO fields are built from passportHost by rebuildSsoUrls, not by rebuildUrls, so
     * host rotation leaves them unchanged.
     */
    public static String ssoLoginDataUrl;
    public static String ssoLoginUrl;
    
    /**
     * Written in rebuildUrls from the same currentHost as the other fields, so it follows rotation
     * too.
     */
    public static String androidCheckChargeQrUrl;

    /**
     * Monitor for rotateHost, so the increment of domainIndex and the read of hostList in one
     * rotateHost call finish before another rotateHost call starts.
     */
    private static final Object  domainLock = new Object();



    /**
     * Default passport host; applyPassportHost replaces it with the first synced entry. Its
     * initializer runs before the static block below, so the block's call to rebuildSsoUrls sees
     * this value.
     */
    public static String   passportHost =  "https://passport.corp.example";
    /**
     * Starts null and is filled by the static block; applyHostList later stores a whole new array
     * and ignores null or empty ones.
     */
    public static String[] hostList = null;
    /**
     * Host that rebuildUrls puts in front of every path; it is set only from hostList, by the
     * static block and by rotateHost.
     */
    protected static String currentHost = null;
    /**
     * Counter that grows by one per rotation and is reduced modulo hostList.length when used, so
     * it cycles through the hosts; applyHostList sets it to -1 so the next rotation lands on index
     * 0.
     */
    private   static int       domainIndex = 0;

    /**
     * Moves to the next host in round-robin order. With three hosts and domainIndex at 2, it
     * becomes 3 and 3 % 3 selects hostList[0]. Only currentHost changes here; the URL fields keep
     * the old host until rebuildUrls runs, which refreshHost and applyHostList do right after.
     */
    public static void rotateHost(){
        synchronized (domainLock){
            domainIndex++;
            currentHost = hostList[domainIndex % (hostList.length)];
            LogUtil2.debug("DownloadParams", "HOST = " + ServerUrls.currentHost + "CurrentDomainIndex " + domainIndex);
        }
    }

    /**
     * Reads the host settings from the synced SDK configuration under the evdavanSdk group. The
     * coreDomain array goes to this class and to PayServerUrls so both use the same hosts, and
     * only the first passportDomain entry is used. Any Throwable while reading or applying is
     * logged and swallowed, so the hosts already set stay in use; if the coreDomain step throws,
     * the passport step is skipped as well.
     */
    public static void initSyncInfo(Context context) {
        try {
            String[] syncInfoDomain = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "evdavanSdk", "coreDomain");

            ServerUrls.applyHostList(syncInfoDomain);
            PayServerUrls.applyHostList(syncInfoDomain);

            String[] passportDomain = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "evdavanSdk", "passportDomain");
            ServerUrls.applyPassportHost(passportDomain);
        } catch (Throwable e) {
            LogUtil2.warn("CoreSDK","initSyncInfoConfig error" + e.getMessage());
        }
    }

    /**
     * Null or empty input returns at once and leaves hosts and URLs as they were. Otherwise the
     * caller's array itself becomes hostList, the index is set to -1 so that rotateHost lands on 0
     * and selects newHostList[0], and all host-based fields are rebuilt.
     */
    public static synchronized void applyHostList(String[] newHostList){
        if(null == newHostList || 0 >= newHostList.length){
            return;
        }
        ServerUrls.hostList = newHostList;
        //在使用前强行刷新一次host
        domainIndex = -1;
        rotateHost();
        rebuildUrls();
    }

    /**
     * Rotates and rebuilds in one step; use it instead of rotateHost alone when the URL fields
     * must follow the new host. Being synchronized on the class, it never runs at the same time as
     * applyHostList.
     */
    public static synchronized void refreshHost(){
        rotateHost();
        rebuildUrls();
    }

    /**
     * Only element 0 is used and further entries are ignored; null or empty input keeps the
     * previous passport host and SSO URLs.
     */
    public static void applyPassportHost(String[] newPassportHostList){
        if(null == newPassportHostList || 0 >= newPassportHostList.length){
            return;
        }
        ServerUrls.passportHost = newPassportHostList[0];
        //更新SSO相关地址
        rebuildSsoUrls();
    }

    /**
     * Builds the two SSO addresses from passportHost; it runs from the static block and after each
     * passport host change, but rebuildUrls never calls it.
     */
    public static void rebuildSsoUrls() {
        //更换域名后需更新下列相关地址
        ssoLoginDataUrl = ServerUrls.passportHost + "/sso/api/getLoginData";
        ssoLoginUrl = ServerUrls.passportHost + "/sso/api/login";
    }


    /**
     * sdkIndexUrl is computed once from this value during class initialization, so assigning
     * bbsUrl later does not change sdkIndexUrl.
     */
    public static String bbsUrl = "http://bbs.sdkhost.example";
    protected static final String sdkIndexUrl = bbsUrl + "/api/laohusdk/index.php";
    static {
        // Runs once, the first time the class is used, after the field initializers above it. The
        // start index 0 matches domainIndex's initial value, so the first rotateHost call moves to
        // hostList[1].
        hostList = new String[] { "https://user.sdkhost.example", "https://user.corp.example", "https://sapi.sdkhost.example" };
        currentHost = hostList[0];
        // 销户地址只在此处按初始域名设置
        closeAccountUrl = currentHost + "/m/newApi/kefu/closeAccount";
        rebuildSsoUrls();

        // Builds every host-based field from hostList[0]. The fields declared after this block
        // have no initializers, so the values written here stay; giving one of them an initializer
        // such as = null would overwrite it, because static initializers run in textual order.
        rebuildUrls();
    }

    /**
     * 重新构建域名
     */
    private static void rebuildUrls(){
        initConfigUrl = currentHost + "/m/newApi/initConfig";
        userInfoUrl = currentHost + "/m/newApi/getUserInfo";
        sdkValidateUrl = currentHost + "/m/newApi/sdkValidate";
        remindUrl = currentHost + "/m/newApi/remind";
        getNewTipMsgUpdatedUrl = currentHost + "/m/newApi/getNewTipMsgUpdated";
        sendPhoneCaptchaUrl = currentHost + "/m/newApi/sendPhoneCaptcha";
        sendPhoneCaptchaForGameUrl = currentHost + "/m/newApi/sendPhoneCaptchaForGame";
        checkPhoneCaptchaUrl = currentHost + "/m/newApi/checkPhoneCaptcha";
        checkEmailCaptchaUrl = currentHost + "/m/newApi/checkEmailCaptcha";
        checkEmailCaptchaAndBindUrl = currentHost + "/m/newApi/checkEmailCaptchaAndBind";
        checkPhoneCaptchaAndBindUrl = currentHost + "/m/newApi/checkPhoneCaptchaAndBind";
        getOnLineDevicesUrl = currentHost + "/m/newApi/getOnLineDevices";
        offLineOneDeviceUrl = currentHost + "/m/newApi/offLineOneDevice";
        checkUserIdentificationUrl = currentHost + "/m/newApi/checkUserIdentification";
        getUserIdentificationUrl = currentHost + "/m/newApi/getUserIdentification";
        sendEmailCaptchaUrl = currentHost + "/m/newApi/sendEmailCaptcha";
        activeGameUrl = currentHost + "/m/newApi/activeGame";
        changeNickNameUrl = currentHost + "/m/newApi/changeNickName";
        uploadHeadImgUrl = currentHost + "/m/newApi/uploadHeadImg";
        checkPhoneCaptchaWithOutLoginUrl = currentHost + "/m/newApi/checkPhoneCaptchaWithOutLogin";
        sendPhoneCaptchaWithOutLoginUrl = currentHost + "/m/newApi/sendPhoneCaptchaWithOutLogin";
        updatePwdByPhoneUrl = currentHost + "/m/newApi/updatePwdByPhone";
        updatePwdByEmailUrl = currentHost + "/m/newApi/updatePwdByEmail";
        sendEmailCaptchaWithOutLoginUrl = currentHost + "/m/newApi/sendEmailCaptchaWithOutLogin";
        checkEmailCaptchaWithOutLoginUrl = currentHost + "/m/newApi/checkEmailCaptchaWithOutLogin";
        checkRegisterUsernameUrl = currentHost + "/m/newApi/checkRegisterUsername";

        whetherSetPasswordUrl = currentHost + "/m/newApi/query/whetherSetPassword";
        areaCodeListUrl = currentHost + "/m/newApi/areaCode/list";
        addTForSinaUrl = currentHost + "/m/newApi/addTForSina";
        createNewPasswordUrl = currentHost + "/m/newApi/createNewPassword";
        getAllMsgUrl = currentHost + "/m/newApi/getAllMsg";
        getLatestMsgUrl = currentHost + "/m/newApi/getLatestMsg";
        // Not every path is under /m/newApi: the web view uses /m/newThird, user info uses
        // /m/friends and the private-message group uses /m/pm.
        getWebViewUrl = currentHost + "/m/newThird/getWebViewUrl";
        showUserInfoUrl = currentHost + "/m/friends/showUserInfo";
        getPmListsUrl = currentHost + "/m/pm/getPmLists";
        hasNewPmUrl = currentHost + "/m/pm/hasNewPm";
        getPmUrl = currentHost + "/m/pm/getPm";
        getListMessagesUrl = currentHost + "/m/pm/getListMessages";
        startPmUrl = currentHost + "/m/pm/startPm";
        sendPmUrl = currentHost + "/m/pm/sendPm";
        getListMembersUrl = currentHost + "/m/pm/getListMembers";
        deleteAllMsgUrl = currentHost + "/m/pm/deleteAllMsg";
        quitPmListUrl = currentHost + "/m/pm/quitPmList";
        modifySubjectUrl = currentHost + "/m/pm/modifySubject";
        addMemberUrl = currentHost + "/m/pm/addMember";
        sendMediaPmUrl = currentHost + "/m/pm/sendMediaPm";
        startMediaPmUrl = currentHost + "/m/pm/startMediaPm";
        getPmMultiBytes1Url = currentHost + "/m/pm/getPmMultiBytes1";
        toKefuUrl = currentHost + "/m/toKefu";

        // The QR endpoints sit outside /m, at /qr and /qrLogin.
        sdkCheckQrUrl= currentHost + "/qr/sdkCheckQR";
        sdkBindLoginQrUrl= currentHost + "/qrLogin/sdkBindLoginQR";
        generateQrUrl=currentHost+"/qrLogin/generateQR";
        getUrlQrcodeUrl=currentHost+"/qr/getUrlQrcode";
        checkPhoneCaptchaAndBindGameUrl = currentHost + "/m/newApi/game/checkPhoneCaptchaAndBind";
        addContactInfoUrl = currentHost + "/m/newApi/add/contactInfo";
        sendPhoneCaptchaFromGameUrl = currentHost + "/m/newApi/sendPhoneCaptchaFromGame";
        validatePhoneCaptchaUrl = currentHost + "/m/newApi/validatePhoneCaptcha";

        // Qualifying it with ServerUrls reads the same static field as bare currentHost.
        androidCheckChargeQrUrl = ServerUrls.currentHost + "/qrCharge/androidCheckChargeQR";

        // 开放平台相关接口
        openApiSdkValidateUrl = currentHost + "/openApi/sdkValidate";
        // These fields are declared further down; a static method can assign them whatever their
        // position in the class.
        secureLoginUrl = currentHost + "/openApi/secureLogin";
        smsNewLoginUrl = currentHost + "/openApi/sms/new/login";
        weiboNativeLoginUrl = currentHost + "/openApi/third/weiboNativeLogin";
        qqNativeLoginUrl = currentHost + "/openApi/third/qqNativeLogin";
        weixinNativeLoginUrl = currentHost + "/openApi/third/weixinNativeLogin";
        smsFastLoginUrl = currentHost + "/openApi/sms/fast/login";
        pwNativeLoginUrl = currentHost + "/openApi/third/pwNativeLogin";
        taptapLoginUrl = currentHost + "/openApi/third/taptap/new/login";
        validateUserIdentificationUrl = currentHost + "/openApi/validateUserIdentification";
        facialInitUrl = currentHost + "/openApi/facial/init";
        facialCheckUrl = currentHost + "/openApi/facial/check";
        openApiUpdatePwdByEmailUrl = currentHost + "/openApi/updatePwdByEmail";
        activityWmBindUrl = currentHost + "/m/newThird/activityWmPassport/bind";
        activityWmQueryUrl = currentHost + "/m/newThird/activityWmPassport/query";
        activityWmUnbindUrl = currentHost + "/m/newThird/activityWmPassport/unbind";
        deleteContactInfoUrl = currentHost + "/m/newApi/del/contactInfo";
        // 开放平台相关接口end

        authInitConfigUrl = currentHost + "/openApi/auth/initConfig";
        authMobileOneKeyUrl = currentHost + "/openApi/auth/mobile/oneKey";
        authWmFacialInitUrl = currentHost + "/openApi/auth/identity/wmFacial/init";
        authWmFacialCheckUrl = currentHost + "/openApi/auth/identity/wmFacial/check";
        authTFacialInitUrl = currentHost + "/openApi/auth/identity/tFacial/init";
        authTFacialCheckUrl = currentHost + "/openApi/auth/identity/tFacial/check";
        authQueryResultUrl = currentHost + "/openApi/auth/queryResult";
        authGenerateQrUrl = currentHost + "/openApi/auth/generateQR";

        resetPwdByEmailUrl = currentHost + "/openApi/resetPwdByEmail";
        setNewPwdByEmailUrl = currentHost + "/openApi/setNewPwdByEmail";
        setNewPwdByPhoneUrl = currentHost + "/openApi/setNewPwdByPhone";
        selfFreezeCheckUrl = currentHost + "/openApi/selfFreeze/check";
        selfFreezeDoUrl = currentHost + "/openApi/selfFreeze/do";

        // The security-lock endpoints use their own /securityLock root on the same host.
        locksInfoQueryUrl = currentHost + "/securityLock/locksInfo/query";
        authDeviceAddUrl = currentHost + "/securityLock/authDevice/add";
        userLockOperateUrl = currentHost + "/securityLock/userLock/operate";
        subLockOperateUrl = currentHost + "/securityLock/subLock/operate";
        authorizationCodeOperateUrl = currentHost + "/securityLock/authorizationCode/operate";
        authDeviceValidateUrl = currentHost + "/securityLock/authDevice/validate";
        oneKeyCodeInitUrl = currentHost + "/securityLock/oneKeyCode/init";
        oneKeyCodeQueryUrl = currentHost + "/securityLock/oneKeyCode/query";
        oneKeyCodeRefuseUrl = currentHost + "/securityLock/oneKeyCode/refuse";
        standardTimeQueryUrl = currentHost + "/securityLock/standardTime/query";
        unlockUrl = currentHost + "/securityLock/unlock";

        cellphoneRebindTimesUrl = currentHost + "/openApi/cellphoneRebind/times";
        cellphoneRebindDoUrl = currentHost + "/openApi/cellphoneRebind/do";

        secureAuthSendPhoneCaptchaUrl = currentHost + "/openApi/secureAuth/sendPhoneCaptcha";
        secureAuthValidatePhoneCaptchaUrl = currentHost + "/openApi/secureAuth/validatePhoneCaptcha";
        
        agreePrivacyUrl = currentHost + "/openApi/userPrivacyAgreement/agree";

        mergeThirdAccountUrl = currentHost + "/openApi/third/account/merge";

        // Differs from sendPhoneCaptchaWithOutLoginUrl, which uses the /m/newApi path instead of
        // /openApi.
        sendOpenApiPhoneCaptchaUrl = currentHost + "/openApi/sendPhoneCaptchaWithOutLogin";
    }

    /**
     * 开放平台相关接口
     */
    public static String openApiSdkValidateUrl;
    /**
     * Public, so callers outside this package read these login addresses directly; each follows
     * currentHost after a rebuild.
     */
    public static String secureLoginUrl;
    public static String smsNewLoginUrl;
    public static String weiboNativeLoginUrl;
    public static String qqNativeLoginUrl;
    public static String weixinNativeLoginUrl;
    public static String smsFastLoginUrl;
    public static String pwNativeLoginUrl;
    public static String taptapLoginUrl;

    public static String validateUserIdentificationUrl;
    public static String facialInitUrl;
    public static String facialCheckUrl;
    public static String openApiUpdatePwdByEmailUrl; //通过邮箱修改密码
    public static String activityWmBindUrl;
    public static String activityWmQueryUrl;
    public static String activityWmUnbindUrl;
    public static String deleteContactInfoUrl; // 删除联系方式

    /**
     * 一键登陆-授权相关接口
     */
    public static String authInitConfigUrl; // 初始化配置
    public static String authMobileOneKeyUrl; // 手机号一键登陆
    public static String authWmFacialInitUrl;
    public static String authWmFacialCheckUrl;
    public static String authTFacialInitUrl;
    public static String authTFacialCheckUrl;
    public static String authQueryResultUrl;
    public static String authGenerateQrUrl;

    public static String resetPwdByEmailUrl;
    public static String setNewPwdByEmailUrl;
    public static String setNewPwdByPhoneUrl;
    public static String selfFreezeCheckUrl;
    public static String selfFreezeDoUrl;

    // 安全锁相关接口
    public static String locksInfoQueryUrl;
    public static String authDeviceAddUrl;
    public static String userLockOperateUrl;
    public static String subLockOperateUrl;
    public static String authorizationCodeOperateUrl;
    public static String authDeviceValidateUrl;
    public static String oneKeyCodeInitUrl;
    public static String oneKeyCodeQueryUrl;
    public static String standardTimeQueryUrl;
    public static String unlockUrl;
    public static String oneKeyCodeRefuseUrl;


    /**
     * Both rebinding endpoints share the /openApi/cellphoneRebind prefix.
     */
    public static String cellphoneRebindTimesUrl;
    public static String cellphoneRebindDoUrl;

    public static String secureAuthSendPhoneCaptchaUrl;
    public static String secureAuthValidatePhoneCaptchaUrl;

    public static String agreePrivacyUrl; // 同意协议
    public static String mergeThirdAccountUrl; // 合并账户
    public static String sendOpenApiPhoneCaptchaUrl;//发送短信验证码

}
