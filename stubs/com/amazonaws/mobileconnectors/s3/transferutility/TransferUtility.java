// Stand-in for the AWS Mobile SDK's S3 TransferUtility. Uploads go to the stand-in
// AmazonS3Client (which PUTs to the local stand-in server); the transfer finishes before upload() returns.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger IDS = new AtomicInteger(0);
    private final AmazonS3Client client;

    private TransferUtility(AmazonS3Client client) {
        this.client = client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file) {
        int id = IDS.incrementAndGet();
        try {
            client.putObject(bucket, key, file);
            return new TransferObserver(id, file.length(), null);
        } catch (Exception e) {
            return new TransferObserver(id, 0, e);
        }
    }

    public static class Builder {
        private AmazonS3Client client;

        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client client) {
            this.client = client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(client);
        }
    }
}
