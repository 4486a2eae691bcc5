/*
 * Gson model for a response whose "result" object holds a "qrValue" string, on top of the fields
 * from BaseResponseCommon.
 */
package com.brimemex.fatigue.qrcode.net.bean;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCodeResponse extends BaseResponseCommon {
	@Expose
	@SerializedName("result")
	private ResultData result;

	/**
	 * Null when the JSON has no "result" object.
	 */
	public ResultData getResult() {
		return result;
	}

	public static class ResultData {
		@Expose
		@SerializedName("qrValue")
		private String qrValue;

		public String getQrValue() {
			return qrValue;
		}
	}
}
