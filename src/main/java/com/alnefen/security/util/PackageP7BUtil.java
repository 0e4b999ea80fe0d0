/*
 * Bundles a list of certificates into a PKCS#7 SignedData with certificates only and no signers,
 * and returns it as Base64 DER. Each input string is Base64-decoded and parsed as an X.509
 * certificate, keeping list order, then placed inside a fixed SignedData skeleton.
 */
package com.alnefen.security.util;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class PackageP7BUtil {

	  public static String packageP7B(List<String> certs) throws IOException {
		  
	    ASN1Encodable[] arrayCerts = new ASN1Encodable[certs.size()];
	    for (int i = 0; i < certs.size(); i++) {

	      ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(certs.get(i)));
	      ASN1InputStream is = new ASN1InputStream(bais);
	      ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
	      Certificate certificate = Certificate.getInstance(seq);
	      arrayCerts[i] = certificate;
	    }

	    // SignedData fields in order: version 1, an empty digest algorithm set, a content info
	    // holding only the data OID, the certificates under implicit tag [0], and an empty signer
	    // info set.
	    ASN1Encodable[] array = new ASN1Encodable[5];
	    array[0] = new ASN1Integer(1L);
	    array[1] = new DERSet();
	    array[2] = new DERSequence(PKCSObjectIdentifiers.data);
	    array[3] = new DERTaggedObject(false, 0, new DERSequence(arrayCerts));
	    array[4] = new DERSet();
	    
	    // The outer ContentInfo pairs the signedData OID with the body under explicit tag [0].
	    DERSequence ret = new DERSequence(new ASN1Encodable[] {
	        PKCSObjectIdentifiers.signedData,
	        new DERTaggedObject(true, 0, new DERSequence(array)) });
	    return new String(Base64.encode(ret.getEncoded()));
	  }
}
