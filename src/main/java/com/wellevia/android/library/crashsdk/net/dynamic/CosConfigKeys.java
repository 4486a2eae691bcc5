/*
 * String keys that name the COS credential, storage path, region and bucket entries of a
 * configuration.
 */
package com.wellevia.android.library.crashsdk.net.dynamic;

public interface CosConfigKeys {
    String COS_CREDENTIAL = "cosCredential";
    String STORAGE_PATH = "storagePath";
    String REGION = "region";
    String BUCKET_NAME = "bucketName";
}
