/*
 * Marker interface that adds no methods; it only makes every implementing config Serializable.
 */
package com.brimemex.cloudgame.client_core.cloudconfig;

import com.brimemex.cloudgame.common.Keep;

import java.io.Serializable;

@Keep
public interface CloudConfig extends Serializable {}
