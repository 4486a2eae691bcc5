/*
 * Carries no data: observers keyed on this class react only to its being posted on LiveEventBus.
 */
package com.brimemex.cloudgame.client_core.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class PaySuccessEvent implements LiveEvent {
}
