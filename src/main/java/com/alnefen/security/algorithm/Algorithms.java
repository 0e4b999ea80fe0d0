/*
 * Hands out one shared set of software algorithm implementations. Each static getter ignores its
 * provider string and returns the same singleton, whose fields hold the hash, RSA, SM2 and four
 * symmetric implementations, all built once when the class loads. Callers pick a family through an
 * instance getter, e.g. getSymmAlgorithms(null).getAesAlgorithms(). PROVIDER is the Bouncy Castle
 * provider that SoftHash, SymmAlgorithms, RSA signing and CertInfo pass to their JCA lookups.
 */
package com.alnefen.security.algorithm;

import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.algorithm.impl.IHash;
import com.alnefen.security.algorithm.impl.ISymmAlgorithms;
import com.alnefen.security.soft.RSAAlgorithms;
import com.alnefen.security.soft.SoftHash;
import com.alnefen.security.soft.SymmAlgorithms;
import com.alnefen.security.soft.sm2.SM2Algorithms;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Provider;

/**
 * 算法入口。只有软件实现("SOFT")，provider参数不使用，null亦可
 */
public class Algorithms {

	/**
	 * Bouncy Castle的provider，提供JDK没有的算法(MD4withRSA、SM3、SM4、SM2证书)
	 */
	public static final Provider PROVIDER = new BouncyCastleProvider();

	/**
	 * Declared after PROVIDER, so it is built after PROVIDER in textual order. The implementations
	 * hold no per-call state: each call builds its own Cipher, Signature, digest or engine, so one
	 * instance serves every caller.
	 */
	private static final Algorithms SOFT = new Algorithms();

	private final IHash hash = new SoftHash();
	private final IAsymmAlgorithms rsa = new RSAAlgorithms();
	private final IAsymmAlgorithms sm2 = new SM2Algorithms();
	private final ISymmAlgorithms des = new SymmAlgorithms("DES");
	private final ISymmAlgorithms desede = new SymmAlgorithms("DESede");
	private final ISymmAlgorithms aes = new SymmAlgorithms("AES");
	private final ISymmAlgorithms sm4 = new SymmAlgorithms("SM4");

	/**
	 * @param provider 算法类型
	 * @return 摘要算法
	 */
	public static Algorithms getDigestAlgorithms(String provider) {
		// The argument is never read, so null, "SOFT" or any other text all give this same object.
		return SOFT;
	}

	/**
	 * @param provider 算法类型
	 * @return 非对称算法
	 */
	public static Algorithms getAsymmAlgorithms(String provider) {
		return SOFT;
	}

	/**
	 * @param provider 算法类型
	 * @return 对称算法
	 */
	public static Algorithms getSymmAlgorithms(String provider) {
		return SOFT;
	}

	public IHash getIHash() {
		return hash;
	}

	public IAsymmAlgorithms getRsaAlgorithms() {
		return rsa;
	}

	public IAsymmAlgorithms getSM2Algorithms() {
		return sm2;
	}

	public ISymmAlgorithms getDesAlgorithms() {
		return des;
	}

	public ISymmAlgorithms getDESedeAlgorithms() {
		return desede;
	}

	public ISymmAlgorithms getAesAlgorithms() {
		return aes;
	}

	public ISymmAlgorithms getSM4Algorithms() {
		return sm4;
	}
}
