package com.evdavan.sdk.totp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HOTP (RFC 4226) over HmacSHA1: the 6-digit code of a shared secret for a counter, which
 * TotpGenerator sets to the number of time steps.
 */
public final class OtpAlgorithm {

    private final byte[] secret;

    private OtpAlgorithm(byte[] secret) {
        this.secret = secret;
    }

    /** The shared secret the codes are made from. */
    public static final class OtpKey {
        private final byte[] secret;

        public OtpKey(byte[] secret) {
            this.secret = secret;
        }

        public OtpAlgorithm build() {
            return new OtpAlgorithm(secret);
        }
    }

    public String generate(long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // Dynamic truncation: 31 bits from the offset the last nibble gives.
            int offset = hash[hash.length - 1] & 0xf;
            int binary = (hash[offset] & 0x7f) << 24 | (hash[offset + 1] & 0xff) << 16
                    | (hash[offset + 2] & 0xff) << 8 | hash[offset + 3] & 0xff;
            return String.format(Locale.ROOT, "%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
