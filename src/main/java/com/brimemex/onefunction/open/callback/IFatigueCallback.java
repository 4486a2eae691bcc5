/*
 * Nested interfaces through which the anti-addiction flow reports to the game: the play check, the
 * certification intent and info results, and base info before login.
 */
package com.brimemex.onefunction.open.callback;

import com.brimemex.onefunction.open.bean.FatigueBaseInfo;

/**
 * The game's anti-addiction callbacks.
 */
public interface IFatigueCallback {

    interface IFatigueCheckCallback {
        void continueGame(FatigueBaseInfo info);

        void forbidGame(FatigueBaseInfo info);
    }

    interface ISetCertifyIntentCallback {
        void setCertifyIntent(int code);
    }

    interface IGetCertifyInfoCallback {
        void getCertifyInfo(int code, String msg);
    }

    interface IPreLoginCallback {
        void getFatigueManageBaseInfo(FatigueBaseInfo info);
    }
}
