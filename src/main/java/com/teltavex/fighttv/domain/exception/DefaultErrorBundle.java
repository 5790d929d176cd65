/*
 * Holds error details for network callbacks, built either around an exception or left empty for a
 * message to be set later.
 */
package com.teltavex.fighttv.domain.exception;

import android.support.annotation.NonNull;

public class DefaultErrorBundle implements ErrorBundle {
	private Exception exception;

	private String errorMsg;

	public DefaultErrorBundle(@NonNull Exception exception) {
		this.exception = exception;
	}

	public DefaultErrorBundle() {

	}

	@Override
	public Exception getException() {
		return this.exception;
	}

	@Override
	public String getErrorMessage() {
		if (exception != null) {
			// On each call, a wrapped exception's message replaces any message set earlier.
			this.errorMsg = exception.getMessage();
		}
		return this.errorMsg;
	}

	@Override
	public void setErrorMessage(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public void setErrorTitle(String errorTitle) {
	}


}
