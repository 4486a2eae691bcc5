/*
 * Callback that delivers a JSON string when offline work completes.
 */
package com.wellevia.activity.offline.callback;

public interface OfflineCompleteCallback {

    void onComplete(String json);

}
