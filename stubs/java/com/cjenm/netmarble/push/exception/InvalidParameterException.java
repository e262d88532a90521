/*
 * Stand-in for the push library's exception for an argument it cannot use.
 */
package com.cjenm.netmarble.push.exception;

public class InvalidParameterException extends RuntimeException {
	public InvalidParameterException(String message) {
		super(message);
	}
}
