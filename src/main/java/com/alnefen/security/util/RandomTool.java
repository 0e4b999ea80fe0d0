package com.alnefen.security.util;

import com.alnefen.security.exception.CUCASecurityException;

import org.apache.commons.lang3.RandomStringUtils;

public class RandomTool {

	public static String generateRandomAscii(int length) throws CUCASecurityException {
		checkLength(length);
		String ret = RandomStringUtils.randomAscii(length);
		return ret;
	}
	
	public static String generateRandomNumeric(int length) throws CUCASecurityException {
		checkLength(length);
		String ret = RandomStringUtils.randomNumeric(length);
		return ret;
	}
	
	public static String generateRandomAlphabetic(int length) throws CUCASecurityException {
		checkLength(length);
		String ret = RandomStringUtils.randomAlphabetic(length);
		return ret;
	}
	
	public static String generateRandomAlphanumeric(int length) throws CUCASecurityException {
		checkLength(length);
		String ret = RandomStringUtils.randomAlphanumeric(length);
		return ret;
	}
	
	private static void checkLength(int length) throws CUCASecurityException {
		if (length <= 0) {
			throw new CUCASecurityException("Random Length must be bigger than 0!");
		}
	}
}
