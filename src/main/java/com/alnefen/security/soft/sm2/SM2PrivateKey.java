/*
 * A JCA PrivateKey for SM2 that keeps the raw 64-byte X||Y and 32-byte d, and builds its PKCS#8
 * DER on each getEncoded call. SM2PrivateKeyDer reads d back out of that encoding.
 */
package com.alnefen.security.soft.sm2;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.util.Arrays;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * SM2私钥，编码为PKCS#8，内含公钥
 */
public class SM2PrivateKey implements PrivateKey {

	private static final long serialVersionUID = 1L;

	private final byte[] publicKeyXY;
	private final byte[] d;

	/**
	 * @param publicKeyXY 公钥X、Y坐标，共64字节
	 * @param d 私钥，32字节
	 */
	public SM2PrivateKey(byte[] publicKeyXY, byte[] d) {
		this.publicKeyXY = publicKeyXY;
		this.d = d;
	}

	public String getAlgorithm() {
		return "SM2";
	}

	public String getFormat() {
		return "PKCS#8";
	}

	public byte[] getEncoded() {
		try {
			ECPrivateKey key = new ECPrivateKey(256, new BigInteger(1, d),
					new DERBitString(Arrays.prepend(publicKeyXY, (byte) 4)), null);
			// Wraps an SEC1 ECPrivateKey, holding order size 256, d as a positive integer,
			// 0x04||X||Y as the public key and no parameters. It sits under the algorithm
			// identifier SM2PublicKey uses. Null is returned if DER encoding throws.
			return new PrivateKeyInfo(SM2PublicKey.ALGORITHM, key).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			return null;
		}
	}
}
