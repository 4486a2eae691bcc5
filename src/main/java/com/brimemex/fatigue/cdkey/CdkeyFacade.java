/*
 * Gives callers one entry point for the CD-key feature. Each public method passes its arguments
 * unchanged to the one CdkeyDialog held by the enum instance, so all calls share that object. If
 * controller were null, a call would do nothing and no callback would run.
 */
package com.brimemex.fatigue.cdkey;

import android.content.Context;

import com.brimemex.fatigue.cdkey.open.IExchangeActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.cdkey.open.IPreQueryActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IQueryActCodeCallback;

public enum CdkeyFacade {
    INSTANCE;

    /**
     * Created in the field initializer when the enum loads; nothing here reassigns it.
     */
    private CdkeyDialog controller = new CdkeyDialog();

    public void openCdKeyCertify(Context context, int linkAppId, int gameId, String gameUserId, IOpenCdkeyCetifyCallback callback) {
        if (controller != null) {
            controller.showCertifyDialog(context, linkAppId, gameId, gameUserId, callback);
        }
    }

    /**
     * The argument order here is gameUserId then gameId, the reverse of openCdKeyCertify;
     * queryActCode and exchangeActCode follow this order too.
     */
    public void preQueryActCode(Context context, int linkAppId, String gameUserId, int gameId, IPreQueryActCodeCallback callback) {
        if (controller != null) {
            controller.queryPreQualification(context, linkAppId, gameUserId, gameId, callback);
        }
    }

    public void queryActCode(Context context, int linkAppId, String gameUserId, int gameId, IQueryActCodeCallback callback) {
        if (controller != null) {
            controller.queryActCode(context, linkAppId, gameUserId, gameId, callback);
        }
    }

    public void exchangeActCode(Context context, int linkAppId, String gameUserId, int gameId, String cdkey, IExchangeActCodeCallback callback) {
        if (controller != null) {
            controller.exchangeActCode(context, linkAppId, gameUserId, gameId, cdkey, callback);
        }
    }

    /**
     * The flag is handed to CdkeyDialog.setShowToast under a different name.
     */
    public void setLogEnabled(boolean logEnabled) {
        if (controller != null) {
            controller.setShowToast(logEnabled);
        }
    }
}
