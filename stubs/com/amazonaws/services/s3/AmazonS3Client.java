// Stand-in for the AWS SDK's AmazonS3Client. There is no S3 here: objects are kept on this
// machine under <root>/<region>/<bucket>/<key>, root being <java.io.tmpdir>/s3-standin unless
// setStoreRoot chose another folder, so uploads can be read back.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class AmazonS3Client {

    private static volatile File storeRoot = new File(System.getProperty("java.io.tmpdir"), "s3-standin");
    private final Region region;

    public AmazonS3Client(BasicSessionCredentials credentials, Region region) {
        this.region = region;
    }

    public static void setStoreRoot(File root) {
        storeRoot = root;
    }

    public static File getStoreRoot() {
        return storeRoot;
    }

    private File bucketDir(String bucket) {
        return new File(new File(storeRoot, region == null ? "default" : region.getName()), bucket);
    }

    public void putObject(String bucket, String key, File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        File target = new File(bucketDir(bucket), key);
        File parent = target.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public ObjectListing listObjects(String bucket, String prefix) {
        List<S3ObjectSummary> summaries = new ArrayList<>();
        File dir = bucketDir(bucket);
        collect(dir, dir, prefix == null ? "" : prefix, summaries);
        return new ObjectListing(summaries);
    }

    private void collect(File root, File dir, String prefix, List<S3ObjectSummary> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(root, child, prefix, out);
            } else {
                String key = root.toPath().relativize(child.toPath()).toString().replace(File.separatorChar, '/');
                if (key.startsWith(prefix)) {
                    out.add(new S3ObjectSummary(key, child.length()));
                }
            }
        }
    }
}
