package com.evdavan.pay.ui.checkout;

import android.os.Bundle;

/**
 * The checkout's host as its pages see it: the state of the payment (0 ordered, 1 failed, 2 paid)
 * and the switch to the page that pays the order just created.
 */
public interface PaySwitchListener {
    void setState(int state);

    void switchTo(PayPage.Type type, Bundle bundle);
}
