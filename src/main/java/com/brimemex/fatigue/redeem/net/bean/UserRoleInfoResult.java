/*
 * Holds the role list that Gson fills from the "result" field of the answer, while code and
 * message come from BaseResponseCommon. getResult returns the list as parsed, so it is null when
 * the answer has no result.
 */
package com.brimemex.fatigue.redeem.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the role-list request: code 0 with the user's roles.
 */
public class UserRoleInfoResult extends BaseResponseCommon {
    @SerializedName("result")
    private List<UserRoleInfoBean> result;

    public List<UserRoleInfoBean> getResult() {
        return result;
    }

    /**
     * One role as the server sends it; level and server id are kept as strings, so a caller that
     * needs numbers must parse them.
     */
    public static class UserRoleInfoBean {
        @SerializedName("roleId")
        private String roleId;
        @SerializedName("roleName")
        private String roleName;
        @SerializedName("roleLevel")
        private String roleLevel;
        @SerializedName("serverId")
        private String serverId;
        @SerializedName("serverName")
        private String serverName;

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
