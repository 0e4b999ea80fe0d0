package com.alnefen.security.algorithm.impl;

import com.alnefen.security.exception.CUCASecurityException;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 非对称算法(RSA、SM2)
 */
public interface IAsymmAlgorithms {

	/**
	 * 生成密钥对
	 * @param bits 密钥长度，SM2固定256位
	 */
	KeyPair generateExternalKeyPairs(int bits) throws CUCASecurityException;

	/**
	 * 签名
	 * @param type 签名算法，如SHA256withRSA；SM2不使用
	 */
	byte[] externalSign(String type, PrivateKey privateKey, byte[] data) throws CUCASecurityException;

	/**
	 * 验签，密钥或算法不可用时抛出SecurityException
	 * @param type 签名算法，如SHA256withRSA；SM2不使用
	 * @return 签名正确返回true
	 */
	boolean externalVerify(String type, PublicKey publicKey, byte[] signature, byte[] data);

	/**
	 * 公钥加密
	 */
	byte[] externalPublicKeyEnc(PublicKey publicKey, byte[] data) throws CUCASecurityException;

	/**
	 * 私钥解密
	 */
	byte[] externalPrivateKeyDec(PrivateKey privateKey, byte[] data) throws CUCASecurityException;
}
