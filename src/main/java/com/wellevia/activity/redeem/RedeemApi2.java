/*
 * Sends redeem-code verification and role-list requests through GCodeManager, building each
 * request's form map and URL from the host that DomainManager reports. Both public calls choose
 * the "/c/api" path when isOneSdk is true and the "/gc2/api" path otherwise, and an empty host
 * gives an empty URL. Each result comes back through a GCodeManager listener, which logs it and
 * forwards it to the ActivitySDK callback if one was given. Role lists are first copied into this
 * package's RoleBean by convertRoles.
 */
package com.wellevia.activity.redeem;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.Logger;
import com.wellevia.component.gcode.GCodeManager;
import com.wellevia.component.gcode.callback.OnRedeemListener;
import com.wellevia.component.gcode.callback.OnRolesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedeemApi2 {
  /**
   * 获取领取礼包验证码地址
   */
  private static String getRedeemUrl(boolean isOneSdk) {
    String domain = DomainManager.getInstance().getGmapiHost();
    Logger.d("[getRedeemUrl] domain = " + domain);

    String redeemUrl = "";
    if (!TextUtils.isEmpty(domain)) {
      if (isOneSdk) {
        redeemUrl = domain + "/c/api/redeemCode/verify";
      } else {
        redeemUrl = domain + "/gc2/api/redeemCode/verify";
      }
    }

    Logger.d("[getRedeemUrl] redeemUrl = " + redeemUrl);
    return redeemUrl;
  }

  /**
   * Copies each element into this package's RoleBean, passing the same nine fields in constructor
   * order; each element must be the gcode-model RoleBean or the cast throws ClassCastException.
   * Null or empty input returns a new empty list, never null.
   */
  public static List convertRoles(List list) {
    List roleBeanList = new ArrayList();
    if (list != null && list.size() > 0) {
      RoleBean roleBean;
      for (Object o : list) {
        com.wellevia.component.gcode.model.RoleBean bb = (com.wellevia.component.gcode.model.RoleBean) o;
        roleBean = new RoleBean(bb.getUserId(), bb.getRoleId(),
            bb.getRoleName(), bb.getServerId(), bb.getServerName(), bb.getLev(),
            bb.getLastLogin(), bb.getGender(), bb.getOccupation());
        roleBeanList.add(roleBean);
      }
    }
    return roleBeanList;
  }

  /**
   * 校验礼品卡验证码
   */
  public static void verifyRedeemCode(Context context, boolean isOneSdk,
      final String gid, final String appKey,
      final String gcode, final String appSecret,
      final String redeemCode, final String extra, final ActivitySDK.OnRedeemListener callback) {
    // Every user field in the form below comes from this object, so the holder must be able to
    // supply a user profile before verification is called.
    GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

    // These keys are always put, even when their values are null, because HashMap accepts null
    // values.
    final HashMap<String, String> formMap = new HashMap<>();
    formMap.put("redeemCode", redeemCode);
    formMap.put("extra", extra);
    formMap.put("userId", gameUserInfo.getUid());
    formMap.put("token", gameUserInfo.getToken());
    formMap.put("roleId", gameUserInfo.getRoleId());
    formMap.put("serverId", gameUserInfo.getServiceId());
    formMap.put("roleLevel", gameUserInfo.getRoleLevel());
    formMap.put("roleVipLevel", gameUserInfo.getRoleVip());

    // Language and channel are added only when non-empty, so the server sees the key missing
    // rather than blank; gcode is sent under the key channelId.
    if (!TextUtils.isEmpty(ConfigAPI.getInstance().getLanguage())) {
      formMap.put("gameLanguage", ConfigAPI.getInstance().getLanguage());
    }
    if (!TextUtils.isEmpty(gcode)) {
      formMap.put("channelId", gcode);
    }
    if (isOneSdk) {
      formMap.put("userType", "oneSdk");
    }
    // Timestamp in whole seconds, truncated by integer division, so 12,345 ms becomes "12".
    formMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

    String redeemUrl = getRedeemUrl(isOneSdk);

    // The application context is passed instead of the caller's context, which may be a
    // short-lived Activity.
    GCodeManager.getInstance().redeemCodeVerifyWithRoleId(context.getApplicationContext(), redeemUrl, gid, appKey,
        appSecret, formMap, new OnRedeemListener() {
      @Override
      public void onSuccess() {
        Logger.d("[redeemVerify] onSuccess");

        // A null callback is allowed; the result is then only logged.
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFail(int code, String msg) {
        Logger.d("[redeemVerify] onFail code=" + code + ", msg=" + msg);

        if (callback != null) {
          callback.onFail(code, msg);
        }
      }
    });
  }

  /**
   * 获取 channel 用户游戏列表
   */
  public static void getRoles(final Context context, final boolean isOneSdk,
                              final String gid,
                              final String appKey,
                              final String appSecret,
                              String userId, String token, String serviceId,
                              final ActivitySDK.OnRolesListener callback) {
    // Only userId and token are always sent; serviceId goes out under the key serverId, and only
    // when it is non-empty.
    final HashMap<String, String> formMap = new HashMap<>();
    formMap.put("userId", userId);
    formMap.put("token", token);
    if (!TextUtils.isEmpty(ConfigAPI.getInstance().getLanguage())) {
      formMap.put("gameLanguage", ConfigAPI.getInstance().getLanguage());
    }
    if (!TextUtils.isEmpty(serviceId)) {
      formMap.put("serverId", serviceId);
    }
    formMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

    String url = getRolesUrl(isOneSdk);
    GCodeManager.getInstance().getRolesWithServerId(context.getApplicationContext(), url, gid, appKey, appSecret, formMap,
        new OnRolesListener() {
      @Override
      public void onSuccess(List gameRoleList) {
        Logger.d("[getRoles] onSuccess");
        if (callback != null) {
          // convertRoles never returns null, so the callback gets an empty list when the manager
          // reports none.
          callback.onSuccess(convertRoles(gameRoleList));
        }
      }

      @Override
      public void onFail(int code, String msg) {
        Logger.d("[getRoles] onFail code=" + code + ", msg=" + msg);

        if (callback != null) {
          callback.onFail(code, msg);
        }
      }
    });
  }

  /**
   * 获取 game 信息链接
   */
  private static String getRolesUrl(boolean isOneSdk) {
    // Same host rule as getRedeemUrl, with "/get/roles" in place of "/redeemCode/verify".
    String domain = DomainManager.getInstance().getGmapiHost();
    Logger.d("[getRolesUrl] domain = " + domain);
    String rolesUrl = "";
    if (!TextUtils.isEmpty(domain)) {
      if (isOneSdk) {
        rolesUrl = domain + "/c/api/get/roles";
      } else {
        rolesUrl = domain + "/gc2/api/get/roles";
      }
    }

    Logger.d("[getRolesUrl] rolesUrl = " + rolesUrl);
    return rolesUrl;
  }
}
