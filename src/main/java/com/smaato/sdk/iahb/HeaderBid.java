/*
 * Immutable value of a header bid: timestamp, ad unit id and request id, built through an
 * AutoValue builder whose buildOrNull turns a failed build into null.
 */
package com.smaato.sdk.iahb;

import com.google.auto.value.AutoValue;

@AutoValue
@AutoValue.CopyAnnotations
abstract class HeaderBid {
    abstract long timestamp();

    abstract String adUnitId();

    abstract String requestId();

    static Builder builder() {
        return new AutoValue_HeaderBid.Builder();
    }

    @AutoValue.Builder
    abstract static class Builder {
        abstract Builder setTimestamp(long timestamp);

        abstract Builder setAdUnitId(String adUnitId);

        abstract Builder setRequestId(String requestId);

        abstract HeaderBid build();

        /**
         * AutoValue's build throws IllegalStateException when a property was never set, so an
         * incomplete builder yields null here instead of throwing.
         */
        HeaderBid buildOrNull() {
            try {
                return build();
            } catch (IllegalStateException e) {
                return null;
            }
        }
    }
}
