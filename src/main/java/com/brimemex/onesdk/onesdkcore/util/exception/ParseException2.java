package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * Final BaseException subtype that takes only a message; no constructor accepts a cause.
 */
public final class ParseException2 extends BaseException {

  public ParseException2(String message) {
    super(message);
  }
}
