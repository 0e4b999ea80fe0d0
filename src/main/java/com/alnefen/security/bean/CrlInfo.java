/*
 * Wraps a DER CRL, decoded once into a JCA X509CRL when the object is built.
 */
package com.alnefen.security.bean;

import com.alnefen.security.exception.CUCASecurityException;
import com.alnefen.security.util.DERToObj;

import java.security.cert.X509CRL;

/**
 * CRL信息
 */
public class CrlInfo {

	private X509CRL x509crl;

	/**
	 * @param crl DER编码的CRL
	 * @throws CUCASecurityException 无法解析时
	 */
	public CrlInfo(byte[] crl) throws CUCASecurityException {
		// Decoding errors come from DERToObj unchanged.
		x509crl = DERToObj.getX509CrlFromDer(crl);
	}

	public X509CRL getX509crl() {
		return x509crl;
	}
}
