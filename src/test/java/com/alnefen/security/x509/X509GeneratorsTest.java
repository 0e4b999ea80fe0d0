/*
 * Runs the x509 generators end to end. It builds and decodes a certificate for both RSA and SM2,
 * and builds, signs and decodes a request for both. It also has a subordinate SM2 CA issue a CRL,
 * saves it as Base64 and checks two certificates against it. Each item is made the same way: build
 * the generator, sign its getIndata bytes with PKIUtil.sign, then hand the signature back to
 * assemble the encoded object.
 */
package com.alnefen.security.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnefen.security.PKIUtil;
import com.alnefen.security.TestCerts;
import com.alnefen.security.bean.KeyPairInfo;
import com.alnefen.security.x509.cert.X509CertificateGenerator;
import com.alnefen.security.x509.crl.CRLEntryExt;
import com.alnefen.security.x509.crl.X509CRLGenerator;
import com.alnefen.security.x509.csr.CertificateRequestGenerator;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509CRL;
import java.util.Arrays;
import java.util.Date;

public class X509GeneratorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildsAndDecodesACertificate() throws Exception {
		// Each pass makes new key pairs, and alg is given as the assertion message so that a
		// failure names the algorithm.
		for (String alg : new String[] { "RSA", "SM2" }) {
			KeyPairInfo caKeys = TestCerts.keys(alg);
			KeyPairInfo userKeys = TestCerts.keys(alg);
			// an end in 2050 or later needs a four-digit year
			Date notBefore = new Date(1700000000000L);
			// Both values are whole seconds, so they survive certificate time encoding and still
			// compare equal at the checks on notBefore and notAfter.
			Date notAfter = new Date(2900000000000L);
			// Serial 0x80 is 128. Its only byte has the high bit set, so the DER integer gets a
			// leading zero byte, which is why the decoder reports "0080".
			byte[] der = TestCerts.cert(alg, userKeys, new X500Name("CN=User,O=Alnefen,C=CN"), TestCerts.CA_NAME, caKeys,
					0x80, Arrays.asList(new Extension(Extension.basicConstraints, true, new BasicConstraints(false).getEncoded())),
					notBefore, notAfter);

			X509CertificateGenerator decoded = new X509CertificateGenerator();
			// decode takes the Base64 text after format, not raw DER.
			decoded.decode(X509CertificateGenerator.format(new String(Base64.encode(der))));
			assertEquals(alg, "CN=Test CA,O=Alnefen,C=CN", decoded.getIssuer());
			assertEquals(alg, "CN=User,O=Alnefen,C=CN", decoded.getSubject());
			assertEquals(alg, "0080", decoded.getSerialNumber());
			assertEquals(alg, TestCerts.signAlg(alg), decoded.getSignAlg());
			assertEquals(alg, 3, decoded.getVersion());
			assertEquals(alg, notBefore, decoded.getNotBefore());
			assertEquals(alg, notAfter, decoded.getNotAfter());
			assertArrayEquals(alg, userKeys.getPubkey(), decoded.getPublicKey().getEncoded());
			// BasicConstraints(false) encodes as an empty sequence, which the decoder shows as
			// "[]", while an extension that is not present gives null.
			assertEquals(alg, "[]", decoded.getX509CertificateExtension(Extension.basicConstraints.getId()));
			assertNull(alg, decoded.getX509CertificateExtension(Extension.keyUsage.getId()));
			// Verifying the signature against the re-encoded TBSCertificate with the CA key ties
			// the decoded certificate to the bytes that were signed.
			assertTrue(alg, PKIUtil.verify(TestCerts.signAlg(alg), caKeys.getPubkey(),
					decoded.getCertificate().getTBSCertificate().getEncoded(), decoded.getSignData(), "SOFT", 0));
		}
	}

	@Test
	public void buildsSignsAndDecodesARequest() throws Exception {
		for (String alg : new String[] { "RSA", "SM2" }) {
			KeyPairInfo keys = TestCerts.keys(alg);
			X500Name name = new X500Name("CN=Requester,C=CN");
			// The request is built from the name and public key, and getIndata gives the bytes its
			// own private key must sign.
			CertificateRequestGenerator request = new CertificateRequestGenerator(name, TestCerts.publicKey(alg, keys));
			byte[] signature = PKIUtil.sign(TestCerts.signAlg(alg), keys.getPrikey(), keys.getPubkey(),
					request.getIndata(), "SOFT", 0);
			request.generate(signature, TestCerts.signAlg(alg));

			CertificateRequestGenerator decoded = new CertificateRequestGenerator();
			decoded.decode(CertificateRequestGenerator.format(request.getCsr()));
			assertEquals(alg, name, decoded.getX509Name());
			assertEquals(alg, alg, decoded.getKeyAlg());
			assertArrayEquals(alg, keys.getPubkey(), decoded.getPublicKey().getEncoded());

			// Signing unrelated data with the same key and calling generate again replaces the
			// signature, so decoding must fail with SecurityException.
			byte[] otherSignature = PKIUtil.sign(TestCerts.signAlg(alg), keys.getPrikey(), keys.getPubkey(),
					"other data".getBytes(), "SOFT", 0);
			request.generate(otherSignature, TestCerts.signAlg(alg));
			try {
				new CertificateRequestGenerator().decode(request.getCsr());
				fail(alg + ": a request whose signature does not match was accepted");
			} catch (SecurityException expected) {
			}
		}
	}

	@Test
	public void buildsACrlThatRevokesACertificate() throws Exception {
		// The CRL's CA is a subordinate one: its certificate's issuer is a root, not itself.
		KeyPairInfo caKeys = TestCerts.keys("SM2");
		// The CA's certificate is signed by a separate root key pair and has no extensions.
		byte[] ca = TestCerts.cert("SM2", caKeys, TestCerts.CA_NAME, new X500Name("CN=Root CA,O=Alnefen,C=CN"),
				TestCerts.keys("SM2"), 1, null);
		X500Name userName = new X500Name("CN=User,C=CN");
		// a serial whose first byte is 80 or above is still positive
		byte[] revoked = TestCerts.cert("SM2", TestCerts.keys("SM2"), userName, caKeys, 0x9001, null);
		// Serial 0x1002 is not listed in the CRL, so the check expects 0 for this certificate.
		byte[] valid = TestCerts.cert("SM2", TestCerts.keys("SM2"), userName, caKeys, 0x1002, null);

		CRLEntryExt entry = new CRLEntryExt();
		// The serial is given as hex text, and it reads back as 0x9001, which is 36865.
		entry.setSerialNumber("9001");
		entry.setRevokeTime(new Date());
		entry.setReasonFlag(1);
		Date now = new Date();
		// a next update in 2050 or later needs a four-digit year
		Date nextUpdate = new Date(2900000000000L);
		// The CA certificate is passed as Base64 text.
		X509CRLGenerator generator = new X509CRLGenerator(new String(Base64.encode(ca)), Arrays.asList(entry), now,
				nextUpdate, 5, "SM3withSM2");
		byte[] signature = PKIUtil.sign("SM3withSM2", caKeys.getPrikey(), caKeys.getPubkey(), generator.getIndata(),
				"SOFT", 0);
		X509CRL crl = generator.getWholeCRL(signature, "SM3withSM2");
		File file = folder.newFile("ca.crl");
		// The file holds Base64 text, not DER, and getCrlInfo reads it back from there.
		Files.write(file.toPath(), Base64.encode(crl.getEncoded()));

		X509CRL read = PKIUtil.getCrlInfo(file.getPath()).getX509crl();
		assertEquals(0x9001, read.getRevokedCertificates().iterator().next().getSerialNumber().intValue());
		assertEquals(nextUpdate, read.getNextUpdate());
		// The revoked certificate is passed as raw DER and the valid one as Base64, and the
		// expected results are 1 and 0.
		assertEquals(1, PKIUtil.verifyCertByCrl(revoked, file.getPath()));
		assertEquals(0, PKIUtil.verifyCertByCrl(Base64.encode(valid), file.getPath()));
	}
}
