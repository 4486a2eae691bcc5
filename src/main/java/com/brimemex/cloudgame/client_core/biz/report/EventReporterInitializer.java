/*
 * Picks the payment event reporter from configuration: initialize reads a class name from the
 * cg_pay_event_reporter string, loads that class by reflection, builds it with its no-argument
 * constructor and stores it in EventReporterRegistry. Every path except a null context ends in a
 * setReporter call, with null whenever the name is blank or the class cannot be used.
 */
package com.brimemex.cloudgame.client_core.biz.report;

import android.content.Context;

import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.ResourceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

public final class EventReporterInitializer {

    @NotNull
    public static final String TAG = "EventReportInitializer";

    @NotNull
    public static final String CONFIG_REPORTER_CLASS = "cg_pay_event_reporter";

    @NotNull
    public static final EventReporterInitializer INSTANCE = new EventReporterInitializer();

    private EventReporterInitializer() {
    }

    /** Instantiates the reporter class named by the {@code cg_pay_event_reporter} config value, if set. */
    @JvmStatic
    public static void initialize(@Nullable Context context) {
        // A null context returns before touching the registry, so any reporter set earlier stays
        // in place.
        if (context == null) {
            return;
        }

        String className = ResourceUtil.getString3(context, CONFIG_REPORTER_CLASS);

        if (className == null || className.length() == 0) {
            EventReporterRegistry.setReporter(null);
            return;
        }

        try {
            // Loading or constructing can fail in several ways (unknown class, no no-argument
            // constructor, an inaccessible constructor, an exception thrown inside it), and each
            // of them lands in the catch below.
            Class<?> clazz = Class.forName(className);
            Object instance = clazz.getDeclaredConstructor().newInstance();

            if (instance instanceof PayEventReporter) {
                EventReporterRegistry.setReporter((PayEventReporter) instance);
            } else {
                Logger2.logWarn(TAG, className + " is not a PayEventReporter");
                EventReporterRegistry.setReporter(null);
            }

        } catch (Throwable e) {
            Logger2.logWarnWithThrowable(TAG, "init event reporter error: ", e);
            EventReporterRegistry.setReporter(null);
        }
    }
}
