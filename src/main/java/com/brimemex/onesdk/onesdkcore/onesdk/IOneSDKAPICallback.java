/*
 * Groups the game-side callback interfaces as nested types, each extending IProguard like the
 * outer type.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * The game's callbacks for init, login, logout, pay, lifecycle hooks and the back key.
 */
public interface IOneSDKAPICallback extends IProguard {

    interface IInitCallback extends IProguard {
        void onInitSucceed();

        void onInitFailed(String msg);
    }

    interface ILoginCallback extends IProguard {
        /**
         * On success the game receives the user id and the token.
         */
        void onLoginSucceed(String uid, String token);

        void onLoginFailed(String msg);

        void onLoginCancelled();
    }

    interface ILogoutCallback extends IProguard {
        void onLogoutSucceed();

        void onLogoutFailed(String msg);
    }

    /**
     * Every pay outcome carries the order id. The failed and unknown outcomes also carry a
     * message.
     */
    interface IPayCallback extends IProguard {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, String msg);

        void onPayCancelled(String orderId);

        void onPayUnkown(String orderId, String msg);
    }

    /**
     * Used by the lifecycle hooks, which take no return value, to report that the SDK side has
     * finished.
     */
    interface ICompleteCallback extends IProguard {
        void onComplete();
    }

    interface IExitCallback extends IProguard {
        void onGameHasExitView();
    }
}
