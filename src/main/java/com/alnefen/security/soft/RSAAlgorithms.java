/*
 * Implements the asymmetric contract for RSA on top of JCA. Key pairs come from the default
 * providers' KeyPairGenerator. Signing and verifying use a Signature from Algorithms.PROVIDER,
 * chosen by the caller's algorithm name. Encryption and decryption share one cipher helper and
 * differ only in its mode. Checked security failures become CUCASecurityException, except in
 * verify, whose signature declares no checked exception.
 */
package com.alnefen.security.soft;

import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.exception.CUCASecurityException;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;

/**
 * RSA的软件实现：公钥X.509、私钥PKCS#8编码，PKCS#1 v1.5加密
 */
public class RSAAlgorithms implements IAsymmAlgorithms {

	public KeyPair generateExternalKeyPairs(int bits) throws CUCASecurityException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(bits);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}

	public byte[] externalSign(String type, PrivateKey privateKey, byte[] data) throws CUCASecurityException {
		try {
			Signature signature = Signature.getInstance(type, Algorithms.PROVIDER);
			signature.initSign(privateKey);
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}

	public boolean externalVerify(String type, PublicKey publicKey, byte[] signature, byte[] data) {
		try {
			Signature verifier = Signature.getInstance(type, Algorithms.PROVIDER);
			verifier.initVerify(publicKey);
			verifier.update(data);
			return verifier.verify(signature);
		} catch (GeneralSecurityException e) {
			// Rethrown as the unchecked SecurityException because the interface method declares no
			// checked exception. A well-formed but wrong signature returns false instead.
			throw new SecurityException(e.getMessage(), e);
		}
	}

	public byte[] externalPublicKeyEnc(PublicKey publicKey, byte[] data) throws CUCASecurityException {
		return cipher(Cipher.ENCRYPT_MODE, publicKey, data);
	}

	public byte[] externalPrivateKeyDec(PrivateKey privateKey, byte[] data) throws CUCASecurityException {
		return cipher(Cipher.DECRYPT_MODE, privateKey, data);
	}

	private static byte[] cipher(int mode, Key key, byte[] data) throws CUCASecurityException {
		try {
			// PKCS#1 v1.5 caps the input at the modulus length in bytes minus 11, e.g. 117 bytes
			// for a 1024-bit key. Longer data makes doFinal throw, and that is rethrown as
			// CUCASecurityException.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}
}
