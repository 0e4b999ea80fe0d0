/*
 * Wraps commons-lang3 RandomStringUtils to produce random strings of a given length in four
 * character classes, rejecting any length of zero or less first.
 */
package com.alnefen.security.util;

import com.alnefen.security.exception.CUCASecurityException;

import org.apache.commons.lang3.RandomStringUtils;

public class RandomTool {

	public static String generateRandomAscii(int length) throws CUCASecurityException {
		checkLength(length);
		return RandomStringUtils.randomAscii(length);
	}
	
	public static String generateRandomNumeric(int length) throws CUCASecurityException {
		checkLength(length);
		return RandomStringUtils.randomNumeric(length);
	}
	
	public static String generateRandomAlphabetic(int length) throws CUCASecurityException {
		checkLength(length);
		return RandomStringUtils.randomAlphabetic(length);
	}
	
	public static String generateRandomAlphanumeric(int length) throws CUCASecurityException {
		checkLength(length);
		return RandomStringUtils.randomAlphanumeric(length);
	}
	
	/**
	 * Called before each generator, so a length of 0 or below throws CUCASecurityException instead
	 * of reaching the library.
	 */
	private static void checkLength(int length) throws CUCASecurityException {
		if (length <= 0) {
			throw new CUCASecurityException("Random Length must be bigger than 0!");
		}
	}
}
