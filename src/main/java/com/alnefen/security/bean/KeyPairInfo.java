/*
 * Carries a key pair both as DER arrays and as Base64 strings; the tests show the strings decode
 * back to the same bytes. Setters store what they are given with no checks, so nothing keeps the
 * two forms in step.
 */
package com.alnefen.security.bean;

/**
 * 非对称密钥对：DER编码及其Base64文本
 */
public class KeyPairInfo {

	/* 私钥DER编码(PKCS#8) */
	private byte[] prikey;

	/* 公钥DER编码(SubjectPublicKeyInfo) */
	private byte[] pubkey;

	/* 私钥的Base64文本 */
	private String privateKey;

	/* 公钥的Base64文本 */
	private String publicKey;

	public byte[] getPrikey() {
		return prikey;
	}

	public void setPrikey(byte[] prikey) {
		this.prikey = prikey;
	}

	public byte[] getPubkey() {
		return pubkey;
	}

	public void setPubkey(byte[] pubkey) {
		this.pubkey = pubkey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
