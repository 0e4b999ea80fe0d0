/*
 * Contract for one block cipher: key generation by bit length, plus padded encryption and
 * decryption in CBC, which takes an IV, and ECB, which takes none.
 */
package com.alnefen.security.algorithm.impl;

import com.alnefen.security.exception.CUCASecurityException;

/**
 * 对称算法(DES、DESede、AES、SM4)，PKCS#5/7填充
 */
public interface ISymmAlgorithms {

	/**
	 * 生成密钥
	 * @param bits 密钥长度
	 * @return 密钥
	 */
	byte[] getSecretKey(int bits) throws CUCASecurityException;

	/**
	 * In the soft implementation the IV is fitted to the cipher's block size, zero-padded if it is
	 * short and cut if it is long.
	 */
	byte[] cryptionCbcPadding(byte[] data, byte[] key, byte[] iv) throws CUCASecurityException;

	byte[] decryptCbcPadding(byte[] data, byte[] key, byte[] iv) throws CUCASecurityException;

	byte[] cryptionEcbPadding(byte[] data, byte[] key) throws CUCASecurityException;

	byte[] decryptEcbPadding(byte[] data, byte[] key) throws CUCASecurityException;
}
