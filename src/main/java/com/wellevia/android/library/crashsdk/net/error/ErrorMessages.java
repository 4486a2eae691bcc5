package com.wellevia.android.library.crashsdk.net.error;

public interface ErrorMessages {
    interface ResponseMessages{
        /**
         * Message used when a network call yields no response object.
         */
        String RESPONSE_NULL = "Response is null";
    }
}
