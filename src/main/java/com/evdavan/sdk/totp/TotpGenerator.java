/*
 * Produces time-based one-time passwords. The Builder wraps a secret in an OtpKey, lets a
 * Configurer adjust that key, and build turns it into the OtpAlgorithm. generate then turns a
 * positive time in seconds into a step counter for that algorithm.
 */
package com.evdavan.sdk.totp;

import java.util.concurrent.TimeUnit;

public final class TotpGenerator {

    private final long timeStep;
    private final OtpAlgorithm otpAlgorithm;

    public static final class Builder {

        // RFC 6238 default time step, in seconds
        private long timeStep = 30;
        private final OtpAlgorithm.OtpKey key;

        public Builder(byte[] secret) {
            key = new OtpAlgorithm.OtpKey(secret);
        }

        public Builder setTimeStep(long step) {
            timeStep = step;
            return this;
        }

        /**
         * Configurers must run before build(), because the constructor turns the key into the
         * algorithm only once.
         */
        public Builder configure(Configurer builderConfigurer) {
            builderConfigurer.apply(key);
            return this;
        }

        public interface Configurer {
            void apply(OtpAlgorithm.OtpKey key);
        }

        public TotpGenerator build() {
            return new TotpGenerator(this);
        }
    }


    private TotpGenerator(Builder builder) {
        timeStep = builder.timeStep;
        otpAlgorithm = builder.key.build();
    }


    // number of whole time steps contained in the given duration
    private long unitRatio(long duration, long step) {
        // Both values are converted to milliseconds and divided with truncation, so the result
        // equals duration / step: with step 30, a time of 95 gives 3. A step of 0 makes the
        // division throw ArithmeticException.
        return TimeUnit.SECONDS.toMillis(duration) / TimeUnit.SECONDS.toMillis(step);
    }

    private boolean isPositive(long value) {
        return (value > 0);
    }

    public String generate(long time) throws IllegalArgumentException {
        if (!isPositive(time)) {
            throw new IllegalArgumentException("Time must be above zero");
        }

        long after = unitRatio(time, timeStep);
        return otpAlgorithm.generate(after);
    }
}
