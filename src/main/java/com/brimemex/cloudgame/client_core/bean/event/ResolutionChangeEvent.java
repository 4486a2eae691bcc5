/*
 * A LiveEvent holding one value, the resolutionId given at construction, which observers read from
 * its public field.
 */
package com.brimemex.cloudgame.client_core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ResolutionChangeEvent implements LiveEvent {
    public int resolutionId;

    public ResolutionChangeEvent(int resolutionId) {
        this.resolutionId = resolutionId;
    }
}
