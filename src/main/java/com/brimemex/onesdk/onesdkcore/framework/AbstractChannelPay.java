/*
 * Abstract IChannelPay base that leaves pay, taking a content type string, to its subclasses.
 */
package com.brimemex.onesdk.onesdkcore.framework;

public abstract class AbstractChannelPay implements IChannelPay {

    public abstract void pay(String contentType);

}
