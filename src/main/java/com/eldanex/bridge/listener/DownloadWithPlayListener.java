/*
 * Callback with one method that receives a suggested download speed as a long.
 */
package com.eldanex.bridge.listener;

public interface DownloadWithPlayListener {
    /**
     * suggested download speed.
     */
    void suggestSpeed(long suggestSpeed);
}
