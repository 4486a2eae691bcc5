package com.brimemex.cloudgame.client_core.biz.report;

/**
 * Holds the one PayEventReporter that EventReporterInitializer registered; reports go nowhere
 * while none is set.
 */
public final class EventReporterRegistry {

    private static volatile PayEventReporter reporter;

    private EventReporterRegistry() {
    }

    public static void setReporter(PayEventReporter payEventReporter) {
        reporter = payEventReporter;
    }

    public static void reportPaySuccess(int amount, int payType) {
        PayEventReporter current = reporter;
        if (current != null) {
            current.reportPaySuccess(amount, payType);
        }
    }
}
