/*
 * Checked exception that carries an integer code alongside its message; getCode returns the code
 * given to the constructor.
 */
package com.jaltalin.microchat;

public final class CodedException extends Exception {
	private int code = -1;

	public CodedException(String message, int code) {
		super(message);
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
}
