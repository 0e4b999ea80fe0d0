/*
 * Implements the asymmetric contract for SM2 directly on Bouncy Castle's low-level engines over
 * the sm2p256v1 curve. Keys cross the interface as JCA key objects but are handled as raw bytes.
 * Generation splits the key into a 64-byte X||Y and a 32-byte d. The other methods rebuild engine
 * parameters from a key's DER encoding via SM2PublicKeyDer or SM2PrivateKeyDer. The type argument
 * is ignored, as is the bits argument of key generation.
 */
package com.alnefen.security.soft.sm2;

import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.exception.CUCASecurityException;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * SM2的软件实现：SM3withSM2签名(用户ID 1234567812345678，签名值为DER编码的r、s)及SM2加解密
 */
public class SM2Algorithms implements IAsymmAlgorithms {

	private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
	/**
	 * Curve parameters are built once and shared by every key generated or decoded here.
	 */
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(
			CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

	/**
	 * @param bits 不使用，固定256位
	 */
	public KeyPair generateExternalKeyPairs(int bits) {
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
		AsymmetricCipherKeyPair pair = generator.generateKeyPair();
		// The uncompressed encoding is 65 bytes: 0x04, then the 32-byte X and the 32-byte Y.
		// Dropping the first byte leaves the 64-byte X||Y that the key classes take.
		byte[] point = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
		byte[] xy = Arrays.copyOfRange(point, 1, point.length);
		// d is left-padded with zeros to exactly 32 bytes, so a scalar with leading zero bytes
		// still gives a fixed-length key.
		byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD());
		return new KeyPair(new SM2PublicKey(xy), new SM2PrivateKey(xy, d));
	}

	public byte[] externalSign(String type, PrivateKey privateKey, byte[] data) throws CUCASecurityException {
		SM2Signer signer = new SM2Signer();
		// The private key only has to yield a PKCS#8 ECPrivateKey from getEncoded; its class does
		// not matter.
		signer.init(true, privateParameters(privateKey));
		signer.update(data, 0, data.length);
		try {
			return signer.generateSignature();
		} catch (CryptoException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}

	public boolean externalVerify(String type, PublicKey publicKey, byte[] signature, byte[] data) {
		SM2Signer signer = new SM2Signer();
		signer.init(false, publicParameters(publicKey));
		signer.update(data, 0, data.length);
		return signer.verifySignature(signature);
	}

	public byte[] externalPublicKeyEnc(PublicKey publicKey, byte[] data) throws CUCASecurityException {
		SM2Engine engine = new SM2Engine();
		// Fresh randomness makes each ciphertext differ. With the engine's default layout the
		// output is a 65-byte point, the encrypted bytes and a 32-byte SM3 value, so 14 bytes of
		// input give 111 bytes.
		engine.init(true, new ParametersWithRandom(publicParameters(publicKey), new SecureRandom()));
		return process(engine, data);
	}

	public byte[] externalPrivateKeyDec(PrivateKey privateKey, byte[] data) throws CUCASecurityException {
		SM2Engine engine = new SM2Engine();
		engine.init(false, privateParameters(privateKey));
		return process(engine, data);
	}

	private static byte[] process(SM2Engine engine, byte[] data) throws CUCASecurityException {
		try {
			return engine.processBlock(data, 0, data.length);
		} catch (CryptoException e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}
	}

	/**
	 * Puts back the 0x04 prefix that the DER decoder removed, so decodePoint gets an uncompressed
	 * point.
	 */
	private static ECPublicKeyParameters publicParameters(PublicKey publicKey) {
		byte[] xy = SM2PublicKeyDer.sm2PubkeyDerDecode(publicKey.getEncoded());
		return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Arrays.prepend(xy, (byte) 4)), DOMAIN);
	}

	private static ECPrivateKeyParameters privateParameters(PrivateKey privateKey) {
		byte[] d = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(privateKey.getEncoded());
		return new ECPrivateKeyParameters(new BigInteger(1, d), DOMAIN);
	}
}
