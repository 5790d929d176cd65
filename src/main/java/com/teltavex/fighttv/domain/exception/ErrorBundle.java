/*
 * Contract for the error details that network callbacks receive on failure.
 */
package com.teltavex.fighttv.domain.exception;

public interface ErrorBundle {
	 Exception getException();
	 String getErrorMessage();
	 void setErrorMessage(String errorMsg);
	 void setErrorTitle(String errorTitle);
}
