/*
 * Carries a OneSDK order failure onto the UI thread and passes its code and message unchanged to
 * the listener's channel callback.
 */
package com.brimemex.onesdk.onesdkcore.framework;

class PayFailedNotifyTask implements Runnable {

    private final OneSDKPayListener listener;
    private final int errorCode;
    private final String message;

    PayFailedNotifyTask(OneSDKPayListener listener, int errorCode, String message) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        listener.channel.onOneSDKPayOrderFailed(errorCode, message);
    }

}
