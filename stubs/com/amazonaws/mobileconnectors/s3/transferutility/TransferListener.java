// Stand-in for the AWS Mobile SDK's S3 TransferListener (com.amazonaws:aws-android-sdk-s3),
// which no registry here serves. Only the members this project calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
