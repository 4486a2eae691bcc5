package com.brimemex.cloudgame.common.util;

/**
 * Characters kept when a device name is sent on: ASCII letters and digits, plus a few separators.
 */
public class CharUtils {

  public static boolean isAllowedChar(char c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
  }

  public static boolean isExtraAllowedChar(char c) {
    return c == '-' || c == '_' || c == '.' || c == ' ';
  }
}
