/*
 * Gives string names for extended key usage purposes, as public static final String constants.
 * Each value repeats its field name exactly, including mixed styles such as scvp_responder beside
 * scvpClient. Callers that match on these strings must therefore use the exact spelling given
 * here.
 */
package com.alnefen.security.x509.cert.extension;

public class ExtendedKeyUsageConstant {

	public static final String serverAuth="serverAuth";
	public static final String clientAuth="clientAuth";
	public static final String codeSigning="codeSigning";
	public static final String emailProtection="emailProtection";
	public static final String ipsecEndSystem="ipsecEndSystem";
	public static final String ipsecTunnel="ipsecTunnel";
	public static final String ipsecUser="ipsecUser";
	public static final String timeStamping="timeStamping";
	public static final String OCSPSigning="OCSPSigning";
	public static final String smartCardLogon="smartCardLogon";
	public static final String anyExtendedKeyUsage="anyExtendedKeyUsage";
	public static final String capwapAC="capwapAC";
	public static final String capwapWTP="capwapWTP";
	public static final String dvcs="dvcs";
	public static final String eapOverLAN="eapOverLAN";
	public static final String eapOverPPP="eapOverPPP";
	public static final String ipsecIKE="ipsecIKE";
	public static final String sbgpCertAAServerAuth="sbgpCertAAServerAuth";
	public static final String scvp_responder="scvp_responder";
	public static final String scvpClient="scvpClient";
	public static final String scvpServer="scvpServer";

	/**
	 * The vendor purposes below use underscores between words, and their values keep those
	 * underscores.
	 */
	public static final String  microsoft_Encrypted_File_System = "microsoft_Encrypted_File_System";

	public static final String microsoft_EFS_File_Recovery = "microsoft_EFS_File_Recovery";

	public static final String netscape_Server_Gated_Crypto ="netscape_Server_Gated_Crypto";
	
	public static final String microsoft_Server_Gated_Crypto = "microsoft_Server_Gated_Crypto";
	
	public static final String microsoft_Trust_List_Signing = "microsoft_Trust_List_Signing";
	
	public static final String microsoft_Commercial_Code_Signing = "microsoft_Commercial_Code_Signing";
	
	public static final String microsoft_Individual_Code_Signing = "microsoft_Individual_Code_Signing";
	
}
