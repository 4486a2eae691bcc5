/*
 * Callback whose one method receives a unique ID string on success.
 */
package com.eldanex.bridge.listener;

public interface GetUniqueIdListener {
    void getSuccess(String uniqueID);
}
