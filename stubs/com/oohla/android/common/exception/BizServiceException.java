/*
 * Stand-in for the com.oohla.android.common framework's BizServiceException (no registry serves
 * it): the fault a service reports.
 */
package com.oohla.android.common.exception;

public class BizServiceException extends Exception {

	public BizServiceException(String message) {
		super(message);
	}

	public BizServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
