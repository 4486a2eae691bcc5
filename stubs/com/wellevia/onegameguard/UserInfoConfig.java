// Stand-in for the in-house OneGuard client-guard SDK (com.wellevia.onegameguard): the player's
// ids, built with the setters the code calls (setRoldId is the SDK's own spelling).
package com.wellevia.onegameguard;

public class UserInfoConfig {
    private final String userId;
    private final String roleId;
    private final String serverId;

    private UserInfoConfig(Builder builder) {
        userId = builder.userId;
        roleId = builder.roleId;
        serverId = builder.serverId;
    }

    public static class Builder {
        private String userId;
        private String roleId;
        private String serverId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRoldId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public UserInfoConfig build() {
            return new UserInfoConfig(this);
        }
    }
}
