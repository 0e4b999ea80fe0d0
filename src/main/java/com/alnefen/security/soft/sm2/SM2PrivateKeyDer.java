/*
 * Reverses SM2PrivateKey.getEncoded by pulling the private scalar out of PKCS#8 DER.
 */
package com.alnefen.security.soft.sm2;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.util.BigIntegers;

import java.io.IOException;

/**
 * SM2私钥DER解码
 */
public class SM2PrivateKeyDer {

	/**
	 * @param der PKCS#8编码的私钥
	 * @return 私钥d，32字节
	 */
	public static byte[] sm2PrivateKeyDerDecode(byte[] der) {
		try {
			ECPrivateKey key = ECPrivateKey.getInstance(PrivateKeyInfo.getInstance(der).parsePrivateKey());
			// Left-pads the scalar to 32 bytes. Parse IOExceptions surface as the unchecked
			// IllegalArgumentException.
			return BigIntegers.asUnsignedByteArray(32, key.getKey());
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
