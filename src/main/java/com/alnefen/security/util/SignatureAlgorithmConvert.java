/*
 * Maps between algorithm names and ASN.1 AlgorithmIdentifier values for digest, signature, key and
 * symmetric cipher algorithms. Signature names are matched loosely by substrings in a private
 * lookup, while plain algorithm names need an exact match; getAlgByIdentify goes the other way,
 * from an identifier's OID to a name. Every identifier built here carries an explicit ASN.1 NULL
 * as its parameters, and any name or OID with no mapping throws NoSuchAlgorithmException.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.security.NoSuchAlgorithmException;

public class SignatureAlgorithmConvert {

	/**
	 * Matching is case-insensitive and by substring, so "sm3withsm2" and "SM2-SM3" both resolve to
	 * sm2sign_with_sm3; a null name throws NullPointerException from toUpperCase. The SM2 and RSA
	 * blocks are separate ifs, so a name containing both tokens ends up with the RSA result when
	 * the RSA block finds a digest.
	 */
	private static ASN1ObjectIdentifier getASN1ObjectIdentifier(String algName)
			throws NoSuchAlgorithmException {
		ASN1ObjectIdentifier oid = null;
		if (algName.toUpperCase().indexOf("SM2") != -1) {
			// Within a block the first digest token found wins, so a name that contains two digest
			// tokens takes the earlier branch.
			if (algName.toUpperCase().indexOf("SHA1") != -1) {
				oid = GMObjectIdentifiers.sm2sign_with_sha1;
			} else if (algName.toUpperCase().indexOf("SHA256") != -1) {
				oid = GMObjectIdentifiers.sm2sign_with_sha256;
			} else if (algName.toUpperCase().indexOf("SM3") != -1) {
				oid = GMObjectIdentifiers.sm2sign_with_sm3;
			}

		}
		if (algName.toUpperCase().indexOf("RSA") != -1) {
			if (algName.toUpperCase().indexOf("SHA1") != -1) {
				oid = PKCSObjectIdentifiers.sha1WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("MD2") != -1) {
				oid = PKCSObjectIdentifiers.md2WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("MD4") != -1) {
				oid = PKCSObjectIdentifiers.md4WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("MD5") != -1) {
				oid = PKCSObjectIdentifiers.md5WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("SHA224") != -1) {
				oid = PKCSObjectIdentifiers.sha224WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("SHA256") != -1) {
				oid = PKCSObjectIdentifiers.sha256WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("SHA384") != -1) {
				oid = PKCSObjectIdentifiers.sha384WithRSAEncryption;
			} else if (algName.toUpperCase().indexOf("SHA512") != -1) {
				oid = PKCSObjectIdentifiers.sha512WithRSAEncryption;
			}
			 else if (algName.toUpperCase().indexOf("SM3") != -1) {
				// SM3 with RSA is built from a literal OID string rather than a library constant.
				oid = new ASN1ObjectIdentifier("1.2.156.10197.1.504");
			}
		}

		// Still null when neither block matched, e.g. "SHA256withECDSA" contains neither SM2 nor
		// RSA, or when a block found no digest token, as for plain "SM2".
		if (oid == null) {
			throw new NoSuchAlgorithmException(algName);
		}
		return oid;
	}

	/**
	 * 通过算法名称得到签名算法对象
	 * 
	 * @param algName
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static AlgorithmIdentifier getSignAlgorithmIdentifier(String algName)
			throws NoSuchAlgorithmException {
		// Example: "SHA256withRSA" yields sha256WithRSAEncryption with NULL parameters.
		AlgorithmIdentifier alg = new AlgorithmIdentifier(getASN1ObjectIdentifier(algName),
				DERNull.INSTANCE);
		return alg;
	}

	/**
	 * 通过算法名称得到算法对象
	 * 
	 * @param alg
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static AlgorithmIdentifier getAlgorithmIdentifier(String alg)
			throws NoSuchAlgorithmException {
		// Unlike the signature lookup, names must match exactly and case-sensitively, so "sha1" or
		// "AES128" throw; a null name matches nothing and also throws NoSuchAlgorithmException.
		if ("SHA1".equals(alg)) {
			return new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1,
					DERNull.INSTANCE);
		} else if ("SHA256".equals(alg)) {
			return new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256,
					DERNull.INSTANCE);
		} else if ("MD2".equals(alg)) {
			return new AlgorithmIdentifier(PKCSObjectIdentifiers.md2, DERNull.INSTANCE);
		} else if ("MD5".equals(alg)) {
			return new AlgorithmIdentifier(PKCSObjectIdentifiers.md5, DERNull.INSTANCE);
		} else if ("SM3".equals(alg)) {
			return new AlgorithmIdentifier(GMObjectIdentifiers.sm3,
					DERNull.INSTANCE);
		} else if ("RSA".equals(alg)) {
			return new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
		} else if ("SM2".equals(alg)) {
			// The name SM2 maps to the generic EC public key OID, not an SM2-specific one.
			return new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
					DERNull.INSTANCE);
		} else if ("DESede_CBC".equals(alg)) {
			return new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, DERNull.INSTANCE);
		} else if ("DES_CBC".equals(alg)) {
			return new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC,
					DERNull.INSTANCE);
		} else if ("DES_ECB".equals(alg)) {
			return new AlgorithmIdentifier(OIWObjectIdentifiers.desECB,
					DERNull.INSTANCE);
		} else if ("AES128_CBC".equals(alg)) {
			return new AlgorithmIdentifier(NISTObjectIdentifiers.id_aes128_CBC,
					DERNull.INSTANCE);
		} else if ("AES192_CBC".equals(alg)) {
			return new AlgorithmIdentifier(NISTObjectIdentifiers.id_aes192_CBC,
					DERNull.INSTANCE);
		} else if ("AES256_CBC".equals(alg)) {
			return new AlgorithmIdentifier(NISTObjectIdentifiers.id_aes256_CBC,
					DERNull.INSTANCE);
		} else if ("SM1".equals(alg)) {
			// SM1 and SM4 use literal OID strings; getAlgByIdentify compares against the same
			// literals to map them back.
			return new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.102"),
					DERNull.INSTANCE);
		} else if ("SM4".equals(alg)) {
			return new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.104"),
					DERNull.INSTANCE);
		}
		throw new NoSuchAlgorithmException(alg);
	}

	/**
	 * 根据Identify还原算法
	 * 
	 * @param algId
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String getAlgByIdentify(AlgorithmIdentifier algId) throws NoSuchAlgorithmException {
		// Compares dotted OID strings and ignores the parameters. Each of the fifteen names
		// accepted by getAlgorithmIdentifier maps back to itself, while some names are shared by
		// several OIDs, so the reverse mapping is not one-to-one. A null identifier throws
		// NullPointerException.
		if (OIWObjectIdentifiers.idSHA1.getId().equals(algId.getAlgorithm().getId())) {
			return "SHA1";
		} else if (NISTObjectIdentifiers.id_sha256.getId().equals(algId.getAlgorithm().getId())) {
			return "SHA256";
		} else if (PKCSObjectIdentifiers.md5.getId().equals(algId.getAlgorithm().getId())) {
			return "MD5";
		}

		else if (PKCSObjectIdentifiers.md2.getId().equals(algId.getAlgorithm().getId())) {
			return "MD2";
		}

		else if (PKCSObjectIdentifiers.md4.getId().equals(algId.getAlgorithm().getId())) {
			// MD4 is recognised here although getAlgorithmIdentifier has no MD4 entry.
			return "MD4";
		}

		else if (GMObjectIdentifiers.sm3.getId().equals(algId.getAlgorithm().getId())
				|| "1.2.156.10197.1.401.1".equals(algId.getAlgorithm().getId())
				|| "1.2.156.10197.1.401.2".equals(algId.getAlgorithm().getId())) {
			return "SM3";
		}

		else if (PKCSObjectIdentifiers.sha1WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())
				|| OIWObjectIdentifiers.sha1WithRSA.getId().equals(algId.getAlgorithm().getId())) {
			return "SHA1withRSA";
		}

		else if (PKCSObjectIdentifiers.sha224WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "SHA224withRSA";
		}

		else if (PKCSObjectIdentifiers.sha256WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "SHA256withRSA";
		}

		else if (PKCSObjectIdentifiers.sha384WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "SHA384withRSA";
		}

		else if (PKCSObjectIdentifiers.sha512WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "SHA512withRSA";
		}

		else if (PKCSObjectIdentifiers.md2WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "MD2withRSA";
		}

		else if (PKCSObjectIdentifiers.md4WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "MD4withRSA";
		}

		else if (PKCSObjectIdentifiers.md5WithRSAEncryption.getId().equals(
				algId.getAlgorithm().getId())) {
			return "MD5withRSA";
		}

		else if (GMObjectIdentifiers.sm2sign_with_sha1.getId().equals(algId.getAlgorithm().getId())) {
			return "SHA1withSM2";
		} else if (GMObjectIdentifiers.sm2sign_with_sha256.getId().equals(algId.getAlgorithm().getId())) {
			return "SHA256withSM2";
		} else if (GMObjectIdentifiers.sm2sign_with_sm3.getId().equals(algId.getAlgorithm().getId())) {
			return "SM3withSM2";
		} else if (PKCSObjectIdentifiers.rsaEncryption.getId().equals(algId.getAlgorithm().getId())) {
			return "RSA";
		} else if (X9ObjectIdentifiers.id_ecPublicKey.getId().equals(algId.getAlgorithm().getId())
				|| GMObjectIdentifiers.sm2p256v1.getId().equals(algId.getAlgorithm().getId())
				|| GMObjectIdentifiers.sm2sign.getId().equals(algId.getAlgorithm().getId())
				|| GMObjectIdentifiers.sm2exchange.getId().equals(algId.getAlgorithm().getId())
				|| GMObjectIdentifiers.sm2encrypt.getId().equals(algId.getAlgorithm().getId())) {
			return "SM2";
		}
		else if( PKCSObjectIdentifiers.des_EDE3_CBC.getId().equals(algId.getAlgorithm().getId())){
			return "DESede_CBC";
		}else if( OIWObjectIdentifiers.desECB.getId().equals(algId.getAlgorithm().getId())){
			return "DES_ECB";
		}else if( OIWObjectIdentifiers.desCBC.getId().equals(algId.getAlgorithm().getId())){
			return "DES_CBC";
		}else if( NISTObjectIdentifiers.id_aes128_CBC.getId().equals(algId.getAlgorithm().getId())){
			return "AES128_CBC";
		}else if( NISTObjectIdentifiers.id_aes192_CBC.getId().equals(algId.getAlgorithm().getId())){
			return "AES192_CBC";
		}else if( NISTObjectIdentifiers.id_aes256_CBC.getId().equals(algId.getAlgorithm().getId())){
			return "AES256_CBC";
		}else if( "1.2.156.10197.1.102".equals(algId.getAlgorithm().getId())){
			return "SM1";
		}else if( "1.2.156.10197.1.104".equals(algId.getAlgorithm().getId())){
			return "SM4";
		}
		// The message is the unmatched OID in dotted form.
		throw new NoSuchAlgorithmException(algId.getAlgorithm().getId());
	}
}
