/*
 * Checks X.509 certificates against a trust anchor and against a CRL, and reports the outcome as
 * an int code rather than a boolean. VerifyCert parses both DER inputs through CertInfo and
 * rejects early on a name mismatch, an algorithm mismatch or a validity failure. It then verifies
 * the signature through the JCA for RSA, or otherwise through the SOFT SM2 provider, which gets
 * its raw TBS bytes and signature from constructX509CertStructure. verifyCertificateByCrl relies
 * on DERToObj to turn both inputs into JCA objects and then asks the CRL whether the certificate
 * is revoked.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.bean.CertInfo;
import com.alnefen.security.exception.CUCASecurityException;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

/**
 * 辅助类，主要用于证书验证（包括证书信任链以及CRL）等功能
 * 
 */
public  class CertParseBase {

	/**
	 * 使用根证书验证证书的有效性
	 * 
	 * @param certToBeCheck
	 *            DER编码的数字证书
	 * @param rootCert
	 *            根证书(作为信任锚)
	 * @return 0=验证通过<br>
	 *         1=验证未通过<br>
	 * @throws CUCASecurityException
	 */
	public int VerifyCert(byte[] certToBeCheck, byte[] rootCert)
			throws CUCASecurityException {
		// Starts as failure, so that only a signature check that completes can set 0.
		int verifyRet = 1;
		try {
			CertInfo user = new CertInfo(certToBeCheck);
			CertInfo root = new CertInfo(rootCert);
			// The chain is checked by name only: the certificate's issuer DN must equal the root's
			// subject DN, or 1 is returned before any signature work.
			if (!user.getIssuerDN().equals(root.getSubjectDN())) {
				return 1;
			}

			if (!user.getSigAlgOID().equals(root.getSigAlgOID())) {
				return 1;
			}

			// 不在有效期内的证书不通过
			try {
				user.getX509cert().checkValidity();
			} catch (CertificateException e) {
				return 1;
			}

			IAsymmAlgorithms iAsymmAlgorithms = null;
			// Here a bad signature makes verify throw, and the outer catch turns that into
			// CUCASecurityException, so an RSA failure surfaces as an exception while the SM2
			// branch returns 1.
			if (user.getSigAlgOID().equals("RSA")) {
				// RSA
				user.getX509cert().verify(root.getX509cert().getPublicKey());
				verifyRet = 0;
			} else {
				// SM2：用根证书公钥验证待验证证书TBS部分的签名
                X509CertificateStructure userCertStructure = constructX509CertStructure(certToBeCheck);               
                // The signature BIT STRING bytes and the DER of the TBSCertificate are checked
                // against the root key, which KeyFromDER extracts as SM2 X and Y coordinates.
                byte[] signdata = userCertStructure.getSignature().getBytes();
                byte[] indata=userCertStructure.getTBSCertificate().getEncoded();
                iAsymmAlgorithms = Algorithms.getAsymmAlgorithms("SOFT").getSM2Algorithms();
                PublicKey pubkey = KeyFromDER.getPublicKeyFromCert(rootCert);
                boolean exvret = iAsymmAlgorithms.externalVerify(
                "",pubkey,signdata, indata);
                if(exvret){
                	verifyRet = 0;
                }else{
                	verifyRet = 1;
                }
			}
			return verifyRet;
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage());
		}

	}

	/**
	 * 验证证书是否在 CRL上
	 * <p>
	 * 输入DER编码的证书以及CRL数据<br>
	 * 
	 * @param cert
	 *            DER编码的数字证书
	 * @param crl
	 *            DER编码的CRL数据
	 * @return 1=证书被吊销<br>
	 *         0=证书未被吊销<br>
	 * @throws CUCASecurityException
	 */
	public static int verifyCertificateByCrl(byte[] cert, byte[] crl)
			throws CUCASecurityException {
		// A null or unparsable certificate or CRL raises CUCASecurityException from DERToObj
		// before the revocation check runs.
		X509Certificate x509cert = DERToObj.getX509CertificateFromDer(cert);

		X509CRL x509crl = DERToObj.getX509CrlFromDer(crl);
		boolean isOnCrl = x509crl.isRevoked(x509cert);

		if (isOnCrl) {
			return 1;
		} else {
			return 0;
		}

	}

	/**
	 * Reads only the first ASN.1 object of the input and casts it to a sequence, so input that
	 * does not start with a sequence throws ClassCastException to the caller.
	 */
	private static X509CertificateStructure constructX509CertStructure(byte[] byteCert)throws Exception{
		ByteArrayInputStream bIn=new ByteArrayInputStream(byteCert);
		ASN1InputStream aIn=new ASN1InputStream(bIn);
		
		ASN1Sequence seq =(ASN1Sequence)aIn.readObject();
		X509CertificateStructure cert = new X509CertificateStructure(seq);
		aIn.close();
		return cert;
	}
	

}
