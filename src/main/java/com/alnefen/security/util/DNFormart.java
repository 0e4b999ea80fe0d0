/*
 * Builds Bouncy Castle X509Principal and X509Name objects, or plain strings, from distinguished
 * names. Every method first passes the name through WebDNFormart.parseDN and WebDNFormart.getDN,
 * so all outputs share the string form that getDN produces.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.X509Principal;

import java.security.Principal;

/**
 * DN解析类
 */

public class DNFormart {

	/**
	 * 获得X509Principal
	 * 
	 * @param name
	 * @return
	 */
	public static X509Principal getX509Principal(String name) {
		DNView v = WebDNFormart.parseDN(name);
		name = WebDNFormart.getDN(v);
		return new X509Principal(name);
	}

	
	public static X509Name getX509Name(String name){
		DNView v = WebDNFormart.parseDN(name);
		name = WebDNFormart.getDN(v);
		return new X509Name(name);
		
	}

	/**
	 * Reads the DN text from Principal.getName(), so a null principal throws NullPointerException.
	 */
	public static X509Name getX509Name(Principal pri){
		DNView v = WebDNFormart.parseDN(pri.getName());
		String name = WebDNFormart.getDN(v);
		return new X509Name(name);
	}
	
	public static String DNToString(Principal pri){
		DNView v = WebDNFormart.parseDN(pri.getName());
		String name = WebDNFormart.getDN(v);
		return name;
	}
	
	public static String DNToString(X509Name name){
		DNView v = WebDNFormart.parseDN(name.toString());
		String names = WebDNFormart.getDN(v);
		return names;
	}
}
