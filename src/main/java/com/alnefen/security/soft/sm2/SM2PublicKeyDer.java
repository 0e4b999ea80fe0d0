/*
 * Turns SubjectPublicKeyInfo DER back into the raw X||Y that SM2PublicKey was built from.
 */
package com.alnefen.security.soft.sm2;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.Arrays;

/**
 * SM2公钥DER解码
 */
public class SM2PublicKeyDer {

	/**
	 * @param spki SubjectPublicKeyInfo的DER编码
	 * @return 公钥X、Y坐标，共64字节
	 */
	public static byte[] sm2PubkeyDerDecode(byte[] spki) {
		// 跳过首字节04(非压缩点)
		byte[] point = SubjectPublicKeyInfo.getInstance(spki).getPublicKeyData().getBytes();
		// A 65-byte uncompressed point yields 64 bytes here.
		return Arrays.copyOfRange(point, 1, point.length);
	}
}
