/*
 * Typed BaseException subclass that hands its message straight to the base constructor.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

public final class ParseException extends BaseException {

  public ParseException(String message) {
    super(message);
  }
}
