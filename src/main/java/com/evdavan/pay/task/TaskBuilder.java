package com.evdavan.pay.task;

/**
 * What a pay request task runs: the request, the callback for its answer, the waiting message
 * (none means no dialog) and whether it may run without a page.
 */
public interface TaskBuilder {
    ResultTaskManager.TaskMarker getProvider();

    ResultTaskManager.TaskCallback getCallback();

    String getDialogMessage();

    boolean shouldIgnoreNullContext();
}
