package com.alnefen.security;

import com.alnefen.security.bean.KeyPairInfo;
import com.alnefen.security.util.KeyFromDER;
import com.alnefen.security.x509.cert.X509CertificateGenerator;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.Date;
import java.util.List;

/**
 * Makes keys and certificates for the tests with the library's own generator and PKIUtil.sign.
 */
public class TestCerts {

	public static final X500Name CA_NAME = new X500Name("CN=Test CA,O=Alnefen,C=CN");

	public static KeyPairInfo keys(String alg) throws Exception {
		return PKIUtil.generateAsymKeyPair(alg, 1024, "SOFT", "7");
	}

	public static String signAlg(String alg) {
		return alg.equals("RSA") ? "SHA256withRSA" : "SM3withSM2";
	}

	public static PublicKey publicKey(String alg, KeyPairInfo keys) {
		return alg.equals("RSA") ? KeyFromDER.getRSAPublicKey(keys.getPublicKey())
				: KeyFromDER.getSM2PublicKey(keys.getPublicKey());
	}

	/** A certificate for subjectKeys, issued by CA_NAME with signerKeys. */
	public static byte[] cert(String alg, KeyPairInfo subjectKeys, X500Name subject, KeyPairInfo signerKeys,
			long serial, List<Extension> extensions) throws Exception {
		return cert(alg, subjectKeys, subject, CA_NAME, signerKeys, serial, extensions);
	}

	/** A certificate for subjectKeys, issued by issuer with signerKeys, valid from yesterday for a year. */
	public static byte[] cert(String alg, KeyPairInfo subjectKeys, X500Name subject, X500Name issuer,
			KeyPairInfo signerKeys, long serial, List<Extension> extensions) throws Exception {
		long now = System.currentTimeMillis();
		return cert(alg, subjectKeys, subject, issuer, signerKeys, serial, extensions, new Date(now - 86400000L),
				new Date(now + 365L * 86400000L));
	}

	/** A certificate for subjectKeys, issued by issuer with signerKeys, valid from notBefore to notAfter. */
	public static byte[] cert(String alg, KeyPairInfo subjectKeys, X500Name subject, X500Name issuer,
			KeyPairInfo signerKeys, long serial, List<Extension> extensions, Date notBefore, Date notAfter)
			throws Exception {
		X509CertificateGenerator generator = new X509CertificateGenerator(publicKey(alg, subjectKeys), issuer,
				subject, BigInteger.valueOf(serial), signAlg(alg), notBefore, notAfter, extensions);
		byte[] signature = PKIUtil.sign(signAlg(alg), signerKeys.getPrikey(), signerKeys.getPubkey(),
				generator.getIndata(), "SOFT", 0);
		return generator.generateX509Certificate(signature).getEncoded();
	}
}
