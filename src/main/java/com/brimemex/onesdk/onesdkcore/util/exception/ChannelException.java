/*
 * Typed BaseException subclass that hands its message straight to the base constructor.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

public final class ChannelException extends BaseException {

  public ChannelException(String message) {
    super(message);
  }
}
