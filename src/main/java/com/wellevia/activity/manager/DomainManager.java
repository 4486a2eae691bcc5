/*
 * Holds the base hosts for several remote services. Every host starts as "" and its getter returns
 * whatever value was set last. initDomain copies each non-empty value from SdkInfoConfig over the
 * current one. The public setters accept only non-empty values that begin with "http". The cos and
 * cos-audit setters also pass the accepted value on to CosManager. Values copied by initDomain are
 * not passed to CosManager.
 */
package com.wellevia.activity.manager;

import android.text.TextUtils;

import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

public class DomainManager {
    private String activityHost = "";
    private String cosHost = "";
    private String momentHost = "";
    private String boardMaterialHost = "";
    private String gmapiHost = "";
    private String gmeDownloadHost = "";
    private String checkUrlHost = "";
    private String cosAuditHost = "";

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return DomainManager.InstanceHolder.instance;
    }

    public String getCosHost() {
        return cosHost;
    }

    public String getActivityHost() {
        return activityHost;
    }

    public String getMomentHost() {
        return momentHost;
    }

    public String getBoardMaterialHost() {
        return boardMaterialHost;
    }

    public String getGmapiHost() {
        return gmapiHost;
    }

    public String getGmeDownloadHost() {
        return gmeDownloadHost;
    }

    public String getCheckUrlHost() {
        return checkUrlHost;
    }

    public String getCosAuditHost() {
        return cosAuditHost;
    }

    /**
     * Logs three of the current hosts, then loads the configured values. It can be called again,
     * and each call only overwrites hosts whose configured value is non-empty.
     */
    public void initDomain() {
        Logger.d("checkDomain activityHost = " + activityHost + ", cosHost = " + cosHost + ", momentHost = " + momentHost);
        initDomainByInfoSync();

    }

    /**
     * 读取配置中的各域名，非空时覆盖当前值
     */
    private void initDomainByInfoSync() {
        String cosDomain = SdkInfoConfig.getInstance().getWosDomain();
        Logger.d("cosDomain = " + cosDomain + ", cosHost = " + cosHost);
        if (!TextUtils.isEmpty(cosDomain))
            this.cosHost = cosDomain;
        String activityDomain = SdkInfoConfig.getInstance().getActivityDomain();
        Logger.d("activityDomain = " + activityDomain + ", activityHost = " + activityHost);
        if (!TextUtils.isEmpty(activityDomain))
            this.activityHost = activityDomain;
        String momentDomain = SdkInfoConfig.getInstance().getZoneDomain();
        Logger.d("momentDomain = " + momentDomain + ", momentHost = " + momentHost);
        if (!TextUtils.isEmpty(momentDomain))
            this.momentHost = momentDomain;
        String boardMaterialDomain = SdkInfoConfig.getInstance().getNoticeDownloadDomain();
        Logger.d("boardMaterialDomain = " + boardMaterialDomain + ", boardMaterialHost = " + boardMaterialHost);
        if (!TextUtils.isEmpty(boardMaterialDomain))
            this.boardMaterialHost = boardMaterialDomain;
        String cosAuditDomain = SdkInfoConfig.getInstance().getIcsDomain();
        Logger.d("cosAuditDomain = " + cosAuditDomain);
        if (!TextUtils.isEmpty(cosAuditDomain))
            this.cosAuditHost = cosAuditDomain;
        String gmapiDomain = SdkInfoConfig.getInstance().getGmapiDomain();
        Logger.d("gmapiDomain = " + gmapiDomain + ", gmapiHost = " + gmapiHost);
        if (!TextUtils.isEmpty(gmapiDomain))
            this.gmapiHost = gmapiDomain;
        String gmeDownloadDomain = SdkInfoConfig.getInstance().getGmeDomain();
        Logger.d("gmeDownloadDomain = " + gmeDownloadDomain + ", gmeDownloadHost = " + gmeDownloadHost);
        if (!TextUtils.isEmpty(gmeDownloadDomain))
            this.gmeDownloadHost = gmeDownloadDomain;
        String checkUrlDomain = SdkInfoConfig.getInstance().getCheckUrlDomain();
        Logger.d("checkUrlDomain = " + checkUrlDomain + ", checkUrlHost = " + checkUrlHost);
        if (!TextUtils.isEmpty(checkUrlDomain))
            this.checkUrlHost = checkUrlDomain;
    }

    public void setCosHost(String cosHost) {
        // startsWith("http") also admits "https" values. A value with no scheme, such as
        // "host.name", is ignored and the old host is kept.
        if (!TextUtils.isEmpty(cosHost) && cosHost.startsWith("http")) {
            this.cosHost = cosHost;
            // The local cosHost is already updated before this call. If CosManager throws, the
            // error is only logged and the new local value stays.
            try {
                if (!TextUtils.isEmpty(cosHost))
                    CosManager.getInstance().setDomain(cosHost);
            } catch (Exception e) {
                Logger.d("setCosHost CosManager e = " + e.getMessage());
            }
        }
    }

    public void setActivityHost(String activityHost) {
        if (!TextUtils.isEmpty(activityHost) && activityHost.startsWith("http")) {
            this.activityHost = activityHost;
        }
    }

    public void setMomentHost(String momentHost) {
        if (!TextUtils.isEmpty(momentHost) && momentHost.startsWith("http")) {
            this.momentHost = momentHost;
        }
    }

    public void setBoardMaterialHost(String boardMaterialHost) {
        // Logs the value before the check, so rejected values also show in the log.
        Logger.d("host = " + boardMaterialHost);
        if (!TextUtils.isEmpty(boardMaterialHost) && boardMaterialHost.startsWith("http")) {
            this.boardMaterialHost = boardMaterialHost;
        }
    }

    public void setCosAuditHost(String cosAuditHost) {
        if (!TextUtils.isEmpty(cosAuditHost) && cosAuditHost.startsWith("http")) {
            this.cosAuditHost = cosAuditHost;
            try {
                // Sends the accepted audit host to CosManager's check domain. A failure is logged
                // under the "setCosHost" label.
                CosManager.getInstance().setCheckDomain(cosAuditHost);
            } catch (Exception e) {
                Logger.d("setCosHost CosManager e = " + e.getMessage());
            }
        }
    }

    public static abstract class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized. getInstance always returns this one
         * object.
         */
        public static final DomainManager instance = new DomainManager();
    }
}
