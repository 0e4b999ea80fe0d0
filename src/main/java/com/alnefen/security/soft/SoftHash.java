/*
 * Implements each IHash method by naming a JCA digest and handing it to one helper. The helper
 * looks the digest up in Algorithms.PROVIDER and hashes the whole input in a single call.
 */
package com.alnefen.security.soft;

import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.IHash;
import com.alnefen.security.exception.CUCASecurityException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法的软件实现
 */
public class SoftHash implements IHash {

	public byte[] sha1Digest(byte[] data) throws CUCASecurityException {
		return digest("SHA-1", data);
	}

	public byte[] sha256Digest(byte[] data) throws CUCASecurityException {
		return digest("SHA-256", data);
	}

	public byte[] md2Digest(byte[] data) throws CUCASecurityException {
		return digest("MD2", data);
	}

	public byte[] md5Digest(byte[] data) throws CUCASecurityException {
		return digest("MD5", data);
	}

	public byte[] sm3Digest(byte[] data) throws CUCASecurityException {
		return digest("SM3", data);
	}

	/**
	 * Output length follows the algorithm: 20 bytes for SHA-1, 16 for MD2 and MD5, and 32 for
	 * SHA-256 and SM3. An unknown name is rethrown as CUCASecurityException.
	 */
	private static byte[] digest(String algorithm, byte[] data) throws CUCASecurityException {
		try {
			return MessageDigest.getInstance(algorithm, Algorithms.PROVIDER).digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}
}
