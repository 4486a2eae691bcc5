/*
 * Keeps one process-wide JSON record of the current player's info and turns it back into
 * GameUserInfo objects. saveGameUserInfo sets appId from SdkInfoConfig when one is configured. It
 * then encrypts the token with the app secret, unless the token equals the last encrypted value.
 * Next it passes the bean to MomentCore and writes the non-empty fields into the shared
 * JSONObject. The write goes into the existing object, so a field left empty in a later save keeps
 * its earlier value. getGameUserInfoBean rebuilds a bean by serialising that object and parsing it
 * with buildGameUserInfo.
 */
package com.wellevia.activity.models;

import android.content.Context;
import android.text.TextUtils;

import com.pwsdk.primekit.PrimeKit;
import com.wellevia.activity.manager.SdkInfoConfig;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.moment.core.MomentCore;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserInfoHolder {

    /**
     * Null until the first save. After that it is updated in place and never replaced.
     */
    private JSONObject mGameUserInfo;

    /**
     * The last non-empty encrypted token. A bean read back from the stored JSON already carries
     * this value, so saving it again does not encrypt it a second time.
     */
    private String mEncToken;

    /**
     * 值为空或为"null"时不写入
     *
     * @param key   json key
     * @param value json value
     */
    private void checkAndSetInfo(String key, String value) throws JSONException {
        // Skips empty values and the literal text "null", so they never overwrite a value stored
        // by an earlier save.
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            mGameUserInfo.put(key, value);
        } else {
            Logger.d("wp_log_console_wellevia", "[checkAndSetInfo]: " + key + " is null");
        }
    }

    public static GameUserInfoHolder getInstance() {
        return SingletonHolder.get();
    }


    /**
     * Empty input returns a bean with every field null. For valid JSON, each missing key becomes
     * "" through optString. Malformed JSON fails in the JSONObject constructor before any field is
     * set, so the error is logged and an all-null bean is returned.
     */
    public GameUserInfo buildGameUserInfo(String data) {
        GameUserInfo gameUserInfo = new GameUserInfo();
        Logger.d("buildGameUserInfo json = " + data);
        if(TextUtils.isEmpty(data)){
            return gameUserInfo;
        }

        try{
            JSONObject userInfoJson = new JSONObject(data);
            gameUserInfo.appId = userInfoJson.optString("appId");
            gameUserInfo.uid = userInfoJson.optString("uid");
            gameUserInfo.token = userInfoJson.optString("token");
            gameUserInfo.serviceId = userInfoJson.optString("serviceId");
            gameUserInfo.serviceName = userInfoJson.optString("serviceName");
            gameUserInfo.roleId = userInfoJson.optString("roleId");
            gameUserInfo.roleName = userInfoJson.optString("roleName");
            gameUserInfo.roleLevel = userInfoJson.optString("roleLevel");
            gameUserInfo.roleVip = userInfoJson.optString("roleVip");
            gameUserInfo.gender = userInfoJson.optString("gender");
            gameUserInfo.occupation = userInfoJson.optString("occupation");
            gameUserInfo.userCharge = userInfoJson.optString("userCharge");
            gameUserInfo.offlineDuration = userInfoJson.optString("offlineDuration");
            gameUserInfo.sect = userInfoJson.optString("sect");
            gameUserInfo.avatar = userInfoJson.optString("avatar");

            JSONObject extendMapJson = userInfoJson.optJSONObject("extendMap");
            // extendMap stays null when the key is absent, is not an object, or is empty. Values
            // are read as strings, so a number 5 becomes "5".
            if(extendMapJson != null && extendMapJson.length() > 0){
                HashMap<String, String> extendMap = new HashMap<>();
                Iterator<String> iterator = extendMapJson.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = extendMapJson.optString(key);
                    extendMap.put(key, value);
                }
                gameUserInfo.extendMap = extendMap;
            }
        }catch (JSONException e){
            Logger.e("GameUserInfo: " + e.getMessage());
        }

        return gameUserInfo;
    }


    public JSONObject getGameUserInfo(Context context) {
        // Returns the live shared object itself, or null before any save. Changes made by the
        // caller alter the stored record.
        return mGameUserInfo;
    }

    public GameUserInfo getGameUserInfoBean(Context context) {
        GameUserInfo gameUserInfo = new GameUserInfo();
        JSONObject gameUserInfoJson = mGameUserInfo;
        // Going through a string gives the returned bean no shared state with the stored object.
        // Before any save, the bean has every field null.
        if(gameUserInfoJson != null){
            gameUserInfo = buildGameUserInfo(gameUserInfoJson.toString());
        }
        return gameUserInfo;
    }


    /**
     * 保存角色信息
     */
    public void saveGameUserInfo(Context context, GameUserInfo gameUserInfo) {
        if (gameUserInfo == null) {
            Logger.e("gameUserInfo is null!");
            return;
        }
        Logger.d("saveGameUserInfo gameUserInfo=" + gameUserInfo.toString());

        if (!TextUtils.isEmpty(SdkInfoConfig.getInstance().getAppId())) {
            gameUserInfo.appId = SdkInfoConfig.getInstance().getAppId();
        }

        //使用appSecret对token进行加密
        String token = gameUserInfo.token;
        try {
            // Encrypts when the token is null or differs from mEncToken. Example: a first save
            // with token A stores enc(A) in mEncToken. A later save whose token is already enc(A)
            // skips encryption and keeps enc(A).
            if (gameUserInfo.token == null || !gameUserInfo.token.equals(mEncToken)) {
                token = new PrimeKit().primekitWebtokenEncrypt(gameUserInfo.token, SdkEnvironment.getInstance().getAppSecret());
                if (!TextUtils.isEmpty(token)) {
                    mEncToken = token;
                }
                Logger.d("saveGameUserInfo encToken created");
            }
        } catch (Exception e) {
            Logger.e("saveGameUserInfo primeKit exception" + e.getMessage());
        } catch (Error err) {
            Logger.e("saveGameUserInfo primeKit error" + err.getMessage());
        }

        // An empty result leaves the bean's own token in place.
        if (!TextUtils.isEmpty(token)) {
            gameUserInfo.setToken(token);
        }

        // MomentCore receives the bean after appId and token are replaced, before the JSON record
        // is merged.
        MomentCore.getInstance().updateGameUserInfo(gameUserInfo);

        if (mGameUserInfo == null) {
            mGameUserInfo = new JSONObject();
        }
        try {
            checkAndSetInfo("appId", gameUserInfo.appId);
            checkAndSetInfo("uid", gameUserInfo.uid);
            checkAndSetInfo("token", gameUserInfo.token);
            checkAndSetInfo("serviceId", gameUserInfo.serviceId);
            checkAndSetInfo("serviceName", gameUserInfo.serviceName);
            checkAndSetInfo("roleId", gameUserInfo.roleId);
            checkAndSetInfo("roleName", gameUserInfo.roleName);
            checkAndSetInfo("roleLevel", gameUserInfo.roleLevel);
            checkAndSetInfo("roleVip", gameUserInfo.roleVip);

            // Unlike the other keys, extendMap is always overwritten. A null or empty map replaces
            // any earlier map with an empty object.
            if (gameUserInfo.extendMap != null && gameUserInfo.extendMap.size() > 0) {
                JSONObject extendMap = new JSONObject(gameUserInfo.extendMap);
                mGameUserInfo.put("extendMap", extendMap);
            } else {
                mGameUserInfo.put("extendMap", new JSONObject());
            }

            checkAndSetInfo("gender", gameUserInfo.gender);
            checkAndSetInfo("occupation", gameUserInfo.occupation);
            checkAndSetInfo("userCharge", gameUserInfo.userCharge);
            checkAndSetInfo("offlineDuration", gameUserInfo.offlineDuration);
            checkAndSetInfo("sect", gameUserInfo.sect);
            checkAndSetInfo("avatar", gameUserInfo.avatar);
        } catch (JSONException e) {
            Logger.e("saveGameUserInfo JSONException e = " + e.getMessage());
        } catch (Exception e) {
            Logger.e("saveGameUserInfo Exception e = " + e.getMessage());
        }

        Logger.d("saveGameUserInfo mGameUserInfo=" + mGameUserInfo.toString());
    }

    public static abstract class SingletonHolder {
        private static final GameUserInfoHolder instance = new GameUserInfoHolder();

        public static GameUserInfoHolder get() {
            return instance;
        }
    }
}
