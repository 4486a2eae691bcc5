package com.evdavan.pay.task;

/**
 * What a pay request task runs: the request, the callback for its answer, the waiting message
 * (none means no dialog unless the default one is asked for) and whether it may run without a page.
 */
public interface TaskBuilder {
    ResultTaskManager.TaskMarker getProvider();

    ResultTaskManager.TaskCallback getCallback();

    String getDialogMessage();

    boolean shouldIgnoreNullContext();

    /** Shows the default waiting message when no message is given. */
    boolean isShowLoading();
}
