/*
 * Empty LiveEventBus event type; it carries no data beyond its class.
 */
package com.brimemex.cloudgame.client_bridge.core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class WebOpenEvent implements LiveEvent {
}
