/*
 * Creates and reads PKCS #10 certification requests. To create one, the constructor wraps the
 * subject name and public key in a request info, and getIndata returns its DER bytes for an
 * outside signer. generate then joins that signature and its algorithm into the request, returning
 * DER and keeping a Base64 copy in csr. decode goes the other way: it parses Base64 text, checks
 * the signature with the embedded key and fills the fields. format frames bare Base64 text between
 * request header lines.
 */
package com.alnefen.security.x509.csr;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;
import com.alnefen.security.algorithm.Algorithms;
import com.alnefen.security.algorithm.impl.IAsymmAlgorithms;
import com.alnefen.security.util.KeyFromDER;
import com.alnefen.security.util.SignatureAlgorithmConvert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

public class CertificateRequestGenerator {
    /*** subject X500 name ***/
    private X500Name x509Name;

    /*** subject public key ***/
    private PublicKey publicKey;

    /*** signature ***/
    private byte[] signData;

    /*** signing algorithm ***/
    private String signAlg;

    /*** signing algorithm identifier ***/
    private AlgorithmIdentifier signAlgId;

    /*** certification request info ***/
    private CertificationRequestInfo certificationRequestInfo;

    /*** CSR request string ***/
    private String csr;

    /*** key algorithm ***/
    private String keyAlg;

    /**
     * The request info is built right away, so publicKey must be non-null here.
     */
    public CertificateRequestGenerator(X500Name x509Name, PublicKey publicKey) throws IOException {
        this.x509Name = x509Name;
        this.publicKey = publicKey;
        generateCertificationRequestInfo();
    }

    /**
     * Meant for decode, which fills every field; until then certificationRequestInfo is null and
     * getIndata cannot run.
     */
    public CertificateRequestGenerator() {
    }

    /**
     * Get CSR request data.
     */
    public byte[] getIndata() throws IOException {
        // These are the exact bytes the caller signs before passing the signature to generate.
        return certificationRequestInfo.getEncoded("DER");
    }

    private CertificationRequestInfo generateCertificationRequestInfo() throws IOException {
        // The key's own encoding must be a DER SubjectPublicKeyInfo SEQUENCE for the cast below to
        // succeed.
        ByteArrayInputStream bais = new ByteArrayInputStream(publicKey.getEncoded());
        ASN1InputStream is = new ASN1InputStream(bais);
        SubjectPublicKeyInfo pkInfo = new SubjectPublicKeyInfo((ASN1Sequence) is.readObject());

        // No attributes are passed, so the request carries none.
        certificationRequestInfo = new CertificationRequestInfo(x509Name, pkInfo, null);
        return certificationRequestInfo;
    }

    /**
     * Generate CertificationRequest.
     */
    public byte[] generate(byte[] signData, String signAlg) throws NoSuchAlgorithmException, IOException {
        // The parameters shadow the fields, so generate leaves signData, signAlg and signAlgId as
        // they were.
        AlgorithmIdentifier signAlgId = SignatureAlgorithmConvert.getSignAlgorithmIdentifier(signAlg);
        CertificationRequest certificationRequest = new CertificationRequest(certificationRequestInfo, signAlgId, new DERBitString(signData));
        // csr keeps bare Base64 with no headers or line breaks, the form format takes.
        csr = new String(Base64.encode(certificationRequest.getEncoded("DER")));
        return certificationRequest.getEncoded("DER");
    }

    public static String format(String csr) {
        StringBuffer sb = new StringBuffer();
        sb.append("-----BEGIN NEW CERTIFICATE REQUEST-----").append("\n");
        int le = csr.length();
        // Writes full 76-character lines, and the tail in the pass whose leftover is under 76. For
        // a 200-character input, le/76 is 2: pass 0 writes 0 to 76 with 124 left, and pass 1
        // writes 76 to 152, sees 48 left and writes 152 to 200.
        for (int i = 0; i < le / 76; i++) {
            sb.append(csr.substring(76 * i, 76 * (i + 1))).append("\n");
            if (le - 76 * (i + 1) < 76)
                sb.append(csr.substring(76 * (i + 1), le)).append("\n");
        }
        sb.append("-----END NEW CERTIFICATE REQUEST-----");
        return sb.toString();
    }

    public void decode(String csr) throws IOException, NoSuchAlgorithmException {
        // Header lines in several spellings and every line break are stripped so only the Base64
        // body remains.
        csr = csr.replaceAll("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
        csr = csr.replaceAll("-----END NEW CERTIFICATE REQUEST-----", "");
        csr = csr.replaceAll("(\r\n|\r|\n|\n\r)","");
        csr = csr.replaceAll("-----BEGIN CERTIFICATE REQUEST-----", "");
        csr = csr.replaceAll("-----END CERTIFICATE REQUEST-----", "");
        csr = csr.replaceAll("-----BEGINCERTIFICATE-----", "");
        csr = csr.replaceAll("-----ENDCERTIFICATE-----", "");
        ASN1InputStream ais = new ASN1InputStream(Base64.decode(csr));
        // The text must decode to one SEQUENCE holding the request info, signature algorithm and
        // signature bit string.
        CertificationRequest certificationRequest = new CertificationRequest((ASN1Sequence) ais.readObject());
        certificationRequestInfo = certificationRequest.getCertificationRequestInfo();
        SubjectPublicKeyInfo key = certificationRequestInfo.getSubjectPublicKeyInfo();
        // keyAlg comes from the public key's algorithm identifier and picks the verifier below.
        keyAlg = SignatureAlgorithmConvert.getAlgByIdentify(key.getAlgorithm());
        signData = certificationRequest.getSignature().getBytes();
        signAlgId = certificationRequest.getSignatureAlgorithm();

        IAsymmAlgorithms asymmAlgorithms = null;
        // RSA and SM2 keys are handled. The SM2 branch turns the SubjectPublicKeyInfo back into
        // Base64 text because KeyFromDER takes that key as a string.
        if (keyAlg.equals("RSA")) {
            publicKey = KeyFromDER.getRSAPublicKeyFormSPK(key);
            asymmAlgorithms = Algorithms.getAsymmAlgorithms("SOFT").getRsaAlgorithms();
        } else if (keyAlg.equals("SM2")) {
            String keyString = new String(Base64.encode(key.getEncoded()));
            publicKey = KeyFromDER.getSM2PublicKey(keyString);
            asymmAlgorithms = Algorithms.getAsymmAlgorithms("SOFT").getSM2Algorithms();
        }

        signAlg = SignatureAlgorithmConvert.getAlgByIdentify(signAlgId);
        // The signature is checked over the re-encoded request info using the key inside the
        // request itself, which shows the requester holds the matching private key.
        boolean ret = asymmAlgorithms.externalVerify(signAlg, publicKey, signData, certificationRequestInfo.getEncoded());
        // On failure the fields set above are already overwritten, but x509Name and csr keep their
        // earlier values.
        if (!ret)
            throw new SecurityException("verify signature is false !!");
        x509Name = certificationRequestInfo.getSubject();
        // Stores the stripped Base64 body, the same form generate keeps, so format(getCsr())
        // rebuilds framed text.
        this.csr = csr;
    }

    public String getCsr() {
        return csr;
    }

    public X500Name getX509Name() {
        return x509Name;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] getSignData() {
        return signData;
    }

    /**
     * signAlg, signData and signAlgId are filled only by decode.
     */
    public String getSignAlg() {
        return signAlg;
    }

    public String getKeyAlg() {
        return keyAlg;
    }

    public AlgorithmIdentifier getSigAlgId() {
        return signAlgId;
    }
}
