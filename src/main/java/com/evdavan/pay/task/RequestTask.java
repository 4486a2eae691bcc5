/*
 * An immutable description of one pay request. The builder collects the provider that runs the
 * request, the callback for its answer, the waiting message, and the loading and silent flags.
 * build copies them into final fields that the TaskBuilder getters return. Unset builder fields
 * stay null or false, so a bare build gives no message, no default loading, and a task that needs
 * its page.
 */
package com.evdavan.pay.task;

/**
 * One pay request as ResultTaskManager runs it; built with RequestBuilder.
 */
public class RequestTask implements TaskBuilder {
    private final ResultTaskManager.TaskMarker provider;
    private final ResultTaskManager.TaskCallback callback;
    private final String dialogMessage;
    private final boolean silent;
    private final boolean showLoading;

    /**
     * Values are copied at build time, so changing the builder afterwards does not touch this
     * task. One builder can build several tasks with the same settings.
     */
    private RequestTask(RequestBuilder builder) {
        this.provider = builder.provider;
        this.callback = builder.callback;
        this.dialogMessage = builder.message;
        this.silent = builder.silent;
        this.showLoading = builder.showLoading;
    }

    @Override
    public ResultTaskManager.TaskMarker getProvider() {
        return provider;
    }

    @Override
    public ResultTaskManager.TaskCallback getCallback() {
        return callback;
    }

    @Override
    public String getDialogMessage() {
        return dialogMessage;
    }

    /** A silent request (a poll) carries on when its page is gone. */
    @Override
    public boolean shouldIgnoreNullContext() {
        return silent;
    }

    @Override
    public boolean isShowLoading() {
        return showLoading;
    }

    public static class RequestBuilder {
        private ResultTaskManager.TaskMarker provider;
        private ResultTaskManager.TaskCallback callback;
        private String message;
        private boolean silent;
        private boolean showLoading;

        public RequestBuilder setProvider(ResultTaskManager.TaskMarker provider) {
            this.provider = provider;
            return this;
        }

        public RequestBuilder setCallback(ResultTaskManager.TaskCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Alias of setProvider; whichever of the two is called last wins.
         */
        public RequestBuilder setResultProvider(ResultTaskManager.TaskMarker provider) {
            return setProvider(provider);
        }

        /**
         * Alias of setMessage; whichever of the two is called last wins.
         */
        public RequestBuilder setLoadingMessage(String message) {
            return setMessage(message);
        }

        /**
         * Only takes effect when no message is set, since a given message is shown anyway.
         */
        public RequestBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        /**
         * Silent tasks keep running after their page is gone, which polls rely on.
         */
        public RequestBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public RequestTask build() {
            return new RequestTask(this);
        }
    }
}
