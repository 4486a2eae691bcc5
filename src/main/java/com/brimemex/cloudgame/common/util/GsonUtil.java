/*
 * Wraps Gson conversion so that empty input, null objects and conversion errors give null instead
 * of an exception. Each call builds a fresh Gson.
 */
package com.brimemex.cloudgame.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

  public static <T> T fromJson2(String json, Class<T> cls){
    if (TextUtils.isEmpty(json)) {
      return null;
    }

    try {
      Gson gson = new Gson();
      // Malformed JSON or type mismatches are caught below and returned as null, so callers cannot
      // tell them apart from empty input.
      return gson.fromJson(json, cls);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static <T> String toJson(T modRet){
    if (modRet == null) {
      return null;
    }

    try {
      Gson gson = new Gson();
      return gson.toJson(modRet);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

public static <T> String toJsonWithClass(T modRet, Class<T> cls){
    if (modRet == null) {
      return null;
    }

    try {
      Gson gson = new Gson();
      // Serializes against cls instead of the runtime class of modRet.
      return gson.toJson(modRet, cls);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

}
