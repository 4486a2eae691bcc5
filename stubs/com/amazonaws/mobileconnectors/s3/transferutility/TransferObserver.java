// Stand-in for the AWS Mobile SDK's S3 TransferObserver: holds one finished transfer and tells a
// listener its result when the listener is set.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {

    private final int id;
    private final long bytes;
    private final Exception error;

    TransferObserver(int id, long bytes, Exception error) {
        this.id = id;
        this.bytes = bytes;
        this.error = error;
    }

    public void setTransferListener(TransferListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStateChanged(id, TransferState.IN_PROGRESS);
        if (error == null) {
            listener.onProgressChanged(id, bytes, bytes);
            listener.onStateChanged(id, TransferState.COMPLETED);
        } else {
            listener.onError(id, error);
            listener.onStateChanged(id, TransferState.FAILED);
        }
    }
}
