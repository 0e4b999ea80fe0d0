package com.alnefen.security.x509.crl;

import java.util.Date;

/**
 *
 * Certificate Revocation List entry extensions
 *
 */
public class CRLEntryExt {

    // serial
    private String serialNumber;

    // revocation time
    private Date revokeTime;

    // revocation reason
    private int reasonFlag;

    // invalidity date
    private Date expirationTime;

    /**
     * Holds the serial as hex digits; the CRL generator reads them as a big-endian
     * unsigned integer, so "0A1B" becomes 2587.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Date getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(Date revokeTime) {
        this.revokeTime = revokeTime;
    }

    public int getReasonFlag() {
        return reasonFlag;
    }

    /**
     * A flag of 0 makes the CRL generator add no reason code to the entry.
     */
    public void setReasonFlag(int reasonFlag) {
        this.reasonFlag = reasonFlag;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }
}
