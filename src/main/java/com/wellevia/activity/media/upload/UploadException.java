package com.wellevia.activity.media.upload;

/**
 * The superclass constructor is given the message and the cause. As a result, getMessage() and
 * getCause() return errorMsg and realException.
 */
public final class UploadException extends Exception {

	private int errorCode;
	private String errorMsg;
	private Throwable realException;

	public UploadException(int errorCode, String errorMsg, Throwable realException) {
		super(errorMsg, realException);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.realException = realException;
	}


	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "CosUploadException{" +
				"errorCode=" + errorCode +
				", errorMsg='" + errorMsg + '\'' +
				", realException=" + realException +
				'}';
	}
}
