/*
 * Provides static PKI operations: random strings, digests, key generation, RSA/SM2 signing,
 * verification and encryption, symmetric ciphers, certificate and CRL checks, HMAC, Base64, P7B
 * packing, certificate extension lookup, and building and checking an SM2 PKCS#7-style signed
 * message. Most byte inputs may be DER or PEM. MiscTools.checkPEM returns a non-null body for PEM
 * input, and that body is Base64-decoded; otherwise the bytes are used as given. Library and
 * validation failures are caught and rethrown as CUCASecurityException carrying only the message
 * text. The class keeps no state. p7Sign calls sign, and attachedP7SignVeify calls verify, so
 * those pairs must agree on key formats and the SM3withSM2 type string.
 */
package com.alnefen.security;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.util.encoders.Base64;
import com.alnefen.common.util.FileUtil;
import com.alnefen.common.util.StringUtil;
import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.algorithm.impl.IHash;
import com.alnefen.security.algorithm.impl.ISymmAlgorithms;
import com.alnefen.security.bean.CertInfo;
import com.alnefen.security.bean.CrlInfo;
import com.alnefen.security.bean.KeyPairInfo;
import com.alnefen.security.exception.CUCASecurityException;
import com.alnefen.security.util.CertParseBase;
import com.alnefen.security.util.DERToObj;
import com.alnefen.security.util.KeyFromDER;
import com.alnefen.security.util.MAC;
import com.alnefen.security.util.MiscTools;
import com.alnefen.security.util.PackageP7BUtil;
import com.alnefen.security.util.RandomTool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.List;

/** 
* PKI工具类
*/
public class PKIUtil {

	/**
	 * 获取PKIUtil对象
	 * @return PKIUtil
	 */
	public static PKIUtil getInstance() {
		// A new object is returned on every call, but every operation is static and the class has
		// no fields, so instances share nothing and need not be reused.
		return new PKIUtil();
	}

	/**
	 * 生成Ascii随机数
	 * @param length 随机字符串长度
	 * @return String 生成的指定长度随机数
	 * @throws CUCASecurityException 
	 */
	public static String generateRandomAscii(int length)
			throws CUCASecurityException {
		// Validation of length and the character set used are left entirely to RandomTool; the
		// same holds for the three generators below.
		return RandomTool.generateRandomAscii(length);
	}

	/**
	 * 生成数字随机数
	 * @param length 随机字符串长度
	 * @return String 生成的数字随机数
	 * @throws CUCASecurityException 
	 */
	public static String generateRandomNumeric(int length)
			throws CUCASecurityException {
		return RandomTool.generateRandomNumeric(length);
	}

	/**
	 * 生成字母随机数
	 * @param length 随机字符串长度
	 * @return String 生成的字母随机数
	 * @throws CUCASecurityException 
	 */
	public static String generateRandomAlphabetic(int length)
			throws CUCASecurityException {
		// main uses this to make a 16-letter secret for the HMAC example.
		return RandomTool.generateRandomAlphabetic(length);
	}

	/**
	 * 生成字母和数字随机数
	 * @param length 随机字符串长度
	 * @return String 生成的随机字符串
	 * @throws CUCASecurityException 
	 */
	public static String generateRandomAlphanumeric(int length)
			throws CUCASecurityException {
		return RandomTool.generateRandomAlphanumeric(length);
	}

	/**
	 * 字符串摘要运算
	 * @param src
	 *            原始数据
	 * @param algorithm
	 *            ["SHA1","SHA256","MD2","MD5","SM3"]
	 * @return byte[] 摘要结果
	 * @throws CUCASecurityException 
	 */
	public static byte[] digest(String src, String algorithm)
			throws CUCASecurityException {

		try {

			// An empty source string is rejected, so the digest of "" cannot be obtained here; the
			// thrown exception is caught by this method's own catch and rewrapped with the same
			// message.
			if (StringUtil.isEmpty(src) || StringUtil.isEmpty(algorithm)) {
				throw new CUCASecurityException("parameter is null");
			}
			// String.getBytes() uses the JVM default charset, so the digest of non-ASCII text
			// depends on the platform encoding.
			byte[] data = src.getBytes();
			return digest(data, algorithm);
		} catch (Exception e) {
			// Prints the stack trace before rewrapping, because the rethrown exception keeps only
			// the message, not the original type or cause.
			e.printStackTrace();
			throw new CUCASecurityException(e.getMessage());
		}
	}

    /**
     * 文件摘要运算
     * @param filePath 文件路径
     * @param algorithm ["SHA1","SHA256","MD2","MD5","SM3"]
     * @return byte[] 摘要数据
     * @throws CUCASecurityException 
     */
	public static byte[] digestFile(String filePath, String algorithm)
			throws CUCASecurityException {

		try {

			if (StringUtil.isEmpty(filePath) || StringUtil.isEmpty(algorithm)) {
				throw new CUCASecurityException("parameter is null");
			}
			File file = new File(filePath);
			// The whole file is read into memory before hashing, so memory use grows with file
			// size.
			byte[] fileData = FileUtil.readFileToByte(file);

			// A zero-length file is rejected even if the read succeeded; File.length() also
			// returns 0 for a missing file, so a wrong path surfaces here unless the read itself
			// failed first.
			if (fileData == null || file.length() == 0) {
				throw new CUCASecurityException("file is null");
			}
			return digest(fileData, algorithm);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	/**
	 * 数据摘要运算
	 * @param data
	 * @param algorithm
	 * @return
	 * @throws CUCASecurityException
	 */
	private static byte[] digest(byte[] data, String algorithm)
			throws CUCASecurityException {

		byte[] contentHash = null;

		try {

			// The digest implementation always comes from the "SOFT" provider; the public methods
			// take no provider argument.
			IHash iHash = Algorithms.getDigestAlgorithms("SOFT").getIHash();

			// sha1
			if (algorithm.equals("SHA1")) {
				contentHash = iHash.sha1Digest(data);

				// sha256
			} else if (algorithm.equals("SHA256")) {
				contentHash = iHash.sha256Digest(data);

				// md2
			} else if (algorithm.equals("MD2")) {
				contentHash = iHash.md2Digest(data);

				// md5
			} else if (algorithm.equals("MD5")) {
				contentHash = iHash.md5Digest(data);
				

				// sm3
			} else if (algorithm.equals("SM3")) {
				contentHash = iHash.sm3Digest(data);

			} else {
				// Also caught by the catch below, printed, and rethrown with the same message.
				throw new CUCASecurityException("not support algorithm!");
			}

			return contentHash;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CUCASecurityException(e.getMessage());
		}
	}

	/**
	 * 生成非对称密钥对
	 * @param algorithm ["RSA"，"SM2"]
	 * @param length 密钥长度
	 * @param provider 算法类型
	 * @param curveno 不能为空
	 * @return KeyPairInfo 非对称密钥对
	 * @throws CUCASecurityException 
	 */
	public static KeyPairInfo generateAsymKeyPair(String algorithm,
			int length, String provider, String curveno)
			throws CUCASecurityException {

		try {
			KeyPairInfo keyPairInfo = null;
			IAsymmAlgorithms iAsymmAlgorithms = null;

			// curveno must be non-empty even though it is not passed on to key generation; main
			// passes "7" only to satisfy this check.
			if (StringUtil.isEmpty(algorithm) || StringUtil.isEmpty(provider)
					|| StringUtil.isEmpty(curveno)) {
				throw new CUCASecurityException("parameter is null");
			}

			// RSA
			if (algorithm.equals("RSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				// SM2
			} else if (algorithm.equals("SM2")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getSM2Algorithms();
			} else {
				throw new CUCASecurityException("not support algorithm");
			}

			// length is handed to the implementation unchanged; its unit and allowed values are
			// defined there, and a bad value surfaces as the wrapped exception.
			KeyPair keyPair = iAsymmAlgorithms
					.generateExternalKeyPairs(length);
			keyPairInfo = new KeyPairInfo();
			// Each key is stored twice, as raw encoded bytes and as Base64 text, so callers can
			// use whichever form a later call needs.
			keyPairInfo.setPrikey(keyPair.getPrivate().getEncoded());
			keyPairInfo.setPubkey(keyPair.getPublic().getEncoded());
			keyPairInfo.setPrivateKey(new String(Base64.encode(keyPair.getPrivate().getEncoded())));
			keyPairInfo.setPublicKey(new String(Base64.encode(keyPair.getPublic().getEncoded())));
			return keyPairInfo;
		} catch (Exception e) {
			// Unlike digest, no stack trace is printed here; only the message survives.
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	/**
	 * 生成对称密钥
	 * @param algorithm ["DES","DESEDE","AES","SM4"]
	 * @param length 密钥长度
	 * @param provider 算法类型
	 * @return byte[] 返回对称密钥
	 * @throws CUCASecurityException
	 */
	public static byte[] generateSymKeyPair(String algorithm,
			int length, String provider) throws CUCASecurityException {
		try {
			ISymmAlgorithms iSymmAlgorithms = null;

			// provider must be non-empty, although every lookup below uses the "SOFT" provider.
			if (StringUtil.isEmpty(algorithm) || StringUtil.isEmpty(provider)) {
				throw new CUCASecurityException("parameter is null");
			}

			if (algorithm.equals("DES")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getDesAlgorithms();
			} else if (algorithm.equals("DESEDE")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getDESedeAlgorithms();
			} else if (algorithm.equals("AES")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getAesAlgorithms();
			} else if (algorithm.equals("SM4")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getSM4Algorithms();
			} else {
				throw new CUCASecurityException("not support algorithm");
			}
			// Key length validation and key creation are done by the chosen implementation's
			// getSecretKey.
			return  iSymmAlgorithms.getSecretKey(length);
	
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}

	/**
	 * rsa,sm2签名运算
	 * @param type ["MD2withRSA","MD4withRSA","MD5withRSA","SHA1withRSA","SHA224withRSA","SHA256withRSA","SHA384withRSA","SHA512withRSA","SM3withSM2"]
	 * @param privateKey 私钥信息
	 * @param publickey 公钥信息，SM2时使用
	 * @param indata  待签名数据
	 * @param provider  算法类型
	 * @param keyno  未使用
	 * @return byte[] 签名结果
	 * @throws CUCASecurityException
	 */
	public static byte[] sign(String type, byte[] privateKey, byte[] publickey,
			byte[] indata, String provider, int keyno)
			throws CUCASecurityException {

		try {

			// Only indata is checked up front; a null type fails at endsWith with a
			// NullPointerException, which the catch below rewraps with its (possibly null)
			// message.
			if (indata == null || indata.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}
			byte[] tPrivateKey = null;
			byte[] tPublickey = null;

			// 判断publickey是否为pem格式
			if (type.endsWith("SM2")) {
				if (publickey == null || publickey.length == 0) {
					throw new CUCASecurityException("parameter is null");
				}
			
				// PEM input is Base64-decoded to DER; non-PEM input is taken as DER already.
				tPublickey = MiscTools.checkPEM(publickey);
				if (tPublickey != null) {
					tPublickey = base64Decode(tPublickey);
				} else {
					tPublickey = publickey;
				}
			}

			// 判断privateKey是否为pem格式
			tPrivateKey = MiscTools.checkPEM(privateKey);
			if (tPrivateKey != null) {
				tPrivateKey = base64Decode(tPrivateKey);
			} else {
				tPrivateKey = privateKey;
			}

			IAsymmAlgorithms iAsymmAlgorithms = null;
			PrivateKey prikey = null;

			// MD2withRSA
			if (type.equals("MD2withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// MD4withRSA
			} else if (type.equals("MD4withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// MD5withRSA
			} else if (type.equals("MD5withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// SHA1withRSA
			} else if (type.equals("SHA1withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// SHA1withSM2
			} else if (type.equals("SHA1withSM2")) {
				// SM2 combined with a non-SM3 digest is refused explicitly rather than falling
				// through to the final else.
				throw new CUCASecurityException("not support type");

				// SHA224withRSA
			} else if (type.equals("SHA224withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));


				// SHA256withRSA
			} else if (type.equals("SHA256withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// SHA256withSM2
			} else if (type.equals("SHA256withSM2")) {
				throw new CUCASecurityException("not support type");

				// SHA384withRSA
			} else if (type.equals("SHA384withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// SHA512withRSA
			} else if (type.equals("SHA512withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getRsaAlgorithms();
				prikey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tPrivateKey)));

				// SM3withRSA
			} else if (type.equals("SM3withRSA")) {
				// SM3 is only accepted paired with SM2.
				throw new CUCASecurityException("not support type");

				// SM3withSM2
			} else if (type.equals("SM3withSM2")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getSM2Algorithms();
				// The SM2 private key is built from the public key text first and the private key
				// text second, both Base64 of DER.
				prikey = KeyFromDER.getSM2PrivateKey(new String(
						base64Encode(tPublickey)), new String(base64Encode(tPrivateKey)));
			} else {
				throw new CUCASecurityException("not support type");
			}

			// provider comes straight from the caller; p7Sign passes null here.
			return iAsymmAlgorithms.externalSign(type, prikey, indata);
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}


	/**
	 * rsa,sm2验签运算
	 * @param type  ["MD2withRSA","MD4withRSA","MD5withRSA","SHA1withRSA","SHA224withRSA","SHA256withRSA","SHA384withRSA","SHA512withRSA","SM3withSM2"]
	 * @param publickey 公钥信息
	 * @param indata 待验证消息
	 * @param signeddata 签名数据
	 * @param provider 算法类型
	 * @param keyno  未使用
	 * @return boolean 验证结果,true 正确，false 失败
	 * @throws CUCASecurityException
	 */
	public static boolean verify(String type, byte[] publickey,
			byte[] indata, byte[] signeddata, String provider, int keyno)
			throws CUCASecurityException {

		try {

			// All three inputs must be non-empty; the type string is not checked and a null type
			// is rewrapped from the resulting NullPointerException.
			if (publickey == null || publickey.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}

			if (signeddata == null || signeddata.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}

			if (indata == null || indata.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}


			byte[] tPublickey = MiscTools.checkPEM(publickey);
			if (tPublickey != null) {
				tPublickey = base64Decode(tPublickey);
			} else {
				tPublickey = publickey;
			}

			// The signature may also arrive PEM-wrapped and is decoded the same way as the key.
			byte[] tSigneddata = MiscTools.checkPEM(signeddata);
			if (tSigneddata != null) {
				tSigneddata = base64Decode(tSigneddata);
			} else {
				tSigneddata = signeddata;
			}


			IAsymmAlgorithms iAsymmAlgorithms = null;
			PublicKey pubKey = null;

			// MD2withRSA
			if (type.equals("MD2withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// MD4withRSA
			} else if (type.equals("MD4withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// MD5withRSA
			} else if (type.equals("MD5withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// SHA1withRSA
			} else if (type.equals("SHA1withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// SHA1withSM2
			} else if (type.equals("SHA1withSM2")) {
				// SM2 with SHA-1 or SHA-256 is rejected, matching sign.
				throw new CUCASecurityException("not support type");

				// SHA224withRSA
			} else if (type.equals("SHA224withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));


				// SHA256withRSA
			} else if (type.equals("SHA256withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// SHA256withSM2
			} else if (type.equals("SHA256withSM2")) {
				throw new CUCASecurityException("not support type");

				// SHA384withRSA
			} else if (type.equals("SHA384withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// SHA512withRSA
			} else if (type.equals("SHA512withRSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider).getRsaAlgorithms();
				pubKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tPublickey)));

				// SM3withRSA
			} else if (type.equals("SM3withRSA")) {
				throw new CUCASecurityException("not support type");

				// SM3withSM2
			} else if (type.equals("SM3withSM2")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms(provider)
						.getSM2Algorithms();
				// The SM2 public key needs no private half, unlike the SM2 branch in sign.
				pubKey = KeyFromDER.getSM2PublicKey(new String(base64Encode(tPublickey)));

			} else {
				throw new CUCASecurityException("not support type");
			}

			// Argument order is signature before data, the reverse of this method's own parameter
			// order.
			return iAsymmAlgorithms.externalVerify(type, pubKey, tSigneddata, indata);
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}

	/**
	 * RSA,SM2非对称加解密运算
	 * @param type  [RSA，SM2]
	 * @param key 密钥信息
	 * @param publickey 公钥信息
	 * @param bEncryption 加解密的标志位
	 * @param inData 待处理消息
	 * @return byte[] 返回密文或者明文
	 * @throws CUCASecurityException
	 */
	public static byte[] asymCryption(String type, byte[] key,
			byte[] publickey, boolean bEncryption, byte[] inData)
			throws CUCASecurityException {

		// key and inData are validated before type, and the PEM conversion below runs before the
		// type check, so a PEM decoding failure is reported before an empty type.
		if (key == null || key.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		if (inData == null || inData.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		
		//如果是pem格式的则进行base64decode解码
		byte[] tKey = MiscTools.checkPEM(key);
		if (tKey != null) {
			// base64Decode here is outside the try block, so its CUCASecurityException propagates
			// directly rather than through the catch.
			tKey = base64Decode(tKey);
		} else {
			tKey = key;
		}

		if (StringUtil.isEmpty(type)) {
			throw new CUCASecurityException("parameter is null");
		}

		byte[] encryptionRet = null;

		try {

			PublicKey tPublicKey = null;
			PrivateKey tPrivateKey = null;		
			IAsymmAlgorithms iAsymmAlgorithms = null;

			// rsa加解密
			if (type.equals("RSA")) {
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms("SOFT").getRsaAlgorithms();

				// 公钥加密
				if (bEncryption) {
					// The same key parameter is read as a public key when encrypting and as a
					// private key when decrypting, so callers must pass the matching half for the
					// direction.
					tPublicKey = KeyFromDER.getRSAPublicKey(new String(base64Encode(tKey)));
					encryptionRet = iAsymmAlgorithms.externalPublicKeyEnc(tPublicKey, inData);

					// 私钥解密
				} else {
					tPrivateKey = KeyFromDER.getRSAPrivateKey(new String(base64Encode(tKey)));
					encryptionRet = iAsymmAlgorithms.externalPrivateKeyDec(tPrivateKey, inData);
				}

				// sm2加解密
			} else {
				// The SM2 branch builds keys from the original key bytes read as text, not from
				// tKey, so the PEM handling above does not affect SM2 keys.
				iAsymmAlgorithms = Algorithms.getAsymmAlgorithms("SOFT").getSM2Algorithms();

				// 公钥加密
				if (bEncryption) {
					tPublicKey = KeyFromDER.getSM2PublicKey(new String(key));
					encryptionRet = iAsymmAlgorithms.externalPublicKeyEnc(
							tPublicKey, inData);

					// 私钥解密
				} else {
					// publickey is read only in this SM2 decryption case; for RSA, and for SM2
					// encryption, it may be null.
					tPrivateKey = KeyFromDER.getSM2PrivateKey(new String(
							publickey), new String(key));
					encryptionRet = iAsymmAlgorithms.externalPrivateKeyDec(
							tPrivateKey, inData);
				}
			}

			return encryptionRet;
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}

	/**
	 * 对称加解密运算(AES/DES_CBC/DES_ECB/DESede_CBC/SM4)
	 * @param type [DESede_CBC，DES_ECB, DES_CBC,AES128_CBC, AES256_CBC,SM4 ]
	 * @param key 密钥信息
	 * @param bEncryption 加解密的标志位
	 * @param inData 待处理信息
	 * @return byte[] 返回密文或者明文
	 * @throws CUCASecurityException 
	 */
	public static byte[] symCryption(String type, byte[] key,
			boolean bEncryption, byte[] inData) throws CUCASecurityException {
		if (key == null || key.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		if (inData == null || inData.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		byte[] encryptionRet = null;
		// These eight ASCII bytes are the CBC parameter for every CBC type, so data encrypted here
		// decrypts only through this method with the same type and key.
		byte[] parameter = "11111111".getBytes();

		try {

			ISymmAlgorithms iSymmAlgorithms = null;

			// DESede_CBC
			if (type.equals("DESede_CBC")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT")
						.getDESedeAlgorithms();

				
				if (bEncryption) {//加密
					
					encryptionRet = iSymmAlgorithms.cryptionCbcPadding(inData, key, parameter);
				} else {//解密
					encryptionRet = iSymmAlgorithms.decryptCbcPadding(inData, key, parameter);
				}

				// DES_CBC
			} else if (type.equals("DES_CBC")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getDesAlgorithms();
				if (bEncryption) {
					
					encryptionRet = iSymmAlgorithms.cryptionCbcPadding(inData, key, parameter);
				} else {
					encryptionRet = iSymmAlgorithms.decryptCbcPadding(inData, key, parameter);
				}

				// DES_ECB
			} else if (type.equals("DES_ECB")) {
				// The ECB modes take no parameter, so only the key and data reach the cipher.
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getDesAlgorithms();
				if (bEncryption) {
					
					encryptionRet = iSymmAlgorithms.cryptionEcbPadding(inData, key);
				} else {
					encryptionRet = iSymmAlgorithms.decryptEcbPadding(inData, key);
				}

				// AES
			} else if (type.equals("AES128_CBC")) {
				// AES128_CBC and AES256_CBC run identical code; the effective key size comes only
				// from the length of the key bytes passed in.
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getAesAlgorithms();
				if (bEncryption) {
					
					encryptionRet = iSymmAlgorithms.cryptionCbcPadding(inData, key, parameter);
				} else {
					encryptionRet = iSymmAlgorithms.decryptCbcPadding(inData, key, parameter);
				}

				// AES256
			} else if (type.equals("AES256_CBC")) {
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT").getAesAlgorithms();
				if (bEncryption) {
					
					encryptionRet = iSymmAlgorithms.cryptionCbcPadding(inData, key, parameter);
				} else {
					encryptionRet = iSymmAlgorithms.decryptCbcPadding(inData, key, parameter);
				}

				// sm4加解密
			} else if (type.equals("SM4")){
				iSymmAlgorithms = Algorithms.getSymmAlgorithms("SOFT")
						.getSM4Algorithms();
				if (bEncryption) {
					encryptionRet = iSymmAlgorithms.cryptionEcbPadding(inData, key);
				} else {
					encryptionRet = iSymmAlgorithms.decryptEcbPadding(inData, key);
				}
			}else{
				throw new CUCASecurityException("not support type");
			}

			return encryptionRet;
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	

	/**
	 * 用签发者证书验证证书的合法性
	 * @param cert 待验证的证书,DER或PEM编码
	 * @param caCert  信任根证书或签发者证书,DER或PEM编码
	 * @return int 验证结果
	 * @throws CUCASecurityException
	 */
	public static int verifyCert(byte[] cert, byte[] caCert)
			throws CUCASecurityException {

		if (cert == null || cert.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}
		if (caCert == null || caCert.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		// PEM certificates are decoded with the library decoder directly; non-PEM input is left as
		// DER.
		byte[] certpem = MiscTools.checkPEM(cert);
		if (certpem != null) {
			cert = Base64.decode(certpem);
		}

		byte[] rcertpem = MiscTools.checkPEM(caCert);
		if (rcertpem != null) {
			caCert = Base64.decode(rcertpem);
		}

		try {
			// The integer verdict from CertParseBase is returned unchanged; its codes are defined
			// there.
			return new CertParseBase().VerifyCert(cert, caCert);
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}

	
	/**
	 * 验证证书的合法性 (此方法是CRL验证)
	 * @param cert 待验证的证书,DER或PEM编码
	 * @param crlFilePath crl吊销列表文件路径,DER或PEM编码
	 * @return 验证结果
	 * @throws CUCASecurityException
	 */
	public static int verifyCertByCrl(byte[] cert, String crlFilePath)
			throws CUCASecurityException {

		if (cert == null || cert.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		// The initial 1 is never returned: success overwrites it and every failure throws.
		int ret = 1;

		try {
			// crlFilePath is not validated; a null path throws NullPointerException in the File
			// constructor, which the catch rewraps.
			File file = new File(crlFilePath);
			byte[] crl = FileUtil.readFileToByte(file);

			// An unreadable or empty CRL file is reported as an exception rather than as a
			// verification result.
			if (crl == null || crl.length == 0) {
				throw new CUCASecurityException("crlFile is null");
			}

			byte[] certpem = MiscTools.checkPEM(cert);
			if (certpem != null) {
				cert = Base64.decode(certpem);
			}

			byte[] crlpem = MiscTools.checkPEM(crl);
			if (crlpem != null) {
				crl = Base64.decode(crlpem);
			}

			// Both the certificate and the CRL are DER by this point; the integer verdict is
			// defined by CertParseBase.
			ret = CertParseBase.verifyCertificateByCrl(cert, crl);

			return ret;

		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}

	}


	/**
	 * 根据CRL文件路径，读取crl信息
	 * @param crlPath crl文件路径,DER或PEM编码
	 * @return
	 * @throws CUCASecurityException
	 */
	public static CrlInfo getCrlInfo(String crlPath)
			throws CUCASecurityException {

		// trim() makes a whitespace-only path count as empty.
		if (crlPath == null || crlPath.trim().length() == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		CrlInfo crlInfo = null;

		try {
			File file = new File(crlPath);
			byte[] crl  = FileUtil.readFileToByte(file);

			if (crl == null || crl.length == 0) {
				throw new CUCASecurityException("crlFile is null");
			}

			byte[] crlpem = MiscTools.checkPEM(crl);
			if (crlpem != null) {
				crl = Base64.decode(crlpem);
			}

			// The CRL is parsed inside the CrlInfo constructor, so malformed DER fails here and is
			// rewrapped.
			crlInfo = new CrlInfo(crl);

			return crlInfo;

		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	
	/**
	 * 读取证书信息
	 * @param cert 证书TLV的DER或PEM编码
	 * @return
	 * @throws CUCASecurityException
	 */	
	public static CertInfo getCertInfo(byte[] cert) throws CUCASecurityException{
		
		try {
			if (cert == null || cert.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}

			byte[] tCert = MiscTools.checkPEM(cert);
			
			//pem格式
			if (tCert != null) {
				// The PEM body is decoded through base64Decode, which also rejects an empty body.
				tCert = base64Decode(tCert);
			} else {
				tCert = cert;
			}
			
			// All parsing happens in the CertInfo constructor.
			return new CertInfo(tCert);
		}catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	/**
	 * HMac算法
	 * @param type ["HmacSHA384","HmacMD5","HmacSHA1","HmacSHA256","HmacSHA512"]
	 * @param message 待处理消息
	 * @param secret 密钥信息
	 * @return
	 * @throws CUCASecurityException
	 */
	public static byte[] hMAC(String type, String message, String secret)
			throws CUCASecurityException {

		try {

			// type is not null-checked; a null type leads to a rewrapped NullPointerException at
			// the comparison below.
			if (StringUtil.isEmpty(message) || StringUtil.isEmpty(secret)) {
				throw new CUCASecurityException("parameter is null");
			}
			
			// This exact, case-sensitive whitelist is checked before a MAC is constructed, so
			// other JCE Mac names are refused even if available.
			if (type.equals("HmacMD5") || type.equals("HmacSHA1")	|| type.equals("HmacSHA256")
					||type.equals("HmacSHA384") || type.equals("HmacSHA512")) {
				MAC mac = new MAC(type, secret);
				// The message is encoded with the platform default charset; how the secret string
				// becomes key bytes is decided inside MAC.
				mac.update(message.getBytes());
				return mac.doFinal();
			} else{
				throw new CUCASecurityException("not supporte type!");
			}
			
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	


	/**
	 * base64 Encode
	 * @param inData 原文
	 * @return byte[] 编码结果
	 * @throws CUCASecurityException 
	 */
	public static byte[] base64Encode(byte[] inData)
			throws CUCASecurityException {
		// Empty input is refused, so any caller that re-encodes a key (sign, verify, asymCryption)
		// turns an empty key into this exception.
		if (inData == null || inData.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}

		return Base64.encode(inData);
	}

	/**
	 * base64 Decode
	 * @param inData 编码数据
	 * @return byte[] 原文
	 * @throws CUCASecurityException 
	 */
	public static byte[] base64Decode(byte[] inData)
			throws CUCASecurityException {
		if (inData == null || inData.length == 0) {
			throw new CUCASecurityException("parameter is null");
		}
		// Empty input is refused, so an empty PEM body also ends here with an exception.
		return Base64.decode(inData);
	}


	/**
	 * 将多个证书打包成p7b
	 * @param certs 需要打包的证书列表
	 * @return String P7B文件
	 * @throws CUCASecurityException
	 */
	public static String packageP7B(List<String> certs)
			throws CUCASecurityException {

		try {
			// Null and empty lists are both rejected; the contents of each entry are interpreted
			// by PackageP7BUtil.
			if (certs == null || certs.size() == 0) {
				throw new CUCASecurityException("parameter is null");
			}

			return PackageP7BUtil.packageP7B(certs);
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}

	}
	

	
	/**
	 * 读取证书扩展项
	 * @param cert    证书TLV的DER或PEM编码
	 * @param oid 扩展项oid
	 * @return  扩展项信息，不存在时返回null
	 * @throws CUCASecurityException
	 */
	public static byte[] getCertExtInfoString(byte[] cert,
			String oid) throws CUCASecurityException{

		try {

			if (cert == null || cert.length == 0) {
				throw new CUCASecurityException("parameter is null");
			}
			if (StringUtil.isEmpty(oid)) {
				throw new CUCASecurityException("parameter is null");
			}

			byte[] tCert = MiscTools.checkPEM(cert);
			if (tCert != null) {
				tCert = base64Decode(tCert);
			} else {
				tCert = cert;
			}

			// The certificate is parsed once; a non-certificate input fails here and is rewrapped.
			X509CertificateStructure x509 = DERToObj
					.getX509CertStructureFromDer(tCert);
			X509Extensions x509Extensions = x509.getTBSCertificate()
					.getExtensions();
			
			// The OID is given in dotted-decimal form; a malformed string makes the constructor
			// throw, and the catch rewraps it.
			DERObjectIdentifier deroid = new DERObjectIdentifier(oid);
			
			X509Extension extension = x509Extensions.getExtension(deroid);
			
			// A missing extension returns null instead of throwing, so callers must check for
			// null.
			if(extension == null){
				return null;
			}
			
			// Parses the extension's OCTET STRING payload into an ASN.1 object, which is then
			// re-encoded to strip its header.
			ASN1Object ao = X509Extension.convertValueToObject(extension);
			
			byte[] ext = ao.getEncoded();
			//去掉标签及长度字节，长度为长格式时多出(ext[1] & 0x7f)个字节
			int head = (ext[1] & 0x80) == 0 ? 2 : 2 + (ext[1] & 0x7f);
			byte[] ret = new byte[ext.length-head];
			
			// The result is only the value's content bytes, without the outer tag and length.
			System.arraycopy(ext, head, ret, 0, (ext.length-head));
			
			return ret;

		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}

	}
	
	/**
	 * 生成p7签名(固定使用SM3withSM2)
	 * @param alg 未使用
	 * @param plain 待签数据
	 * @param key  签名key
	 * @param cert 签名证书，包含公钥
	 * @param certflag 是否包含证书
	 * @param plainflag 未使用
	 * @return
	 * @throws CUCASecurityException
	 */

	public static byte[] p7Sign(String alg, byte[] plain, byte[] key, byte[] cert, boolean certflag, boolean plainflag)
			throws CUCASecurityException {
		// plain, key and cert are all required; certflag only controls whether the certificate is
		// embedded, not whether it is read.
		if(plain == null || plain.length == 0){
			throw new CUCASecurityException("parameter is null");
		}
		if(key == null || key.length ==0){
			throw new CUCASecurityException("parameter is null");
		}
		if(cert == null || cert.length == 0){
			throw new CUCASecurityException("parameter is null");
		}
		
		// A PEM certificate replaces cert with its DER; otherwise cert is used as given.
		byte[] tCert = MiscTools.checkPEM(cert);
		if (tCert != null) {
			cert = base64Decode(tCert);
		}
		
		byte[] tKey = MiscTools.checkPEM(key);
		if (tKey != null) {
			tKey = base64Decode(tKey);
		} else {
			tKey = key;
		}
		
		byte[] p7data  = null;

		try {
	        //记录p7中的信息
	        DEREncodableVector p7signdata = new DEREncodableVector();
	        
	        //版本号
			DERInteger signedDataVersion = new DERInteger(1L);
			// The version is fixed at 1.
			p7signdata.add(signedDataVersion);
			
			//摘要算法列表,sm2上写死
	        AlgorithmIdentifier digestAlgorithms = new AlgorithmIdentifier(GMObjectIdentifiers.sm3, null);
	        
	        //转为set
	        DERSet derSet = new DERSet(digestAlgorithms);
	        p7signdata.add(derSet);
			
        	//原文转为DEROctetString     
            DEROctetString contentinfo = new DEROctetString(plain);
            
            //转为ContentInfo，sm2需写死
            ContentInfo coninfo = new ContentInfo(new DERObjectIdentifier("1.2.156.10197.6.1.4.2.1"),contentinfo);
            p7signdata.add(coninfo);
			
			
			ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
			ASN1InputStream certasn1InputStream = new ASN1InputStream(bIn);
			// Only the first ASN.1 object is read; if it is not a SEQUENCE, the cast below throws
			// and the catch rewraps it.
			ASN1Primitive certDerObject = certasn1InputStream.readObject();
			
			//证书Sequence
			ASN1Sequence certAsn1Sequence = (ASN1Sequence) certDerObject;
			X509CertificateStructure x509CertificateStructure = new X509CertificateStructure(certAsn1Sequence);
			
			//证书
			if(certflag){
				DEREncodableVector certvec = new DEREncodableVector();
                certvec.add(certAsn1Sequence);
    			DERSet certset = new DERSet(certvec);
    			// Implicit tagging (explicit=false) gives the certificates field the [0] tag in
    			// place of the SET tag.
    			DERTaggedObject certtag = new DERTaggedObject(false, 0, certset);
    			p7signdata.add(certtag);
			}
			
			//版本号对应
	        DERInteger  version = new DERInteger(1L);
	        
	        //证书颁发者
	        X500Name issuerName = x509CertificateStructure.getIssuer();
	        // Issuer and serial together identify the signer certificate inside the SignerInfo.
	        ASN1Integer serialNumber = x509CertificateStructure.getSerialNumber();

	        //颁发者和序列号
	        IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(issuerName, serialNumber.getValue());
	        
	        //摘要算法
	        ASN1ObjectIdentifier digoid = GMObjectIdentifiers.sm3;
	        AlgorithmIdentifier digestalgor = new AlgorithmIdentifier(digoid);
	        
	        //签名算法
	        ASN1ObjectIdentifier encoid = GMObjectIdentifiers.sm2sign;
	        AlgorithmIdentifier encalg = new AlgorithmIdentifier(encoid);
	        
	        
	        // The public key is taken from the certificate because sign needs both key halves to
	        // rebuild an SM2 private key.
	        CertInfo certInfo = new CertInfo(cert);
			// The signature covers the raw plaintext, since no authenticated attributes are
			// included; the provider is passed as null.
			byte[] signature = sign("SM3withSM2", tKey, certInfo.getPublicKey(),
					plain, null, 0);
			
	        
	        
	        //签名值转为octet
	        DEROctetString encdig = new DEROctetString(signature);
	        // The two nulls leave out authenticated and unauthenticated attributes.
	        SignerInfo signerinfo = new SignerInfo(
	        		version, 
	        		issuer,
	        		digestalgor, 
	        		null,  
	        		encalg, 
	        		encdig, 
	        		null);
	        
	        // Exactly one SignerInfo is written, and the verifier reads only the first.
	        DERSet signerinfoderSet = new DERSet(signerinfo);
	        p7signdata.add(signerinfoderSet);
	        
	        //p7sign
	        DERSequence signedData = new DERSequence(p7signdata);
	        
			// The outer ContentInfo wraps the SignedData sequence under a second fixed OID.
			ContentInfo contentp7 = new ContentInfo
					(new DERObjectIdentifier("1.2.156.10197.6.1.4.2.2"),
							signedData);
			
			//bit string
			DERBitString p7 = new DERBitString(contentp7);
			// getBytes returns the DER of contentp7 held by the bit string, which is the structure
			// attachedP7SignVeify parses back.
			p7data = p7.getBytes();
			
			return p7data;
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	/**
	 * P7包含原文验证
	 * @param signedData
	 * @return 0 验证通过，1 验证失败
	 * @throws CUCASecurityException
	 */
	public static int attachedP7SignVeify(byte[] signedData) throws CUCASecurityException {
		// Only null is rejected here; an empty array reaches the parser and fails there.
		if(signedData == null){
			throw new CUCASecurityException("parameter is null");
		}
		
		
		byte[] signedDataPem = MiscTools.checkPEM(signedData);
		if (signedDataPem != null) {
			signedData = Base64.decode(signedDataPem);
		}
		
		// Stays 1 unless verification succeeds; parse failures throw rather than return 1.
		int ret = 1;

		try {
			ByteArrayInputStream bIn = new ByteArrayInputStream(signedData);
			ASN1InputStream p7in = new ASN1InputStream(bIn);
			
			ASN1Primitive p7obj = p7in.readObject();
			// The outer content type is not checked; any ContentInfo-shaped input is accepted.
			ContentInfo p7seq = ContentInfo.getInstance((ASN1Sequence)p7obj);
			
			//内容转为sequence
			ASN1Sequence p7signdata = new DERSequence(p7seq.getContent());
				
			Enumeration<?> e = p7signdata.getObjects();
			
			//内容的序列
			ASN1Sequence p7signdata2 = DERSequence.getInstance(e.nextElement());
			Enumeration<?> e2 = p7signdata2.getObjects();
			
			//版本号
			e2.nextElement();
			
			//摘要算法列表
			e2.nextElement();
			
			//明文部分
			ContentInfo coninfo = ContentInfo.getInstance(e2.nextElement());
			// The embedded plaintext is what gets verified, so this only works for attached
			// signatures.
			byte[] plain = DEROctetString.getInstance(coninfo.getContent()).getOctets();
			
			//证书
			DERTaggedObject certtag = (DERTaggedObject) DERTaggedObject.getInstance(e2.nextElement()); 
			ASN1Sequence certAsn1Sequence = ASN1Sequence.getInstance(certtag.getObject());
			X509CertificateStructure x509CertificateStructure = new X509CertificateStructure(certAsn1Sequence);
			// Writes the signer's Base64 SubjectPublicKeyInfo to standard output on every call.
			System.out.println(new String(base64Encode(x509CertificateStructure.getSubjectPublicKeyInfo().getEncoded())));
			//签名结果
			ASN1Set derSet = DERSet.getInstance(e2.nextElement());
			Enumeration<?> e3 = derSet.getObjects();
			// Only the first SignerInfo is checked; others, if present, are ignored.
			SignerInfo signerinfo = SignerInfo.getInstance(e3.nextElement());
			//签名值
			byte[] signed = DEROctetString.getInstance(signerinfo.getEncryptedDigest()).getOctets();
			// Also writes the Base64 signature value to standard output.
			System.out.println(new String(base64Encode(signed)));
			
			// The public key comes from the embedded certificate, not from matching the
			// SignerInfo's issuer and serial; the provider is null, as in p7Sign.
			boolean verify = verify("SM3withSM2",x509CertificateStructure.getSubjectPublicKeyInfo().getEncoded(), 
					plain, signed, null, 0);
			
			// Maps the boolean to the documented codes: true gives 0, false gives 1.
			if(verify){
				ret = 0;
			}else{
				ret = 1;
			}
			return ret;
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}
	}
	
	/**
	 * Always throws; neither argument is read.
	 */
	public static boolean detachedP7SignVeify(byte[] signeddata,byte[] plain) throws CUCASecurityException{
		throw new CUCASecurityException("暂不支持");
	}

	/**
	 * Demonstrates the API: generates an RSA key pair, parses a sample certificate, verifies a
	 * sample SM2 signature against the certificate's public key, and computes an HMAC of a short
	 * message.
	 */
	public static void main(String[] args) throws Exception {

		String provider = "SOFT";

		// "7" is passed only to satisfy the non-empty curveno check.
		KeyPairInfo keyp = PKIUtil.generateAsymKeyPair("RSA", 1024, provider, "7");
		System.out.println(keyp.getPublicKey());
		
		String cert = "MIICoTCCAkegAwIBAgIDNS87MAoGCCqBHM9VAYN1MF8xCzAJBgNVBAYTAkNOMQ4wDAYDVQQIDAVKSUxJTjEUMBIGA1UECgwLQ0hJTkFVTklDT00xDTALBgNVBAsMBENVQ0ExGzAZBgNVBAMMEkNISU5BVU5JQ09NIFNNMiBDQTAeFw0xOTEyMDIwMDU5NTZaFw0yMDAxMDIwMDU5NTZaME4xCzAJBgNVBAYTAkNOMSIwIAYJKoZIhvcNAQkBFhN3YW5nd2VpQHN1cC1pbmZvLmNuMRswGQYDVQQDDBLmtYvor5XnjovlqIHkvIHkuJowWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAAR9sl7NfKMrwjOPeH430JdTyO6v0ckb6egkRn6jTgapzqdjtWpye28y5RndwSJmULJ70VhMdDUwQzgOk1+sHDFKo4IBATCB/jAfBgNVHSMEGDAWgBQKDklUzq4Xx8ZhSJHNAB2/ftH98jA6BgNVHR8EMzAxMC+gLaArhilodHRwOi8vNjEuMTM4LjE0Mi4yNzo4MDg2L2Rvd25sb2FkLzMzLmNybDAiBgorBgEEAalDZAUCBBQMEjQxMTUyMjE5ODYwNTIxMTExMTAiBgorBgEEAalDZAUNBBQMEjQxMTUyMjE5ODYwNTIxMTExMTAgBggqgRzQFAQBBAQUDBI0MTE1MjIxOTg2MDUyMTExMTEwCwYDVR0PBAQDAgbAMB0GA1UdDgQWBBQcCGE4YwacYejMBUxgFuCrKVj88DAJBgNVHRMEAjAAMAoGCCqBHM9VAYN1A0gAMEUCIQCQyOFfNw5yAewjNmXy+kw3UAs6U/fkLugmy/YLZVl9BQIgcZ15Bh1qjBSs0rtSl/uw2sZ3N8OTpp0T1OtzkmMH6lc=";
		// The certificate is passed as the bytes of Base64 text; getCertInfo decodes it only if
		// checkPEM returns a body.
		CertInfo certInfo = PKIUtil.getCertInfo(cert.getBytes());
		
		String indata = "352F3B";
		String signeddata = "MEQCIABbwXIn2xTg+jtHzQ4MP2VCcw69THinLoHb47V2MVcRAiBbPWwylznGdjmBBWzqx3/3bS/5H8uz5mraS0mCiM46kw==";
		// The data is the ASCII bytes of the hex-looking string, not the decoded bytes, and the
		// signature is Base64 text bytes handled by verify's PEM check.
		boolean ret = PKIUtil.verify("SM3withSM2", certInfo.getPublicKey(),
				indata.getBytes(), signeddata.getBytes(), provider, 1);

		System.out.println(ret);
		
	    String secret = PKIUtil.generateRandomAlphabetic(16);
		String message = "aabc123";		
	    // The random alphabetic string is used directly as the HMAC secret.
	    byte[] hmacdata = hMAC("HmacSHA256",message, secret);
	    System.out.println("hmacdata="+new String(PKIUtil.base64Encode(hmacdata)));
	}
	
}
