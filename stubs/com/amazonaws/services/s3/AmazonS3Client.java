// Stand-in for the AWS SDK's AmazonS3Client. There is no S3 here: objects are PUT to the local
// stand-in server (localserver.LocalBackend, path /<bucket>/<key>), which keeps them for read-back.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike the AWS SDK client, which sends signed requests to Amazon S3 for the given region, this
 * stub ignores the credentials and region. It PUTs each file to localserver.LocalBackend and lists
 * only the keys this process has stored, read from a static map.
 */
public class AmazonS3Client {

    /** Objects this process has stored, per bucket: key to size. */
    private static final Map<String, Map<String, Long>> STORED = new ConcurrentHashMap<>();

    public AmazonS3Client(BasicSessionCredentials credentials, Region region) {
    }

    public void putObject(String bucket, String key, File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(localserver.LocalBackend.baseUrl() + "/" + bucket + "/" + key)
                .openConnection();
        try {
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) {
                out.write(Files.readAllBytes(file.toPath()));
            }
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("PUT failed: " + code);
            }
        } finally {
            c.disconnect();
        }
        STORED.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>()).put(key, file.length());
    }

    public ObjectListing listObjects(String bucket, String prefix) {
        List<S3ObjectSummary> summaries = new ArrayList<>();
        Map<String, Long> objects = STORED.get(bucket);
        if (objects != null) {
            for (Map.Entry<String, Long> e : objects.entrySet()) {
                if (prefix == null || e.getKey().startsWith(prefix)) {
                    summaries.add(new S3ObjectSummary(e.getKey(), e.getValue()));
                }
            }
        }
        return new ObjectListing(summaries);
    }
}
