/*
 * Gives string names for the nine key usage bits, declared in the bit order 0 to 8 of the standard
 * KeyUsage bit string; each value repeats its field name.
 */
package com.alnefen.security.x509.cert.extension;

public class KeyUsageConstant {

	public static final String digitalSignature = "digitalSignature";

	public static final String nonRepudiation = "nonRepudiation";

	public static final String keyEncipherment = "keyEncipherment";

	public static final String dataEncipherment = "dataEncipherment";

	public static final String keyAgreement = "keyAgreement";

	public static final String keyCertSign = "keyCertSign";

	public static final String cRLSign = "cRLSign";

	public static final String encipherOnly = "encipherOnly";

	public static final String decipherOnly = "decipherOnly";
	
}
