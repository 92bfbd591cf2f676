/*
 * Mutable holder for what an Action returns: an int code, which ActionTask uses as the Message
 * what, a message string and an optional object. Every action here sets code 0 on success.
 */
package com.jaltalin.microchat.action;

public final class ActionResult {
	private int resultCode;
	private String resultMessage;
	private Object resultObject;

	public final int getResultCode() {
		return resultCode;
	}

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public final void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}

	public final void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	
	public final String getResultMessage() {
		return resultMessage;
	}
	
	public final Object getResultObject() {
		return resultObject;
	}

	@Override
	public final String toString() {
		return "ActionResult{" + "resoultCode=" + resultCode + ", reslutMessage='" + resultMessage
				+ '\'' + ", obj=" + resultObject + '}';
	}

	
}
