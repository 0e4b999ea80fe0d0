/*
 * Builds an X.509 version 2 certificate revocation list in two stages, so that the signing can
 * happen outside this class. The argument constructor assembles the to-be-signed list and keeps it
 * in tbsCrl. That list holds the issuer certificate's subject name, the two update times, a CRL
 * number extension and one entry per CRLEntryExt. getIndata returns its DER bytes for signing, and
 * getWholeCRL then joins the same list with the algorithm and signature into a CRL object.
 */
package com.alnefen.security.x509.crl;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.TBSCertList;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V2TBSCertListGenerator;
import org.bouncycastle.asn1.x509.X509ExtensionsGenerator;
import org.bouncycastle.jce.provider.X509CRLObject;
import org.bouncycastle.util.encoders.Hex;
import com.alnefen.security.PKIUtil;
import com.alnefen.security.bean.CertInfo;
import com.alnefen.security.util.SignatureAlgorithmConvert;
import com.alnefen.security.util.X509NameUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class X509CRLGenerator {

    // issuer's certificate
    private String issuerCert;

    // the entries being revoked
    private List<CRLEntryExt> entryList;

    // issuing date of this CRL
    private Date thisUpdate;

    // next issuing date of this CRL
    private Date nextUpdate;

    // sequence number to identify this CRL
    private int crlNumber;

    // signature, bit string
    private byte[] signature;

    // signature algorithm
    private String signatureAlgorithm;

    // actual crl data structure
    private TBSCertList tbsCrl;

    /**
     * Leaves tbsCrl null, so getIndata and getWholeCRL can run only on an instance made with the
     * argument constructor.
     */
    public X509CRLGenerator() {}

    public X509CRLGenerator(String issuerCert,
                            List<CRLEntryExt> entryList,
                            Date thisUpdate,
                            Date nextUpdate,
                            int crlNumber,
                            String signatureAlgorithm) throws Exception {
        // Only tbsCrl is kept from this call; the arguments are not copied into the fields behind
        // the getters.
        getTBSCertList(issuerCert, entryList, thisUpdate, nextUpdate, crlNumber, signatureAlgorithm);
    }

    private TBSCertList getTBSCertList(
            String issuerCert,
            List<CRLEntryExt> entryList,
            Date thisUpdate,
            Date nextUpdate,
            int crlNumber,
            String signatureAlgorithm) throws Exception {
        V2TBSCertListGenerator gen = new V2TBSCertListGenerator();

        // The issuer certificate string is turned into bytes with the platform default charset and
        // parsed by PKIUtil. Its subject name becomes the CRL issuer, because the holder of that
        // certificate issues the list.
        CertInfo certInfo = PKIUtil.getCertInfo(issuerCert.getBytes());
        X509NameUtil issuer = new X509NameUtil(certInfo.getSubjectDN());
        gen.setIssuer(issuer.getX509Name());
        // UTCTime for the years 1950 to 2049, GeneralizedTime for the others.
        gen.setNextUpdate(new Time(nextUpdate));
        gen.setThisUpdate(new Time(thisUpdate));
        // This identifier sits inside the signed data, so getWholeCRL should be given the same
        // algorithm name, keeping the inner and outer algorithm fields equal.
        gen.setSignature(SignatureAlgorithmConvert.getSignAlgorithmIdentifier(signatureAlgorithm));

        X509ExtensionsGenerator x509ExtensionsGenerator = new X509ExtensionsGenerator();
        // The CRL number is a non-critical extension on the whole list; crlNumber 7, for example,
        // is encoded as INTEGER 7.
        x509ExtensionsGenerator.addExtension(Extension.cRLNumber, false, new ASN1Integer(crlNumber));
        gen.setExtensions(x509ExtensionsGenerator.generate());

        //add entry
        Iterator<CRLEntryExt> it = entryList.iterator();
        // An empty list adds no entries; each entry passes its serial, revocation time and reason
        // flag.
        while (it.hasNext()) {
            CRLEntryExt c = it.next();
            // The hex serial is read as a positive number. A nonzero reason flag adds a reason code
            // extension to the entry.
            gen.addCRLEntry(new ASN1Integer(new BigInteger(1, Hex.decode(c.getSerialNumber()))), new Time(c.getRevokeTime()), c.getReasonFlag());
        }
        // getTBSCertList is called only from the constructor, so building a new instance is the
        // way to change the list.
        tbsCrl = gen.generateTBSCertList();

        return tbsCrl;
    }

    public byte[] getIndata() throws IOException {
        // DER has one fixed encoding, so the bytes signed here match what a verifier re-encodes
        // from the tbsCertList of the finished CRL.
        return tbsCrl.getEncoded("DER");
    }
    
    /**
     * The three parts go in the order the CertificateList SEQUENCE requires: signed list,
     * signature algorithm, then signature bits. The signature bytes are placed as given; nothing
     * here checks them against the issuer key.
     */
    public X509CRL getWholeCRL(byte[] signature, String signatureAlgorithm) throws NoSuchAlgorithmException, CRLException {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbsCrl);
        v.add(SignatureAlgorithmConvert.getSignAlgorithmIdentifier(signatureAlgorithm));
        v.add(new DERBitString(signature));
        return new X509CRLObject(new CertificateList(new DERSequence(v)));
    }

    /**
     * Plain accessors whose fields are never read when building or encoding the CRL, so setting
     * them after construction does not change the output.
     */
    public String getIssuerCert() {
        return issuerCert;
    }

    public void setIssuerCert(String issuerCert) {
        this.issuerCert = issuerCert;
    }

    public List<CRLEntryExt> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<CRLEntryExt> entryList) {
        this.entryList = entryList;
    }

    public Date getThisUpdate() {
        return thisUpdate;
    }

    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public Date getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public int getCrlNumber() {
        return crlNumber;
    }

    public void setCrlNumber(int crlNumber) {
        this.crlNumber = crlNumber;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }
}
