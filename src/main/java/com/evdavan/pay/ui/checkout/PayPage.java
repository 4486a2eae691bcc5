package com.evdavan.pay.ui.checkout;

/**
 * Pages of the checkout after the pay-type list.
 */
public final class PayPage {

    private PayPage() {
    }

    public enum Type {
        /** The pay QR code, polled until paid (QRCodeDisplayFragment). */
        QR_CODE,
        /** Paying with the SDK's coins (CoinsFragment). */
        EVDAVAN_COINS,
        /** In-app payment on the phone bound to the account. */
        IAP
    }
}
