package com.ZalreNix.lib.iabv3;

/**
 * Outcome of a billing call: the service's response code (0 is success; negative codes are the
 * helper's own, see IabHelper) and a message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	IabResult(int pResponse, String pMessage) {
		mResponse = pResponse;
		mMessage = pMessage;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
