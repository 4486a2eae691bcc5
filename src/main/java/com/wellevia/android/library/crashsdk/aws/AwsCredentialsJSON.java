/*
 * Read-only holder: its fields have getters but no setters, so they can be filled only by code
 * that writes fields directly, such as a reflective JSON parser.
 */
package com.wellevia.android.library.crashsdk.aws;

/**
 * Temporary S3 credentials and target from the init answer's "awsCredential".
 */
public class AwsCredentialsJSON {

    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    private String region;
    private String bucket;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getRegion() {
        return region;
    }

    public String getBucket() {
        return bucket;
    }
}
