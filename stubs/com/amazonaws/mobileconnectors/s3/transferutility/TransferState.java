// Stand-in for the AWS Mobile SDK's S3 TransferState. Only the states the stand-in reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
