/*
 * Turns Base64 strings, PEM text or DER bytes into RSA and SM2 key objects. RSA keys go through
 * the JCA KeyFactory from PKCS#8 or X.509 specs. SM2 keys go through the project's DER decoders or
 * raw 64-byte coordinates. The two getPublicKeyFromCert overloads differ only in how they obtain
 * the DER. Both parse a certificate, choose RSA or SM2 by the SubjectPublicKeyInfo algorithm, and
 * hand RSA keys to getRSAPublicKeyFormSPK.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;
import com.alnefen.security.soft.sm2.SM2PrivateKey;
import com.alnefen.security.soft.sm2.SM2PrivateKeyDer;
import com.alnefen.security.soft.sm2.SM2PublicKey;
import com.alnefen.security.soft.sm2.SM2PublicKeyDer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 辅助解析类，主要用于java.lang.Object与Base64及其DER编码之间的转换
 * 
 */

public class KeyFromDER {
	
	/**
	 * Expects Base64 of a PKCS#8 key. An unknown algorithm or a bad spec is only printed, and null
	 * is returned instead of an exception being thrown.
	 */
	public static RSAPrivateKey getRSAPrivateKey(String key){
    	RSAPrivateKey prikey = null;
		KeyFactory keyFactory;
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key));
			keyFactory = KeyFactory.getInstance("RSA");
			prikey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}		
		return prikey;
    }


	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo. As with the private key, failures print a
	 * stack trace and return null.
	 */
	public static RSAPublicKey getRSAPublicKey(String key){
    	RSAPublicKey pubkey = null;
		KeyFactory keyFactory;
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(key));			
			keyFactory = KeyFactory.getInstance("RSA");
			pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}		
        return pubkey;
    }
	 /**
     * 获取SM2私钥
     * 
     * @param pubKey SM2公钥的DER=base64
     * @param priKey SM2私钥的DER=base64
     */
    public static SM2PrivateKey getSM2PrivateKey(String pubKey,String priKey){
    	// Both inputs are DER-decoded, and the SM2 private key object is built from the public and
    	// private parts together.
    	byte[] privateKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(Base64.decode(priKey));
    	byte[] publicKey = SM2PublicKeyDer.sm2PubkeyDerDecode(Base64.decode(pubKey));
    	SM2PrivateKey prikey = new SM2PrivateKey(publicKey,privateKey);
        return prikey;
    }


    /**
     * 获取SM2公钥
     * 
     * @param key SM2Pubkey的DER=base64
     */
    public static PublicKey getSM2PublicKey(String key){
    	byte[] publicKey = Base64.decode(key);
    	// Exactly 64 decoded bytes are taken as raw X and Y coordinates. Any other length is
    	// assumed to be DER and decoded first.
    	if(publicKey.length!=64){
    		publicKey = SM2PublicKeyDer.sm2PubkeyDerDecode(publicKey);
    	}
    	PublicKey pubkey = new SM2PublicKey(publicKey);
        return pubkey;
    }
    /**
     * 从证书本身获取公钥
     * @param cert
     * @return PublicKey
     */
    public static PublicKey getPublicKeyFromCert(String cert) throws NoSuchAlgorithmException, IOException, CertificateException, NoSuchProviderException {
		
    	PublicKey pubkey = null;
    	// Removes the PEM armor of certificates and certificate requests, including forms without
    	// spaces. Line breaks are removed between the removal passes, so only pure Base64 of the
    	// DER remains to decode.
    	cert = cert.replaceAll("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
    	cert = cert.replaceAll("-----END NEW CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("(\r\n|\r|\n|\n\r)", ""); 
		cert = cert.replaceAll("-----BEGIN CERTIFICATE-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE-----", "");
		cert = cert.replaceAll("-----BEGIN CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----BEGINCERTIFICATE-----", "");
		cert = cert.replaceAll("-----ENDCERTIFICATE-----", "");
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(cert));
		ASN1InputStream is = new ASN1InputStream(bais);
		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		Certificate certificate = Certificate.getInstance(seq);
		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate.getSubjectPublicKeyInfo();
		// The algorithm name decides the branch. An algorithm that is neither RSA nor SM2 leaves
		// pubkey null and returns null.
		String alg = SignatureAlgorithmConvert.getAlgByIdentify(subjectPublicKeyInfo.getAlgorithm());
		if(alg.equals("RSA")){
			pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		}else if(alg.equals("SM2")){
			// 跳过首字节，取公钥X、Y坐标
			byte[] pk =subjectPublicKeyInfo.getPublicKeyData().getBytes();
    		// The key bit string is copied from its second byte onward into a fixed 64-byte array.
    		// For a 65-byte bit string, bytes 1 to 64 fill all 64 slots.
    		byte[] publicKey_XY = new byte[64];
    		for(int i=0;i<pk.length-1;i++){
    			publicKey_XY[i]=pk[i+1];
    		}
			pubkey = new SM2PublicKey(publicKey_XY);
			return pubkey;
		}
		return pubkey;
	}
    /**
     * 从证书本身获取公钥
     * @param cert
     * @return PublicKey
     */
    public static PublicKey getPublicKeyFromCert(byte[] cert) throws NoSuchAlgorithmException, IOException, CertificateException, NoSuchProviderException {
		
    	PublicKey pubkey = null;
    	// Takes raw DER bytes, so unlike the String overload no Base64 decoding or PEM stripping
    	// happens.
    	ByteArrayInputStream bais = new ByteArrayInputStream(cert);
		ASN1InputStream is = new ASN1InputStream(bais);
		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		Certificate certificate = Certificate.getInstance(seq);
		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate.getSubjectPublicKeyInfo();
		String alg = SignatureAlgorithmConvert.getAlgByIdentify(subjectPublicKeyInfo.getAlgorithm());
		if(alg.equals("RSA")){
			pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		}else if(alg.equals("SM2")){
			// 跳过首字节，取公钥X、Y坐标
			byte[] pk =subjectPublicKeyInfo.getPublicKeyData().getBytes();
    		byte[] publicKey_XY = new byte[64];
    		for(int i=0;i<pk.length-1;i++){
    			publicKey_XY[i]=pk[i+1];
    		}
			pubkey = new SM2PublicKey(publicKey_XY);
			return pubkey;
		}
		return pubkey;
	}
    
    public static PublicKey getRSAPublicKeyFormSPK(SubjectPublicKeyInfo info)
    	throws SecurityException{
    	RSAPublicKey pubkey = null;
        try {
        	// parsePublicKey reads the BIT STRING as the RSA (modulus, exponent) sequence. Any
        	// failure is printed and rethrown as the JDK SecurityException, which is unchecked,
        	// instead of CUCASecurityException.
        	ASN1Sequence seq=(ASN1Sequence )info.parsePublicKey();
    		ASN1Integer dermod =ASN1Integer.getInstance(seq.getObjectAt(0));
  		   	BigInteger mod = dermod.getValue();
  		   	ASN1Integer derexp =ASN1Integer.getInstance(seq.getObjectAt(1));
  		   	BigInteger exp = derexp.getValue();
  		   	
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(mod, exp);
  		   	KeyFactory keyFactory = KeyFactory.getInstance("RSA");
  		   	pubkey = (RSAPublicKey)keyFactory.generatePublic(keySpec);  	
  		   	return pubkey;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
	    }


}
