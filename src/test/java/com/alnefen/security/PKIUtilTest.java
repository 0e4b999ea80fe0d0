/*
 * Exercises PKIUtil's static API end to end with JUnit 4: random strings, Base64, HMAC, digests,
 * key generation, RSA and SM2 signing and encryption, symmetric ciphers, and certificate,
 * extension, P7B and PKCS#7 handling. Keys and certificates come from TestCerts, and files go into
 * a TemporaryFolder. Rejections are checked with assertRefused, which accepts only
 * CUCASecurityException, so any other exception type fails the test. Many calls pass keys as the
 * bytes of their Base64 text, which pins down the encodings PKIUtil accepts.
 */
package com.alnefen.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnefen.security.bean.CertInfo;
import com.alnefen.security.bean.KeyPairInfo;
import com.alnefen.security.exception.CUCASecurityException;
import com.alnefen.security.soft.sm2.SM2PublicKeyDer;
import com.alnefen.security.util.KeyFromDER;
import com.alnefen.security.util.SignatureAlgorithmConvert;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

public class PKIUtilTest {

	/**
	 * JUnit creates this directory before each test and deletes it afterwards, so written files
	 * never outlive a test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Lets assertRefused take lambdas whose bodies throw checked exceptions, which Runnable cannot
	 * do.
	 */
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when call throws CUCASecurityException. A normal return reaches fail, and any
	 * other exception propagates and fails the test.
	 */
	static void assertRefused(Call call) throws Exception {
		try {
			call.run();
			fail("expected CUCASecurityException");
		} catch (CUCASecurityException expected) {
		}
	}

	@Test
	public void randomStringsHaveTheirLengthAndAlphabet() throws Exception {
		// Each generator must return exactly the requested length drawn from its own alphabet; the
		// ASCII range runs from space to tilde.
		assertTrue(PKIUtil.generateRandomNumeric(20).matches("[0-9]{20}"));
		assertTrue(PKIUtil.generateRandomAlphabetic(20).matches("[a-zA-Z]{20}"));
		assertTrue(PKIUtil.generateRandomAlphanumeric(20).matches("[a-zA-Z0-9]{20}"));
		assertTrue(PKIUtil.generateRandomAscii(20).matches("[\\x20-\\x7e]{20}"));
		// A zero length is refused rather than returning an empty string.
		assertRefused(() -> PKIUtil.generateRandomAscii(0));
	}

	@Test
	public void base64RoundTrip() throws Exception {
		// Five input bytes give eight Base64 characters, ending in one '=' pad.
		assertEquals("aGVsbG8=", new String(PKIUtil.base64Encode("hello".getBytes())));
		assertEquals("hello", new String(PKIUtil.base64Decode("aGVsbG8=".getBytes())));
		assertRefused(() -> PKIUtil.base64Encode(new byte[0]));
	}

	@Test
	public void hmacMatchesKnownVector() throws Exception {
		// RFC 4231, test case 2
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
				Hex.toHexString(PKIUtil.hMAC("HmacSHA256", "what do ya want for nothing?", "Jefe")));
		// The HmacSM3 name must be refused with CUCASecurityException.
		assertRefused(() -> PKIUtil.hMAC("HmacSM3", "message", "Jefe"));
	}

	@Test
	public void digestsMatchKnownVectors() throws Exception {
		// PKIUtil takes text input and short names such as SHA1 and SHA256; all five results are
		// fixed hex values for "abc".
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.toHexString(PKIUtil.digest("abc", "SHA1")));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				Hex.toHexString(PKIUtil.digest("abc", "SHA256")));
		assertEquals("da853b0d3f88d99b30283a69e6ded6bb", Hex.toHexString(PKIUtil.digest("abc", "MD2")));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hex.toHexString(PKIUtil.digest("abc", "MD5")));
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
				Hex.toHexString(PKIUtil.digest("abc", "SM3")));
		// An empty string is refused before any hashing, and the name SHA512 is refused as well.
		assertRefused(() -> PKIUtil.digest("", "SHA1"));
		assertRefused(() -> PKIUtil.digest("abc", "SHA512"));
	}

	@Test
	public void digestOfAFile() throws Exception {
		File file = folder.newFile("data.txt");
		Files.write(file.toPath(), "abc".getBytes());
		// The file holds the same three bytes as the string test, so its SM3 value matches
		// digest("abc", "SM3").
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
				Hex.toHexString(PKIUtil.digestFile(file.getPath(), "SM3")));
		assertRefused(() -> PKIUtil.digestFile(new File(folder.getRoot(), "missing").getPath(), "SM3"));
	}

	@Test
	public void keyPairsAndSymmetricKeys() throws Exception {
		KeyPairInfo rsa = PKIUtil.generateAsymKeyPair("RSA", 1024, "SOFT", "7");
		// A request for 1024 bits must give a modulus of exactly 1024 bits.
		assertEquals(1024, KeyFromDER.getRSAPublicKey(rsa.getPublicKey()).getModulus().bitLength());
		// The Base64 private key must parse back to the same DER that getPrikey holds.
		assertArrayEquals(rsa.getPrikey(), KeyFromDER.getRSAPrivateKey(rsa.getPrivateKey()).getEncoded());
		KeyPairInfo sm2 = PKIUtil.generateAsymKeyPair("SM2", 256, "SOFT", "7");
		// The SM2 public key's algorithm identifier must map back to "SM2".
		assertEquals("SM2", SignatureAlgorithmConvert.getAlgByIdentify(
				SubjectPublicKeyInfo.getInstance(sm2.getPubkey()).getAlgorithm()));
		assertArrayEquals(sm2.getPubkey(), Base64.decode(sm2.getPublicKey()));
		// DSA is not an accepted key type and is refused.
		assertRefused(() -> PKIUtil.generateAsymKeyPair("DSA", 1024, "SOFT", "7"));

		// Key length in bytes is bits divided by 8: 64 gives 8, 192 gives 24, 256 gives 32 and 128
		// gives 16. The DESede family is named DESEDE here.
		assertEquals(8, PKIUtil.generateSymKeyPair("DES", 64, "SOFT").length);
		assertEquals(24, PKIUtil.generateSymKeyPair("DESEDE", 192, "SOFT").length);
		assertEquals(32, PKIUtil.generateSymKeyPair("AES", 256, "SOFT").length);
		assertEquals(16, PKIUtil.generateSymKeyPair("SM4", 128, "SOFT").length);
	}

	@Test
	public void signAndVerifyWithBase64Keys() throws Exception {
		byte[] message = "to be signed".getBytes();
		byte[] changed = "to be signeD".getBytes();
		KeyPairInfo rsa = TestCerts.keys("RSA");
		// Each listed RSA variant must verify the original message and reject it once one letter
		// changes case.
		for (String type : new String[] { "MD2withRSA", "MD4withRSA", "MD5withRSA", "SHA1withRSA", "SHA224withRSA",
				"SHA256withRSA", "SHA384withRSA", "SHA512withRSA" }) {
			// Keys travel as the bytes of their Base64 text, and the RSA call passes null for the
			// public key.
			byte[] signature = PKIUtil.sign(type, rsa.getPrivateKey().getBytes(), null, message, "SOFT", 0);
			assertTrue(type, PKIUtil.verify(type, rsa.getPublicKey().getBytes(), message, signature, "SOFT", 0));
			assertFalse(type, PKIUtil.verify(type, rsa.getPublicKey().getBytes(), changed, signature, "SOFT", 0));
		}
		KeyPairInfo sm2 = TestCerts.keys("SM2");
		// SM2 signing is given the public key as well.
		byte[] signature = PKIUtil.sign("SM3withSM2", sm2.getPrivateKey().getBytes(), sm2.getPublicKey().getBytes(),
				message, "SOFT", 0);
		assertTrue(PKIUtil.verify("SM3withSM2", sm2.getPublicKey().getBytes(), message, signature, "SOFT", 0));
		assertFalse(PKIUtil.verify("SM3withSM2", sm2.getPublicKey().getBytes(), changed, signature, "SOFT", 0));
		// a bare 64-byte X||Y key is taken as well as the DER one
		byte[] xy = SM2PublicKeyDer.sm2PubkeyDerDecode(sm2.getPubkey());
		assertTrue(PKIUtil.verify("SM3withSM2", Base64.encode(xy), message, signature, null, 0));
		// A mismatched name such as SM3withRSA is refused.
		assertRefused(() -> PKIUtil.sign("SM3withRSA", rsa.getPrikey(), null, message, "SOFT", 0));
		// So is SM2 signing with the raw DER private key and no public key.
		assertRefused(() -> PKIUtil.sign("SM3withSM2", sm2.getPrikey(), null, message, "SOFT", 0));
	}

	@Test
	public void asymmetricEncryptionRoundTrips() throws Exception {
		byte[] plain = "secret message".getBytes();
		KeyPairInfo rsa = TestCerts.keys("RSA");
		// Encryption takes the public key and decryption the private one; true selects encryption.
		byte[] rsaCipher = PKIUtil.asymCryption("RSA", rsa.getPublicKey().getBytes(), null, true, plain);
		assertArrayEquals(plain, PKIUtil.asymCryption("RSA", rsa.getPrivateKey().getBytes(), null, false, rsaCipher));

		KeyPairInfo sm2 = TestCerts.keys("SM2");
		byte[] sm2Cipher = PKIUtil.asymCryption("SM2", sm2.getPublicKey().getBytes(), null, true, plain);
		assertFalse(Arrays.equals(plain, sm2Cipher));
		// SM2 decryption is given the public key as well as the private one.
		assertArrayEquals(plain, PKIUtil.asymCryption("SM2", sm2.getPrivateKey().getBytes(),
				sm2.getPublicKey().getBytes(), false, sm2Cipher));
	}

	@Test
	public void symmetricEncryptionRoundTrips() throws Exception {
		// Seventeen is not a multiple of 8 or 16, so padding fills a last block: 24 bytes for DES
		// and 32 for AES.
		byte[] plain = "seventeen bytes!!".getBytes();
		// Each row gives the symCryption type, the key generator name and the key size in bits.
		String[][] types = { { "DESede_CBC", "DESEDE", "192" }, { "DES_CBC", "DES", "64" }, { "DES_ECB", "DES", "64" },
				{ "AES128_CBC", "AES", "128" }, { "AES256_CBC", "AES", "256" }, { "SM4", "SM4", "128" } };
		for (String[] type : types) {
			byte[] key = PKIUtil.generateSymKeyPair(type[1], Integer.parseInt(type[2]), "SOFT");
			byte[] cipher = PKIUtil.symCryption(type[0], key, true, plain);
			// Only the first 17 bytes are compared, since the ciphertext is longer than the input.
			assertFalse(type[0], Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
			assertArrayEquals(type[0], plain, PKIUtil.symCryption(type[0], key, false, cipher));
		}
		// GB/T 32907 example: the first block is the bare SM4 result, the padding block follows
		byte[] sm4 = Hex.decode("0123456789abcdeffedcba9876543210");
		assertEquals("681edf34d206965e86b3e94f536e4246",
				Hex.toHexString(PKIUtil.symCryption("SM4", sm4, true, sm4)).substring(0, 32));
		assertRefused(() -> PKIUtil.symCryption("AES192_CBC", sm4, true, plain));
	}

	@Test
	public void readsACertificateFromDerAndBase64() throws Exception {
		KeyPairInfo keys = TestCerts.keys("SM2");
		// A self-signed SM2 certificate with serial 7, so issuer and subject are the same name.
		byte[] der = TestCerts.cert("SM2", keys, TestCerts.CA_NAME, keys, 7, null);
		// The same checks run on the DER bytes and on their Base64 text, so getCertInfo must
		// accept both.
		for (byte[] cert : new byte[][] { der, Base64.encode(der) }) {
			CertInfo info = PKIUtil.getCertInfo(cert);
			assertEquals("CN=Test CA,O=Alnefen,C=CN", info.getSubjectDN());
			assertEquals("CN=Test CA,O=Alnefen,C=CN", info.getIssuerDN());
			assertEquals("SM2", info.getSigAlgOID());
			assertArrayEquals(keys.getPubkey(), info.getPublicKey());
			assertEquals(7, info.getX509cert().getSerialNumber().intValue());
		}
		// Bytes that are neither a DER certificate nor Base64 of one are refused.
		assertRefused(() -> PKIUtil.getCertInfo("not a certificate".getBytes()));
	}

	@Test
	public void readsOneExtension() throws Exception {
		KeyPairInfo keys = TestCerts.keys("RSA");
		byte[] keyId = Hex.decode("0102030405060708090a0b0c0d0e0f1011121314");
		// a value of 128 bytes or more has a longer length header
		byte[] longValue = new byte[200];
		Arrays.fill(longValue, (byte) 7);
		byte[] der = TestCerts.cert("RSA", keys, TestCerts.CA_NAME, keys, 1, Arrays.asList(
				new Extension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(keyId).getEncoded()),
				new Extension(new ASN1ObjectIdentifier("1.2.3.4"), false, new DEROctetString(longValue).getEncoded())));
		// The returned bytes are the extension's inner value: the 20-byte identifier without its
		// OCTET STRING header.
		assertArrayEquals(keyId, PKIUtil.getCertExtInfoString(der, "2.5.29.14"));
		// The 200 bytes likewise come back bare. Their DER length header is two bytes, 0x81 then
		// 0xC8, since 200 exceeds 127.
		assertArrayEquals(longValue, PKIUtil.getCertExtInfoString(der, "1.2.3.4"));
		// An OID the certificate does not carry returns null rather than throwing, and Base64
		// input is accepted here too.
		assertNull(PKIUtil.getCertExtInfoString(Base64.encode(der), "2.5.29.15"));
	}

	@Test
	public void packagesCertificatesIntoP7B() throws Exception {
		KeyPairInfo keys = TestCerts.keys("RSA");
		byte[] ca = TestCerts.cert("RSA", keys, TestCerts.CA_NAME, keys, 1, null);
		byte[] user = TestCerts.cert("RSA", TestCerts.keys("RSA"), new X500Name("CN=User,C=CN"), keys, 2, null);
		// packageP7B takes Base64 certificates and returns Base64 text, which the JDK factory must
		// split back into both certificates.
		String p7b = PKIUtil.packageP7B(Arrays.asList(new String(Base64.encode(ca)), new String(Base64.encode(user))));
		Collection<?> certs = CertificateFactory.getInstance("X.509")
				.generateCertificates(new ByteArrayInputStream(Base64.decode(p7b)));
		assertEquals(2, certs.size());
	}

	@Test
	public void verifiesACertificateAgainstItsCA() throws Exception {
		for (String alg : new String[] { "RSA", "SM2" }) {
			KeyPairInfo caKeys = TestCerts.keys(alg);
			byte[] ca = TestCerts.cert(alg, caKeys, TestCerts.CA_NAME, caKeys, 1, null);
			X500Name userName = new X500Name("CN=User,C=CN");
			byte[] user = TestCerts.cert(alg, TestCerts.keys(alg), userName, caKeys, 2, null);
			// A user certificate signed with the CA's keys returns 0. The CA is given as Base64
			// here and as DER below.
			assertEquals(alg, 0, PKIUtil.verifyCert(user, Base64.encode(ca)));
			long now = System.currentTimeMillis();
			// Validity runs from 730 days to 365 days before now, at 86,400,000 ms per day, so the
			// certificate has expired and verifyCert must return 1.
			byte[] expired = TestCerts.cert(alg, TestCerts.keys(alg), userName, TestCerts.CA_NAME, caKeys, 4, null,
					new Date(now - 730L * 86400000L), new Date(now - 365L * 86400000L));
			assertEquals(alg, 1, PKIUtil.verifyCert(expired, ca));

			// Issued under the CA's name but signed by an unrelated key pair.
			byte[] forged = TestCerts.cert(alg, TestCerts.keys(alg), userName, TestCerts.keys(alg), 3, null);
			try {
				assertEquals(alg, 1, PKIUtil.verifyCert(forged, ca));
			} catch (CUCASecurityException refused) {
				// the RSA path reports a bad signature by throwing
			}
		}
	}

	@Test
	public void sm2Pkcs7SignatureVerifies() throws Exception {
		KeyPairInfo keys = TestCerts.keys("SM2");
		byte[] cert = TestCerts.cert("SM2", keys, TestCerts.CA_NAME, keys, 1, null);
		// The private key is passed as the bytes of its Base64 text, together with the DER
		// certificate.
		byte[] p7 = PKIUtil.p7Sign("SM3withSM2", "signed content".getBytes(), keys.getPrivateKey().getBytes(), cert,
				true, true);
		// 0 means the attached signature verified, for DER and Base64 input alike.
		assertEquals(0, PKIUtil.attachedP7SignVeify(p7));
		assertEquals(0, PKIUtil.attachedP7SignVeify(Base64.encode(p7)));
		// the signer names SM3 as its digest and SM2 signing as its signature algorithm
		ASN1Sequence signedData = ASN1Sequence.getInstance(ContentInfo.getInstance(p7).getContent());
		// SignerInfos is the last element of SignedData, and the first signer is the one checked.
		SignerInfo signer = SignerInfo.getInstance(
				ASN1Set.getInstance(signedData.getObjectAt(signedData.size() - 1)).getObjectAt(0));
		assertEquals("1.2.156.10197.1.401", signer.getDigestAlgorithm().getAlgorithm().getId());
		assertEquals("1.2.156.10197.1.301.1", signer.getDigestEncryptionAlgorithm().getAlgorithm().getId());
	}

	@Test
	public void exampleRunsToItsEnd() throws Exception {
		// Only checks that the example program finishes without throwing.
		PKIUtil.main(new String[0]);
	}
}
