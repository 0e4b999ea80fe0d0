/*
 * Parses a DER certificate once, in the constructor, and keeps the parts callers read: issuer and
 * subject DN strings, the signature algorithm family, the SubjectPublicKeyInfo DER and a JCA
 * X509Certificate. Bouncy Castle's ASN.1 Certificate supplies the text fields and the key bytes.
 * The X509Certificate is built separately from the same bytes through Algorithms.PROVIDER. Fields
 * are set only in the constructor, so each getter returns a stored value.
 */
package com.alnefen.security.bean;

import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.exception.CUCASecurityException;
import com.alnefen.security.util.SignatureAlgorithmConvert;

import org.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 证书信息，RSA及SM2证书均可读取
 */
public class CertInfo {

	private String issuerDN;
	private String subjectDN;
	private String sigAlgOID;
	private byte[] publicKey;
	private X509Certificate x509cert;

	/**
	 * @param cert DER编码的证书
	 * @throws CUCASecurityException 无法解析时
	 */
	public CertInfo(byte[] cert) throws CUCASecurityException {
		try {
			Certificate certificate = Certificate.getInstance(cert);
			issuerDN = certificate.getIssuer().toString();
			subjectDN = certificate.getSubject().toString();
			// 签名算法如SHA256withRSA、SM3withSM2，取with之后的算法族
			String signAlg = SignatureAlgorithmConvert.getAlgByIdentify(certificate.getSignatureAlgorithm());
			// Keeps what follows "with". For "SM3withSM2" indexOf gives 3, plus 4 is 7, which
			// leaves "SM2". For "SHA256withRSA" it gives 6 + 4 = 10, which leaves "RSA".
			sigAlgOID = signAlg.substring(signAlg.indexOf("with") + 4);
			publicKey = certificate.getSubjectPublicKeyInfo().getEncoded("DER");
			// JDK不识别SM2曲线，由Bouncy Castle的provider解析
			x509cert = (X509Certificate) CertificateFactory.getInstance("X.509", Algorithms.PROVIDER)
					.generateCertificate(new ByteArrayInputStream(cert));
		} catch (Exception e) {
			throw new CUCASecurityException("Parse certificate failed!", e);
		}
	}

	/**
	 * @return 颁发者DN
	 */
	public String getIssuerDN() {
		return issuerDN;
	}

	/**
	 * @return 主题DN
	 */
	public String getSubjectDN() {
		return subjectDN;
	}

	/**
	 * @return 签名算法族，"RSA"或"SM2"
	 */
	public String getSigAlgOID() {
		return sigAlgOID;
	}

	/**
	 * @return 公钥的SubjectPublicKeyInfo DER编码
	 */
	public byte[] getPublicKey() {
		return publicKey;
	}

	public X509Certificate getX509cert() {
		return x509cert;
	}
}
