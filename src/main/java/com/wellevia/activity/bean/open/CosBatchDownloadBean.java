/*
 * Groups several uuids with one business type for a batch download request, assembled through
 * Builder.
 */
package com.wellevia.activity.bean.open;

import java.util.ArrayList;
import java.util.List;

public class CosBatchDownloadBean {

    public List<String> uuids;

    public String businessType;

    public CosBatchDownloadBean(Builder builder) {
        this.uuids = builder.uuids;
        this.businessType = builder.businessType;
    }

    public static class Builder {

        /**
         * Starts as an empty list, so a bean built from a Builder never has a null uuids. The bean
         * keeps this same list object, not a copy.
         */
        private List<String> uuids = new ArrayList<>();

        private String businessType;

        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder setUuids(List<String> uuids) {
            // Appends rather than replaces, so calls accumulate: setting [a, b] then [c] gives [a,
            // b, c]. Null or empty input is ignored, and duplicates are kept.
            if (uuids != null && uuids.size() > 0) {
                this.uuids.addAll(uuids);
            }
            return this;
        }

        public CosBatchDownloadBean build() {
            return new CosBatchDownloadBean(this);
        }
    }

    @Override
    public String toString() {
        return "CosBatchDownloadBean{"
                + "uuids=" + uuids
                + ", businessType='" + businessType + '\''
                + '}';
    }
}
