/*
 * Wraps one S3 client built from session credentials plus a transfer utility that shares it.
 * uploadFile queues a file through the utility and attaches the caller's listener, while
 * getObjectList queries the client directly and returns at once with whatever keys it read.
 */
package com.wellevia.android.library.crashsdk.aws;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.wellevia.android.library.crashsdk.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads crash files to S3 with temporary credentials, through the AWS transfer utility.
 */
public class AWSS3Uploader {

    private static final Logger LOG = Logger.newLogger("CrashSDK.AWSS3Uploader");

    private final AmazonS3Client s3Client;
    private final TransferUtility transferUtility;

    public AWSS3Uploader(Context context, String accessKey, String secretKey, String sessionToken, String region) {
        // region is an AWS region name, and the session token must belong to the same key pair as
        // accessKey and secretKey.
        s3Client = new AmazonS3Client(new BasicSessionCredentials(accessKey, secretKey, sessionToken),
                Region.getRegion(region));
        // The application context is used so the utility does not hold on to a short-lived
        // activity.
        transferUtility = TransferUtility.builder().context(context.getApplicationContext()).s3Client(s3Client).build();
    }

    public void uploadFile(String bucket, String key, File file, TransferListener listener) {
        // upload returns at once; progress, completion and errors reach the listener attached
        // next.
        TransferObserver observer = transferUtility.upload(bucket, key, file);
        observer.setTransferListener(listener);
    }

    /**
     * The keys stored under the prefix, logged; an empty list when listing fails.
     */
    public List<String> getObjectList(String bucket, String prefix) {
        // Keys read before a failure stay in the list and are returned with it.
        List<String> keys = new ArrayList<>();
        try {
            for (S3ObjectSummary summary : s3Client.listObjects(bucket, prefix).getObjectSummaries()) {
                keys.add(summary.getKey());
                LOG.debug("AWSS3Uploader object: " + summary.getKey() + " size: " + summary.getSize());
            }
        } catch (Exception e) {
            // Logged at info level, which ConsoleLogger prints only when the debug flag is on.
            LOG.infoWithThrowable("AWSS3Uploader list failed", e);
        }
        return keys;
    }
}
