// Stand-in for Google Mobile Ads' AdRequest (v19 API, with Builder.addTestDevice).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {
    /** The error code of a load that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static final class Builder {
        @NonNull
        public Builder addTestDevice(@NonNull String deviceId) {
            return this;
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
