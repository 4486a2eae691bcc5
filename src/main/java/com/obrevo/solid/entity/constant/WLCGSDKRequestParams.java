/*
 * Holds string key names alongside one int, RESULT_CODE_SUCCUSS, whose value 200 equals the HTTP
 * OK status code.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKRequestParams {
    int RESULT_CODE_SUCCUSS = 200;
    String ID = "id";
    String SIGN_METHOD = "signMethod";
    String VERSION = "version";
    String USER_ID = "userId";
    String TOKEN = "token";
    String SIGN = "sign";
    String FIRST_SIGN = "firstSign";
    String CODEC_TYPE = "codecType";
    String REQUEST_ID = "requestId";
    String REQUEST_TIME = "requestTime";
    String TENANT_ID = "tenantId";
    String GS_ID = "gsId";
    String GAME_ID = "gameId";
    String REGION_ID = "regionId";
    String RECORD_ID = "recordId";
    String NODE_ID = "nodeId";
    String MAPPING_NAME = "mappingName";

    String CONNECT_TYPE = "connectType";
    /**
     * SECRET_KEY, TENANT_SECRET_KEY, TENANT_SECRET, TENANT_KEY and SECRET are five distinct
     * strings, so each one must be used through its own constant.
     */
    String SECRET_KEY = "secretKey";
    String TENANT_SECRET_KEY = "tenantSecretKey";
    String TENANT_SECRET = "tenantSecret";
    String TENANT_KEY = "tenantKey";
    String MAPPING_TYPE = "mappingType";
    String MAP_CONTENT = "mapContent";

    /**
     * This value alone is snake_case; the other keys are camelCase.
     */
    String SERVER_LOCATION = "server_location";

    String SECRET = "secret";
}
