/*
 * Checks a partner licence before the health SDK starts. A licence is the base64 form of a
 * LicenseProto.License; its signature must verify, over the licence's other fields followed by the
 * app's package name (the bundle id), against the SDK maker's verification key, and it must not
 * have expired. This project does not hold that key, so no signature verifies and every start is
 * refused with SIGNATURE_INVALID at the latest; no key is made for it.
 *
 * validate returns 0 for a valid licence, a positive code for an invalid one and a negative code
 * when the check itself could not run; GarminHealthInitializer turns these into
 * InitializationException and AssertionError.
 */
package com.garmin.health.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.InvalidProtocolBufferException;

public final class LicenseValidator {
    public static final int VALID = 0;
    public static final int MISSING = 1;
    public static final int MALFORMED = 2;
    public static final int UNSIGNED = 3;
    public static final int EXPIRED = 4;
    public static final int SIGNATURE_INVALID = 5;
    public static final int CHECK_FAILED = -1;

    private static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";
    private static final LicenseValidator INSTANCE = new LicenseValidator(null);

    /** The SDK maker's key; not part of this project, so it stays null. */
    private final PublicKey verificationKey;

    private LicenseValidator(PublicKey verificationKey) {
        this.verificationKey = verificationKey;
    }

    public static LicenseValidator getInstance() {
        return INSTANCE;
    }

    public int validate(String base64License, String packageName) {
        if (base64License == null || base64License.trim().isEmpty()) {
            return MISSING;
        }
        LicenseProto.License license;
        try {
            license = parse(base64License);
        } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
            return MALFORMED;
        }
        if (license.getSignature().isEmpty()) {
            return UNSIGNED;
        }
        if (license.getExpiration() != 0 && license.getExpiration() * 1000L < System.currentTimeMillis()) {
            return EXPIRED;
        }
        if (verificationKey == null) {
            return SIGNATURE_INVALID;
        }
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(verificationKey);
            signature.update(license.toBuilder().setSignature(ByteString.EMPTY).build().toByteArray());
            signature.update(packageName.getBytes(StandardCharsets.UTF_8));
            return signature.verify(license.getSignature().toByteArray()) ? VALID : SIGNATURE_INVALID;
        } catch (GeneralSecurityException e) {
            return CHECK_FAILED;
        }
    }

    /** Decodes a licence string into its message; InitArgs takes its feature sets from it. */
    public static LicenseProto.License parse(String base64License) throws InvalidProtocolBufferException {
        return LicenseProto.License.parseFrom(Base64.decode(base64License.trim(), Base64.DEFAULT));
    }
}
