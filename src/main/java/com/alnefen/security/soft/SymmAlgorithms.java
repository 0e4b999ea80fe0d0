/*
 * Implements the symmetric contract for one cipher named at construction; Algorithms keeps one
 * instance each for DES, DESede, AES and SM4. Key generation and the four encrypt and decrypt
 * methods all go through Algorithms.PROVIDER. The four methods differ only in cipher mode, block
 * mode and whether they pass an IV to the shared crypt helper.
 */
package com.alnefen.security.soft;

import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.ISymmAlgorithms;
import com.alnefen.security.exception.CUCASecurityException;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称算法的软件实现(DES、DESede、AES、SM4)，PKCS#5/7填充
 */
public class SymmAlgorithms implements ISymmAlgorithms {

	private final String algorithm;

	/**
	 * @param algorithm 算法名，如"DES"、"DESede"、"AES"、"SM4"
	 */
	public SymmAlgorithms(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * bits is the key size, and the encoded key has bits/8 bytes, e.g. 192 gives 24 bytes for
	 * DESede.
	 */
	public byte[] getSecretKey(int bits) throws CUCASecurityException {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(algorithm, Algorithms.PROVIDER);
			generator.init(bits);
			return generator.generateKey().getEncoded();
		} catch (GeneralSecurityException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}

	public byte[] cryptionCbcPadding(byte[] data, byte[] key, byte[] iv) throws CUCASecurityException {
		return crypt(Cipher.ENCRYPT_MODE, "CBC", data, key, iv);
	}

	public byte[] decryptCbcPadding(byte[] data, byte[] key, byte[] iv) throws CUCASecurityException {
		return crypt(Cipher.DECRYPT_MODE, "CBC", data, key, iv);
	}

	public byte[] cryptionEcbPadding(byte[] data, byte[] key) throws CUCASecurityException {
		return crypt(Cipher.ENCRYPT_MODE, "ECB", data, key, null);
	}

	public byte[] decryptEcbPadding(byte[] data, byte[] key) throws CUCASecurityException {
		return crypt(Cipher.DECRYPT_MODE, "ECB", data, key, null);
	}

	private byte[] crypt(int mode, String blockMode, byte[] data, byte[] key, byte[] iv)
			throws CUCASecurityException {
		try {
			// PKCS5Padding adds 1 to a full block of bytes, so every input grows. For example, a
			// 17-byte input becomes 24 bytes under DES with its 8-byte blocks, and 32 bytes under
			// AES or SM4 with their 16-byte blocks.
			Cipher cipher = Cipher.getInstance(algorithm + "/" + blockMode + "/PKCS5Padding", Algorithms.PROVIDER);
			SecretKeySpec secretKey = new SecretKeySpec(key, algorithm);
			// ECB callers pass null. With an IV, Arrays.copyOf also cuts an IV longer than the
			// block, so DES uses only the first 8 bytes of a 16-byte IV.
			if (iv == null) {
				cipher.init(mode, secretKey);
			} else {
				// IV短于分组长度时(如AES的16字节)以0补齐
				cipher.init(mode, secretKey, new IvParameterSpec(Arrays.copyOf(iv, cipher.getBlockSize())));
			}
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}
}
