/*
 * Converts between DER bytes and JCA or Bouncy Castle objects: certificates, CRLs, RSA private
 * keys and RSA public keys. Most methods reject null with CUCASecurityException, then parse
 * through getASN1Sequence and pick sequence elements by fixed index, so each one accepts only the
 * one layout it indexes. getDerFromPublicKey yields the bare modulus and exponent sequence that
 * getPublicKeyFromDer takes back. Every failure inside the try blocks is rewrapped as
 * CUCASecurityException with the cause attached.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import com.alnefen.security.bean.CertInfo;
import com.alnefen.security.exception.CUCASecurityException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * 辅助解析类，主要用于java.lang.Object与DER编码之间的相互转换
 * 
 */
public class DERToObj {

	/**
	 * 从DER编码获取X509证书格式对象
	 * 
	 * @param cert
	 * @return
	 * @throws CUCASecurityException
	 */
	@SuppressWarnings("deprecation")
	public static X509Certificate getX509CertificateFromDer(byte[] cert)
			throws CUCASecurityException {

		if (cert == null) {
			throw new CUCASecurityException("DER certificate can not be null!");
		}
		try {
			// Parsing is delegated to CertInfo, and any exception it raises becomes "Parse
			// certificate failed!".
			CertInfo user = new CertInfo(cert);
			return user.getX509cert();
		} catch (Exception e) {
			throw new CUCASecurityException("Parse certificate failed!", e);
		}

	}
	/**
     * 从DER编码获取X509证书结构对象
     * 
     * @param cert
     * @return
     * @throws CUCASecurityException
     */
    @SuppressWarnings("deprecation")
    public static X509CertificateStructure getX509CertStructureFromDer(byte[] cert)
            throws CUCASecurityException {

        if (cert == null) {
            throw new CUCASecurityException("DER certificate can not be null!");
        }
        try {
            // Builds the Bouncy Castle structure straight from the ASN.1 sequence, without the JCA
            // certificate factory.
            ASN1Sequence ass= getASN1Sequence(cert);            
            X509CertificateStructure x509cert = new X509CertificateStructure(ass);
            return x509cert;
        }catch(CUCASecurityException e){
            throw new CUCASecurityException("Parse certificate failed!", e);
        }
        catch (Exception e) {
            throw new CUCASecurityException("Parse certificate failed!", e);
        }

    }
	

	/**
	 * 从DER编码获取X509的CRL格式对象
	 * 
	 * @param crl
	 * @return
	 * @throws CUCASecurityException
	 */
	public static X509CRL getX509CrlFromDer(byte[] crl)
			throws CUCASecurityException {

		if (crl == null) {
			throw new CUCASecurityException("DER crl can not be null!");
		}

		ByteArrayInputStream bIn = new ByteArrayInputStream(crl);
		try {
			// Uses the platform X.509 CertificateFactory; the three catch blocks all rethrow the
			// same message and differ only in the cause they attach.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			return (X509CRL) cf.generateCRL(bIn);
		} catch (CertificateException e) {
			throw new CUCASecurityException("Parse crl failed!", e);
		} catch (CRLException e) {
			throw new CUCASecurityException("Parse crl failed!", e);
		} catch (Exception e) {
			throw new CUCASecurityException("Parse crl failed!", e);
		}
	}

	/**
	 * 从PrivateKey 中导出DER编码
	 * 
	 * @param privatekey
	 * @return
	 * @throws CUCASecurityException
	 */
	public static byte[] getDerFromPrivateKey(PrivateKey privatekey)
			throws CUCASecurityException {
		if (privatekey == null) {
			throw new CUCASecurityException("PrivateKey can not be null!");
		}
		try {
			byte[] prikeybyte = privatekey.getEncoded();
			// Assumes getEncoded yields a PKCS#8 PrivateKeyInfo (version, algorithm, key), so
			// element 2 is the octet string that holds the inner key encoding, and that encoding
			// is what is returned.
			ASN1Sequence ass = getASN1Sequence(prikeybyte);
			ASN1OctetString priOct = DEROctetString
					.getInstance(ass.getObjectAt(2));
			byte[] prikey = priOct.getOctets();
			return prikey;

		} catch (CUCASecurityException e) {
			throw new CUCASecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CUCASecurityException("Parse key failed!", e);
		}
	}

	/**
	 * 从DER编码获取PrivateKey格式对象
	 * 
	 * @param keyder
	 * @return
	 * @throws CUCASecurityException
	 */
	public static PrivateKey getPrivateKeyFromDer(byte[] keyder)
			throws CUCASecurityException {
		if (keyder == null) {
			throw new CUCASecurityException("DER private key can not be null!");
		}
		try {
			// Expects a PKCS#1 RSAPrivateKey sequence (version, modulus, public exponent, private
			// exponent, p, q, two CRT exponents, coefficient). Elements 1, 2 and 4 to 8 are read,
			// and element 3 is skipped.
			ASN1Sequence encass = getASN1Sequence(keyder);

			ASN1Integer encdermod = ASN1Integer.getInstance(encass
					.getObjectAt(1));
			BigInteger mod = encdermod.getValue();

			ASN1Integer encderexp = ASN1Integer.getInstance(encass
					.getObjectAt(2));
			BigInteger pubexp = encderexp.getValue();

			BigInteger primeP = DERInteger.getInstance(
					encass.getObjectAt(4)).getValue();
			BigInteger primeQ = DERInteger.getInstance(
					encass.getObjectAt(5)).getValue();
			BigInteger DP = DERInteger.getInstance(encass.getObjectAt(6))
					.getValue();
			BigInteger DQ = DERInteger.getInstance(encass.getObjectAt(7))
					.getValue();
			BigInteger QmodP = DERInteger
					.getInstance(encass.getObjectAt(8)).getValue();
			// This is the constant 1 (hex "1"), used to form p-1 and q-1.
			BigInteger onepar = new BigInteger("1", 16);
			// The private exponent is recomputed as e^-1 mod (p-1)(q-1) instead of being read. For
			// example, with p=5, q=11 and e=3, (p-1)(q-1)=40 and d=27, since 3*27=81≡1 mod 40. A
			// non-invertible e makes modInverse throw, which is wrapped below.
			BigInteger priexp = pubexp.modInverse(primeP.subtract(onepar)
					.multiply(primeQ.subtract(onepar)));

			// Builds a CRT spec, so the key carries the p, q and CRT values read from the sequence
			// together with the recomputed exponent.
			KeySpec prikeyspec = new RSAPrivateCrtKeySpec(mod, pubexp, priexp,
					primeP, primeQ, DP, DQ, QmodP);
			KeyFactory prikeyfact = KeyFactory.getInstance("RSA");
			PrivateKey prikey = prikeyfact.generatePrivate(prikeyspec);
			return prikey;

		} catch (CUCASecurityException e) {
			throw new CUCASecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CUCASecurityException("Parse key failed!", e);
		}
	}

	/**
	 * 
	 * 从DER编码获取PublicKey 对象
	 * <p>
	 * 本方法使用SubjectPublicKeyInfo格式的DER作为输入，若是非该格式的DER输入，本方法<br>
	 * 则无法转换成正确的PublicKey对象
	 * 
	 * @param keyder
	 * @return
	 * @throws CUCASecurityException
	 */
	public static PublicKey getPublicKeyFormSPK(byte[] keyder)
			throws CUCASecurityException {
		if (keyder == null) {
			throw new CUCASecurityException("DER keyder can not be null!");
		}
		try {
			// Input must be a full SubjectPublicKeyInfo; getPublicKey parses its BIT STRING
			// contents as ASN.1.
			ASN1Sequence inSquen = getASN1Sequence(keyder);
			SubjectPublicKeyInfo info = SubjectPublicKeyInfo
					.getInstance(inSquen);
			ASN1Object dobj = info.getPublicKey();
			// The cast and the fixed indexes 0 and 1 assume an RSA (modulus, exponent) sequence,
			// so other key types fail here and are reported as "Parse key failed!".
			ASN1Sequence ass = (ASN1Sequence) dobj;
			ASN1Integer dermod = ASN1Integer.getInstance(ass.getObjectAt(0));
			BigInteger mod = dermod.getValue();
			ASN1Integer derexp = ASN1Integer.getInstance(ass.getObjectAt(1));
			BigInteger exp = derexp.getValue();

			RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);

			return publickey;
		} catch (CUCASecurityException e) {
			throw new CUCASecurityException("Parse key failed!", e);
		} catch (Exception e) {
			throw new CUCASecurityException("Parse key failed!", e);
		}
	}
	
	
	/**
	 * Same RSA extraction as the byte[] overload, but it starts from an already parsed
	 * SubjectPublicKeyInfo.
	 */
	public static PublicKey getPublicKeyFormSPK(SubjectPublicKeyInfo info)
	     throws CUCASecurityException{
	     	if(info==null){
	     		throw new CUCASecurityException("DER SubjectPublicKeyInfo can not be null!");
	     	}
	     	try{
	    ASN1Object dobj = info.getPublicKey();
		ASN1Sequence ass = (ASN1Sequence) dobj;
		ASN1Integer dermod = ASN1Integer.getInstance(ass.getObjectAt(0));
		BigInteger mod = dermod.getValue();
		ASN1Integer derexp = ASN1Integer.getInstance(ass.getObjectAt(1));
		BigInteger exp = derexp.getValue();

		RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
		KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
		PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);

		return publickey;	    
		  	}catch(Exception e){
		  		throw new CUCASecurityException("Parse key failed!", e);
		  	}
	    }
	

	/**
	 * 从PublicKey 中导出DER编码
	 * 
	 * @param publicKey
	 * @return
	 * @throws CUCASecurityException
	 */

	public static byte[] getDerFromPublicKey(PublicKey publicKey)
			throws CUCASecurityException {

		if (publicKey == null) {
			throw new CUCASecurityException("PublicKey can not be null!");
		}

		try {

			byte[] pubkeybyte = publicKey.getEncoded();
			// Element 1 of the SubjectPublicKeyInfo is the key BIT STRING. For an RSA key its
			// bytes are the DER of the modulus and exponent sequence, which is the format
			// getPublicKeyFromDer accepts.
			ASN1Sequence ass = getASN1Sequence(pubkeybyte);
			DERBitString pubOct = DERBitString.getInstance(ass
					.getObjectAt(1));
			byte[] ret = pubOct.getBytes();
			return ret;

		} catch (Exception e) {
			throw new CUCASecurityException("Parse key failed!", e);
		}

	}

	/**
	 * 从DER编码获取PublicKey 对象
	 * <p>
	 * 本方法使用RSA公钥(模数、指数序列)的DER作为输入，若是非该格式的DER输入，本方法<br>
	 * 则无法转换成正确的PublicKey对象
	 * 
	 * @param pubkeybyte
	 * @return
	 * @throws CUCASecurityException
	 */

	public static PublicKey getPublicKeyFromDer(byte[] pubkeybyte)
			throws CUCASecurityException {

		if (pubkeybyte == null) {
			throw new CUCASecurityException("PublicKey can not be null!");
		}
		try {
			// Unlike getPublicKeyFormSPK, this expects the bare (modulus, exponent) sequence with
			// no algorithm wrapper.
			ASN1Sequence ass = getASN1Sequence(pubkeybyte);
			ASN1Integer dermod = ASN1Integer.getInstance(ass.getObjectAt(0));
			BigInteger mod = dermod.getValue();
			ASN1Integer derexp = ASN1Integer.getInstance(ass.getObjectAt(1));
			BigInteger exp = derexp.getValue();
			RSAPublicKeySpec pubkeyspec = new RSAPublicKeySpec(mod, exp);
			KeyFactory pubkeyfact = KeyFactory.getInstance("RSA");
			PublicKey publickey = pubkeyfact.generatePublic(pubkeyspec);
			return publickey;
		} catch (Exception e) {
			throw new CUCASecurityException("Parse key failed!", e);
		}
	}

	/**
	 * 从DER序列中获取ASN1Sequnce结构
	 * 
	 * @param data
	 * @return
	 * @throws CUCASecurityException
	 */
	public static ASN1Sequence getASN1Sequence(byte[] data)
			throws CUCASecurityException {
		// Callers depend on this for every DER parse; a null array is rejected here before any
		// stream is created.
		if (data == null) {
			throw new CUCASecurityException("DER data can not be null!");
		}
		try {

			ByteArrayInputStream bIn = new ByteArrayInputStream(data);
			ASN1InputStream encais = new ASN1InputStream(bIn);
			// Only the first object is read and trailing bytes are ignored. On empty input
			// readObject returns null, so null is returned rather than an exception being thrown.
			ASN1Object encdobj = encais.readObject();
			// A DER value that is not a sequence throws ClassCastException, which the generic
			// catch wraps.
			ASN1Sequence encass = (ASN1Sequence) encdobj;
			return encass;
		} catch (IOException e) {
			e.printStackTrace();
			throw new CUCASecurityException(e.getMessage(), e);
		} catch (Exception e) {
			throw new CUCASecurityException(e.getMessage(), e);
		}

	}

}
