/*
 * Gives string names for X.509 v3 certificate extension types, as public static final String
 * constants. Each value is the same text as its field name, so callers can compare these keys
 * directly or use them in switch statements.
 */
package com.alnefen.security.x509.cert.extension;

public class CertExtensionConstant {
    /**
     * The key identifier, key usage and extended key usage names have no doc comment; their values
     * still match their field names.
     */
    public static final String authorityKeyIdentifier = "authorityKeyIdentifier";
    public static final String subjectKeyIdentifier = "subjectKeyIdentifier";
    public static final String keyUsage = "keyUsage";
    public static final String extKeyUsage = "extKeyUsage";
    
    /**
     * CertificatePolicies extension
     */
    public static final String certificatePolicies = "certificatePolicies";

    /**
     * Policy mappings extension
     */
    public static final String policyMappings = "policyMappings";

    /**
     * Subject Alternative Name extension
     */
    public static final String subjectAltName = "subjectAltName";

    /**
     * Issuer Alternative Name extension
     */
    public static final String issuerAltName = "issuerAltName";

    /**
     * Subject Directory Attributes extension
     */
    public static final String subjectDirectoryAttributes = "subjectDirectoryAttributes";

    /**
     * Basic Constraints extension
     */
    public static final String basicConstraints = "basicConstraints";

    /**
     * Name Constraints extension
     */
    public static final String nameConstraints = "nameConstraints";

    /**
     * Policy Constraints extension
     */
    public static final String policyConstraints = "policyConstraints";

    /**
     * CRLDistributionPoints extension
     */
    public static final String CRLDistributionPoints = "CRLDistributionPoints";

    /**
     * InhibitAnyPolicy extension
     */
    public static final String inhibitAnyPolicy = "inhibitAnyPolicy";

    /**
     * FreshestCRL extension
     */
    public static final String freshestCRL = "freshestCRL";
    
    /**
     * PrivateInternetExtensions extension
     */
    public static final String privateInternetExtensions = "privateInternetExtensions";
    
    /**
     * AuthorityInfoAccessSyntax
     */
    public static final String authorityInfoAccess = "authorityInfoAccess";
    
    /**
     * SubjectInfoAccessSyntax
     */
    public static final String subjectInformationAccess = "subjectInformationAccess";
    
    /**
     * Its value is the same text as its field name, just like every other key here.
     */
    public static final String privateExtension = "privateExtension";
}
