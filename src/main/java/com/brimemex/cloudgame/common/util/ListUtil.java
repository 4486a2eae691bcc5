/*
 * Null-tolerant list checks and a bracketed string join.
 */
package com.brimemex.cloudgame.common.util;

import java.util.List;

public class ListUtil {

  public static boolean isEmpty(List list) {
    return list == null || list.size() == 0;
  }

  public static String join(List<String> data) {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    if (data != null) {
      for (String item : data) {
        // Every item is followed by a comma, so ["a","b"] gives "[a,b,]". A null list gives "[]".
        sb.append(item).append(",");
      }
    }
    sb.append("]");
    return sb.toString();
  }

}
