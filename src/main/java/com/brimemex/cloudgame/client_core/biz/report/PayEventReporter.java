package com.brimemex.cloudgame.client_core.biz.report;

/**
 * Reports a finished payment to a channel's statistics (the class named by cg_pay_event_reporter).
 */
public interface PayEventReporter {
    void reportPaySuccess(int amount, int payType);
}
