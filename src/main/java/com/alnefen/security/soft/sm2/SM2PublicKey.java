/*
 * A JCA PublicKey for SM2 built from the raw 64-byte X||Y. getEncoded produces the
 * SubjectPublicKeyInfo DER that SM2PublicKeyDer decodes, and SM2PrivateKey reuses its ALGORITHM.
 */
package com.alnefen.security.soft.sm2;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.Arrays;

import java.io.IOException;
import java.security.PublicKey;

/**
 * SM2公钥，编码为SubjectPublicKeyInfo(id-ecPublicKey，曲线sm2p256v1)
 */
public class SM2PublicKey implements PublicKey {

	private static final long serialVersionUID = 1L;

	/* SM2密钥的算法标识 */
	static final AlgorithmIdentifier ALGORITHM = new AlgorithmIdentifier(
			X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1);

	private final byte[] xy;

	/**
	 * @param xy 公钥X、Y坐标，共64字节
	 */
	public SM2PublicKey(byte[] xy) {
		this.xy = xy;
	}

	public String getAlgorithm() {
		return "SM2";
	}

	public String getFormat() {
		return "X.509";
	}

	/**
	 * Prepends 0x04 to form the 65-byte uncompressed point held in the bit string, and returns
	 * null if DER encoding throws.
	 */
	public byte[] getEncoded() {
		try {
			return new SubjectPublicKeyInfo(ALGORITHM, Arrays.prepend(xy, (byte) 4)).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			return null;
		}
	}
}
