/*
 * AdIdResult is immutable: the provider name, success flag, id and message are fixed at
 * construction. Only the id has a getter; the other fields show only through toString.
 */
package com.wellevia.framework.base.ad;

/**
 * Receives the result of one advertising-id (OAID/ADID) request.
 */
public interface AdIdCallback {

    void onResult(AdIdResult result);

    class AdIdResult {
        private final String name;
        private final boolean success;
        private final String id;
        private final String message;

        public AdIdResult(String name, boolean success, String id, String message) {
            this.name = name;
            this.success = success;
            this.id = id;
            this.message = message;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            // Null fields print as the text null.
            return "AdIdResult{name='" + name + "', success=" + success + ", id='" + id
                    + "', message='" + message + "'}";
        }
    }
}
