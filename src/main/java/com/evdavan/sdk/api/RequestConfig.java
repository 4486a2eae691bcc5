/*
 * Abstract holder that a request carries along: a tag string and two callbacks typed by
 * LoginHelper's nested TaskParams and TaskCallback, each stored by its setter and returned
 * unchanged by its getter.
 */
package com.evdavan.sdk.api;

public abstract class RequestConfig {
	
	private LoginHelper.TaskParams firstCallback;
	
	private LoginHelper.TaskCallback secondCallback;
	
	private String   tag;
	
	public   String   getTag(){
		return tag;
	}

	public void setFirstCallback(LoginHelper.TaskParams firstCallback) {
		this.firstCallback = firstCallback;
	}

	public void setSecondCallback(LoginHelper.TaskCallback secondCallback) {
		this.secondCallback = secondCallback;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public LoginHelper.TaskParams getFirstCallback() {
		return firstCallback;
	}

	public LoginHelper.TaskCallback getSecondCallback() {
		return secondCallback;
	}
	
	
}
