/*
 * Typed BaseException subclass that hands its message straight to the base constructor.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

public final class NetworkException extends BaseException {

  public NetworkException(String message) {
    super(message);
  }
}
