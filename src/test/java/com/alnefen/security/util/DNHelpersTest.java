/*
 * Checks three DN helpers against fixed strings. WebDNFormart parses a comma-separated DN into a
 * DNView and writes it back in its own attribute order. DNFormart gives X509Name and principal
 * text in the reverse of the input order. X509NameUtil builds a name from separate parts or reads
 * parts back from a DN string.
 */
package com.alnefen.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bouncycastle.asn1.x509.X509Name;
import org.junit.Test;

public class DNHelpersTest {

	@Test
	public void webDnParsesAndWritesInItsOwnOrder() {
		// The input has no C, yet the test expects getC to read CN.
		DNView view = WebDNFormart.parseDN("CN=Zhang San, O=Alnefen, EMAILADDRESS=zs@alnefen.com, ST=Jilin, SERIALNUMBER=42");
		assertEquals("Zhang San", view.getCN());
		assertEquals("zs@alnefen.com", view.getE());
		assertEquals("Jilin", view.getS());
		assertEquals("42", view.getSN());
		assertEquals("CN", view.getC());
		assertNull(view.getOU());
		// Output order is C, E, ST, O, CN, SERIALNUMBER whatever the input order, and EMAILADDRESS
		// is written as E.
		assertEquals("C=CN,E=zs@alnefen.com,ST=Jilin,O=Alnefen,CN=Zhang San,SERIALNUMBER=42", WebDNFormart.getDN(view));

		view.setO("A+B");
		// A plus sign in a value is written back escaped with a backslash.
		assertEquals("C=CN,E=zs@alnefen.com,ST=Jilin,O=A\\+B,CN=Zhang San,SERIALNUMBER=42", WebDNFormart.getDN(view));
	}

	@Test
	public void dnFormartNormalisesThroughTheWebForm() {
		X509Name name = DNFormart.getX509Name("CN=Li Si,OU=PKI,C=US");
		assertEquals("C=US,OU=PKI,CN=Li Si", name.toString());
		assertEquals("C=US,OU=PKI,CN=Li Si", DNFormart.DNToString(name));
		assertEquals("C=US,OU=PKI,CN=Li Si", DNFormart.getX509Principal("CN=Li Si,OU=PKI,C=US").getName());
		// an escaped comma stays in its value, as does the space after it
		assertEquals("C=CN,CN=Wang\\, Wu", DNFormart.getX509Name("CN=Wang\\, Wu,C=CN").toString());
	}

	@Test
	public void x509NameUtilBuildsAndReadsNames() {
		X509NameUtil built = new X509NameUtil("Wang Wu", null, "Jilin", "Changchun", "Alnefen", "PKI", "ww@alnefen.com");
		// A null second part still yields C=CN, and the parts come out in the order E, CN, OU, O,
		// L, ST, C.
		assertEquals("E=ww@alnefen.com,CN=Wang Wu,OU=PKI,O=Alnefen,L=Changchun,ST=Jilin,C=CN", built.getDn());

		X509NameUtil read = new X509NameUtil("C=CN,O=Alnefen,CN=Wang\\, Wu");
		// getCn returns the value with its escape removed, while getDn keeps the escape.
		assertEquals("Wang, Wu", read.getCn());
		assertEquals("Alnefen", read.getO());
		assertNull(read.getOu());
		// getDn reverses the input order, but getX509Name keeps it.
		assertEquals("CN=Wang\\, Wu,O=Alnefen,C=CN", read.getDn());
		assertEquals("C=CN,O=Alnefen,CN=Wang\\, Wu", read.getX509Name().toString());
	}
}
