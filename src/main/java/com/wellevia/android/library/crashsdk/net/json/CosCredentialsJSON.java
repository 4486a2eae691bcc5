/*
 * Holds a temporary COS credential set. It contains the nested secret ID, secret key and session
 * token, plus a request ID, an expiration string, and start and expiry times. Both classes are
 * plain field holders with a no-argument constructor and setters. Equality and hashing cover every
 * field, and the outer equals relies on the nested one to compare credentials.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 访问 cos 的临时凭证
 * */
public class CosCredentialsJSON {

    /**
     * Stays null until setCredentials is called. Objects.equals and Objects.hash accept that null
     * without failing.
     */
    private CredentialsJSON credentials;
    private String requestId;
    private String expiration;
    /**
     * startTime and expiredTime are boxed Integers, so unset values stay null rather than 0, and
     * they match only another null.
     */
    private Integer startTime;
    private Integer expiredTime;

    public CosCredentialsJSON() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CosCredentialsJSON that = (CosCredentialsJSON) o;
        // Two instances are equal only when all five fields match, with credentials compared by
        // CredentialsJSON.equals.
        return Objects.equals(credentials, that.credentials) &&
                Objects.equals(requestId, that.requestId) &&
                Objects.equals(expiration, that.expiration) &&
                Objects.equals(startTime, that.startTime) &&
                Objects.equals(expiredTime, that.expiredTime);
    }

    public CredentialsJSON getCredentials() {
        return credentials;
    }

    public String getExpiration() {
        return expiration;
    }

    public Integer getExpiredTime() {
        return expiredTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hash(credentials, requestId, expiration, startTime, expiredTime);
    }

    public void setCredentials(CredentialsJSON credentials) {
        this.credentials = credentials;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpiredTime(Integer expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "CosCredentialsJSON{" +
                "credentials=" + credentials +
                ", requestId='" + requestId + '\'' +
                ", expiration='" + expiration + '\'' +
                ", startTime=" + startTime +
                ", expiredTime=" + expiredTime +
                '}';
    }

    /**
     * Nested holder for the three credential strings. Because it is static, it can be built
     * without an outer instance.
     */
    public static class CredentialsJSON {

        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public CredentialsJSON() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CredentialsJSON that = (CredentialsJSON) o;
            // All three strings must match, and a null matches only another null.
            return Objects.equals(tmpSecretId, that.tmpSecretId) &&
                    Objects.equals(tmpSecretKey, that.tmpSecretKey) &&
                    Objects.equals(sessionToken, that.sessionToken);
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        @Override
        public int hashCode() {
            return Objects.hash(tmpSecretId, tmpSecretKey, sessionToken);
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        @Override
        public String toString() {
            return "CredentialsJSON{" +
                    "tmpSecretId='" + tmpSecretId + '\'' +
                    ", tmpSecretKey='" + tmpSecretKey + '\'' +
                    ", sessionToken='" + sessionToken + '\'' +
                    '}';
        }
    }
}
