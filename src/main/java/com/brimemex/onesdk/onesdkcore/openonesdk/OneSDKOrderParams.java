/*
 * Holds the parameters of one payment order as named Param entries in a single map, keyed by the
 * public string constants. The constructor seeds every key with a default, so each getter and
 * setter looks its key up directly and never has to create an entry. Integer fields are written as
 * decimal strings and read back through getIntValue. Callers fill the fields through the setters
 * and then call validateParams, which rejects an order missing its number, price or server id and
 * fills in fallbacks for a few optional fields.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;

import java.util.HashMap;

public class OneSDKOrderParams {
    private final String TAG = OneSDKOrderParams.class.getSimpleName();
    /**
     * Sentinel that getAppName compares against; it equals the default the constructor stores for
     * APP_NAME, so an app name that was never set is replaced by the package name.
     */
    private final String APPNAME_DEFULT = "-1";
    public static final String ORDER_NUM = "orderNum";
    public static final String PRICE = "price";
    public static final String SERVER_ID = "serverId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String EXT = "ext";
    public static final String EXCHANGE_RATE = "exchangeRate";
    public static final String PRODUCT_ID = "productId";
    public static final String APP_NAME = "appName";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_ID = "roleId";
    public static final String LV = "lv";
    public static final String SERVER_NAME = "serverName";
    public static final String BALANCE = "balance";
    public static final String VIP = "vip";
    public static final String PARTY_NAME = "partyName";
    public static final String COMPANY = "company";
    public static final String CURRENCY_NAME = "currencyName";
    public static final String PRODUCT_COUNT = "productCount";
    /**
     * 发起支付的使用的参数
     */
    private HashMap<String, Param> mPayParamHashMap = new HashMap<>();


    /**
     * Returns the stored app name unless it is still the "-1" default, in which case the package
     * name of the activity from OneSDKContext.getGameActivity() is returned; this fallback is
     * worked out on each call and is not stored back into the map.
     */
    public String getAppName() {
        String appName = mPayParamHashMap.get(APP_NAME).getStringValue();
        if (APPNAME_DEFULT.equals(appName)) {
            return PackageUtil.getAppPackageName(OneSDKContext.getGameActivity());
        }
        return appName;
    }

    public String getBalance() {
        return mPayParamHashMap.get(BALANCE).getStringValue();
    }

    public String getCompany() {
        return mPayParamHashMap.get(COMPANY).getStringValue();
    }

    public String getCurrencyName() {
        return mPayParamHashMap.get(CURRENCY_NAME).getStringValue();
    }

    public int getExchangeRate() {
        return mPayParamHashMap.get(EXCHANGE_RATE).getIntValue();
    }

    public String getExt() {
        return mPayParamHashMap.get(EXT).getStringValue();
    }

    public String getLv() {
        return mPayParamHashMap.get(LV).getStringValue();
    }

    public String getOrderNum() {
        return mPayParamHashMap.get(ORDER_NUM).getStringValue();
    }

    public String getPartyName() {
        return mPayParamHashMap.get(PARTY_NAME).getStringValue();
    }

    public int getPrice() {
        return mPayParamHashMap.get(PRICE).getIntValue();
    }

    public int getProductCount() {
        return mPayParamHashMap.get(PRODUCT_COUNT).getIntValue();
    }

    public String getProductDesc() {
        return mPayParamHashMap.get(PRODUCT_DESC).getStringValue();
    }

    public String getProductId() {
        return mPayParamHashMap.get(PRODUCT_ID).getStringValue();
    }

    public String getProductName() {
        return mPayParamHashMap.get(PRODUCT_NAME).getStringValue();
    }

    public String getRoleId() {
        return mPayParamHashMap.get(ROLE_ID).getStringValue();
    }

    public String getRoleName() {
        return mPayParamHashMap.get(ROLE_NAME).getStringValue();
    }

    public int getServerId() {
        return mPayParamHashMap.get(SERVER_ID).getIntValue();
    }

    public String getServerName() {
        return mPayParamHashMap.get(SERVER_NAME).getStringValue();
    }

    public String getVip() {
        return mPayParamHashMap.get(VIP).getStringValue();
    }

    public void setAppName(String appName) {
        mPayParamHashMap.get(APP_NAME).setValue(appName);
    }

    public void setBalance(String balance) {
        mPayParamHashMap.get(BALANCE).setValue(balance);
    }

    public void setCompany(String company) {
        mPayParamHashMap.get(COMPANY).setValue(company);
    }

    public void setCurrencyName(String currencyName) {
        mPayParamHashMap.get(CURRENCY_NAME).setValue(currencyName);
    }

    /**
     * The int is stored as its decimal text, so setExchangeRate(100) keeps "100" and
     * getExchangeRate reads it back through getIntValue; the other int setters below follow the
     * same pattern.
     */
    public void setExchangeRate(int exchangeRate) {
        mPayParamHashMap.get(EXCHANGE_RATE).setValue(Integer.toString(exchangeRate));
    }

    public void setExt(String ext) {
        // A null ext is ignored and the previous value stays, which is "" until a non-null ext is
        // set; the other setters hand null straight to setValue.
        if (ext != null) {
            mPayParamHashMap.get(EXT).setValue(ext);
        }
    }

    public void setLv(String lv) {
        mPayParamHashMap.get(LV).setValue(lv);
    }

    public void setOrderNum(String orderNum) {
        mPayParamHashMap.get(ORDER_NUM).setValue(orderNum);
    }

    public void setPartyName(String partyName) {
        mPayParamHashMap.get(PARTY_NAME).setValue(partyName);
    }

    public void setPrice(int price) {
        mPayParamHashMap.get(PRICE).setValue(Integer.toString(price));
    }

    public void setProductCount(int productCount) {
        mPayParamHashMap.get(PRODUCT_COUNT).setValue(Integer.toString(productCount));
    }

    public void setProductDesc(String productDesc) {
        mPayParamHashMap.get(PRODUCT_DESC).setValue(productDesc);
    }

    public void setProductId(String productId) {
        mPayParamHashMap.get(PRODUCT_ID).setValue(productId);
    }

    public void setProductName(String productName) {
        mPayParamHashMap.get(PRODUCT_NAME).setValue(productName);
    }

    public void setRoleId(String roleId) {
        mPayParamHashMap.get(ROLE_ID).setValue(roleId);
    }

    public void setRoleName(String roleName) {
        mPayParamHashMap.get(ROLE_NAME).setValue(roleName);
    }

    public void setServerId(int serverId) {
        mPayParamHashMap.get(SERVER_ID).setValue(Integer.toString(serverId));
    }

    public void setServerName(String serverName) {
        mPayParamHashMap.get(SERVER_NAME).setValue(serverName);
    }

    public void setVip(String vip) {
        mPayParamHashMap.get(VIP).setValue(vip);
    }

    /**
     * Seeds all nineteen keys so no getter or setter meets a missing entry. orderNum starts empty,
     * which validateParams rejects, and price and serverId start at "-1". productCount is the only
     * entry built with false as the third argument.
     */
    public OneSDKOrderParams() {
        mPayParamHashMap.put(ORDER_NUM, new Param<>(ORDER_NUM, "", true));
        mPayParamHashMap.put(PRICE, new Param<>(PRICE, "-1", true));
        mPayParamHashMap.put(SERVER_ID, new Param<>(SERVER_ID, "-1", true));
        mPayParamHashMap.put(PRODUCT_NAME, new Param<>(PRODUCT_NAME, "", true));
        mPayParamHashMap.put(PRODUCT_DESC, new Param<>(PRODUCT_DESC, "", true));
        mPayParamHashMap.put(EXT, new Param<>(EXT, "", true));
        mPayParamHashMap.put(EXCHANGE_RATE, new Param<>(EXCHANGE_RATE, "-1", true));
        mPayParamHashMap.put(PRODUCT_ID, new Param<>(PRODUCT_ID, "-1", true));
        mPayParamHashMap.put(APP_NAME, new Param<>(APP_NAME, "-1", true));
        mPayParamHashMap.put(ROLE_NAME, new Param<>(ROLE_NAME, "", true));
        mPayParamHashMap.put(ROLE_ID, new Param<>(ROLE_ID, "", true));
        mPayParamHashMap.put(LV, new Param<>(LV, "0", true));
        mPayParamHashMap.put(SERVER_NAME, new Param<>(SERVER_NAME, "", true));
        mPayParamHashMap.put(BALANCE, new Param<>(BALANCE, "", true));
        mPayParamHashMap.put(VIP, new Param<>(VIP, "-1", true));
        mPayParamHashMap.put(PARTY_NAME, new Param<>(PARTY_NAME, "", true));
        mPayParamHashMap.put(COMPANY, new Param<>(COMPANY, "", true));
        mPayParamHashMap.put(CURRENCY_NAME, new Param<>(CURRENCY_NAME, "", true));
        mPayParamHashMap.put(PRODUCT_COUNT, new Param<>(PRODUCT_COUNT, "-1", false));
    }

    @Override
    public String toString() {
        return "OneSDKOrderParams{" +
                "mPayParamHashMap=" + mPayParamHashMap +
                '}';
    }


    /**
     * 用于验证的对象 当前未使用
     */
    @Deprecated
    public void validate() {
    }

    /**
     * Checks the three required fields in order and returns false, after logging, at the first one
     * that fails, leaving every later field untouched. If all pass it rewrites some optional
     * fields in place and returns true, so calling it changes this object.
     */
    public boolean validateParams(){
        if (TextUtils.isEmpty(getOrderNum())) {
            LogUtil.e(TAG, "orderNum is null");
            return false;
        }
        // Zero is accepted; only a negative price ends validation here.
        if (getPrice() < 0) {
            LogUtil.e(TAG, "price < 0");
            return false;
        }
        if (getServerId() < 0) {
            LogUtil.e(TAG, "serverId < 0");
            return false;
        }

        if (getProductName() == null) {
            setProductName("");
        }

        // Only a count of exactly 0 is replaced with 1; a negative count is left as it is.
        if (getProductCount() == 0) {
            setProductCount(1);
        }

        // An empty server name or the literal text "null" falls back to the server id as text, so
        // serverId 12 gives server name "12"; the id has already passed the non-negative check
        // above.
        if (TextUtils.isEmpty(getServerName()) || "null".equals(getServerName())) {
            setServerName(String.valueOf(getServerId()));
        }

        // Same fallback for the role name using roleId, so an empty roleId gives an empty role
        // name and a null roleId gives the text "null" through String.valueOf.
        if (TextUtils.isEmpty(getRoleName()) || "null".equals(getRoleName())) {
            setRoleName(String.valueOf(getRoleId()));
        }
        return true;
    }
}
