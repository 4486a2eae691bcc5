/*
 * Decides whether an attribute value name may be replaced, given an optional list of allowed
 * names.
 */
package com.brimemex.support.skin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Whitelist {

  /**
   * 校验对应attrValueName是否在可替换的列表中
   *
   * @param attrValueName 控件属性值name
   * @param classNames 可允许替换的class的name数组
   * @return true 表示允许替换
   */
  public static boolean isAllowed(@NonNull String attrValueName, @Nullable String[] classNames) {
    // A null or empty list allows everything; otherwise entries are trimmed and compared
    // case-sensitively, e.g. {" textColor "} allows textColor.
    if (classNames == null)
      return true;
    if (classNames.length == 0)
      return true;
    for (String oneItem : classNames) {
      if (oneItem != null && oneItem.trim().equals(attrValueName))
        return true;
    }
    return false;
  }
}
