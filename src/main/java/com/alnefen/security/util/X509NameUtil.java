/*
 * Holds a subject name both as separate attribute fields and as a DN string, built either from
 * individual values or by parsing a directory name with BouncyCastle's X500Name. Either way the DN
 * string is rebuilt in the order E, CN, OU, O, L, ST, C with escaped values, empty parts dropped
 * and C defaulting to CN. All state is set in the constructors and only read afterwards.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;

public class X509NameUtil {
  private String cn;
  private String c;
  private String st;
  private String l;
  private String o;
  private String ou;
  private String email;
  private String dn;
  private X500Name x509Name;

  /**
   * The fields keep the arguments as passed, so getC returns null or empty even though the DN says
   * C=CN. x509Name is parsed from the built DN; e.g. cn "a,b" with c null gives "CN=a\,b,C=CN".
   */
  public X509NameUtil(String cn, String c, String st, String l,
      String o, String ou, String email) {
    this.cn = cn;
    this.c = c;
    this.st = st;
    this.l = l;
    this.o = o;
    this.ou = ou;
    this.email = email;
    StringBuffer sb = new StringBuffer();
    if(email!=null&&!"".equals(email)){
      sb.append("E=").append(escapeValue(email)).append(",");
    }
    if(cn!=null&&!"".equals(cn)){
      sb.append("CN=").append(escapeValue(cn)).append(",");
    }
    if(ou!=null&&!"".equals(ou)){
      sb.append("OU=").append(escapeValue(ou)).append(",");
    }
    if(o!=null&&!"".equals(o)){
      sb.append("O=").append(escapeValue(o)).append(",");
    }
    if(l!=null&&!"".equals(l)){
      sb.append("L=").append(escapeValue(l)).append(",");
    }
    if(st!=null&&!"".equals(st)){
      sb.append("ST=").append(escapeValue(st)).append(",");
    }
    if(c!=null&&!"".equals(c)){
      sb.append("C=").append(escapeValue(c)).append(",");
    }else{
      sb.append("C=").append("CN").append(",");
    }
    dn = sb.toString();
    if (dn.endsWith(",")) {
      dn = dn.substring(0, dn.length() - 1);
    }
    x509Name = new X500Name(dn);
  }
  /**
   * Only the first attribute of each RDN is read, matched by its default-style display name. A
   * type seen twice keeps the last value, and types other than the seven fields are left out of
   * the rebuilt DN.
   */
  public X509NameUtil(String dirName){
    // x509Name keeps the parsed input, so it can differ from getDn in order, in dropped attributes
    // and in the added C=CN.
    x509Name = new X500Name(dirName);
    RDN[] rDNs = x509Name.getRDNs();
    AttributeTypeAndValue typeAndValue = null;
    String type = null;
    for(int i=0; i<rDNs.length; i++){
      typeAndValue = rDNs[i].getFirst();
      type = X500Name.getDefaultStyle().oidToDisplayName(typeAndValue.getType());
      if(type.equals("C")){
        c = typeAndValue.getValue().toString();
      }
      if(type.equals("CN")){
        cn = typeAndValue.getValue().toString();
      }
      if(type.equals("O")){
        o = typeAndValue.getValue().toString();
      }
      if(type.equals("OU")){
        ou = typeAndValue.getValue().toString();
      }
      if(type.equals("ST")){
        st = typeAndValue.getValue().toString();
      }
      if(type.equals("L")){
        l = typeAndValue.getValue().toString();
      }
      if(type.equals("E")){
        email = typeAndValue.getValue().toString();
      }
    }
    StringBuffer sb = new StringBuffer();
    if(email!=null&&!"".equals(email)){
      sb.append("E=").append(escapeValue(email)).append(",");
    }
    if(cn!=null&&!"".equals(cn)){
      sb.append("CN=").append(escapeValue(cn)).append(",");
    }
    if(ou!=null&&!"".equals(ou)){
      sb.append("OU=").append(escapeValue(ou)).append(",");
    }
    if(o!=null&&!"".equals(o)){
      sb.append("O=").append(escapeValue(o)).append(",");
    }
    if(l!=null&&!"".equals(l)){
      sb.append("L=").append(escapeValue(l)).append(",");
    }
    if(st!=null&&!"".equals(st)){
      sb.append("ST=").append(escapeValue(st)).append(",");
    }
    if(c!=null&&!"".equals(c)){
      sb.append("C=").append(escapeValue(c)).append(",");
    }else{
      sb.append("C=").append("CN").append(",");
    }
    dn = sb.toString();
    if (dn.endsWith(",")) {
      dn = dn.substring(0, dn.length() - 1);
    }
  }

  /**
   * A backslash goes before each backslash, comma, plus, double quote, <, >, ; or =, and before a
   * # in first position.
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

  public String getDn() {
    return dn;
  }

  public X500Name getX509Name(){
    return x509Name;
  }
  public String getCn() {
    return cn;
  }

  public String getC() {
    return c;
  }

  public String getSt() {
    return st;
  }

  public String getL() {
    return l;
  }

  public String getO() {
    return o;
  }

  public String getOu() {
    return ou;
  }

  public String getEmail() {
    return email;
  }
}
