/*
 * Plain holder of eight DN attribute strings, one per field. Every value is null until it is set,
 * and nothing is parsed or checked here.
 */
package com.alnefen.security.util;

/**
 * DN各项的值，由WebDNFormart.parseDN填写，WebDNFormart.getDN读取
 */
public class DNView {

	/**
	 * The upper-case field names differ from the setter parameters, so setters assign them without
	 * "this".
	 */
	private String C;
	private String E;
	private String S;
	private String L;
	private String OU;
	private String O;
	private String CN;
	private String SN;

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public String getE() {
		return E;
	}

	public void setE(String e) {
		E = e;
	}

	public String getS() {
		return S;
	}

	public void setS(String s) {
		S = s;
	}

	public String getL() {
		return L;
	}

	public void setL(String l) {
		L = l;
	}

	public String getOU() {
		return OU;
	}

	public void setOU(String oU) {
		OU = oU;
	}

	public String getO() {
		return O;
	}

	public void setO(String o) {
		O = o;
	}

	public String getCN() {
		return CN;
	}

	public void setCN(String cN) {
		CN = cN;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}
}
