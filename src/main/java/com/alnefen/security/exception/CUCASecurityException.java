/*
 * Checked exception raised by the algorithm classes, usually wrapping the JCA or Bouncy Castle
 * cause.
 */
package com.alnefen.security.exception;

/**
 * 安全组件异常
 */
public class CUCASecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public CUCASecurityException(String message) {
		super(message);
	}

	public CUCASecurityException(String message, Throwable cause) {
		super(message, cause);
	}
}
