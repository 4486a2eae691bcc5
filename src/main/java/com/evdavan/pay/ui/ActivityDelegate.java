package com.evdavan.pay.ui;

/**
 * The native cashier's host activity as its page sees it: the page reports the state of the
 * payment (0 ordered, 1 order failed, 2 paid, 3 payment failed), which the activity hands to the
 * game when it closes.
 */
public interface ActivityDelegate {
    void setStatus(int status);
}
