/*
 * Converts between a DNView of web form fields and a comma-separated distinguished name string,
 * escaping values with backslashes on the way out and unescaping them on the way in. Both
 * directions default the country to CN.
 */
package com.alnefen.security.util;

import com.alnefen.common.util.StringUtil;

/**
 * 功能简述<br/>
 *  根据Web页面数据获取DN
 */
public class WebDNFormart {
	
	/**
	 * Empty fields are skipped and attributes follow the fixed order C, E, ST, L, OU, O, CN,
	 * SERIALNUMBER; e.g. an empty country and a CN of a,b give "C=CN,CN=a\,b". C is always
	 * present, so the result is never empty.
	 */
	public static String getDN(DNView v){
		
		StringBuffer sb = new StringBuffer();
	    if (!StringUtil.isEmpty(v.getC()))
	      sb.append("C=").append(escapeValue(v.getC())).append(",");
	    else{
	      sb.append("C=").append("CN").append(",");
	    }
	    if (!StringUtil.isEmpty(v.getE()))
	      sb.append("E=").append(escapeValue(v.getE())).append(",");
	    if (!StringUtil.isEmpty(v.getS()))
	      sb.append("ST=").append(escapeValue(v.getS())).append(",");
	    if (!StringUtil.isEmpty(v.getL()))
	      sb.append("L=").append(escapeValue(v.getL())).append(",");
	    if (!StringUtil.isEmpty(v.getOU()))
	      sb.append("OU=").append(escapeValue(v.getOU())).append(",");
	    if (!StringUtil.isEmpty(v.getO()))
	      sb.append("O=").append(escapeValue(v.getO())).append(",");
	    if (!StringUtil.isEmpty(v.getCN()))
	      sb.append("CN=").append(escapeValue(v.getCN())).append(",");
	    if (!StringUtil.isEmpty(v.getSN()))
	      sb.append("SERIALNUMBER=").append(escapeValue(v.getSN())).append(",");
	    
	    String sns=sb.toString().trim();
	    if(sns.endsWith(","))
	    	sns=sns.substring(0, sns.length()-1);
	    
		return sns;
	}
	
	/**
	 * Puts a backslash before each backslash, comma, plus, double quote, <, >, ; or =, and before
	 * a leading #, so "#a=b" becomes "\#a\=b".
	 */
	private static String escapeValue(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if ("\\,+\"<>;=".indexOf(ch) != -1 || (i == 0 && ch == '#')) {
				sb.append('\\');
			}
			sb.append(ch);
		}
		return sb.toString();
	}
	
	/**
	 * Drops one space after each unescaped comma, splits on unescaped commas, then strips each
	 * backslash escape from the value; e.g. "CN=a\,b, O=x" gives CN "a,b" and O "x". Names are
	 * case-sensitive, a later duplicate overwrites an earlier one, and a part with no = throws
	 * StringIndexOutOfBoundsException.
	 */
	public static DNView parseDN(String subjectDN) {
		subjectDN = subjectDN.replaceAll("(?<!\\\\), ", ",");
		DNView dnView = new DNView();
		// 未给出C时默认为CN
		dnView.setC("CN");
		// 转义的逗号属于值本身，不作分隔
		String[] dnArray = subjectDN.split("(?<!\\\\),");
		for (int i = 0; i < dnArray.length; i++) {
			String dnName = dnArray[i].substring(0, dnArray[i].indexOf("="));
			String dnValue = dnArray[i].substring(dnArray[i].indexOf("=") + 1).replaceAll("\\\\(.)", "$1");
			if (dnName.equals("C")) {
				dnView.setC(dnValue);
			}
			if (dnName.equals("E") || dnName.equals("EMAILADDRESS") || dnName.equals("EMAIL")) {
				dnView.setE(dnValue);
			}
			if (dnName.equals("S") || dnName.equals("ST")) {
				dnView.setS(dnValue);
			}
			if (dnName.equals("L")) {
				dnView.setL(dnValue);
			}
			if (dnName.equals("OU")) {
				dnView.setOU(dnValue);
			}
			if (dnName.equals("O")) {
				dnView.setO(dnValue);
			}
			if (dnName.equals("CN")) {
				dnView.setCN(dnValue);
			}
			if (dnName.equals("SN") || dnName.equals("SERIALNUMBER")) {
				dnView.setSN(dnValue);
			}
		}
		return dnView;
	}

}
