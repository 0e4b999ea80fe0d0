/*
 * Builds X.509 v3 certificates in two steps and parses existing ones. The eight-argument
 * constructor assembles the to-be-signed structure from a public key, issuer and subject names,
 * serial, signature algorithm name, validity dates and extensions. getIndata hands its DER bytes
 * to an external signer, and generateX509Certificate joins that structure, its algorithm
 * identifier and the returned signature into a certificate, so the constructor must run before
 * both. decode instead strips PEM armour from Base64 text and fills the fields read by the
 * getters. format wraps Base64 text back into 64-character PEM lines.
 */
package com.alnefen.security.x509.cert;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import com.alnefen.security.util.KeyFromDER;
import com.alnefen.security.util.SignatureAlgorithmConvert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

public class X509CertificateGenerator {

	/*to-be-signed part of the certificate being generated*/
	private TBSCertificate tbs;

	/*got from the cert, DER*/
	private Certificate certificate;
	/**
	 * Base64 of the DER certificate: either the encoding produced by generateX509Certificate, or
	 * the armour-stripped input given to decode.
	 */
	private String base64CertString;
	private X509Certificate x509Certificate;

	/**
	 * Set only by decode, so it stays 0 for a certificate built by this class.
	 */
	private int version;

	/**
	 * Set only by decode; extensions passed to the constructor go into tbs and not here, so
	 * getX509CertificateExtension sees only decoded extensions.
	 */
	private Extensions extensions;
	
	/*for decode*/
	private String issuer;
	private String subject;
	private String signAlg;
	private PublicKey publicKey;
	private byte[] signData;
	private String serialNumber;

	private Date notBefore;
	private Date notAfter;

	public X509CertificateGenerator(PublicKey publicKey,
	        X500Name issuer, X500Name subject, BigInteger serialNumber, String signAlg, Date notBefore, Date notAfter, List<Extension> extensions)
			throws NoSuchAlgorithmException, IOException  {

		tbs = generateTBSCertificate(publicKey, issuer, subject, serialNumber, signAlg, notBefore, notAfter, extensions);
	}
	
	/**
	 * Leaves tbs null, so this instance is only for decode and the getters, not for getIndata or
	 * generateX509Certificate.
	 */
	public X509CertificateGenerator() {}

	private TBSCertificate generateTBSCertificate(PublicKey publicKey,
	        X500Name issuer, X500Name subject, BigInteger serialNumber, String signAlg, Date notBefore, Date notAfter, List<Extension> extensions) throws NoSuchAlgorithmException, IOException {
		V3TBSCertificateGenerator v3 = new V3TBSCertificateGenerator();

		v3.setIssuer(issuer);
		v3.setSubject(subject);

		// UTCTime for the years 1950 to 2049, GeneralizedTime for the others.
		v3.setStartDate(new Time(notBefore));
    v3.setEndDate(new Time(notAfter));

		v3.setSerialNumber(new ASN1Integer(serialNumber));

		// The identifier placed in the TBS is copied again as the outer signature algorithm by
		// generateX509Certificate, so the external signer must use this same algorithm.
		v3.setSignature(SignatureAlgorithmConvert.getSignAlgorithmIdentifier(signAlg));

		// getEncoded returns the key's X.509 SubjectPublicKeyInfo DER, which is re-read here as an
		// ASN.1 sequence so that it can be embedded as is.
		ByteArrayInputStream bais = new ByteArrayInputStream(publicKey.getEncoded());
		ASN1InputStream is = new ASN1InputStream(bais);
		SubjectPublicKeyInfo pkInfo = new SubjectPublicKeyInfo((ASN1Sequence)is.readObject());
		v3.setSubjectPublicKeyInfo(pkInfo);

		// With a null list, the TBS gets no extensions field.
		if (extensions != null) {
		  ExtensionsGenerator eg = new ExtensionsGenerator();
		  for(int i=0; i< extensions.size(); i++) {
		    Extension extension = extensions.get(i);
		    // Each extension is re-added with its OID, its critical flag and the raw octets of its
		    // value.
		    eg.addExtension(extension.getExtnId(), extension.isCritical(), extension.getExtnValue().getOctets());
		  }
		  v3.setExtensions(eg.generate());
		}
		tbs = v3.generateTBSCertificate();

		return tbs;
	}

	/**
	 * Generate the Data of for signing as a DER encoded byte array
	 * the sign algorithm must be init
	 *
	 * @return the data to be signed, in DER encoded byte array format
	 * @throws IOException if the encoding is wrong
	 */
	public byte[] getIndata() throws IOException {

		// These are the exact bytes the caller signs; the signature passed later must cover them
		// unchanged.
		return tbs.getEncoded("DER");
	}

	public X509Certificate generateX509Certificate(byte[] signData) throws IOException, CertificateException {

		// Element order follows the Certificate SEQUENCE: tbsCertificate, signatureAlgorithm,
		// signatureValue.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbs);
		v.add(tbs.getSignature());
		// The raw signature bytes are wrapped as a BIT STRING with no unused bits.
		v.add(new DERBitString(signData));

		Certificate certificate = Certificate.getInstance(new DERSequence(v));

		x509Certificate = new X509CertificateObject(certificate);
		// Base64 output has no line breaks; format can turn it into PEM.
		base64CertString = new String(Base64.encode(x509Certificate.getEncoded()));

		return x509Certificate;
	}

	public void decode(String cert) throws CertificateException, IOException, NoSuchProviderException, NoSuchAlgorithmException {

		// The request markers contain spaces and are removed before the line breaks are.
		cert = cert.replaceAll("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END NEW CERTIFICATE REQUEST-----", "");
		// Removes every CR and LF, whatever the line-ending style, so the Base64 becomes one run
		// of characters.
		cert = cert.replaceAll("(\r\n|\r|\n|\n\r)", "");

		cert = cert.replaceAll("-----BEGIN CERTIFICATE-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE-----", "");
		cert = cert.replaceAll("-----BEGIN CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE REQUEST-----", "");
		// Markers with no space are also removed, after the line breaks are gone.
		cert = cert.replaceAll("-----BEGINCERTIFICATE-----", "");
		cert = cert.replaceAll("-----ENDCERTIFICATE-----", "");

    ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(cert));
    ASN1InputStream is = new ASN1InputStream(bais);
    // Only the first ASN.1 object in the decoded bytes is read.
    ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());

    certificate = Certificate.getInstance(seq);

    issuer = certificate.getIssuer().toString();
		subject = certificate.getSubject().toString();
		// Takes the stripped Base64 text, not the parsed certificate.
		publicKey = KeyFromDER.getPublicKeyFromCert(cert);
		signAlg = SignatureAlgorithmConvert.getAlgByIdentify(certificate.getSignatureAlgorithm());
		signData = certificate.getSignature().getBytes();
		// Uses BigInteger's two's-complement bytes, so serial 255 becomes "00FF" and not "FF".
		serialNumber = Hex.toHexString(certificate.getSerialNumber().getValue().toByteArray()).toUpperCase();
		// Null when the certificate carries no extensions, a case getX509CertificateExtension
		// checks.
		extensions=certificate.getTBSCertificate().getExtensions();

    // Certificate.getVersionNumber adds one to the encoded value, so a v3 certificate gives 3.
    version = certificate.getVersionNumber();
		notBefore = certificate.getStartDate().getDate();
		notAfter = certificate.getEndDate().getDate();

		x509Certificate = new X509CertificateObject(certificate);

		// Keeps the caller's text after stripping, not a re-encoding of the parsed certificate.
		base64CertString =  cert;
	}

	/**
	 * Get the String value of EXTENSION in X509Certificate
	 *
	 * @param oid the object identifier of the extension
	 * @return the extension value as a string, or null if absent
	 */
	public String getX509CertificateExtension(String oid) throws IOException {
		String value = null;
		if (extensions!=null) {
			// Returns null when that OID is absent; otherwise the result is the parsed ASN.1
			// value, so the string is that object's text form, not its raw octets.
			ASN1Encodable obj = extensions.getExtensionParsedValue(new ASN1ObjectIdentifier(oid));
			if (obj != null) {
				value = obj.toString();
			} 
		}

		return value;
	}
	
	public String getIssuer() {
  	return issuer;
  }
	
	public String getSubject() {
  	return subject;
  }
	
	public String getSerialNumber() {
  	return serialNumber;
  }
	
	public PublicKey getPublicKey() {
  	return publicKey;
  }
	
	public byte[] getSignData() {
  	return signData;
  }
	
	public String getSignAlg() {
  	return signAlg;
  }
	
	public Certificate getCertificate() {
  	return certificate;
  }
	
	public String getBase64CertString() {
  	return base64CertString;
  }
	
	public X509Certificate getX509Certificate() {
  	return x509Certificate;
  }
	
	public Date getNotBefore() {
  	return notBefore;
  }
	
	public Date getNotAfter() {
  	return notAfter;
  }
	
	
	public int getVersion() {
  	return version;
  }
	
	public Extensions getExtensions() {
		return extensions;
	}
	
	/**
	 * Cuts the text into 64-character lines between BEGIN and END markers; for 130 characters the
	 * loop adds lines of 64 and 64 characters, and at i=1 the remainder is 2, below 64, so that
	 * tail is added as a final line.
	 */
	public static String format(String cert) {
		StringBuffer sb = new StringBuffer();
		sb.append("-----BEGIN CERTIFICATE-----").append("\n");
		int le = cert.length();
		for(int i=0; i<le/64; i++) {
			sb.append(cert.substring(64*i, 64*(i+1))).append("\n");
			if((le-64*(i+1))<64) {
				sb.append(cert.substring(64*(i+1), le)).append("\n");
			}
		}
		sb.append("-----END CERTIFICATE-----");
		return sb.toString();
	}
	
}
